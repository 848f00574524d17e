/*
 * Presents play-mode choices as a focus group that restyles the focused item instead of moving a
 * frame. setup gives each mode the normal background and dark text, or removes the view from
 * layout when the mode is missing. Focus enter switches to the pressed background and white text,
 * and focus lost restores the normal look. A click dispatches on the mode type to exit, continue
 * or play the next item.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.TextView;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.R;
import com.dralador.xueersi.data.model.PlayMode;
import com.dralador.xueersi.ui.SeriesPlayActivity;

import java.util.List;

public class SeriesPlayStateGroup extends BeanFocusGroup<List<PlayMode>, Integer, PlayMode, View> {

    private SeriesPlayActivity mActivity;

    public SeriesPlayStateGroup(SeriesPlayActivity activity) {
        super();
        this.mActivity = activity;
    }

    @Override
    public PlayMode findEntity(List<PlayMode> entitySource, Integer gravity) {
        // Returns null for a null or empty list, for a null gravity, or for a gravity at or past
        // the end of the list.
        return (entitySource != null && entitySource.size() > 0 && gravity != null && gravity < entitySource.size()) ? entitySource.get(gravity) : null;
    }

    @Override
    protected void onChildFocusEnter(View childView, PlayMode play, Dir fromDir) {
        super.onChildFocusEnter(childView, play, fromDir);
        childView.setBackgroundResource(R.drawable.play_item_pressed);
        TextView textView = (TextView) childView.findViewById(R.id.title);
        textView.setTextColor(mActivity.getResources().getColor(R.color.color_FFFFFF));
    }

    @Override
    protected void onChildFocusLost(View childView, Dir toDir) {
        super.onChildFocusLost(childView, toDir);
        childView.setBackgroundResource(R.drawable.play_item_normal);
        TextView textView = (TextView) childView.findViewById(R.id.title);
        textView.setTextColor(mActivity.getResources().getColor(R.color.color_333333));
    }

    @Override
    protected void onChildFocusClicked(View v, PlayMode play) {
        if (play != null) {
            // Any type other than 1, 2 or 3 falls through the switch, so the click does nothing.
            switch (play.type) {
                case 1:
                    mActivity.playExit();
                    break;
                case 2:
                    mActivity.playContinue();
                    break;
                case 3:
                    mActivity.playNext();
                    break;
            }
        }
    }

    @Override
    public void setup(View view, PlayMode entity) {
        if (entity != null) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.play_item_normal);
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setTextColor(mActivity.getResources().getColor(R.color.color_333333));
            getFocusable(view).setCanSetFocus(true);
            textView.setText(entity.name);
        } else {
            // GONE rather than INVISIBLE, so missing modes take no space and the remaining items
            // close up.
            view.setVisibility(View.GONE);
        }

    }
}
