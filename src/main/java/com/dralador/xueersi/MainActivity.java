/*
 * Drives a home screen whose sections are filled by asynchronous loads and navigated through a
 * grid of focus groups, and plays a preview video in an embedded surface. onCreate binds the
 * views, builds the focus tree in initView, then starts every remote load in initData. Each load's
 * callback fills one section, and the featured load picks the first item's video to play. The
 * player, the surface holders, the last play URL and the screen type are shared state: onPause
 * calls the factory's release and drops the player unless the type is big, and onResume replays or
 * reattaches it. Update checks, paid-access checks and ads lead to other activities.
 */
package com.dralador.xueersi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.common.ui.focus.X;
import com.dralador.tracker.QNMediaPlayer;
import com.dralador.xueersi.bean.BaseResultBean;
import com.dralador.xueersi.bean.MessageEvent;
import com.dralador.xueersi.bean.UpdateBean;
import com.dralador.xueersi.bean.UserAuthBean;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.commonview.OpenEffectBridge;
import com.dralador.xueersi.data.DataLoader;
import com.dralador.xueersi.data.DataLoader2;
import com.dralador.xueersi.data.TrackerLoader;
import com.dralador.xueersi.data.model.AdsItem;
import com.dralador.xueersi.data.model.AggregateHomeContent;
import com.dralador.xueersi.data.model.AggregateHomeHeader;
import com.dralador.xueersi.data.model.AggregateHomeRecommend;
import com.dralador.xueersi.data.model.FirstClassification;
import com.dralador.xueersi.data.model.RecommendItem;
import com.dralador.xueersi.data.model.VideoModel;
import com.dralador.xueersi.focus.FeaturedCategory;
import com.dralador.xueersi.focus.IconCategory;
import com.dralador.xueersi.focus.RollingMessage;
import com.dralador.xueersi.focus.SpecialCategory;
import com.dralador.xueersi.fragment.SkillClassFragment;
import com.dralador.xueersi.ui.BaseActivity;
import com.dralador.xueersi.ui.DialogUpdateActivity;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.ApkUtil;
import com.dralador.xueersi.util.ClickUtils;
import com.dralador.xueersi.util.GlideUtil;
import com.dralador.xueersi.util.JsonUtils;
import com.dralador.xueersi.util.LogUtil;
import com.dralador.xueersi.util.MediaPlayerFactory;
import com.dralador.xueersi.util.PermissionSetUtil;
import com.dralador.xueersi.util.SPUtils;
import com.dralador.xueersi.util.SharedPreferencesUtils;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements SurfaceHolder.Callback,
                                                          PLOnPreparedListener,
                                                          ActivityCompat.OnRequestPermissionsResultCallback,
                                                          PLOnCompletionListener{

  @BindView(R.id.mainUpView) MainUpView mMainUpView;

  @BindView(R.id.background_image) ImageView mBackgroundImage;

  @BindView(R.id.logo) ImageView mLogoView;

  @BindView(R.id.message) TextView mMessageView;

  @BindView(R.id.student_number) TextView mStudentNumberView;

  @BindView(R.id.icon_one) RelativeLayout mIconOneView;

  @BindView(R.id.icon_two) RelativeLayout mIconTwoView;

  @BindView(R.id.icon_three) RelativeLayout mIconThreeView;

  @BindView(R.id.icon_four) RelativeLayout mIconFourView;

  @BindView(R.id.icon_five) RelativeLayout mIconFiveView;

  @BindView(R.id.media_container) RelativeLayout mMediaContainerView;

  @BindView(R.id.record_container) RelativeLayout mRecordContainerView;

  @BindView(R.id.record_img) ImageView mRecordImg;

  @BindView(R.id.rolling_message) LinearLayout mRoolingMessageView;

  @BindView(R.id.special_container) RelativeLayout mSpecialContainer;

  @BindView(R.id.record_button_container) RelativeLayout mRecordButtonContainer;

  @BindView(R.id.progressBar) ProgressBar mProgressBar;

  @BindView(R.id.surface) SurfaceView mSurfaceView;

  @BindView(R.id.record_right_container) RelativeLayout recordRightContainer;

  private IconCategory mIconCategory;

  private FeaturedCategory mFeaturedCategory;

  private SpecialCategory mSpecialCategory;

  private RollingMessage mRollingMessage;

  /**
   * Null until the classification callback builds it; its length then equals the list size.
   */
  private View[] mSpecialViews;

  private OpenEffectBridge mOpenEffectBridge;

  private DataLoader dataLoader;

  /**
   * URL of the last video fetched, kept with elementId and blockName; onResume, playScreen and
   * onCompletion replay from these, and screenBigMedia requires the URL to be non-empty.
   */
  private String mPlayUrl;

  private SkillClassFragment mSkillClassFragment;

  /**
   * Set only when the content load returns an ad; onClickAds does nothing while it is null.
   */
  private AdsItem mHomeAds;

  private int elementId;

  private String blockName;

  /**
   * Cleared by the first playVideo call and never set back; until then the surface callbacks and
   * onResume leave the player alone.
   */
  private boolean isFirstPlayVideo = true;

  private QNMediaPlayer mMediaPlayer;

  /**
   * Holds the live surface between surfaceCreated and surfaceDestroyed, and is null otherwise.
   */
  private SurfaceHolder mSurfaceHolder;

  /**
   * Taken from the surface view in initView before the surface exists, so the first play can bind
   * a display even if surfaceCreated has not run yet.
   */
  private SurfaceHolder mCreateHolder;

  /**
   * Set to big just before the play activity starts, so onPause keeps the player; playScreen and
   * onClickAds set it back to normal.
   */
  private int mScreenType = Consts.SCREEN_TYPE_NORMAL;

  private Context context;

  private PermissionListener permissionListener = new PermissionListener() {
    @Override public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

    }

    @Override public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
      // Denial shows the settings hint only for the multi-permission request code; a grant needs
      // no action.
      if (requestCode == PermissionSetUtil.CODE_MULTI_PERMISSION) {
        PermissionSetUtil.permissionInfo(MainActivity.this,
            "在设置-应用-学而思网校-权限中开启相应权限，以正常使用相应功能");
      }
    }
  };

  private RationaleListener mRationaleListener = new RationaleListener() {
    @Override public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
      PermissionSetUtil.permissionInfo(MainActivity.this,
          "在设置-应用-微投屏-权限中开启相应权限，以正常使用相应功能", rationale);
    }
  };

  /**
   * Only error code -1 hides the spinner and shows a toast; returning true for every code reports
   * each error to the player as handled.
   */
  public PLOnErrorListener onErrorListener = new PLOnErrorListener() {

    @Override public boolean onError(int errorCode) {
      switch (errorCode) {
        case -1:
          mProgressBar.setVisibility(View.GONE);
          Toast.makeText(App.getInstance().getApplicationContext(),
              App.getInstance().getString(R.string.play_error), Toast.LENGTH_SHORT).show();
          break;
      }
      return true;
    }
  };

  /**
   * Drives the spinner from player events: shown when buffering starts, hidden when rendering
   * starts, and on buffering end hidden only if the player is playing, so a stall that ends
   * without playback keeps it visible.
   */
  final PLOnInfoListener onInfoToPlayStateListener = new PLOnInfoListener() {
    @Override public void onInfo(int what, int extra) {
      switch (what) {
        case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
          mProgressBar.setVisibility(View.VISIBLE);
          break;
        case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
          mProgressBar.setVisibility(View.GONE);
          break;
        case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
          if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mProgressBar.setVisibility(View.GONE);
          }
          break;
      }
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // bind must run before any bound field is touched, since those views are null until then.
    ButterKnife.bind(this);
    context = this;
    mOpenEffectBridge = (OpenEffectBridge) mMainUpView.getEffectBridge();
    mOpenEffectBridge.setDrawUpRectEnabled(false);
    mOpenEffectBridge.setVisibleWidget(false);
    // The focus highlight view starts hidden, with rectangle drawing turned off.
    mMainUpView.setVisibility(View.GONE);

    // Shows the background URL cached by an earlier header callback, so the screen is not blank
    // while the new header loads.
    setBackgroundImage(SPUtils.getBackgroundUrl(), mBackgroundImage);

    initView();
    initData();

    // Storage permissions are requested only when at least one is still missing.
    if (!PermissionSetUtil.isAllPermissioned(this)) {
      initPermissions();
    }
    // Each creation stores a fresh random session id under "seesion_id"; onDestroy writes an empty
    // string to the same key.
    SharedPreferencesUtils.setParam(this, "seesion_id", UUID.randomUUID().toString());
    TrackerLoader.userPageAccess(this,"HOME");
  }

  public void initPermissions(){

        // Asks for read and write external storage under the multi-permission code; denial goes to
        // permissionListener and rationale requests go to mRationaleListener.
        AndPermission.with(this).requestCode(PermissionSetUtil.CODE_MULTI_PERMISSION).permission(
            PermissionSetUtil.READ_EXTERNAL_STORAGE,
            PermissionSetUtil.WRITE_EXTERNAL_STORAGE
        ).callback(permissionListener).rationale(mRationaleListener).start();
  }

  private void initView() {
    mIconCategory = new IconCategory(this);
    // Indexes 0 to 4 map to views one to five, while the focus row lists them five first, so focus
    // order runs opposite to the data index.
    mIconCategory.map(0, mIconOneView);
    mIconCategory.map(1, mIconTwoView);
    mIconCategory.map(2, mIconThreeView);
    mIconCategory.map(3, mIconFourView);
    mIconCategory.map(4, mIconFiveView);
    mIconCategory.setGroup(new View[][] { {
        mIconFiveView, mIconFourView, mIconThreeView, mIconTwoView, mIconOneView
    } });

    mRollingMessage = new RollingMessage(MainActivity.this, mMainUpView);
    mRollingMessage.setGroup(new View[][]{{mRoolingMessageView}});

    mFeaturedCategory = new FeaturedCategory(this, mMainUpView);
    mFeaturedCategory.map(0, mMediaContainerView);
    mFeaturedCategory.map(1, mRecordContainerView);
    mFeaturedCategory.map(2, mRecordButtonContainer);
    mFeaturedCategory.map(3, recordRightContainer);
    // Two rows: media, record and right containers on top, and the record button alone in the
    // middle cell below; the route array has the same 2 by 3 shape, with X.N in the two empty
    // corners of the second row.
    mFeaturedCategory.setGroup(new View[][] {
        { mMediaContainerView, mRecordContainerView, recordRightContainer }, { null, mRecordButtonContainer, null }
    });
    mFeaturedCategory.route(new X[][] {
        { null, null, null }, { X.N, null, X.N }
    });

    // Its views and group are built later in the classification callback, since their count comes
    // from the server.
    mSpecialCategory = new SpecialCategory(this, mMainUpView);

    mSkillClassFragment = (SkillClassFragment) getFragmentManager().findFragmentById(R.id.skill_class_fragment);
    mSkillClassFragment.setChildrenMeasuredSize(getResources().getDimensionPixelOffset(R.dimen.x360),
        getResources().getDimensionPixelOffset(R.dimen.y270));
    mSkillClassFragment.setMainUpView(mMainUpView);

    // Five rows of one focusable each, top to bottom: icons, rolling message, featured block,
    // special row, skill-class fragment; setFocusChang passes directions into this group.
    setRootFocusGroup(new SimpleFocusGroup(new Focusable[][] {
        { mIconCategory }, { mRollingMessage }, { mFeaturedCategory }, { mSpecialCategory }, { mSkillClassFragment.getFocusableObject() }
    }));

    mCreateHolder = mSurfaceView.getHolder();
    // Registers this activity for surface events, which keep mSurfaceHolder in step with the
    // surface's life.
    mCreateHolder.addCallback(this);
  }

  /**
   * The five requests run independently and nothing here orders their callbacks; each touches only
   * its own section, except showTips, which may start playback.
   */
  private void initData() {

    dataLoader = new DataLoader(this);
    dataLoader.firstClassification(new AsyncDataLoadListener<FirstClassification>() {
      @Override public void onDataLoaded(FirstClassification firstClassification) {
        if (firstClassification.list != null && firstClassification.list.size() > 0) {
          // initSpecialView must come first, because it fills mSpecialViews, which the next line
          // builds the group from; an empty or null list leaves the special row with no views.
          initSpecialView(firstClassification.list.size());
          mSpecialCategory.setGroup(new View[][] { mSpecialViews });
          mSpecialCategory.setData(firstClassification.list);
        }
      }
    });

    dataLoader.aggregateHomeHeader(new AsyncDataLoadListener<AggregateHomeHeader>() {
      @Override public void onDataLoaded(AggregateHomeHeader aggregateHomeHeader) {
        GlideUtil.loadImage(aggregateHomeHeader.logo, MainActivity.this.context, mLogoView);
        setBackgroundImage(aggregateHomeHeader.bgImg, mBackgroundImage);
        // The numeric user id becomes text by concatenating an empty string before it is formatted
        // into the label.
        mStudentNumberView.setText(String.format(getResources().getString(R.string.student_number),
            aggregateHomeHeader.userId + ""));
        if(aggregateHomeHeader.homeBtn != null && aggregateHomeHeader.homeBtn.size() > 0) {
          mIconCategory.setData(aggregateHomeHeader.homeBtn);
        }
        // Persisting these lets the next onCreate show the background at once and lets
        // screenBigMedia send the student number in its auth request.
        SPUtils.setBackgroundUrl(aggregateHomeHeader.bgImg);
        SPUtils.setStudentNumber(App.getInstance(), aggregateHomeHeader.userId);
      }
    });

    dataLoader.aggregateHomeContent(new AsyncDataLoadListener<AggregateHomeContent>() {
      @Override public void onDataLoaded(AggregateHomeContent aggregateHomeContent) {
        showAds(aggregateHomeContent.textAd);
        showTips(aggregateHomeContent.homeContent);
      }
    });

    dataLoader.aggregateHomeRecommend(new AsyncDataLoadListener<AggregateHomeRecommend>() {
      @Override public void onDataLoaded(AggregateHomeRecommend aggregateHomeRecommend) {
        mSkillClassFragment.initData(aggregateHomeRecommend.recommend);
      }
    });

    new DataLoader2().upgrade(new AsyncDataLoadListener<BaseResultBean>() {
      @Override public void onDataLoaded(BaseResultBean bean) {
        //updateinfo
        UpdateBean mUpdateInfo;
        // The update payload arrives as a JSON string in data.date; an empty string or one that is
        // not a JSON object means no dialog.
        if (bean.data.date != null && !bean.data.date.equals("")) {
          if (JsonUtils.IsJSONObject(bean.data.date)) {
            mUpdateInfo = JsonUtils.fromJson(bean.data.date, UpdateBean.class);
            if (mUpdateInfo != null) {

              // Only a strictly higher remote version code opens the dialog: remote 12 against
              // installed 12 does nothing, while 13 opens it with the download URL, forced-upgrade
              // type and description.
              if (mUpdateInfo.version.versionCode
                  >  ApkUtil.getAPPVersionCodeFromAPP(MainActivity.this.context)) {
                // Called with false before the update dialog opens; a MessageEvent of type 0 later
                // calls it with true.
                onWindowFocusChanged(false);

                Intent intent = new Intent(MainActivity.this.context, DialogUpdateActivity.class);
                intent.putExtra("downloadUrl", mUpdateInfo.version.apkUrl);
                intent.putExtra("forceUpgrade", mUpdateInfo.version.type);
                intent.putExtra("description", mUpdateInfo.version.updateDescription);
                MainActivity.this.startActivity(intent);
              }
            }
          }
        }
      }
    });
  }

  /**
   * A null list becomes an empty one so setData always gets a list; only the first item's video is
   * fetched and played.
   */
  private void showTips(List<RecommendItem> homeContent) {
    if (homeContent == null) {
      homeContent = new ArrayList<>();
    }

    mFeaturedCategory.setData(homeContent);
    if (homeContent.size() > 0) {
      final RecommendItem  homeItem = homeContent.get(0);
      dataLoader.getVideoPlayUrl(homeItem.elementId, homeItem.elementType,
          new AsyncDataLoadListener<VideoModel>() {
            @Override public void onDataLoaded(VideoModel videoModel) {
              // A null playUrl passes this check; playVideo then hides the spinner and shows the
              // no-url toast, and mPlayUrl stays null, so later replays are skipped by their empty
              // checks.
              if (videoModel != null && !"".equals(videoModel.playUrl)) {
                mPlayUrl = videoModel.playUrl;
                elementId = homeItem.elementId;
                blockName = homeItem.blockName;
                playVideo(videoModel.playUrl,homeItem.elementId,homeItem.blockName);
              } else {
                showErrorCode("播放地址为空！");
              }
            }
          });
    }
  }

  private void showAds(AdsItem adsItem) {
    if (adsItem == null) {
      mRoolingMessageView.setVisibility(View.GONE);
      // An empty group leaves the rolling-message focusable with no views while its row is hidden.
      mRollingMessage.setGroup(new View[0][]);
    } else {
      mHomeAds = adsItem;
      mRoolingMessageView.setVisibility(View.VISIBLE);
      mMessageView.setText(mHomeAds.blockName);
      // The selected state is what lets a TextView with marquee ellipsizing scroll its text.
      mMessageView.setSelected(true);
    }
  }

  /**
   * Builds one item per classification, adds it to the container and maps it to its index, so
   * index i in the data and in mSpecialViews name the same view.
   */
  private void initSpecialView(int specialCount) {
    mSpecialViews = new View[specialCount];
    for (int i = 0; i < specialCount; ++i) {
      mSpecialViews[i] = getItemSpecial(i, specialCount);
      mSpecialContainer.addView(mSpecialViews[i]);
      mSpecialCategory.map(i, mSpecialViews[i]);
    }
  }

  private View getItemSpecial(int index, int specialCount) {
    View view = LayoutInflater.from(this).inflate(R.layout.item_special, null, false);
    int widthSize = getResources().getDimensionPixelOffset(R.dimen.x200);
    int heightSize = getResources().getDimensionPixelOffset(R.dimen.y100);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthSize, heightSize);
    // Left margin is x130 plus index times (gap + item width), the gap being x165 for 5 items, x92
    // for 6, x44 for 7 and 0 for any other count, which puts items edge to edge; index 2 of 6
    // gives x130 + 2*x92 + 2*x200, and index 0 gets just x130.
    if (index != 0) {
      int leftMargin = 0;
      switch (specialCount) {
        case 5:
          leftMargin = getResources().getDimensionPixelOffset(R.dimen.x165);
          break;
        case 6:
          leftMargin = getResources().getDimensionPixelOffset(R.dimen.x92);
          break;
        case 7:
          leftMargin = getResources().getDimensionPixelOffset(R.dimen.x44);
          break;
      }
      params.setMargins(getResources().getDimensionPixelOffset(R.dimen.x130) + leftMargin * index + index * widthSize,
          getResources().getDimensionPixelOffset(R.dimen.y21), 0,
          getResources().getDimensionPixelOffset(R.dimen.y21));
    } else {
      params.setMargins(getResources().getDimensionPixelOffset(R.dimen.x130),
          getResources().getDimensionPixelOffset(R.dimen.y21), 0,
          getResources().getDimensionPixelOffset(R.dimen.y21));
    }
    view.setLayoutParams(params);
    return view;
  }

  /**
   * A player is requested from the factory only when none is held, so after onPause drops it the
   * next call asks again; listeners and the data source are set on every call, and prepareAsync
   * ends in onPrepared, which starts playback.
   */
  private void playVideo(String urlPath, int elementId, String blockName) {
    mProgressBar.setVisibility(View.VISIBLE);
    LogUtil.d("playVideo--------------urlPath=" + urlPath);
    if (urlPath == null || "".equals(urlPath)) {
      mProgressBar.setVisibility(View.GONE);
      Toast.makeText(App.getInstance().getApplicationContext(),
          App.getInstance().getString(R.string.play_no_url), Toast.LENGTH_SHORT).show();
      return;
    }

    try {
      if (mMediaPlayer == null) {
        QNMediaPlayer.TrackerInfo trackerInfo = MediaPlayerFactory.getTrackerInfo(this,
            MediaPlayerFactory.getVideoInfo(String.valueOf(elementId), blockName, blockName, urlPath),
            "vopl");
        mMediaPlayer = MediaPlayerFactory.getInstance(this, trackerInfo);
      }
      if (isFirstPlayVideo) {
        // On the first play the display falls back to the holder taken in initView if no surface
        // is live yet; later calls bind only a live surface and otherwise leave binding to
        // surfaceCreated.
        mMediaPlayer.setDisplay(mSurfaceHolder == null ? mCreateHolder : mSurfaceHolder);
      } else {
        if (mSurfaceHolder != null) {
          mMediaPlayer.setDisplay(mSurfaceHolder);
        }
      }
      // Clearing the flag here lets surfaceCreated and onResume act on the player from now on.
      isFirstPlayVideo = false;

      mMediaPlayer.setOnPreparedListener(this);
      mMediaPlayer.setOnErrorListener(onErrorListener);
      mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);

      mMediaPlayer.setScreenOnWhilePlaying(true);
      mMediaPlayer.setOnCompletionListener(this);
      mMediaPlayer.setDataSource(urlPath);
      // With a live surface the display is set once more after the data source.
      if (mSurfaceHolder != null) {
        mMediaPlayer.setDisplay(mSurfaceView.getHolder());
      }
      mMediaPlayer.prepareAsync();
    } catch (Exception e) {
      e.printStackTrace();
      // As a player error does: the spinner goes and the user is told.
      mProgressBar.setVisibility(View.GONE);
      Toast.makeText(App.getInstance().getApplicationContext(),
          App.getInstance().getString(R.string.play_error), Toast.LENGTH_SHORT).show();
    }
  }

  @Override public void surfaceCreated(SurfaceHolder holder) {
    LogUtil.d("surfaceCreated--------------");
    mSurfaceHolder = holder;
    // Before the first play there is no player to bind; after it, a recreated surface is bound to
    // the held player.
    if (!isFirstPlayVideo) {
      if (mMediaPlayer != null) {
        mMediaPlayer.setDisplay(holder);
      }
    }
  }

  @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override public void surfaceDestroyed(SurfaceHolder holder) {
    // Clearing the holder keeps playVideo from binding the player to a destroyed surface.
    mSurfaceHolder = null;
  }

  @Override protected void onPause() {
    super.onPause();
    // In big type the player is kept, since screenBigMedia set that type just before starting the
    // play activity; otherwise release is called and the reference dropped, so playVideo asks the
    // factory again.
    if (mScreenType != Consts.SCREEN_TYPE_BIG) {
      MediaPlayerFactory.release();
      mMediaPlayer = null;
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Nothing resumes before the first playVideo call, so the first resume after onCreate leaves
    // playback to showTips.
    if (!isFirstPlayVideo) {
      if (mScreenType == Consts.SCREEN_TYPE_BIG) {
        playScreen();
      } else {
        if (!TextUtils.isEmpty(mPlayUrl)) {
          playVideo(mPlayUrl, elementId, blockName);
        }
      }
    }
  }

  @Override protected void onStart() {
    super.onStart();
    // Registering in onStart and unregistering in onStop means MessageEvents reach this activity
    // only while it is started.
    EventBus.getDefault().register(this);
  }

  @Override protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Type 0 calls onWindowFocusChanged with true; other types are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(MessageEvent messageEvent) {
      if (messageEvent.type == 0) {
        onWindowFocusChanged(true);
      }
    }

  /**
   * Without a play URL an error is shown; otherwise a server check on the stored student number
   * decides access, where getIsture equal to 1 sets the big type before starting the play activity
   * with an empty string, the element id and block name, and any other value shows a purchase
   * toast.
   */
  public void screenBigMedia() {
    if (!TextUtils.isEmpty(mPlayUrl)) {
      // The auth request is sent only when isClickAllowed returns true.
      if (ClickUtils.isClickAllowed()) {

        new DataLoader2().getUserAuth(SPUtils.getStudentNumber(App.getInstance()),new AsyncDataLoadListener<UserAuthBean>() {

                  @Override public void onDataLoaded(UserAuthBean bean) {
                          if(bean.getData().getIsture() == 1) {
                            setScreenType(Consts.SCREEN_TYPE_BIG);
                            ActivityIntentUtil.getInstance()
                                              .startPlayActivity(MainActivity.this, "", Consts.SCREEN_TYPE_BIG, elementId, blockName);
                          } else {
                            Toast.makeText(App.getInstance(),"您尚未付费，请购买后观看",Toast.LENGTH_SHORT).show();
                          }
                          }
                      });
        }
    } else {
      showErrorCode(getResources().getString(R.string.video_no_url));
    }
  }

  public void setScreenType(int screenType) {
    mScreenType = screenType;
  }

  /**
   * Runs only in screen type 2, where onPause left mMediaPlayer in place. If it is still playing,
   * only the listeners are attached again so callbacks return to this activity. Back from full
   * screen, the type returns to 1, so the next onPause releases the player again.
   */
  private void playScreen() {
    setScreenType(Consts.SCREEN_TYPE_NORMAL);
    if (! mMediaPlayer.isPlaying()) {
      if (!TextUtils.isEmpty(mPlayUrl)) {
        playVideo(mPlayUrl, elementId, blockName);
      }
    } else {
      mMediaPlayer.setOnPreparedListener(this);
      mMediaPlayer.setOnErrorListener(onErrorListener);
      mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
      mMediaPlayer.setScreenOnWhilePlaying(true);
      mMediaPlayer.setOnCompletionListener(this);
    }
  }

  /**
   * Calls release whatever the screen type and clears the stored session id.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    MediaPlayerFactory.release();
    mMediaPlayer = null;
    SharedPreferencesUtils.setParam(this, "seesion_id", "");
  }

  /**
   * Resets the type to normal so the next onPause calls release, and opens the image viewer with
   * the ad content only for CATERENDER_TYPE_7; other ad types do nothing.
   */
  public void onClickAds() {
    setScreenType(Consts.SCREEN_TYPE_NORMAL);
    if (mHomeAds != null && AdsItem.CATERENDER_TYPE_7 == mHomeAds.caterenderType) {
      ActivityIntentUtil.getInstance().startImageShowActivity(this, mHomeAds.content);
    }
  }

  /**
   * Forwards a direction to the root focus group built in initView.
   */
  public void setFocusChang(final Dir  dir) {
    getRootFocusGroup().onFocusChange(dir);
  }

  /**
   * Replaying the same URL on completion makes the preview loop for as long as a URL is set.
   */
  @Override public void onCompletion() {
    if (!TextUtils.isEmpty(mPlayUrl)) {
      playVideo(mPlayUrl,elementId,blockName);
    }
  }

  /**
   * Reached once prepareAsync in playVideo finishes; playback starts only here.
   */
  @Override public void onPrepared(int preparedTime) {
    mMediaPlayer.start();
  }
}
