/*
 * Pages recommend info entries across a fixed matrix of views, using the paged base set up with
 * Dir.S. Bound cells load an image and name and become focus targets; cells with no entry turn
 * invisible. Focus raises the cell, selects its title and frames it with the shared MainUpView at
 * 1.05, and a click opens the detail screen for the entry.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.RecommendInfo;
import com.dralador.xueersi.fragment.RecommendListFragment;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.GlideUtil;

import java.util.List;

public class RecommendListGroup extends PagedFocusGroup<List<RecommendInfo>, RecommendInfo, View> {

    private MainUpView mMainUpView;
    private RecommendListFragment mFragment;

    public RecommendListGroup(View[][] matrix, RecommendListFragment fragment, MainUpView mainUpView) {
        // Dir.S and the caller's view matrix go to the paged base before the fragment and frame
        // are stored.
        super(Dir.S, matrix);
        mFragment = fragment;
        mMainUpView = mainUpView;
    }

    @Override
    public RecommendInfo findEntity(List<RecommendInfo> entities, Integer pos) {
        // A null or empty list, a null position or one outside 0 to size-1 gives null; with nine
        // entries, position 9 returns null.
        if (entities != null && entities.size() > 0 && pos != null && pos >= 0 && pos < entities.size()) {
            return entities.get(pos);
        }
        return null;
    }

    @Override
    protected void onChildFocusEnter(View child, RecommendInfo entity, Dir dir) {
        // The cell is raised before the frame, so the frame draws above the cell and the cell
        // above its neighbours.
        child.bringToFront();
        TextView title = (TextView) child.findViewById(R.id.title);
        title.setSelected(true);
        mMainUpView.bringToFront();
        mMainUpView.setFocusView(child, 1.05f);
    }
    /**
     * On focus lost.
     *
     * @param itemView the item view
     * @param dir      the dir
     */
    @Override
    protected void onChildFocusLost(View itemView, Dir dir) {
        // The overload without an entity is used, so cleanup runs from the view alone, even for an
        // unbound cell.
        mMainUpView.setUnFocusView(itemView);
        TextView title = (TextView) itemView.findViewById(R.id.title);
        title.setSelected(false);
        switch (itemView.getId()) {
            // Only custom_one, custom_four and custom_seven hide the frame on a Dir.W exit;
            // leaving other cells keeps it visible.
            case R.id.custom_one:
            case R.id.custom_four:
            case R.id.custom_seven:
                if (dir == Dir.W) {
                    mMainUpView.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
    @Override
    protected void onChildFocusClicked(View view, RecommendInfo entity) {
        // The base click handling runs first; the detail screen opens only when an entry is bound.
        super.onChildFocusClicked(view, entity);
        if (entity != null) {
            ActivityIntentUtil.getInstance().startDetailActivity(mFragment.getActivity(), entity.elementId, entity.elementType, entity.elementName, entity.elementImg);
        }
    }

    /**
     * Setup.
     *
     * @param itemView the item view
     * @param entity   the entity
     */
    @Override
    public void setup(View itemView, RecommendInfo entity) {
        // The base setup runs before the visibility, focusability and content set below.
        super.setup(itemView, entity);
        if (entity != null) {
            itemView.setVisibility(View.VISIBLE);
            getFocusable(itemView).setCanSetFocus(true);
            ImageView image = (ImageView) itemView.findViewById(R.id.image);
            TextView title = (TextView) itemView.findViewById(R.id.title);

            GlideUtil.loadImage(entity.elementImg, mFragment.getActivity(), image, 3);
            title.setText(entity.elementName);
        } else {
            // INVISIBLE keeps the cell's place in the matrix layout when an entry is missing.
            itemView.setVisibility(View.INVISIBLE);
        }
    }

}
