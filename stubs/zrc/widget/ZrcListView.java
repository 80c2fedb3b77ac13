// Stand-in for ZrcListView (a ListView with pull-to-refresh and load-more). refresh() starts a refresh
// (posted, so a listener set later still hears it); load-more is off until startLoadMore(), and while
// on it starts each time the list is shown down to its last item, once until setLoadMoreSuccess().
package zrc.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class ZrcListView extends ListView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SimpleHeader header;
    private SimpleFooter footer;
    private OnStartListener refreshStartListener;
    private OnStartListener loadMoreStartListener;
    private boolean refreshing;
    private boolean loadMoreOn;
    private boolean loadingMore;

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    public ZrcListView(Context context) {
        this(context, null);
    }

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total) {
                    startLoadMoreIfOn();
                }
            }
        });
    }

    /**
     * The header is only held and never drawn or pulled here, unlike the library's list, which
     * shows it while the list is pulled down to refresh.
     */
    public void setHeadable(SimpleHeader header) {
        this.header = header;
    }

    /**
     * The footer is only held and never shown here, unlike the library's list, which draws it
     * below the last row while more rows load.
     */
    public void setFootable(SimpleFooter footer) {
        this.footer = footer;
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        refreshStartListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        loadMoreStartListener = listener;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(ZrcListView.this, view, position, id);
            }
        });
    }

    public void refresh() {
        refreshing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshStartListener != null) {
                    refreshStartListener.onStart();
                }
            }
        });
    }

    // A finished refresh replaces the rows, so a load-more still under way ends with it.
    public void setRefreshSuccess() {
        refreshing = false;
        loadingMore = false;
    }

    public void setRefreshFail() {
        refreshing = false;
        loadingMore = false;
    }

    public void startLoadMore() {
        loadMoreOn = true;
        requestLayout();
    }

    public void stopLoadMore() {
        loadMoreOn = false;
        loadingMore = false;
    }

    public void setLoadMoreSuccess() {
        loadingMore = false;
        requestLayout();
    }

    private void startLoadMoreIfOn() {
        if (!loadMoreOn || loadingMore || refreshing || loadMoreStartListener == null) {
            return;
        }
        loadingMore = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadMoreOn && loadMoreStartListener != null) {
                    loadMoreStartListener.onStart();
                } else {
                    loadingMore = false;
                }
            }
        });
    }
}
