/*
 * Base screen class that builds each layout into one FrameLayout, with a waiting layer and an
 * error layer on top of it, and turns key presses into focus moves on a root focus group that
 * subclasses register. Lifecycle callbacks keep the activity stack, analytics and a Home key
 * watcher in step. A new watcher is started on each resume and stopped on pause, and a Home press
 * calls finishAllActivity on the stack manager. startDataTransaction and endDataTransaction
 * bracket a load. While a load runs, key presses are swallowed and Back ends the load and closes
 * the screen.
 */
package com.dralador.xueersi.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.FocusGroup;
import com.dralador.xueersi.App;
import com.dralador.xueersi.R;
import com.dralador.xueersi.fragment.BaseFragment;
import com.dralador.xueersi.util.ActivityStackManager;
import com.dralador.xueersi.util.GlideUtil;
import com.dralador.xueersi.util.HomeKeyListener;
import com.dralador.xueersi.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

/**
 * Base for every screen: wraps the layout in overlay layers, routes D-pad keys through a root
 * focus group, and adds itself to the activity stack when created (and leaves it when destroyed).
 */
public class BaseActivity extends FragmentActivity implements Serializable {

    /**
     * Static, so it is shared by every subclass; it is null before any setContentView(int) call
     * and after that screen's onDestroy.
     */
    private static BaseActivity mBase;
    public static BaseActivity getInstance(){
        return mBase;
    }

    private boolean mIsShowingError = false;
    /**
     * True between startDataTransaction and endDataTransaction; dispatchKeyEvent reads it to
     * swallow keys during a load.
     */
    private boolean mIsLoadingData = false;
    private HomeKeyListener mHomeWatcher;

    /**
     * These three layers are built in setContentView and stay null until then, which is why the
     * overlay methods test them before use.
     */
    private View mGlobalRoot;
    private View mGlobalWaitingGlass;
    private View mGlobalErrorGlass;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass setup that follows its super call, so the screen is already on
        // the stack then; onDestroy pops it again.
        ActivityStackManager.getInstance().pushOneActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().popOneActivity(this);
        // A destroyed screen is no longer the instance, so its views are not kept.
        if (mBase == this) {
            mBase = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh watcher is made on every resume and replaces the one that the previous onPause
        // stopped.
        registerHomeListener();
        MobclickAgent.onResume(this);
    }

    public void registerHomeListener() {
        // 注册HomeKey监听
        mHomeWatcher = new HomeKeyListener(this);
        mHomeWatcher.setOnHomePressedListener(new HomeKeyListener.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                LogUtil.d("BaseActivity----------registerHomeListener-----------------");
                // A Home press closes the screens held by the stack manager, not only this one.
                ActivityStackManager.getInstance().finishAllActivity();
            }
            @Override
            public void onHomeLongPressed() {
            }
        });
        mHomeWatcher.startWatch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHomeWatcher.stopWatch();
        MobclickAgent.onPause(this);
    }

    /**
     * Root of the focus tree that dispatchKeyEvent drives; while it is null, every key takes the
     * default dispatch.
     */
    private FocusGroup mRootFocusGroup;

    protected void setRootFocusGroup(FocusGroup rootFocusGroup) {
        mRootFocusGroup = rootFocusGroup;
    }

    protected FocusGroup getRootFocusGroup() {
        return mRootFocusGroup;
    }

    @Override
    public void setContentView(int layoutResID) {
        // A FrameLayout draws its children in the order they are added, so the error layer sits
        // over the waiting layer, which sits over the screen layout.
        FrameLayout frameLayout = new FrameLayout(this);
        // Each layer is inflated without a parent, so its root layout_ attributes are dropped and
        // the frame's default match_parent params apply.
        mGlobalRoot = getLayoutInflater().inflate(layoutResID, null);
        mGlobalWaitingGlass = getLayoutInflater().inflate(R.layout.inc_waiting_glass, null);
        mGlobalErrorGlass = getLayoutInflater().inflate(R.layout.inc_error_tips, null);
        frameLayout.addView(mGlobalRoot);
        frameLayout.addView(mGlobalWaitingGlass);
        frameLayout.addView(mGlobalErrorGlass);
        super.setContentView(frameLayout);

        // Set here rather than in onCreate, so getInstance returns the last activity that set an
        // int layout, not necessarily the one in front, until that one is destroyed.
        mBase = this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // Only key-down events are handled here, and only once a root group is set; key-up events
        // take the default path.
        if (event.getAction() == KeyEvent.ACTION_DOWN && mRootFocusGroup != null) {
            // During a load every key is consumed. Only Back acts: it clears the flag and the
            // overlay, then finishes the screen.
            if (mIsLoadingData) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    endDataTransaction();
                    BaseActivity.this.finish();
                }
                return true;
            }

            // Example: DPAD_LEFT becomes Dir.W for the root group, and the return true below
            // consumes the event.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    mRootFocusGroup.onFocusChange(Dir.N);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    mRootFocusGroup.onFocusChange(Dir.S);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    mRootFocusGroup.onFocusChange(Dir.W);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    mRootFocusGroup.onFocusChange(Dir.E);
                    break;
                // Back finishes the screen directly instead of going through the default back
                // handling.
                case KeyEvent.KEYCODE_BACK:
                    BaseActivity.this.finish();
                    break;
                // Any of these three key codes counts as a click on the focused item.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_NUMPAD_5:
                    mRootFocusGroup.onFocusClicked();
                    break;
                default:
                    // Unhandled keys keep the default dispatch, so views and the framework still
                    // receive them.
                    return super.dispatchKeyEvent(event);
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Empty hook that subclasses may override to be told when a fragment is ready.
     */
    public void onFragmentReady(BaseFragment baseFragment) {
    }

    /**
     * Sets the view directly on the calling thread, unlike endDataTransaction, which posts its
     * view change.
     */
    public final void startDataTransaction() {
        mIsLoadingData = true;
        if (mGlobalWaitingGlass != null) {
            mGlobalWaitingGlass.setVisibility(View.VISIBLE);
        }
    }

    public final void endDataTransaction() {
        // The flag drops at once on the calling thread, while hiding the overlay is posted with
        // runOnUiThread. INVISIBLE keeps the overlay's space in the frame.
        mIsLoadingData = false;
        if (mGlobalWaitingGlass != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGlobalWaitingGlass.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Posts to the UI thread so it can be called from load callbacks. The message appears as a
     * short toast on the application context, and nothing is shown before setContentView has built
     * the layers.
     */
    public final void showErrorCode(final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGlobalErrorGlass == null) {
                    return;
                }
                Toast.makeText(App.getInstance(),errorMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the error layer with GONE, so it takes no space, and does so on the UI thread.
     */
    public final void disErrorCode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGlobalErrorGlass == null) {
                    return;
                }
                mGlobalErrorGlass.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A TextView with marquee ellipsizing scrolls only while selected, so true starts the scroll
     * and false stops it.
     */
    public void setTextMarquee(TextView textView, boolean ifMarquee) {
        if (textView != null) {
            textView.setSelected(ifMarquee);
        }
    }

    /**
     * 设置图片背景
     * @param url
     * @param imageView
     */
    public void setBackgroundImage( String url, ImageView imageView) {
        // A null or empty url falls back to the bundled background. The load follows this
        // screen's lifecycle.
        if (TextUtils.isEmpty(url)) {
            GlideUtil.loadImage(R.drawable.main_background, this, imageView);
        } else {
            GlideUtil.loadImage(url, this, imageView, 4);
        }
    }
}
