/*
 * Starts the app's screens with explicit intents. Each method builds an intent for one activity
 * class, attaches the extras that screen is opened with, and calls startActivity on the activity
 * passed in. Callers reach it through a lazily created shared instance, and no state is kept apart
 * from that instance. The recommend-item entry point picks a target by the item's render type. For
 * plain videos it first fetches a play address asynchronously and only opens the player from the
 * callback.
 */
package com.dralador.xueersi.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.xueersi.Consts;
import com.dralador.xueersi.MainActivity;
import com.dralador.xueersi.data.DataLoader;
import com.dralador.xueersi.data.model.RecommendItem;
import com.dralador.xueersi.data.model.VideoModel;
import com.dralador.xueersi.data.model.WatchRecord;
import com.dralador.xueersi.ui.BaseActivity;
import com.dralador.xueersi.ui.ColumnListActivity;
import com.dralador.xueersi.ui.DetailActivity;
import com.dralador.xueersi.ui.FeatureSelectActivity;
import com.dralador.xueersi.ui.GuideActivity;
import com.dralador.xueersi.ui.ImageShowActivity;
import com.dralador.xueersi.ui.IntroductionActivity;
import com.dralador.xueersi.ui.OrderActivity2;
import com.dralador.xueersi.ui.PlayActivity;
import com.dralador.xueersi.ui.ProgramPlayActivity;
import com.dralador.xueersi.ui.RecommendActivity;
import com.dralador.xueersi.ui.SearchActivity;
import com.dralador.xueersi.ui.SerialSelectActivity;
import com.dralador.xueersi.ui.SeriesPlayActivity;
import com.dralador.xueersi.ui.SubjectActivity;
import com.dralador.xueersi.ui.SubjectInfoActivity;
import com.dralador.xueersi.ui.UserCenterActivity;
import com.dralador.xueersi.ui.WatchRecordActivity;

public class ActivityIntentUtil {
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static ActivityIntentUtil INSTANCE = null;

    private ActivityIntentUtil () {}

    public static ActivityIntentUtil getInstance() {
        // The lock is the ScaleUtil class object, not this class, so creation is serialized with
        // any other code that synchronizes on ScaleUtil.class; the null check sits inside the
        // lock, so only one instance is made.
        synchronized (ScaleUtil.class) {
            if (null == INSTANCE) {
                INSTANCE = new ActivityIntentUtil();
            }
        }
        return INSTANCE;
    }

    /**
     * 跳转到引导页
     * @param mActivity
     */
    public void startGuideActivity (Activity mActivity ) {
        // No intent flags are set in any of these launchers, so how the new screen stacks is left
        // to the target's launch mode.
        Intent intent = new Intent(mActivity, GuideActivity.class);
        mActivity.startActivity(intent);
    }


    /**
     * 跳转到主页
     * @param mActivity
     */
    public void startMainActivity (Activity mActivity ) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到个人中心
     * @param mActivity
     */
    public void startPersonalActivity (Activity mActivity ) {
        Intent intent = new Intent(mActivity, UserCenterActivity.class);
        mActivity.startActivity(intent);
    }

    public void startIntroductionActivity(Activity mActivity){
        Intent intent = new Intent(mActivity, IntroductionActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到观看记录
     * @param mActivity
     */
    public void startWatchRecordActivity (Activity mActivity ) {
        Intent intent = new Intent(mActivity, WatchRecordActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到搜索详情页
     * @param mActivity
     */
    public void startSearchActivity(Activity mActivity,String categoryId) {
        Intent intent = new Intent(mActivity, SearchActivity.class);
        // The target can read this value only under this exact key; a null categoryId is stored as
        // a null extra.
        intent.putExtra("categoryId",categoryId);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到分类页
     * @param mActivity
     */
    public void startSubjectActivity(Activity mActivity,final int id) {
        Intent intent = new Intent(mActivity, SubjectActivity.class);
        // Stored as an int extra, so the receiver has to read it with an int getter under the key
        // id.
        intent.putExtra("id",id);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到带推荐页的二级页面
     * @param mActivity
     * @param blockId
     * @param blockName
     */
    public void startRecommendActivity(Activity mActivity, int blockId, String blockName) {
        Intent intent = new Intent(mActivity, RecommendActivity.class);
        // Uses the same id key as the subject and column list screens, and adds the block's
        // display name under name.
        intent.putExtra("id", blockId);
        intent.putExtra("name", blockName);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到栏目列表二级页
     * @param mActivity
     * @param blockId
     */
    public void startColumnListActivity(Activity mActivity, int blockId) {
        Intent intent = new Intent(mActivity, ColumnListActivity.class);
        intent.putExtra("id", blockId);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到　视频详情页
     * @param mActivity
     */
    public void startDetailActivity(Activity mActivity,final int elementId,String elementType,String seriesName ,String imgPath) {
        Intent intent = new Intent(mActivity, DetailActivity.class);
        // These four keys are shared by the detail, serial select and feature select screens, so
        // the three launchers differ only in their target class.
        intent.putExtra("program_element_id", elementId);
        intent.putExtra("program_element_type", elementType);
        intent.putExtra("program_series_name",seriesName);
        intent.putExtra("program_img",imgPath);
        mActivity.startActivity(intent);
    }

    /**
     * Sends the same extras as startDetailActivity, but opens SerialSelectActivity.
     */
    public void startSerialSelectActivity(Activity mActivity,final int elementId,String elementType ,String seriesName,String imgPath) {
        Intent intent = new Intent(mActivity, SerialSelectActivity.class);
        intent.putExtra("program_element_id", elementId);
        intent.putExtra("program_element_type", elementType);
        intent.putExtra("program_series_name", seriesName);
        intent.putExtra("program_img",imgPath);
        mActivity.startActivity(intent);
    }

    /**
     * Sends the same four extras again, this time to FeatureSelectActivity.
     */
    public void startFeatureSelectActivity(Activity mActivity,final int elementId,String elementType ,String seriesName,String imgPath) {
        Intent intent = new Intent(mActivity, FeatureSelectActivity.class);
        intent.putExtra("program_element_id", elementId);
        intent.putExtra("program_element_type", elementType);
        intent.putExtra("program_series_name", seriesName);
        intent.putExtra("program_img",imgPath);
        mActivity.startActivity(intent);
    }

    public void startSubjectInfoActivity(Activity mActivity,int bannerId,String title) {
        Intent intent = new Intent(mActivity, SubjectInfoActivity.class);
        // The banner id goes under specialCampaignsId and the title under channelName.
        intent.putExtra("specialCampaignsId", bannerId);
        intent.putExtra("channelName", title);
        mActivity.startActivity(intent);
    }

    /**
     * screenType travels as an int extra; startAdsActivity passes Consts.SCREEN_TYPE_NORMAL here.
     */
    public void startPlayActivity(Activity mActivity, String videoUrl, int screenType, int elementId ,String blockName) {
        Intent intent = new Intent(mActivity, PlayActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("screen_type",screenType);
        intent.putExtra("elementId",elementId);
        intent.putExtra("blockName" ,blockName);
        mActivity.startActivity(intent);
    }

    /**
     * 观看记录跳转
     * @param mActivity
     * @param videoUrl
     */
    public void startWatchRecordPlayActivity(Activity mActivity, String videoUrl , WatchRecord watchRecord) {
        Intent intent = new Intent(mActivity, PlayActivity.class);
        intent.putExtra("video_url", videoUrl);
        // The record goes in under program_watch_record; this overload sends no isVip extra, so
        // the player sees whatever default it reads for that key.
        intent.putExtra("program_watch_record", watchRecord);
        mActivity.startActivity(intent);
    }

    /**
     * Like the overload above, but it also carries isVip as a boolean extra.
     */
    public void startWatchRecordPlayActivity(Activity mActivity, boolean isVip , String videoUrl , WatchRecord watchRecord) {
        Intent intent = new Intent(mActivity, PlayActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("isVip",isVip);
        intent.putExtra("program_watch_record", watchRecord);
        mActivity.startActivity(intent);
    }
    /**
     * Same extras as the isVip player launcher, sent to SeriesPlayActivity instead.
     */
    public void startWatchRecordSeriesPlayActivity(Activity mActivity, boolean isVip , String videoUrl , WatchRecord watchRecord) {
        Intent intent = new Intent(mActivity, SeriesPlayActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("isVip",isVip);
        intent.putExtra("program_watch_record", watchRecord);
        mActivity.startActivity(intent);
    }
    /**
     * Same extras again, sent to ProgramPlayActivity.
     */
    public void startWatchRecordProgramPlayActivity(Activity mActivity, boolean isVip , String videoUrl , WatchRecord watchRecord) {
        Intent intent = new Intent(mActivity, ProgramPlayActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("isVip",isVip);
        intent.putExtra("program_watch_record", watchRecord);
        mActivity.startActivity(intent);
    }
    /**
     * 支付页面
     * @param mActivity
     */
    public void startOrderActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, OrderActivity2.class);
        mActivity.startActivity(intent);
    }

    /**
     *加入大图查看广告
     * @param mActivity
     */

    public void startImageShowActivity (Activity mActivity,String imageUrl){
        Intent intent = new Intent(mActivity, ImageShowActivity.class);
        // imageUrl is the only extra; when called from startAdsActivity it holds the item's
        // content field.
        intent.putExtra("imageUrl", imageUrl);
        mActivity.startActivity(intent);
    }

    /**
     * 广告跳转
     * @param mActivity
     */
    public void startAdsActivity(final BaseActivity mActivity, final RecommendItem entity) {
        //根据不同的页面类型进行不同的跳转
        switch (entity.caterenderType){
            // For a plain video the address is not known yet, so it is fetched first and the
            // player is opened from the callback.
            case RecommendItem.CATERENDER_TYPE_2://视频，获取播放地址后直接播放
                // A new loader is built on the given activity for each call.
                DataLoader dataLoader = new DataLoader(mActivity);
                dataLoader.getVideoPlayUrl(entity.elementId, entity.elementType, new AsyncDataLoadListener<VideoModel>() {
                    @Override
                    public void onDataLoaded(VideoModel videoModel) {
                        // A null model or an empty playUrl shows an error on the calling activity,
                        // so no player is opened without an address.
                        if(videoModel==null||TextUtils.isEmpty(videoModel.playUrl)){
                            mActivity.showErrorCode("播放地址为空！");
                        }else{
                            // getInstance returns the shared object, so this is the same as
                            // calling startPlayActivity on this instance.
                            getInstance().startPlayActivity(mActivity, videoModel.playUrl,Consts.SCREEN_TYPE_NORMAL, entity.elementId, entity.blockName);
                        }
                    }
                });
                break;
            // A series opens the detail screen, using the block name as the series name and the
            // block image path as the picture.
            case RecommendItem.CATERENDER_TYPE_3://视频列表(系列)
                //跳转二级页面
                getInstance().startDetailActivity(mActivity, entity.elementId, entity.elementType, entity.blockName, entity.blockImgPath);
                break;
            // For an image item, the content field is used as the image address.
            case RecommendItem.CATERENDER_TYPE_7://图片
                getInstance().startImageShowActivity(mActivity, entity.content);
                break;
            // elementId is sent as the special campaign id, and blockName as the channel name.
            case RecommendItem.CATERENDER_TYPE_8://专栏、专题、大剧院二级页
                getInstance().startSubjectInfoActivity(mActivity, entity.elementId, entity.blockName);
                // Render types that match no case leave the switch without opening anything; a
                // null entity throws at the switch.
                break;
        }
    }
}
