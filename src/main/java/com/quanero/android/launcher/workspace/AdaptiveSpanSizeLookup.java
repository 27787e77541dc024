/*
 * Decides how many grid columns each RecyclerView item takes. Items that their adapter marks as
 * full-row span every column of the GridLayoutManager, and all other items take one. The
 * constructors store the adapter and the manager, and getSpanSize reads both on each call.
 */
package com.quanero.android.launcher.workspace;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanero.android.launcher.workspace.allapppage.AllAppSectionAdapter;
import com.quanero.android.launcher.workspace.homepage.HomeItemAdapter;

/**
 * 指定类型的条目占满整行，其余条目只占一格
 */

public class AdaptiveSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    /**
     * Stored as the general adapter type. getSpanSize checks its concrete class to choose which
     * full-row rule applies.
     */
    public RecyclerView.Adapter mAdapter = null;
    public GridLayoutManager layoutManager = null;

    public AdaptiveSpanSizeLookup(CommonAppAdapter adapter, GridLayoutManager manager) {
        mAdapter = adapter;
        layoutManager = manager;
    }

    public AdaptiveSpanSizeLookup(AllAppSectionAdapter adapter, GridLayoutManager manager) {
        mAdapter = adapter;
        layoutManager = manager;
    }

    public AdaptiveSpanSizeLookup(HomeItemAdapter adapter, GridLayoutManager manager) {
        mAdapter = adapter;
        layoutManager = manager;
    }

    @Override
    public int getSpanSize(int pos) {
        boolean isFillupItem = false;
        // AllAppSectionAdapter marks a full-row entry with an item type field of 1, while the
        // other two adapters use view type -100. An adapter of any other class leaves the flag
        // false, so every item takes one span.
        if (mAdapter instanceof AllAppSectionAdapter) {
            isFillupItem = ((AllAppSectionAdapter) mAdapter).mItems.get(pos).type
                    == 1;
        } else if (mAdapter instanceof HomeItemAdapter) {
            isFillupItem = ((HomeItemAdapter) mAdapter).getItemViewType(pos)
                    == -100;
        } else if (mAdapter instanceof CommonAppAdapter) {
            isFillupItem = ((CommonAppAdapter) mAdapter).getItemViewType(pos)
                    == -100;
        }
        if (isFillupItem) {
            // For example, with 4 spans a full-row item returns 4 and fills its row, so the next
            // item starts on a new row.
            return layoutManager.getSpanCount();
        } else {
            return 1;
        }
    }
}
