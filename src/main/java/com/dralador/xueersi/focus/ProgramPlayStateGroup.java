/*
 * Binds play mode entries to item views in the program play screen and turns clicks into that
 * activity's exit, continue or next calls. Focus gives an item the pressed background and a white
 * title, losing focus gives the normal background and a color_333333 title, and setup applies that
 * same unfocused look to every bound item. Items with no entry are hidden with GONE.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.TextView;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.xueersi.R;
import com.dralador.xueersi.data.model.PlayMode;
import com.dralador.xueersi.ui.ProgramPlayActivity;

import java.util.List;

public class ProgramPlayStateGroup extends BeanFocusGroup<List<PlayMode>, Integer, PlayMode, View> {

    private ProgramPlayActivity mActivity;

    public ProgramPlayStateGroup(ProgramPlayActivity playActivity) {
        mActivity = playActivity;
    }

    @Override
    public PlayMode findEntity(List<PlayMode> entities, Integer pos) {
        // A null list, a null position or a position at or past the size gives null; with three
        // modes, position 3 returns null.
        if (entities != null && entities.size() > 0 && pos != null && pos < entities.size()) {
            return entities.get(pos);
        }
        return null;
    }

    @Override
    protected void onChildFocusEnter(View view, PlayMode entity, Dir dir) {
        super.onChildFocusEnter(view, entity, dir);
        view.setBackgroundResource(R.drawable.play_item_pressed);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTextColor(mActivity.getResources().getColor(R.color.color_FFFFFF));
    }

    /**
     * The overload without an entity is used, so the unfocused styling is applied from the view
     * alone.
     */
    @Override
    protected void onChildFocusLost(View view, Dir dir) {
        super.onChildFocusLost(view, dir);
        view.setBackgroundResource(R.drawable.play_item_normal);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTextColor(mActivity.getResources().getColor(R.color.color_333333));
    }

    @Override
    protected void onChildFocusClicked(View view, PlayMode entity) {
        if (entity != null) {
            // Type 1 exits, 2 continues and 3 plays next; other type values fall through the
            // switch with no effect.
            switch (entity.type) {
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
    public void setup(View itemView, PlayMode entity) {
        if (entity != null) {
            itemView.setVisibility(View.VISIBLE);
            // Resetting background and colour here keeps a newly bound item in the unfocused look,
            // matching onChildFocusLost.
            itemView.setBackgroundResource(R.drawable.play_item_normal);
            TextView title = (TextView) itemView.findViewById(R.id.title);

            title.setTextColor(mActivity.getResources().getColor(R.color.color_333333));
            // Views get marked focusable only when a mode is bound to them.
            getFocusable(itemView).setCanSetFocus(true);
            title.setText(entity.name);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

}
