/*
 * Empty ViewModel subclass with no state or behaviour of its own.
 */
package com.quanero.android.launcher.feed.model;

import androidx.lifecycle.ViewModel;

public class FeedViewModel extends ViewModel {
}
