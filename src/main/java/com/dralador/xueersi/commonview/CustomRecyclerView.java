/*
 * RecyclerView with a generic adapter base for remote-control navigation. The adapter builds each
 * item view once in onCreateViewHolder and makes it focusable. It attaches focus, click and
 * long-click listeners that look up the holder's position when the event happens. The abstract
 * hooks supply the layout, holder, binding, focus looks and item count. The view itself adds
 * nothing beyond its XML constructor.
 */
package com.dralador.xueersi.commonview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView for D-pad screens; its items come from a CustomAdapter.
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adapter whose item views are focusable and clickable. Gaining focus calls onItemFocus,
     * losing it onItemGetNormal, a click (centre/enter key) the listener's onItemClick and a long
     * click its onItemLongClick, each with the item's current adapter position. Subclasses give the
     * item layout, the view holder, the binding and the count.
     */
    public static abstract class CustomAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public interface OnItemClickListener {
            void onItemClick(View v, int position);

            void onItemLongClick(View v, int position);
        }

        /**
         * Holds the caller's list itself, not a copy, so changes to that list need the usual
         * notify calls.
         */
        protected List<T> mData;
        private final LayoutInflater mInflater;
        private OnItemClickListener mOnItemClickListener;

        /**
         * Keeps data as mData; calls none of the hooks.
         */
        public CustomAdapter(Context context, List<T> data) {
            mInflater = LayoutInflater.from(context);
            mData = data;
        }

        /**
         * Read at click time, so it can be set or replaced after the views exist; while it is
         * null, clicks do nothing.
         */
        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view itself; parent only
            // supplies the layout params.
            View itemView = mInflater.inflate(onSetItemLayout(), parent, false);
            // The holder is made first so the listeners below can ask it for its position; they
            // are set once per view, not on each bind.
            final RecyclerView.ViewHolder holder = onSetViewHolder(itemView);
            // Without this the D-pad could not land on items whose layout does not make them
            // focusable.
            itemView.setFocusable(true);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    int position = holder.getAdapterPosition();
                    // NO_POSITION means the item was removed or the data changed before a new
                    // layout; the event is dropped rather than passing a stale index to the hooks.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (hasFocus) {
                        onItemFocus(v, position);
                    } else {
                        onItemGetNormal(v, position);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemLongClick(v, position);
                        // Returning true consumes the long click so no ordinary click follows;
                        // false is returned when nothing handled it.
                        return true;
                    }
                    return false;
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onSetItemData(holder, position);
        }

        @Override
        public int getItemCount() {
            // The count comes from the subclass, not from mData, so mData may be null or longer
            // than what is shown.
            return getCount();
        }

        /** Layout resource of one item. */
        protected abstract int onSetItemLayout();

        protected abstract RecyclerView.ViewHolder onSetViewHolder(View view);

        protected abstract void onSetItemData(RecyclerView.ViewHolder holder, int position);

        protected abstract void onItemFocus(View itemView, int position);

        protected abstract void onItemGetNormal(View itemView, int position);

        protected abstract int getCount();
    }
}
