// Stand-in for ZrcListView's SimpleFooter: the load-more footer's colour (the stand-in list draws no
// footer of its own).
package zrc.widget;

import android.content.Context;

public class SimpleFooter {
    private int circleColor;

    public SimpleFooter(Context context) {
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }
}
