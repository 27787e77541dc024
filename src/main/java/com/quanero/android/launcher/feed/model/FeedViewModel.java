package com.quanero.android.launcher.feed.model;

import b.l.x;

public class FeedViewModel extends x {
}
