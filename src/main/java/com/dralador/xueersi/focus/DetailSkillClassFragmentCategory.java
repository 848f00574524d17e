/*
 * Drives a row of programs in the skill class fragment of the detail screen, keeping Android view
 * focus in step with this group. Entering an item makes it focusable, requests focus and posts a
 * message; the handler then moves the shared frame onto the last entered item. That happens at
 * once when focus arrives from the north and after 50 ms otherwise. Losing focus drops the view's
 * focus and cancels a pending message for that item. A click asks the hosting detail activity to
 * refresh with the program.
 */
package com.dralador.xueersi.focus;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.Program;
import com.dralador.xueersi.fragment.DetailSkillClassFragment;
import com.dralador.xueersi.ui.DetailActivity;
import com.dralador.xueersi.util.GlideUtil;

import java.util.List;

public class DetailSkillClassFragmentCategory extends BeanFocusGroup<List<Program>, Integer, Program, View> {
  private DetailSkillClassFragment mFragment;
  private MainUpView mMainUpView;
  private View mEnterView;

  /**
   * Message code for the handler below.
   */
  private static final int ENTER_VIEW = 1;

  // moves the focus frame onto the last entered item
  private Handler mHandler = new Handler() {

    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case ENTER_VIEW:
          // mEnterView is read when the message runs, so the frame always lands on the latest
          // entered item.
          mEnterView.bringToFront();
          mMainUpView.bringToFront();
          mMainUpView.setFocusView(mEnterView, 1.05f);
          break;
      }
    }
  };

  public DetailSkillClassFragmentCategory(DetailSkillClassFragment fragment, MainUpView mainUpView) {
    mFragment = fragment;
    mMainUpView = mainUpView;
  }

  @Override public Program findEntity(List<Program> programs, Integer pos) {
    return programs == null || programs.size() <= 0 || pos == null || pos < 0 || pos >= programs.size() ? null : programs.get(pos);
  }

  @Override public boolean onFocusChange(Dir dir) {
    if (dir == Dir.N) {
      // Moving north hides the frame before the base class handles the move.
      mMainUpView.setVisibility(View.INVISIBLE);
    }
    return super.onFocusChange(dir);
  }

  @Override protected void onChildFocusEnter(View item, Program data, Dir dir) {
    // The item becomes focusable only while this group has it; focus lost calls clearFocus and
    // setFocusable(false) again.
    item.setFocusable(true);
    item.requestFocus();
    item.requestLayout();

    mEnterView = item;
    if (dir == Dir.N) {
      // Arriving from the north places the frame without the delay.
      mHandler.sendEmptyMessage(ENTER_VIEW);
    } else {
      // Removing the earlier message before posting means quick moves leave one pending message.
      // For example, two moves 30 ms apart place the frame once, 50 ms after the second move.
      mHandler.removeMessages(ENTER_VIEW);
      mHandler.sendEmptyMessageDelayed(ENTER_VIEW, 50);
    }
  }

  @Override protected void onChildFocusLost(View item, Program data, Dir dir) {
    // Leaving the item last entered drops its pending frame message (a move within the row enters
    // the next item first, whose message stays).
    if (item == mEnterView) {
      mHandler.removeMessages(ENTER_VIEW);
    }
    item.clearFocus();
    item.setFocusable(false);
    mMainUpView.setUnFocusView(item);
  }

  @Override protected void onChildFocusClicked(View item, Program data) {
    super.onChildFocusClicked(item, data);
    // Only a DetailActivity host is refreshed; any other host gets just the base click handling.
    if(mFragment.getActivity() instanceof DetailActivity) {
      ((DetailActivity) mFragment.getActivity()).refreshUi(data);
    }
  }

  @Override public void setup(View item, Program data) {
    // A null program leaves the view untouched: it is neither hidden nor made focusable.
    if (data != null) {
      getFocusable(item).setCanSetFocus(true);
      ImageView mImageView = (ImageView) item.findViewById(R.id.image);
      TextView mTitle = (TextView) item.findViewById(R.id.title);
      // The fragment's activity is used as the image-loading context.
      GlideUtil.loadImage(data.poster, mFragment.getActivity(), mImageView, 2);
      mTitle.setText(data.name);
    }
  }
}
