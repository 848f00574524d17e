/*
 * Shows an app-update dialog whose download URL, description and force-upgrade flag all come from
 * the launching Intent. The screen opens with the description and OK/cancel buttons. OK swaps in a
 * progress row and starts a background thread that downloads the APK, posts the percent to the UI
 * thread and sends a success or failure code to mHandler. On success the handler installs the file
 * and closes the dialog; on failure it only closes. isDowloadOver is shared between the download
 * path and dispatchKeyEvent, so Back is ignored while a download runs and otherwise goes through
 * upgradeState, as cancel does.
 */
package com.dralador.xueersi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.xueersi.R;
import com.dralador.xueersi.bean.MessageEvent;
import com.dralador.xueersi.commonview.MyProgressBar;
import com.dralador.xueersi.util.ActivityStackManager;
import com.dralador.xueersi.util.ApkUtil;
import com.dralador.xueersi.util.DownLoadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DialogUpdateActivity extends AppCompatActivity {
    /**
     * Message codes sent from the download thread to mHandler; onDestroy removes both from the
     * queue.
     */
    private static final int DOWNLOAD_SUCCESS = 1;
    private static final int DOWNLOAD_FAILE = 2;
    @BindView(R.id.update_ok) TextView mOk;
    @BindView(R.id.update_cancel) TextView mCancel;
    /**
     * True whenever no download is running: dowloadApk clears it, both handler cases set it back,
     * and dispatchKeyEvent reads it to swallow Back mid-download.
     */
    private boolean isDowloadOver = true;
    @BindView(R.id.pb_progressbar) MyProgressBar mProgressBar;
    private File mApkFile;
    private String mDownloadPath;
    @BindView(R.id.rl_update_title) RelativeLayout mUpdateTitleCtrl;
    @BindView(R.id.rl_update_progress) RelativeLayout mUpdateProgressCtrl;
    @BindView(R.id.ll_update_select) RelativeLayout mUpdateSelectCtrl;
    @BindView(R.id.progressbar_title) TextView mProgressBarTitle;
    @BindView(R.id.tv_update_message) TextView mTvUpdateMessage;
    private String mDescription;

    /**
     * Created while the activity is constructed, so it handles messages on the main thread, which
     * lets it show toasts and finish the activity on behalf of the download thread.
     */
    private Handler mHandler = new Handler(){
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_SUCCESS:
                    isDowloadOver = true;
                    Toast.makeText(DialogUpdateActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                    // mApkFile was set by the download thread just before it sent this message.
                    ApkUtil.installAPK(DialogUpdateActivity.this, mApkFile);
                    DialogUpdateActivity.this.finish();
                    break;
                case DOWNLOAD_FAILE:
                    isDowloadOver = true;
                    Toast.makeText(DialogUpdateActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    DialogUpdateActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Ignores hasFocus and only marks both buttons focusable; onCreate also calls it directly so
     * the buttons can take focus before the first window focus event.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        mOk.setFocusable(true);
        mCancel.setFocusable(true);
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog_update_new);
        // Views must be bound before any of the setup below touches them.
        ButterKnife.bind(this);
        initData();
        ActivityStackManager.getInstance().pushOneActivity(this);
        onWindowFocusChanged(true);
        // Initial state: title and choice buttons shown, progress row hidden until OK is pressed.
        mUpdateTitleCtrl.setVisibility(View.VISIBLE);
        mUpdateSelectCtrl.setVisibility(View.VISIBLE);
        mUpdateProgressCtrl.setVisibility(View.GONE);
        mTvUpdateMessage.setText(mDescription);
        mProgressBar.setBarBgColor(R.color.color_b7eaff);
        mProgressBar.setBarSeekColor(R.color.color_FFFFFF);
        initClick();

    }

    /**
     * OK switches the layout to the progress row before starting the download; cancel follows the
     * same exit rule as Back.
     */
    private void initClick() {
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mUpdateTitleCtrl.setVisibility(View.GONE);
                mUpdateSelectCtrl.setVisibility(View.GONE);
                mUpdateProgressCtrl.setVisibility(View.VISIBLE);
                dowloadApk();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                upgradeState();
            }
        });
    }

    private void dowloadApk() {
        // Cleared before the thread starts, so a Back press that arrives right after OK is already
        // ignored.
        isDowloadOver = false;
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    DownLoadManager downLoadManager = new DownLoadManager(DialogUpdateActivity.this);
                    // Any APK left from an earlier download for this URL is deleted before a fresh
                    // copy is fetched.
                    File apkFileTemp = downLoadManager.getAPPApkPath(mDownloadPath);
                    downLoadManager.deleteApk(apkFileTemp.getPath());
                    File apkFile =
                        downLoadManager.getFileFromServer(mDownloadPath, mProgressBar, new AsyncDataLoadListener<Integer>() {
                            @Override public void onDataLoaded(final Integer data) {
                                if (DialogUpdateActivity.this != null) {
                                    // The progress callback runs off the main thread, so the
                                    // percent label is updated through runOnUiThread; for example,
                                    // data 42 shows "42%".
                                    DialogUpdateActivity.this.runOnUiThread(new Runnable() {
                                        @Override public void run() {
                                            mProgressBarTitle.setText(String.valueOf(data) + "%");
                                        }
                                    });
                                }
                            }
                        });

                    // A null file and a thrown exception are both reported as DOWNLOAD_FAILE.
                    if (apkFile == null) {
                        mHandler.sendEmptyMessage(DOWNLOAD_FAILE);
                    } else {
                        mApkFile = apkFile;
                        mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
                    }
                } catch (Exception ex) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILE);
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    private void initData() {
        Intent intent = getIntent();
        mDownloadPath = intent.getStringExtra("downloadUrl");
        mDescription = intent.getStringExtra("description");
        // Semicolons in the description become line breaks, so "Fix A;Fix B" shows as two lines;
        // null and empty values are left as they are.
        if(mDescription != null && !mDescription.equals("")){
            mDescription = mDescription.replace(";", "\n");
        }
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the key-down half of Back is consumed; other keys and actions go to the default
        // dispatch.
        if(KeyEvent.ACTION_DOWN == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode){
            if(!isDowloadOver){
                return true;
            }
            upgradeState();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void upgradeState() {
        // A missing extra counts as 0, an optional upgrade. Only the value 1 closes every activity
        // tracked by ActivityStackManager; any other value closes this dialog and posts a
        // MessageEvent with code 0 on the default EventBus.
        int forceUpgrade = getIntent().getIntExtra("forceUpgrade", 0);
        if(forceUpgrade == 1){
            ActivityStackManager.getInstance().finishAllActivity();
        } else {
            finish();
            EventBus.getDefault().post(new MessageEvent(0));
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the stack manager and drops any result message still queued,
        // so it is not handled after destruction.
        ActivityStackManager.getInstance().popOneActivity(this);
        mHandler.removeMessages(DOWNLOAD_FAILE);
        mHandler.removeMessages(DOWNLOAD_SUCCESS);
    }
}
