/*
 * Binds program posters in a fragment of the main screen and drives the focus frame through a
 * Handler message. Entering a child gives it real view focus, records it in mEnterView and posts
 * ENTER_VIEW: at once when focus comes from the north, and after 50 ms otherwise. Leaving undoes
 * the view focus, and a group-level focus change to the north hides the frame. Clicks open a
 * subject-info screen or a detail screen, depending on the program's element type.
 */
package com.dralador.xueersi.focus;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.MainActivity;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.model.Program;
import com.dralador.xueersi.fragment.SkillClassFragment;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.GlideUtil;

import java.util.List;

public class SkillClassFragmentCategory extends BeanFocusGroup<List<Program>, Integer, Program, View> {

    /**
     * 将获得焦点的视图置顶并显示焦点框的消息
     */
    private static final int ENTER_VIEW = 1;

    private SkillClassFragment mFragment;
    private MainUpView mMainUpView;
    private List<Program> list;
    /**
     * Holds the last child that was entered. The handler reads this field when the message runs,
     * so a delayed message always acts on the most recent child, not on the one that posted it.
     */
    private View mEnterView;
    /**
     * A Handler made with the no-argument constructor binds to the Looper of the thread that
     * creates it, so ENTER_VIEW runs on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == ENTER_VIEW){
                mEnterView.bringToFront();
                mMainUpView.bringToFront();
                mMainUpView.setFocusView(mEnterView, 1.05f);
            }
        }
    };

    public SkillClassFragmentCategory(SkillClassFragment fragment, MainUpView mainUpView) {
        this.mFragment = fragment;
        this.mMainUpView = mainUpView;
    }

    @Override
    public Program findEntity(List<Program> entitySource, Integer gravity) {
        return (entitySource != null && entitySource.size() > 0 && gravity != null && gravity >= 0 && gravity < entitySource.size()) ? entitySource.get(gravity) : null;
    }

    @Override
    public boolean onFocusChange(Dir d) {
        if (d == Dir.N) {
            mMainUpView.setVisibility(View.INVISIBLE);
        }
        return super.onFocusChange(d);
    }


    @Override
    protected void onChildFocusEnter(View childView, Program entity, Dir fromDir) {
        childView.setFocusable(true);
        childView.requestFocus();
        childView.requestLayout();
        mEnterView = childView;
        if(fromDir == Dir.N){
            mHandler.sendEmptyMessage(ENTER_VIEW);
        }else{
            // Pending messages are removed first, so rapid moves produce only one delayed frame
            // update. For example, two enters 20 ms apart give a single update 50 ms after the
            // second enter.
            mHandler.removeMessages(ENTER_VIEW);
            mHandler.sendEmptyMessageDelayed(ENTER_VIEW, 50);
        }

    }

    @Override
    protected void onChildFocusLost(View childView, Program entity, Dir toDir) {
        childView.clearFocus();
        childView.setFocusable(false);
        mMainUpView.setUnFocusView(childView);
    }


    @Override
    protected void onChildFocusClicked(View v, Program entity) {
        super.onChildFocusClicked(v, entity);
        // Navigation happens only when the fragment is attached to a MainActivity, and screen type
        // 1 is set before either screen starts.
        if (mFragment.getActivity() instanceof MainActivity) {
            ((MainActivity) mFragment.getActivity()).setScreenType(1);
            if ("specialCampaign".equals(entity.elementType)) {
                ActivityIntentUtil.getInstance().startSubjectInfoActivity(mFragment.getActivity(), entity.elementId, entity.name);
            } else {
                ActivityIntentUtil.getInstance().startDetailActivity((mFragment.getActivity()), entity.elementId, entity.elementType, entity.name, entity.poster);

            }

        }

    }

    @Override
    public void setup(View view, Program entity) {
        if (entity != null) {
            getFocusable(view).setCanSetFocus(true);
            ImageView img = (ImageView) view.findViewById(R.id.image);
            TextView name = (TextView) view.findViewById(R.id.title);
            GlideUtil.loadImage(entity.poster,mFragment.getActivity(),img, 3);
            name.setText(entity.name);
        }

    }

    @Override
    public void setData(List<Program> entitySource) {
        super.setData(entitySource);
        if (entitySource != null && entitySource.size() > 0) {
            // Null or empty lists keep the previous list.
            list = entitySource;
        }
    }

}
