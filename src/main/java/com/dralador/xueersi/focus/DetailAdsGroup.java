/*
 * Handles a single ad focus target on the detail screen. On focus enter and lost it runs the base
 * behaviour first, then scales the shared frame to 1.05 or releases it. A click runs the base
 * click handling and then the activity's ad handler.
 */
package com.dralador.xueersi.focus;

import android.view.View;

import com.dralador.common.ui.focus.DelegatedFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.ui.DetailActivity;

public class DetailAdsGroup extends DelegatedFocusGroup {
  private DetailActivity mActivity;
  private MainUpView mMainUpView;

  public DetailAdsGroup(DetailActivity activity, MainUpView mainUpView) {
    mActivity = activity;
    mMainUpView = mainUpView;
  }

  @Override protected void onChildFocusEnter(View child, Dir direction) {
    super.onChildFocusEnter(child, direction);
    mMainUpView.setFocusView(child, 1.05f);
  }

  @Override protected void onChildFocusLost(View child, Dir direction) {
    super.onChildFocusLost(child, direction);
    mMainUpView.setUnFocusView(child);
  }

  @Override public void onFocusClicked() {
    super.onFocusClicked();
    mActivity.onClickAds();
  }
}
