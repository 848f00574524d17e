/*
 * Drives the category column of the recommend activity, one row per category. Entering a row
 * records it as the current row, highlights it and has the activity show that category's content;
 * the second row also shows tips. Rows other than the first open a column list for their category
 * when clicked, or when focus leaves the group in Dir.W. The first non-empty data set asks the
 * activity to move focus in Dir.E.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.R;
import com.dralador.xueersi.data.model.RecommendCategory;
import com.dralador.xueersi.data.model.RecommendCategoryList;
import com.dralador.xueersi.ui.RecommendActivity;
import com.dralador.xueersi.util.ActivityIntentUtil;

public class RecommendCategoryGroup extends BeanFocusGroup<RecommendCategoryList, Integer, RecommendCategory, View> {

    private RecommendActivity mActivity;
    /**
     * Row and category last entered; they are set together in onChildFocusEnter and kept after
     * focus leaves, so onFocusChange and onChildFocusClicked act on that row.
     */
    private View mEnterSelect;
    private RecommendCategory mSelectItem;
    /**
     * Held so setup can find each entity's index in the list; setData assigns it before calling
     * the base setData.
     */
    private RecommendCategoryList recommendCategoryList;
    //是否是第一次进入
    private boolean isFirstIn =true;

    public RecommendCategoryGroup(RecommendActivity activity) {
        mActivity = activity;
    }

    @Override
    public RecommendCategory findEntity(RecommendCategoryList entities, Integer pos) {
        // Returns null for a null wrapper, a null or empty inner list, a null position or a
        // position outside 0 to size-1; with four categories, position 4 gives null.
        if (entities == null || entities.list == null || entities.list.size() <= 0 || pos == null || pos < 0 || pos >= entities.list.size()) {
            return null;
        }
        return entities.list.get(pos);
    }

    /**
     * On focus changed.
     *
     * @param dir the dir
     */
    @Override
    public boolean onFocusChange(Dir dir) {
        //第二类其他点进入二级
        if (dir == Dir.W) {
            // Both fields are null until a row is entered, so the launch needs a previously
            // entered row other than recommend_one; leaving from the first row opens nothing.
            if (mEnterSelect == null || mEnterSelect.getId() != R.id.recommend_one) {
                if (mSelectItem != null) {
                    ActivityIntentUtil.getInstance().startColumnListActivity(mActivity, mSelectItem.id);
                }
            }
        }
        // The base handling runs after any launch, and its result is returned unchanged.
        return super.onFocusChange(dir);
    }
    /**
     * On focus entered.
     *
     * @param itemView the item view
     * @param entity   the entity
     * @param dir      the dir
     */
    @Override
    protected void onChildFocusEnter(View itemView, RecommendCategory entity, Dir dir) {
        // Recorded before any styling so the click and Dir.W handlers always refer to the row
        // focused last.
        mSelectItem = entity;
        mEnterSelect = itemView;

        TextView title = (TextView) itemView.findViewById(R.id.title);
        title.setTextColor(mActivity.getResources().getColor(R.color.color_FEFEFE));
        ImageView imageView = (ImageView) itemView.findViewById(R.id.arrow_left);

        // The first row never shows the left arrow; every other row shows it while focused.
        if (mEnterSelect.getId() == R.id.recommend_one) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        itemView.setBackgroundResource(R.drawable.item_category_bg);
        // The activity is given the entered category each time a row gains focus, so moving
        // through rows switches content row by row.
        mActivity.setFragmentData(entity);
        if (itemView.getId() == R.id.recommend_two) {
            mActivity.showRecommendTips(true);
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
    protected void onChildFocusLost(View itemView, RecommendCategory entity, Dir dir) {
        // The base handling runs before the Dir.E check, so it still happens on an early return.
        super.onChildFocusLost(itemView, entity, dir);
        // A Dir.E exit keeps the white title, arrow and background, leaving the row marked while
        // focus is to its side; other exits reset the row below.
        if (dir == Dir.E) {   //焦点从左边到右边，适用于除首页外的其他板块
            return;
        }
        TextView title = (TextView) itemView.findViewById(R.id.title);
        int color = mActivity.getResources().getColor(R.color.color_E85259);
        title.setTextColor(color);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.arrow_left);
        imageView.setVisibility(View.INVISIBLE);

        // Resource 0 removes the highlight background instead of setting another drawable.
        itemView.setBackgroundResource(0);
    }
    /**
     * On focus clicked.
     *
     * @param itemView the item view
     * @param entity   the entity
     */
    @Override
    protected void onChildFocusClicked(View itemView, RecommendCategory entity) {
        //第二类其他点进入二级
        if (entity != null && mEnterSelect.getId() != R.id.recommend_one) {
            ActivityIntentUtil.getInstance().startColumnListActivity(mActivity, entity.id);
        }

    }

    /**
     * Setup.
     *
     * @param itemView the item view
     * @param entity   the entity
     */
    @Override
    public void setup(View itemView, RecommendCategory entity) {
        if (entity != null) {
            itemView.setVisibility(View.VISIBLE);
            getFocusable(itemView).setCanSetFocus(true);
            TextView title = (TextView) itemView.findViewById(R.id.title);
            // The title starts in color_E85259, the same colour onChildFocusLost restores, so
            // bound rows match unfocused ones.
            title.setTextColor(mActivity.getResources().getColor(R.color.color_E85259));
            title.setText(entity.name);
            if (itemView.getId() == R.id.recommend_one) {
                ImageView imageView = (ImageView) itemView.findViewById(R.id.arrow_left);
                imageView.setVisibility(View.INVISIBLE);
            }
            ImageView imageView = (ImageView) itemView.findViewById(R.id.arrow_button);
            // indexOf compares with equals to find the row's place; with four categories the
            // entity at index 3 hides arrow_button and indices 0 to 2 show it.
            if (recommendCategoryList.list.indexOf(entity) == recommendCategoryList.list.size() - 1) {
                imageView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE keeps the empty row's space in the column.
            itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setData(RecommendCategoryList entities) {
        // Stored first because setup reads this list for its last-row check.
        this.recommendCategoryList=entities;
        super.setData(entities);
        // Checked after the base setData, so the Dir.E move happens once the rows are bound, and
        // only for the first non-empty list.
        if (isFirstIn && entities != null && entities.list != null && entities.list.size() > 0){
            isFirstIn =false;
            mActivity.setFocusChang(Dir.E);
        }
    }
}
