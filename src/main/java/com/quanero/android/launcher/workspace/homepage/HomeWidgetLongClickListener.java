package com.quanero.android.launcher.workspace.homepage;

import android.view.View;
import android.view.ViewGroup;

import com.quanero.android.launcher.BaseMenuItem;
import com.quanero.android.launcher.component.view.MenuItemView;
import com.quanero.android.launcher.workspace.PageOptionView;

public class HomeWidgetLongClickListener implements HomeAppWidgetContainer.OnWidgetContainerLongClickListener {
  public final HomePage homePage;
  public final int deviceMiddleX;
  public final int halfPopupWidth;

  public HomeWidgetLongClickListener(HomePage homePage, int deviceMiddleX, int halfPopupWidth) {
    this.homePage = homePage;
    this.deviceMiddleX = deviceMiddleX;
    this.halfPopupWidth = halfPopupWidth;
  }

  /**
   * Shows the widget options (edit, replace, remove) in the page's option popup, centred on the
   * screen at the height of the touch. A chosen option acts on the widget of the container and
   * closes the popup.
   */
  @Override
  public void onLongClick(View container, float x, float y) {
    // The option popup opens to the left of the point it is shown at, so the point is the right
    // edge of a centred popup.
    homePage.showOptionView(deviceMiddleX + halfPopupWidth, y, homePage.mAppWidgetOptions);
    PageOptionView optionView = homePage.mPageOptionView;
    ViewGroup menu = optionView.mMenuContainer;
    for (int i = 0; i < menu.getChildCount(); i++) {
      if (menu.getChildAt(i) instanceof MenuItemView) {
        menu.getChildAt(i).setOnClickListener(v -> {
          performMenuItemClick(v);
          optionView.dismiss();
        });
      }
    }
  }

  /**
   * Calls the BaseMenuItem held in the view's tag with a null activity and null item; views that
   * are not MenuItemView are ignored.
   */
  public static void performMenuItemClick(View menuItemView) {
    if (menuItemView instanceof MenuItemView) {
      BaseMenuItem item = (BaseMenuItem) menuItemView.getTag();
      View.OnClickListener listener = item.getOnClickListener(null, null);
      listener.onClick(menuItemView);
    }
  }
}
