/*
 * Provides the fragment for the widgets tab. It inflates the widgets layout and looks up the
 * widgets list through the hosting activity.
 */
package com.quanero.android.launcher.workspace.aggregation.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanero.android.launcher.LauncherBaseFragment;
import com.quanero.android.launcher.R;

/*
 * 小部件页面
 * */
public class WidgetsFragment extends LauncherBaseFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fm_widgets, container, false);
  }

  @Override
  public void bindViews() {
    // The lookup goes through the activity's hierarchy, not the fragment's own view, so it finds
    // the list only once the fragment layout has been added there.
    RecyclerView widgetsList = mActivity.findViewById(R.id.widgets_list);
  }

  @Override
  public void setViews() {
  }

  @Override
  public void onViewCreated(View view,
                            Bundle savedInstanceState) {

  }
}
