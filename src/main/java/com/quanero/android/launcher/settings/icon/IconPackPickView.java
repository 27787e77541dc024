/*
 * Shows a popup list of icon packs and reports the tapped one to a listener. The caller builds it
 * with a listener and then calls setIconPacks, which fills mIconPacks and attaches a fresh
 * adapter. The item click handler indexes into the same list the adapter reads, so row positions
 * and list indices stay aligned. Tapping the backdrop or cancel closes the popup without telling
 * the listener, while a row tap notifies the listener first and then dismisses.
 */
package com.quanero.android.launcher.settings.icon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import lib.ui.popup.base.view.core.BasePopupView;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.dynamic.icon.IconPack;

import java.util.ArrayList;

public class IconPackPickView extends BasePopupView {
    /**
     * Assigned in onCreate, so setIconPacks depends on onCreate having already run.
     */
    public ListView mIconPacksView;
    public IconPacksAdapter mIconPackAdapter;
    public OnIconPackChangedListener mListener;
    public ArrayList<IconPack> mIconPacks;

    public IconPackPickView(Context context,
                            OnIconPackChangedListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.icon_pack_pick_view;
    }

    @Override
    public void onCreate() {
        // The outer layout acts as a backdrop, so a tap anywhere outside the list closes the popup
        // with no selection.
        findViewById(R.id.layout).setOnClickListener(view -> {
            dismiss();
        });

        findViewById(R.id.cancel).setOnClickListener(view -> {
            dismiss();
        });

        mIconPacksView = findViewById(R.id.icon_pack_list_view);
        // Position i indexes straight into mIconPacks because the adapter was built over that same
        // list.
        mIconPacksView.setOnItemClickListener((adapterView, view, i, l) -> {
            this.mListener.onIconPackChanged(mIconPacks.get(i));
            IconPackPickView.this.dismiss();
        });
    }

    @Override
    public void onDismiss() {
        this.mIconPackAdapter = null;
    }

    /**
     * Replaces the list and builds a new adapter on every call, so calling it again drops the old
     * rows entirely.
     */
    public void setIconPacks(ArrayList<IconPack> packs) {
        this.mIconPacks = packs;
        mIconPackAdapter = new IconPacksAdapter(getContext(), R.layout.common_vertical_list_item_with_icon);
        mIconPacksView.setAdapter(mIconPackAdapter);
    }

    public class IconPacksAdapter extends ArrayAdapter<IconPack> {
        public int mLayoutResId;

        public IconPacksAdapter(Context context, int layoutResId) {
            super(context, layoutResId, mIconPacks);
            this.mLayoutResId = layoutResId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IconPack item = mIconPacks.get(position);
            // A new row is inflated on every call and convertView is ignored, so recycled rows are
            // never reused.
            convertView = LayoutInflater.from(getContext()).inflate(mLayoutResId, parent, false);
            TextView textView = convertView.findViewById(R.id.text);
            ImageView imageView = convertView.findViewById(R.id.icon);
            textView.setText(item.appLabel);
            imageView.setImageDrawable(item.icon);

            return convertView;
        }
    }

    public interface OnIconPackChangedListener {
        void onIconPackChanged(IconPack pack);
    }
}
