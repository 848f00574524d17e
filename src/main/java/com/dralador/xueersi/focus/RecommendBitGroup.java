/*
 * Binds recommend items to fixed block views of the recommend fragment: five image blocks load the
 * item's image, and the media container hands its item to the fragment for video playback. Focus
 * is shown with the shared MainUpView frame, scaled 1.01 on the media container and 1.1 elsewhere.
 * Clicks on bound items go to the fragment, and leaving blocks one to three in Dir.W hides the
 * frame.
 */
package com.dralador.xueersi.focus;

import android.view.View;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.RecommendItem;
import com.dralador.xueersi.fragment.RecommendFragment;
import com.dralador.xueersi.util.GlideUtil;

import java.util.List;

public class RecommendBitGroup extends BeanFocusGroup<List<RecommendItem>, Integer, RecommendItem, View> {

    private MainUpView mMainUpView;
    private RecommendFragment mFragment;

    public RecommendBitGroup(RecommendFragment fragment, MainUpView mainUpView) {
        mFragment = fragment;
        mMainUpView = mainUpView;
    }

    @Override
    public RecommendItem findEntity(List<RecommendItem> entities, Integer pos) {
        if (entities != null && entities.size() > 0 && pos != null && pos >= 0 && pos < entities.size()) {
            return entities.get(pos);
        }
        return null;
    }
    /**
     * On focus entered.
     *
     * @param itemView the item view
     * @param entity   the entity
     * @param dir      the dir
     */
    @Override
    protected void onChildFocusEnter(View itemView, RecommendItem entity, Dir dir) {
        // The item is raised first and the frame after it, so the frame draws above the item and
        // the item above its siblings.
        itemView.bringToFront();
        mMainUpView.bringToFront();
        //视频部分处理
        if (itemView.getId() == R.id.media_container) {
            // The media container is framed at 1.01, nearly its own size, while the other blocks
            // grow to 1.1.
            mMainUpView.setFocusView(itemView, 1.01f);
        } else {
            mMainUpView.setFocusView(itemView, 1.1f);
        }
    }
    /**
     * On focus lost.
     *
     * @param itemView the item view
     * @param entity   the entity
     * @param dir      the dir
     */
    @Override
    protected void onChildFocusLost(View itemView, RecommendItem entity, Dir dir) {
        mMainUpView.setUnFocusView(itemView);
        int id = itemView.getId();
        switch (id) {
            // Only blocks one, two and three hide the frame on a Dir.W exit; blocks four and five
            // and the media container leave it visible.
            case R.id.recommend_one:
            case R.id.recommend_two:
            case R.id.recommend_three:
                if (dir == Dir.W) {
                    mMainUpView.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onChildFocusClicked(View view, RecommendItem entity) {
        if (entity != null) {
            mFragment.onRecommendBitClick(view, entity);
        }
    }

    @Override
    public void setup(View view, RecommendItem entity) {
        // The base setup runs before the visibility, focusability and content set here.
        super.setup(view, entity);
        if (entity != null) {
            view.setVisibility(View.VISIBLE);
            getFocusable(view).setCanSetFocus(true);
            int id = view.getId();
            switch (id) {
                case R.id.recommend_one:
                case R.id.recommend_two:
                case R.id.recommend_three:
                case R.id.recommend_four:
                case R.id.recommend_five:
                    // These five ids are cast to ShapedImageView, so each must be that view type
                    // in the layout.
                    ShapedImageView imageView = (ShapedImageView) view;
                    GlideUtil.loadImage(entity.blockImgPath, mFragment.getActivity(), imageView, 3);
                    break;
                case R.id.media_container:  //播放视频
                    // Playback is started through the fragment each time setup binds an item to
                    // the media container.
                    mFragment.playVideoItem(entity);
                    break;
            }
        } else {
            // INVISIBLE keeps the empty block's space, so the fixed layout of the other blocks
            // does not shift.
            view.setVisibility(View.INVISIBLE);
        }
    }

}
