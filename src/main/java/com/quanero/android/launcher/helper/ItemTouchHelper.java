package com.quanero.android.launcher.helper;

/**
 * ItemTouchHelper that keeps its callback, so callers can switch dragging and swiping on and off.
 */
public class ItemTouchHelper extends androidx.recyclerview.widget.ItemTouchHelper {
    public ItemTouchCallback callback;

    public ItemTouchHelper(ItemTouchCallback callback) {
        super(callback);
        this.callback = callback;
    }
}
