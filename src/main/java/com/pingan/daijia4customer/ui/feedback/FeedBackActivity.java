/*
 * Lists the customer's past feedback threads and opens one on tap. On start, a loading dialog is
 * shown and the list's refresh is triggered. Each refresh sets action to 55 and posts a
 * FeedbackListRequest through OkHttpHelper, and the shared handler turns a resCode "0" result into
 * row maps in data before notifying the adapter. An empty or failed result swaps the list for the
 * no-order layout. The title bar's right text opens the write-feedback screen, and coming back
 * through onRestart refreshes again; onDestroy cancels the pending request and closes the dialog.
 */
package com.pingan.daijia4customer.ui.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.ListViewAdapter;
import com.pingan.daijia4customer.bean.FeedbackList;
import com.pingan.daijia4customer.bean.request.FeedbackListRequest;
import com.pingan.daijia4customer.bean.response.FeedbackListResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.ui.base.BaseAct;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends BaseAct implements ZrcListView.OnItemClickListener {
    private RelativeLayout mRlNoOrder;
    ZrcListView listView;
    private ListViewAdapter adapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private List<Map<String, Object>> data;
    private OkHttpHelper<FeedbackListResponse> okHelper;
    /**
     * Marks which request a response belongs to. Only refresh sets it, to 55, and the list
     * handling in both callbacks runs only for that value.
     */
    private int action;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    public void initView() {
        setTitle("意见反馈");
        setRightText("写反馈");
        data = new ArrayList<Map<String, Object>>();
        listView = (ZrcListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        // Row layout fields, in the order content, count and date.
        adapter = new ListViewAdapter(getApplicationContext(), data,
                R.layout.activity_feedback_item, new int[]{R.id.tv_content,
                R.id.count, R.id.date});
        listView.setAdapter(adapter);

        mRlNoOrder = (RelativeLayout) findViewById(R.id.rl_no_order);
        setRightViewClick();
        setEmptyLayoutView();
        setListView();
    }

    private void setRightViewClick() {
        setOnRightViewClickListener(new BaseAct.OnRightViewClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(getApplicationContext(), WriteFeedBackActivity2.class));
            }
        });
    }

    /**
     * Despite its name, it only shows the loading dialog; the response handler dismisses it.
     */
    private void setEmptyLayoutView() {
        loadingDialog = new LoadingDialog(this, R.style.loading_dialog,
                "请求中...");
        loadingDialog.show();
    }

    private void refresh() {
        action = 55;
        doHttp(Constant.queryFeedback);
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position,
                            long id) {
        // Rows are the maps built in onSuccess, so "fkid" holds the Integer sid and "createTime"
        // holds the creation time; both are forwarded to the detail screen.
        Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
        int sid = (Integer) map.get("fkid");
        String createTime = map.get("createTime").toString();
        Intent intent = new Intent(getApplicationContext(),
                WriteFeedBackActivity.class);
        intent.putExtra("fkid", sid);
        intent.putExtra("createTime", createTime);
        startActivity(intent);
    }

    /**
     * Both user id and user code are set to the login value, and deviceType is "0"; the request
     * always goes to Constant.queryFeedback.
     */
    private void doHttp(String url) {
        FeedbackListRequest request = new FeedbackListRequest();
        request.setDeviceType("0");
        request.setUserId(UserInfoUtil.getInstance().getLogin());
        request.setUserCode(UserInfoUtil.getInstance().getLogin());
        // A new helper replaces the previous one, so onDestroy cancels only the latest request.
        okHelper = new OkHttpHelper<FeedbackListResponse>(
                getApplicationContext(), Constant.queryFeedback, null,
                mHttpResponseLinstener);
        okHelper.sendPost(request, FeedbackListResponse.class);
    }

    private OkHttpHelper.HttpResponseHandler<FeedbackListResponse> mHttpResponseLinstener = new OkHttpHelper.HttpResponseHandler<FeedbackListResponse>() {
        @Override
        public void onSuccess(FeedbackListResponse result) {
            // Dismiss first so the dialog closes whatever the result is.
            if (FeedBackActivity.this.loadingDialog != null
                    && FeedBackActivity.this.loadingDialog.isShowing()) {
                FeedBackActivity.this.loadingDialog.dismiss();
                FeedBackActivity.this.loadingDialog = null;
            }
            // Only resCode "0" counts as success; any other code shows the empty layout and ends
            // the refresh.
            if (result.getResCode().equals("0")) {
                List<FeedbackList> list = result.getResultList();
                if (action == 55) {
                    // A refresh replaces everything: the old rows are dropped before the new ones
                    // are added. Example: a response with three items leaves exactly three maps in
                    // data.
                    data.clear();
                    if (list != null && list.size() > 0) {
                        mRlNoOrder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            FeedbackList feedbackList = list.get(i);
                            String feedName = feedbackList.getFeedName();
                            int msgCount = feedbackList.getMsgCount();
                            String createTime = feedbackList.getCreateTime();
                            // ItemOne to ItemThree carry the row's name, message count and time,
                            // while fkid and createTime are kept for onItemClick.
                            map.put("ItemOne", feedName);
                            map.put("ItemTwo", msgCount);
                            map.put("ItemThree", createTime);
                            map.put("fkid", feedbackList.getSid());
                            map.put("createTime", feedbackList.getCreateTime());
                            data.add(map);
                        }
                    } else {
                        showError();
                    }

                    adapter.notifyDataSetChanged();
                    listView.setRefreshSuccess();

                }
            } else {
                showError();
                listView.setRefreshSuccess();
            }
        }

        @Override
        public void onFailure() {
            if (FeedBackActivity.this.loadingDialog != null
                    && FeedBackActivity.this.loadingDialog.isShowing()) {
                FeedBackActivity.this.loadingDialog.dismiss();
                FeedBackActivity.this.loadingDialog = null;
            }
            // On failure during a refresh, the pull indicator ends and the empty layout shows. The
            // retry toast appears in every failure case.
            if (action == 55) {
                listView.setRefreshSuccess();
                showError();
            }
            ToastUtils.showToast("加载数据失败，请重试。");
        }

    };

    private void showError() {
        mRlNoOrder.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void setListView() {

        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        listView.refresh();
        // 下拉刷新事件回调
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back to this screen, for example after writing new feedback
        // from the right-side button.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a late response from updating the views of a destroyed activity.
        if (okHelper != null) {
            okHelper.cancel();
            okHelper = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
