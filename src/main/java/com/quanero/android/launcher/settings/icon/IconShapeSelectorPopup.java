/*
 * Shows the given icon shapes as a list in a popup and passes the tapped shape to a listener. The
 * constructor stores both, and onCreate builds an adapter over the same list, so a list position
 * is also an index into the shapes. After a row tap the listener runs first and then the popup
 * dismisses. The outer layout and the cancel view only dismiss, without calling the listener.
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
import com.quanero.android.launcher.common.dynamic.iconshape.IconShape;

import java.util.ArrayList;

public class IconShapeSelectorPopup extends BasePopupView {
  /**
   * Backing list for the adapter and the source the click handler indexes by position. The caller
   * passes shapes in map iteration order.
   */
  public ArrayList<IconShape> mIconShapes;
  /**
   * Invoked with no null check on every row tap, so a non-null listener is required.
   */
  public OnIconShapeChangedListener mListener;

  public IconShapeSelectorPopup(Context context, ArrayList<IconShape> iconShapes,
      OnIconShapeChangedListener listener) {
    super(context);

    mListener = listener;
    mIconShapes = iconShapes;
  }

  @Override
  public int getPopupLayoutId() {
    return R.layout.icon_shape_selector_popup_view;
  }

  @Override
  public void onCreate() {
    findViewById(R.id.layout).setOnClickListener((View v) -> {
      dismiss();
    });

    findViewById(R.id.cancel).setOnClickListener((View v) -> {
      dismiss();
    });

    ListView iconShapeListView = (ListView) findViewById(R.id.icon_shape_list_view);

    IconShapesAdapter adapter = new IconShapesAdapter(
        getContext(), R.layout.common_vertical_list_item_with_icon);
    iconShapeListView.setAdapter(adapter);

    iconShapeListView.setOnItemClickListener((parent, view, position, id) -> {
      // The tapped position indexes mIconShapes directly, which works because the adapter shows
      // that same list in the same order.
      IconShape selectedIconShape = mIconShapes.get(position);
      mListener.onIconShapeChanged(selectedIconShape);
      dismiss();
    });
  }

  public interface OnIconShapeChangedListener {
    void onIconShapeChanged(IconShape iconShape);
  }

  /**
   * Non-static so the ArrayAdapter super call can take the outer mIconShapes. The outer
   * constructor sets that field before onCreate creates this adapter.
   */
  public class IconShapesAdapter extends ArrayAdapter<IconShape> {

    public int mLayoutResId;

    public IconShapesAdapter(Context context, int layoutResourceId) {
      super(context, layoutResourceId, mIconShapes);

      mLayoutResId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      IconShape iconShape = mIconShapes.get(position);

      LayoutInflater inflater = LayoutInflater.from(getContext());
      // attachToRoot is false because the ListView attaches rows itself. The parent is passed only
      // so layout params are resolved.
      View v = inflater.inflate(mLayoutResId, parent, false);

      TextView textView = (TextView) v.findViewById(R.id.text);
      ImageView icon = (ImageView) v.findViewById(R.id.icon);

      textView.setText(iconShape.name);
      icon.setImageDrawable(iconShape.icon);

      return v;
    }
  }
}
