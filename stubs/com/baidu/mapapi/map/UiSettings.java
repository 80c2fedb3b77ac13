// Stand-in for the Baidu map SDK's UiSettings: which gestures the map takes.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean scrollGestures = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    /** The map is flat: there is no overlooking to allow. */
    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
