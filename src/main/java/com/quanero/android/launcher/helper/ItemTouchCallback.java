package com.quanero.android.launcher.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns drags and swipes of list items into moves and removals that its listener applies. Dragging
 * starts only through ItemTouchHelper.startDrag, not by a long press of its own.
 */
public class ItemTouchCallback extends androidx.recyclerview.widget.ItemTouchHelper.Callback {
    public boolean isCanDrag = true;
    public boolean isCanSwipe = false;
    public final OnItemTouchCallbackListener mListener;

    public ItemTouchCallback(OnItemTouchCallbackListener listener) {
        mListener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 0;
        if (isCanDrag) {
            // A grid moves items in every direction, a list only up and down.
            dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                    ? androidx.recyclerview.widget.ItemTouchHelper.UP | androidx.recyclerview.widget.ItemTouchHelper.DOWN
                    | androidx.recyclerview.widget.ItemTouchHelper.LEFT | androidx.recyclerview.widget.ItemTouchHelper.RIGHT
                    : androidx.recyclerview.widget.ItemTouchHelper.UP | androidx.recyclerview.widget.ItemTouchHelper.DOWN;
        }
        if (isCanSwipe) {
            swipeFlags = androidx.recyclerview.widget.ItemTouchHelper.START | androidx.recyclerview.widget.ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return mListener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        mListener.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isCanSwipe;
    }

    public interface OnItemTouchCallbackListener {
        /**
         * Moves the item at the adapter position srcPosition to targetPosition; returns whether
         * it moved.
         */
        boolean onMove(int srcPosition, int targetPosition);

        void onSwiped(int position);
    }
}
