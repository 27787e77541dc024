/*
 * Tells a GridLayoutManager how many columns each position spans, reading the row type from
 * whichever of the two adapters it was built with.
 */
package com.quanero.android.launcher.workspace;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanero.android.launcher.workspace.allapp.AllAppSectionAdapter;
import com.quanero.android.launcher.workspace.home.HomeItemAdapter;

/**
 * Span sizes for sectioned grids: full-width rows take the span count of layoutManager, and every
 * other position takes one.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public RecyclerView.Adapter mAdapter = null;
    public GridLayoutManager layoutManager = null;

    public SectionedSpanSizeLookup(AllAppSectionAdapter sectionedAdapter,
                                   GridLayoutManager layoutManager) {
        this.mAdapter = sectionedAdapter;
        this.layoutManager = layoutManager;
    }

    public SectionedSpanSizeLookup(HomeItemAdapter homeItemadapter,
                                   GridLayoutManager layoutManager) {
        this.mAdapter = homeItemadapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // Dispatch goes by the adapter's runtime type. For example, with a span count of 4, an
        // item whose type is 1 returns 4 and takes a whole row, while other items return 1, so
        // four share a row.
        if (mAdapter instanceof AllAppSectionAdapter) {
            return ((AllAppSectionAdapter) mAdapter).mItems.get(position).type == 1 ? layoutManager.getSpanCount() : 1;
        }
        if (mAdapter instanceof HomeItemAdapter) {
            //该类型占满整行
            return ((HomeItemAdapter) mAdapter).getItemViewType(position) == -100 ? layoutManager.getSpanCount() : 1;
        }
        // Any other adapter, including a null one, gives single-span cells.
        return 1;
    }
}
