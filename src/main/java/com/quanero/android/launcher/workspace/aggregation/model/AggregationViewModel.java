package com.quanero.android.launcher.workspace.aggregation.model;

import b.m.x;

/**
 * Holds no state; AggregationPage.setViews requests one using the launcher.
 */
public class AggregationViewModel extends x {

  public AggregationViewModel() {
    super();
  }
}
