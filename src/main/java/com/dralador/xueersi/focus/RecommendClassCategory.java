/*
 * Binds programs to poster cards on the recommend fragment, loading each poster and name. Entering
 * a card gives it Android focus, selects its title and frames it with the shared MainUpView at
 * 1.05 through a handler message. Leaving drops the focus and frame; the row's first card also
 * hides the frame on a Dir.W exit. Clicking sets the fragment's screen type to 1 and opens the
 * program's detail screen.
 */
package com.dralador.xueersi.focus;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.Program;
import com.dralador.xueersi.fragment.RecommendFragment;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.GlideUtil;

import java.util.List;

public class RecommendClassCategory extends BeanFocusGroup<List<Program>, Integer, Program, View> {

    /**
     * The one message code the handler acts on; it stands for framing mEnterView.
     */
    private static final int ENTER_VIEW = 1;

    private MainUpView mMainUpView;
    private RecommendFragment mFragment;

    //需要处理主向上的View,和焦点
    private View mEnterView;

    /**
     * Built with no looper argument, so it uses the looper of the thread that creates the group
     * and its messages run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ENTER_VIEW) {
                mEnterView.bringToFront();
                mMainUpView.bringToFront();
                mMainUpView.setFocusView(mEnterView, 1.05f);
            }
        }
    };

    public RecommendClassCategory(RecommendFragment fragment, MainUpView mainUpView) {
        mFragment = fragment;
        mMainUpView = mainUpView;
    }

    @Override
    public Program findEntity(List<Program> entities, Integer pos) {
        if (entities == null || pos == null || entities.size() <= 0 || pos < 0 || pos >= entities.size()) {
            return null;
        }
        return entities.get(pos);
    }

    @Override
    protected void onChildFocusEnter(View itemView, Program entity, Dir dir) {
        // Focusability is granted on entry and taken back in onChildFocusLost, so a card can hold
        // Android focus only while this group has it on that card.
        itemView.setFocusable(true);
        itemView.requestFocus();
        itemView.requestLayout();

        TextView title = (TextView) itemView.findViewById(R.id.title);
        title.setSelected(true);
        mEnterView = itemView;
        // A Dir.N entry frames at once; other directions cancel any pending frame and post a new
        // one 50 ms later, so quick moves along the row frame just the card reached last.
        if (dir == Dir.N) {
            mHandler.sendEmptyMessage(ENTER_VIEW);
        } else {
            mHandler.removeMessages(ENTER_VIEW);
            mHandler.sendEmptyMessageDelayed(ENTER_VIEW, 50);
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
    protected void onChildFocusLost(View itemView, Program entity, Dir dir) {
        // Leaving the item last entered drops its pending frame message (a move within the row
        // enters the next item first, whose message stays).
        if (itemView == mEnterView) {
            mHandler.removeMessages(ENTER_VIEW);
        }
        itemView.clearFocus();
        itemView.setFocusable(false);

        mMainUpView.setUnFocusView(itemView);
        // The parent's first child marks the row's start; the cast needs the card's parent to be a
        // ViewGroup.
        View child = ((ViewGroup) itemView.getParent()).getChildAt(0);
        // Only the first card, when bound, hides the frame on a Dir.W exit, so moves inside the
        // row keep it visible.
        if (entity != null && child == itemView) {
            if (dir == Dir.W) {
                mMainUpView.setVisibility(View.INVISIBLE);
            }
        }

        TextView title = (TextView) itemView.findViewById(R.id.title);
        title.setSelected(false);
    }

    @Override
    protected void onChildFocusClicked(View view, Program entity) {
        super.onChildFocusClicked(view, entity);
        // The screen type is set before the detail screen is started.
        mFragment.mScreenType = 1;
        ActivityIntentUtil.getInstance().startDetailActivity(mFragment.getActivity(), entity.elementId, entity.elementType, entity.name, entity.poster);
    }

    @Override
    public void setup(View view, Program entity) {
        if (entity != null) {
            // A null entry changes nothing: the view stays visible and is not marked focusable
            // here.
            getFocusable(view).setCanSetFocus(true);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            TextView title = (TextView) view.findViewById(R.id.title);
            GlideUtil.loadImage(entity.poster, mFragment.getActivity(), image, 3);
            title.setText(entity.name);
        }
    }
}
