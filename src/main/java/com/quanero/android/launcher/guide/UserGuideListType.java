/*
 * TypeToken subclass whose captured type List<UserGuide> lets Gson parse a JSON array into guides.
 */
package com.quanero.android.launcher.guide;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class UserGuideListType extends TypeToken<List<UserGuide>> {

    public UserGuideListType(UserGuideActivity userGuideActivity) {

    }

}
