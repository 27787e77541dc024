/*
 * Popup listing icon shapes and reporting the tapped one to a listener. Unlike the pack picker,
 * the shape list comes in through the constructor. onCreate builds the adapter over that same list
 * right away, so no separate setter call is needed before showing. The backdrop and cancel button
 * close it without a selection, while a row tap notifies the listener and then dismisses.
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
import com.quanero.android.launcher.workspace.dynamic.iconshape.IconShape;

import java.util.ArrayList;

public class IconShapePickView extends BasePopupView {

    public ArrayList<IconShape> mIconShapes;
    public OnIconShapeChangedListener mListener;

    public IconShapePickView(Context context, ArrayList<IconShape> shapes,
                             OnIconShapeChangedListener listener) {
        super(context);
        this.mListener = listener;
        this.mIconShapes = shapes;
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.icon_shape_pick_view;
    }

    @Override
    public void onCreate() {
        // The outer layout works as a backdrop, so a tap outside the list closes the popup without
        // choosing a shape.
        findViewById(R.id.layout).setOnClickListener(view -> {
            dismiss();
        });

        findViewById(R.id.cancel).setOnClickListener(view -> {
            dismiss();
        });

        ListView listView = findViewById(R.id.icon_shape_list_view);
        IconShapesAdapter adapter = new IconShapesAdapter(getContext(),
                R.layout.common_vertical_list_item_with_icon);
        listView.setAdapter(adapter);
        // Position indexes mIconShapes directly, which matches the adapter because it was built
        // over that same list.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            mListener.onIconShapeChanged(mIconShapes.get(position));
            dismiss();
        });
    }

    public class IconShapesAdapter extends ArrayAdapter<IconShape> {
        public int mLayoutResId;

        public IconShapesAdapter(Context context, int layoutResId) {
            super(context, layoutResId, mIconShapes);
            this.mLayoutResId = layoutResId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IconShape item = mIconShapes.get(position);
            // A new row is inflated for every position and convertView is never reused.
            convertView = LayoutInflater.from(getContext()).inflate(mLayoutResId, parent, false);
            TextView textView = convertView.findViewById(R.id.text);
            ImageView imageView = convertView.findViewById(R.id.icon);
            textView.setText(item.name);
            imageView.setImageDrawable(item.icon);

            return convertView;
        }
    }

    public interface OnIconShapeChangedListener {
        void onIconShapeChanged(IconShape iconShape);
    }
}
