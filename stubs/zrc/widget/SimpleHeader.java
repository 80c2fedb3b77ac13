// Stand-in for ZrcListView's SimpleHeader: the pull-to-refresh header's colours (the stand-in list
// draws no header of its own).
package zrc.widget;

import android.content.Context;

public class SimpleHeader {
    private int textColor;
    private int circleColor;

    public SimpleHeader(Context context) {
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }
}
