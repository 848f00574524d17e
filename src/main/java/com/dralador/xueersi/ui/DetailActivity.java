/*
 * Shows the detail page for one program or series chosen by intent extras: its name, poster and
 * description, related hot content, an optional advertisement, and a row of action buttons (play,
 * episode list, collect, pay) inside a focus grid. onCreate wires views and focus groups in
 * initView, reads the extras, then initData starts the asynchronous loads. The loaded Program is
 * kept in mProgramInfo, and onClickDetailItem ignores every click until it is set. Play picks the
 * element to fetch from the detail or the latest watch record, then opens a player or the order
 * page. refreshUi resets this state and reruns initData for another program.
 */
package com.dralador.xueersi.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.commonview.OpenEffectBridge;
import com.dralador.xueersi.data.DataLoader;
import com.dralador.xueersi.data.TrackerLoader;
import com.dralador.xueersi.data.model.AdsItem;
import com.dralador.xueersi.data.model.CollectContent;
import com.dralador.xueersi.data.model.DetailHotContent;
import com.dralador.xueersi.data.model.DetailItem;
import com.dralador.xueersi.data.model.Program;
import com.dralador.xueersi.data.model.VideoModel;
import com.dralador.xueersi.data.model.WatchRecord;
import com.dralador.xueersi.focus.DetailAdsGroup;
import com.dralador.xueersi.focus.DetailItemGroup;
import com.dralador.xueersi.fragment.DetailSkillClassFragment;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.AsynchronousUtils;
import com.dralador.xueersi.util.ClickUtils;
import com.dralador.xueersi.util.GlideUtil;
import com.dralador.xueersi.util.MediaPlayerFactory;
import com.dralador.xueersi.util.OtvObserver;
import com.dralador.xueersi.util.SPUtils;
import com.dralador.xueersi.util.WatchRecordSqliteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑详情页界面
 */

public class DetailActivity extends BaseActivity{

    /**
     * The only message `what` the handler reacts to; setFocusChang sends it and onDestroy removes
     * any pending copy.
     */
    private static final int MSG = 100;

    /**
     * 播放地址系列介绍参数
     */
    private String mElementType;
    /**
     * Defaults to 0 when the intent lacks the extra; refreshUi overwrites id, type and name but
     * not the image.
     */
    private int    mElementId;
    private String mElementName;
    /**
     * Replaced by the loaded poster once the detail arrives, so later play and collect calls use
     * the server image rather than the intent one.
     */
    private String mElementImg;

    /**
     * 视频是哪种选集方式
     */
    private int selectMethod = 0;
    /**
     * Set only in the series branch of play: true with no watch record or when the record's seq is
     * 1, letting a non-VIP user reach the player.
     */
    private boolean isFirst=false;

    /**
     * Null until the detail request returns, and again after refreshUi; onClickDetailItem returns
     * early while it is null.
     */
    private Program mProgramInfo;

    /**
     * Last record the watch-record table returns for this series, or null; it decides both the
     * button's episode number and which element play fetches.
     */
    private WatchRecord mWatchRecord;
    @BindView(R.id.background_image)
    ImageView      mBackgroundImage;
    @BindView(R.id.big_img)
    ShapedImageView bigImg;
    @BindView(R.id.name)
    TextView       mTextNameView;
    @BindView(R.id.description)
    TextView       description;
    @BindView(R.id.ads_img)
    ImageView      adsImg;
    @BindView(R.id.detail_one)
    LinearLayout   mDetailOne;
    @BindView(R.id.detail_two)
    LinearLayout   mDetailTwo;
    @BindView(R.id.detail_three)
    LinearLayout   mDetailThree;
    @BindView(R.id.detail_four)
    LinearLayout   mDetailFour;
    @BindView(R.id.mainUpView)
    MainUpView mMainUpView;

    /**
     * Looked up by id in initView, so the layout must contain the skill_class_fragment fragment
     * before initView runs.
     */
    DetailSkillClassFragment mSkillClassFragment;
    private DetailItemGroup  mDetailItemGroup;
    private DetailAdsGroup   mDetailAdsGroup;
    private WatchRecordSqliteUtil mWatchRecordSqliteUtil;
    private Context     context;
    private AdsItem     mHomeAds;
    /**
     * Direction stored by setFocusChang and read later by the handler, so the latest call's value
     * wins.
     */
    private Dir         dir;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        context = this;
        // Configures the focus highlight drawn by MainUpView, with a bottom padding of minus the
        // y2 dimension.
        OpenEffectBridge bridge = mMainUpView.getEffectBridge();
        bridge.setDrawUpRectEnabled(true);
        bridge.setDrawUpRectPadding(new Rect(0, 0, 0, -getResources().getDimensionPixelOffset(R.dimen.y2)));

        // initView does not use the extras, so it can run before they are read; initData below
        // needs them and must come after.
        initView();
        mElementType = getIntent().getStringExtra("program_element_type");
        mElementId = getIntent().getIntExtra("program_element_id", 0);
        mElementName = getIntent().getStringExtra("program_series_name");
        mElementImg = getIntent().getStringExtra("program_img");

        setBackgroundImage(SPUtils.getBackgroundUrl(),mBackgroundImage);

        // Must exist before initData, which queries it for series.
        mWatchRecordSqliteUtil = new WatchRecordSqliteUtil();
        initData();
        TrackerLoader.userPageAccess(this,"DETAIL");
    }

    private void initView() {
       // The four button layouts form one focus row; map ties each index 0–3 to its view, and the
       // empty list keeps the group valid until initDetailItem supplies real items.
       mDetailItemGroup = new DetailItemGroup(this,mMainUpView);
        mDetailItemGroup.setGroup(new View[][]{{mDetailOne,mDetailTwo,mDetailThree,mDetailFour}});
       mDetailItemGroup.map(0,mDetailOne);
       mDetailItemGroup.map(1,mDetailTwo);
       mDetailItemGroup.map(2,mDetailThree);
       mDetailItemGroup.map(3,mDetailFour);
       mDetailItemGroup.setData(new ArrayList<DetailItem>());

        // Starts with the ad image as its only cell; the hot-content callback later keeps or
        // empties it.
        mDetailAdsGroup = new DetailAdsGroup(this,mMainUpView);
        mDetailAdsGroup.setGroup(new View[][]{{adsImg}});

        mSkillClassFragment = (DetailSkillClassFragment) getFragmentManager().findFragmentById(R.id.skill_class_fragment);
        mSkillClassFragment.setChildrenMeasuredSize(getResources().getDimensionPixelOffset(R.dimen.x440),getResources().getDimensionPixelOffset(R.dimen.y330));
        mSkillClassFragment.setMainUpView(mMainUpView);
        // Root focus grid has three rows, top to bottom: the buttons, the ad image, and the
        // fragment's focusable.
        setRootFocusGroup(new SimpleFocusGroup(new Focusable[][]{{mDetailItemGroup},{mDetailAdsGroup},{mSkillClassFragment.getFocusableObject()}}));
    }

    private void initData() {

        // Releases any shared media player before new content loads, both on first open and on
        // refreshUi.
        MediaPlayerFactory.release();

        mTextNameView.setText(mElementName==null?"":mElementName);

        // 设置系列的简介信息
        DataLoader dataLoader =new DataLoader(this);
        // Both requests run on one DataLoader and their callbacks may arrive in either order; each
        // only touches its own views.
        dataLoader.getProgramSeriesDetail(mElementId, mElementType, new AsyncDataLoadListener<Program>() {
            @Override
            public void onDataLoaded(Program program) {
                mProgramInfo = program;
                // selectMethod chooses the episode screen in case 2; a null description shows as
                // empty text.
                selectMethod = program.selectMethod;
                mElementImg=program.poster;
                GlideUtil.loadImage(program.poster, context, bigImg,3);
                description.setText(program.description==null?"":program.description);

            }
        });

        //获取内容相关的热点数据
        dataLoader.getClassificationRelHotContent(mElementId, mElementType, 10, new AsyncDataLoadListener<DetailHotContent>() {
            @Override
            public void onDataLoaded(DetailHotContent detailHotContent) {
                // With no advertisement, the image is hidden and the ads group is emptied, so
                // focus no longer stops on it; with one, the group gets the image back.
                if(detailHotContent.advertisement != null){
                    mHomeAds = detailHotContent.advertisement;
                    adsImg.setVisibility(View.VISIBLE);
                    mDetailAdsGroup.setGroup(new View[][]{{adsImg}});
                    GlideUtil.loadImage(detailHotContent.advertisement.blockImgPath, context, adsImg);
                }else{
                    adsImg.setVisibility(View.GONE);
                    mDetailAdsGroup.setGroup(new View[0][]);
                }
                // The hot list reaches the fragment whether or not an advertisement came with it.
                mSkillClassFragment.initData(detailHotContent.list);
            }
        });

        // Chooses the number shown on the play button: a series with records uses the seq of the
        // last record returned (three records give the third one's seq), a series without records
        // uses 1, and any other type passes 0.
        if("series".equals(mElementType)){
            List<WatchRecord> watchPrograms=mWatchRecordSqliteUtil.findAllPrograms(mElementId,mElementType);
            if(watchPrograms!=null && watchPrograms.size()>0){
                mWatchRecord = watchPrograms.get(watchPrograms.size() - 1);
                initDetailItem(mWatchRecord.seq);
            }else{
                initDetailItem(1);
            }
        }else{
            initDetailItem(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the play and episode buttons at once, but only hands the list to the group after
     * isCollected emits and the collect and pay buttons are appended; the type codes 1–4 match the
     * cases in onClickDetailItem.
     */
    private void initDetailItem(final int seq){
        final List<DetailItem> items=new ArrayList<>();
        // program 类型只显示播放按钮，不需要选集按钮
        if("program".equals(mElementType)){
            items.add(new DetailItem(R.drawable.detail_play_normal,R.drawable.detail_play_pressed, getResources().getString(R.string.detail_play), 1));
        }else{
            // The seq is inserted into the localized template, so seq 3 yields that string with
            // "3".
            items.add(new DetailItem(R.drawable.detail_play_normal,R.drawable.detail_play_pressed, String.format(getResources().getString(R.string.detail_select_play),String.valueOf(seq)), 1));
            items.add(new DetailItem(R.drawable.detail_program_normal,R.drawable.detail_program_pressed, getResources().getString(R.string.detail_program), 2));
        }

        AsynchronousUtils.isCollected(mElementId).subscribe(new OtvObserver<Boolean>() {
            @Override
            public void onNext(Boolean collected) {
                if(collected){
                    items.add(new DetailItem(R.drawable.detail_collect_two_normal,R.drawable.detail_collect_two_pressed, getResources().getString(R.string.detail_collected), 3));
                }else{
                    items.add(new DetailItem(R.drawable.detail_collect_one_normal,R.drawable.detail_collect_one_pressed, getResources().getString(R.string.detail_collect), 3));
                }
                items.add(new DetailItem(R.drawable.detail_pay_normal,R.drawable.detail_pay_pressed, getResources().getString(R.string.detail_pay), 4));
                mDetailItemGroup.setData(items);
            }
        });
    }

    /**
     * Re-queries the collected state for elementId and rewrites both the entity and the
     * already-drawn button in place, using the pressed icon and white title text, instead of
     * rebuilding the whole row.
     */
    public  void initCollect(final View view, final DetailItem entity, int elementId){
        AsynchronousUtils.isCollected(elementId).subscribe(new OtvObserver<Boolean>() {
            @Override
            public void onNext(Boolean collected) {
                if(collected){
                    entity.title= getResources().getString(R.string.detail_collected);
                    entity.imgNormalResource=R.drawable.detail_collect_two_normal;
                    entity.imgPressedResource=R.drawable.detail_collect_two_pressed;
                }else{
                    entity.title= getResources().getString(R.string.detail_collect);
                    entity.imgNormalResource=R.drawable.detail_collect_one_normal;
                    entity.imgPressedResource=R.drawable.detail_collect_one_pressed;
                }
                TextView inView = (TextView) view.findViewById(R.id.title);
                inView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                inView.setText(entity.title);
                ((ImageView)view.findViewById(R.id.icon_img)).setImageResource(entity.imgPressedResource);
            }
        });
    }

    /**
     * Dispatches on the button's type code; types outside 1–4 fall through the switch and do
     * nothing.
     */
    public void onClickDetailItem(final View view,final DetailItem entity){
        if(mProgramInfo==null){
            return;
        }
        switch (entity.type) {
            case 1:
                final DataLoader dataLoader = new DataLoader(DetailActivity.this);
                // For a series without a watch record the element comes from the loaded detail,
                // with one it is the record's element; every other type plays the page's own id
                // and type.
                int element = mElementId;
                String elementType = mElementType;
                if ("series".equals(mElementType)) {
                    if (mWatchRecord == null) {
                        element = mProgramInfo.elementId;
                        elementType = mProgramInfo.elementType;
                    } else {
                        element = mWatchRecord.elementId;
                        elementType = mWatchRecord.elementType;
                    }
                }
                dataLoader.getVideoPlayUrl(element, elementType, new AsyncDataLoadListener<VideoModel>() {
                    @Override
                    public void onDataLoaded(VideoModel pVideoModel) {
                        // A null model or a missing or empty playUrl shows an error instead of
                        // starting playback.
                        if (pVideoModel != null && !TextUtils.isEmpty(pVideoModel.playUrl)) {
                            // Builds the record handed to the player: copied from the series and
                            // detail when there is no history, from the last record when there is,
                            // or from the detail alone for non-series types.
                            WatchRecord watchRecord = new WatchRecord();
                            if ("series".equals(mElementType)) {
                                if (mWatchRecord == null) {       // 没有历史播放记录
                                    isFirst = true;
                                    watchRecord.copyProgramSeries(mElementId, mElementType, mElementName, mElementImg, mProgramInfo);
                                } else {
                                    isFirst = (mWatchRecord.seq == 1);
                                    watchRecord.copyWatchRecord(mWatchRecord);
                                }
                            } else {
                                watchRecord.copyProgram(mProgramInfo);
                            }
                            // The program type starts playback whatever the VIP flag; other types
                            // go through the first-episode or VIP check below, where isFirst keeps
                            // its earlier value unless the series branch above set it.
                            if ("program".equals(mElementType)) {
                                ActivityIntentUtil.getInstance().startWatchRecordSeriesPlayActivity(DetailActivity.this, pVideoModel.isVip, pVideoModel.playUrl, watchRecord);
                            } else {// 非第一集且非 VIP 时跳转到订购页
                                // Otherwise, the order page opens only when
                                // ClickUtils.isClickAllowed() returns true.
                                if (isFirst || pVideoModel.isVip) {
                                    ActivityIntentUtil.getInstance().startWatchRecordProgramPlayActivity(DetailActivity.this, pVideoModel.isVip, pVideoModel.playUrl, watchRecord);
                                } else {
                                    if (ClickUtils.isClickAllowed()) {
                                        startActivity(new Intent(DetailActivity.this, OrderActivity2.class));
                                    }
                                }
                            }
                        } else {
                            showErrorCode("播放地址为空！");
                        }
                    }
                });
                break;
            case 2:
                // selectMethod 1 and 2 open different episode screens; any other value, or a
                // non-series type, leaves the button inert.
                if ("series".equals(mElementType)) {
                    // 根据 selectMethod 跳转到不同的选集界面
                    if (selectMethod == 1) {
                        ActivityIntentUtil.getInstance().startSerialSelectActivity(DetailActivity.this, mElementId, mElementType, mElementName, mElementImg);
                    } else if (selectMethod == 2) {
                        ActivityIntentUtil.getInstance().startFeatureSelectActivity(DetailActivity.this, mElementId, mElementType, mElementName, mElementImg);
                    }
                }
                break;
            case 3:
                // After the toggle completes, initCollect asks for the state again rather than
                // reading the returned content.
                CollectContent collectContent = new CollectContent(mElementId, mElementType, mElementName, mElementImg, selectMethod);
                AsynchronousUtils.collectOrUnCollect(collectContent).subscribe(new OtvObserver<CollectContent>() {
                    @Override
                    public void onNext(CollectContent collectContent) {
                        initCollect(view, entity, mElementId);
                    }
                });
                break;
            case 4:
                ActivityIntentUtil.getInstance().startOrderActivity(this);
                break;
        }
    }

    /**
     * Created during construction on the main thread, so its messages run there and can touch the
     * focus groups.
     */
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==MSG){
                getRootFocusGroup().onFocusChange(dir);
            }
        }
    };

    /**
     * Switches the page to another program without a new activity: clears the record, detail,
     * highlight and current focus cells, marks the item group as freshly entered, then reloads
     * everything through initData.
     */
    public void refreshUi(Program program){
        mElementType = program.elementType;
        mElementId = program.elementId;
        mElementName = program.name;
        mWatchRecord=null;
        // Clicks wait for the new element's detail, as on the first load.
        mProgramInfo=null;
        mMainUpView.setVisibility(View.GONE);
        mDetailItemGroup.setCurrentCell(null);
        mDetailAdsGroup.setCurrentCell(null);
        getRootFocusGroup().setCurrentCell(null);
        mDetailItemGroup.isFirstIn =true;
        initData();
    }

    public void onClickAds() {
        // Only caterenderType 7 opens the image viewer with the ad's content; other ads, or none,
        // ignore the click.
        if(mHomeAds != null && 7 == mHomeAds.caterenderType){
            ActivityIntentUtil.getInstance().startImageShowActivity(DetailActivity.this, mHomeAds.content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a queued focus move so it cannot run against a destroyed activity.
        mHandler.removeMessages(MSG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call overwrites dir and queues another message 500 ms later without removing earlier
     * ones, so several quick calls each fire, all using the last direction.
     */
    public void setFocusChang(Dir dir){
        this.dir=dir;
        mHandler.sendEmptyMessageDelayed(MSG,500);
    }
}
