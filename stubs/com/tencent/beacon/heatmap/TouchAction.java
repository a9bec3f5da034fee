// Stand-in for the beacon analytics SDK's touch heat map (not served): records nothing.
package com.tencent.beacon.heatmap;

import android.app.Activity;

public class TouchAction {

    public static void onCreate(Activity activity, String pageName) {
    }
}
