/*
 * Binds home buttons to icon views, loading each button's image and hiding views with no button. A
 * focused icon gets the pressed background and is enlarged to 1.2 through ScaleUtil, and losing
 * focus restores the normal background and size. A click opens a screen chosen by the button code,
 * then sets the main activity's screen type to 1.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.ImageView;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.MainActivity;
import com.dralador.xueersi.R;
import com.dralador.xueersi.data.model.HomeBtn;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.GlideUtil;
import com.dralador.xueersi.util.ScaleUtil;

import java.util.List;

public class IconCategory extends BeanFocusGroup<List<HomeBtn>, Integer, HomeBtn, View> {

    private MainActivity mActivity;
    /**
     * Starts true and turns false after the first non-empty list, so the Dir.E focus move in
     * setData happens once per instance, not on later refreshes.
     */
    private boolean isFirstIn=true;

    public IconCategory(MainActivity mainActivity) {
        mActivity = mainActivity;
    }

    @Override
    public HomeBtn findEntity(List<HomeBtn> entities, Integer pos) {
        // A null or empty list, a null position or one outside 0 to size-1 gives null; with three
        // buttons, positions 0 to 2 return entries and 3 or -1 return null.
        if (entities != null && entities.size() > 0 && pos != null && pos >= 0 && pos < entities.size()) {
            return entities.get(pos);
        }
        return null;
    }

    @Override
    protected void onChildFocusEnter(View view, HomeBtn entity, Dir dir) {
        super.onChildFocusEnter(view, entity, dir);
        view.setBackgroundResource(R.drawable.icon_bg_pressed);
        ScaleUtil.getInstance().scaleEnlarge(view, 1.2f);
    }

    @Override
    protected void onChildFocusLost(View view, HomeBtn entity, Dir dir) {
        super.onChildFocusLost(view, entity, dir);
        view.setBackgroundResource(R.drawable.icon_bg_normal);
        ScaleUtil.getInstance().scaleReduce(view);
    }

    @Override
    protected void onChildFocusClicked(View view, HomeBtn entity) {
        if (entity != null) {
            // The literal is compared first, so a null btnCode matches no branch instead of
            // throwing; the screen type is still set to 1 for any non-null button, even one
            // matching no code.
            if ("personalCenter".equals(entity.btnCode)) {
                ActivityIntentUtil.getInstance().startPersonalActivity(mActivity);
            } else if ("companyProfile".equals(entity.btnCode)) {
                ActivityIntentUtil.getInstance().startIntroductionActivity(mActivity);
            } else if ("search".equals(entity.btnCode)) {
                ActivityIntentUtil.getInstance().startSearchActivity(mActivity, "");
            }

            //首页点击按钮后
            mActivity.setScreenType(1);
        }

    }

    @Override
    public void setup(View itemView, HomeBtn entity) {
        if (entity != null) {
            itemView.setVisibility(View.VISIBLE);
            getFocusable(itemView).setCanSetFocus(true);
            ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
            GlideUtil.loadImage(entity.btnImage, mActivity, icon);
        } else {
            // GONE takes the view out of layout, so a slot with no button occupies no space.
            itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(List<HomeBtn> entities) {
        super.setData(entities);
        if (isFirstIn && (entities != null && entities.size() > 0) ){
            isFirstIn =false;
            mActivity.setFocusChang(Dir.E);
        }
    }
}
