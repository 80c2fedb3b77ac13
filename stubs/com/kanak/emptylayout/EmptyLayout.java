// Stand-in for the EmptyLayout library: loading, empty and error views (the error one with a retry
// button) put in the list's place. It is the list's empty view, so it shows while the list has no items.
package com.kanak.emptylayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EmptyLayout {
    private final LinearLayout loadingView;
    private final TextView emptyView;
    private final LinearLayout errorView;
    private final Button retryButton;

    public EmptyLayout(Context context, ListView listView) {
        FrameLayout frame = new FrameLayout(context);
        loadingView = column(context);
        loadingView.addView(new ProgressBar(context));
        loadingView.addView(text(context, "加载中…"));
        emptyView = text(context, "暂无数据");
        errorView = column(context);
        errorView.addView(text(context, "加载失败"));
        retryButton = new Button(context);
        retryButton.setText("重试");
        errorView.addView(retryButton);
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        frame.addView(loadingView, center);
        frame.addView(emptyView, new FrameLayout.LayoutParams(center));
        frame.addView(errorView, new FrameLayout.LayoutParams(center));
        show(null);

        ViewGroup parent = (ViewGroup) listView.getParent();
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            lp = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            lp = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
        } else {
            lp = new ViewGroup.LayoutParams(lp);
        }
        parent.addView(frame, parent.indexOfChild(listView) + 1, lp);
        listView.setEmptyView(frame);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public void setErrorButtonClickListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    private void show(View view) {
        loadingView.setVisibility(view == loadingView ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(view == emptyView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(view == errorView ? View.VISIBLE : View.GONE);
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        return layout;
    }

    private static TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
