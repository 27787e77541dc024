/*
 * A popup that lists icon shapes, showing each shape's name and icon in a row, and passes the
 * tapped shape to a listener before closing. The constructor stores the shape list and the
 * listener. onCreate wires two dismiss targets and binds the inner adapter. The adapter and the
 * item click handler both read the same mIconShapes list, so a row position is also an index into
 * that list.
 */
package com.quanero.android.launcher.settings.page;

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
    public OnIconShapeChangedListener mListener;
    public ArrayList<IconShape> mIconShapes;

    public IconShapePickView(Context context,
                             ArrayList<IconShape> iconShapes,
                             OnIconShapeChangedListener listener) {
        super(context);
        mListener = listener;
        mIconShapes = iconShapes;
    }

    public interface OnIconShapeChangedListener {
        void onIconShapeChanged(IconShape iconShape);
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.icon_shape_pick_view;
    }

    @Override
    public void onCreate() {
        // Tapping the outer layout or the cancel button closes the popup without calling the
        // listener.
        findViewById(R.id.layout).setOnClickListener(
                v -> dismiss()
        );
        findViewById(R.id.cancel).setOnClickListener(
                v -> dismiss()
        );
        ListView listView = findViewById(R.id.icon_shape_list_view);
        IconShapesAdapter adapter = new IconShapesAdapter(getContext(),
                R.layout.common_vertical_list_item_with_icon);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes mIconShapes directly, which is correct because the adapter was
            // built over this same list; the popup closes after the listener returns.
            mListener.onIconShapeChanged(mIconShapes.get(position));
            dismiss();
        });
    }

    public class IconShapesAdapter extends ArrayAdapter<IconShape> {
        public int mLayoutResId;

        public IconShapesAdapter(Context context, int layoutResId) {
            // Handing the outer list to ArrayAdapter makes the row count follow its size, so
            // getView is only asked for positions that exist in mIconShapes.
            super(context, layoutResId, mIconShapes);
            mLayoutResId = layoutResId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IconShape iconShape = mIconShapes.get(position);

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // convertView is not reused, so every call inflates a new row from the layout given to
            // the constructor.
            View view = inflater.inflate(mLayoutResId, parent, false);

            TextView textView = view.findViewById(R.id.text);
            ImageView imageView = view.findViewById(R.id.icon);

            textView.setText(iconShape.name);
            imageView.setImageDrawable(iconShape.icon);
            return view;
        }
    }
}
