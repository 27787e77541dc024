/*
 * Provides a ViewModel with no state of its own, which the aggregation page obtains scoped to the
 * launcher activity.
 */
package com.quanero.android.launcher.workspace.aggregation.model;

import androidx.lifecycle.ViewModel;

public class AggregationViewModel extends ViewModel {

  public AggregationViewModel() {
    super();
  }
}
