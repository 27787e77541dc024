/*
 * Shows the given icon packs as a list in a popup and reports the tapped one to a listener. The
 * constructor stores the list and the listener, and onCreate builds an adapter over that same
 * list, so a row's position is also its index in the list. A row tap calls the listener and then
 * dismisses. Tapping the outer layout or cancel only dismisses, without calling the listener.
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
import com.quanero.android.launcher.common.dynamic.icon.IconPack;

import java.util.ArrayList;

public class IconPackSelectorPopup extends BasePopupView {
  /**
   * Must not be null: the row click handler calls it with no check, once per tap and before
   * dismiss().
   */
  public OnIconPackChangedListener mListener;
  /**
   * The adapter and the click handler both read this list, and ListView positions are used
   * directly as indexes into it.
   */
  public ArrayList<IconPack> mIconPacks;

  public IconPackSelectorPopup(Context context, ArrayList<IconPack> iconPacks,
      OnIconPackChangedListener listener) {
    super(context);
    mIconPacks = iconPacks;
    mListener = listener;
  }

  @Override
  public int getPopupLayoutId() {
    return R.layout.icon_pack_selector_popup_view;
  }

  @Override
  public void onCreate() {
    findViewById(R.id.layout).setOnClickListener((View v) -> {
      dismiss();
    });

    findViewById(R.id.cancel).setOnClickListener((View v) -> {
      dismiss();
    });

    ListView iconPackListView = (ListView) findViewById(R.id.icon_pack_list_view);

    IconPacksAdapter adapter = new IconPacksAdapter(
        getContext(), R.layout.common_vertical_list_item_with_icon);
    iconPackListView.setAdapter(adapter);

    iconPackListView.setOnItemClickListener((parent, view, position, id) -> {
      // Position 0 is the first element of mIconPacks. The caller puts its system default entry
      // there.
      IconPack selectedIconPack = mIconPacks.get(position);
      mListener.onIconPackChanged(selectedIconPack);
      dismiss();
    });
  }

  public interface OnIconPackChangedListener {
    void onIconPackChanged(IconPack iconPack);
  }

  /**
   * Non-static so it can read the outer mIconPacks, which it passes to ArrayAdapter as the backing
   * list. The outer constructor assigns that field before onCreate creates this adapter.
   */
  public class IconPacksAdapter extends ArrayAdapter<IconPack> {

    public int mLayoutResId;

    public IconPacksAdapter(Context context, int layoutResourceId) {
      super(context, layoutResourceId, mIconPacks);

      mLayoutResId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      IconPack iconPack = mIconPacks.get(position);

      LayoutInflater inflater = LayoutInflater.from(getContext());
      // attachToRoot is false because the ListView adds the returned row itself. The parent only
      // resolves the row's layout params.
      View v = inflater.inflate(mLayoutResId, parent, false);

      TextView textView = (TextView) v.findViewById(R.id.text);
      ImageView icon = (ImageView) v.findViewById(R.id.icon);

      textView.setText(iconPack.appLabel);
      icon.setImageDrawable(iconPack.icon);

      return v;
    }
  }
}
