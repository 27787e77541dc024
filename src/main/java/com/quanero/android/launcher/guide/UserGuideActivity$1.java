package com.quanero.android.launcher.guide;

import c.d.b.d0.a_2;

import java.util.List;

/**
 * Used only for its type argument: the activity reads .type from an instance to parse the gif list
 * as List<UserGuide>.
 */
public class UserGuideActivity$1 extends a_2<List<UserGuide>> {

    public UserGuideActivity$1(UserGuideActivity userGuideActivity) {

    }

}
