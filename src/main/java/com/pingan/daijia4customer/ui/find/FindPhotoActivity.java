/*
 * Shows a market's photos in a pull-to-refresh list split into photo-type tabs, and opens a detail
 * screen for a tapped photo. onCreate, a tab click or a pull-down sets action to 55 and page 1,
 * while a pull-up sets action to 66 and the next page. doHttp posts the request, and
 * mHttpResponseHandler checks the returned page. On success, bind2List builds display rows on a
 * worker thread, and MyHandler appends them to data, which the adapter shares, then rebuilds list
 * for the detail screen. The generation counter goes up on each successful first-page response, so
 * MyHandler drops rows built for an older load.
 */
package com.pingan.daijia4customer.ui.find;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.FindPhotoListAdapter;
import com.pingan.daijia4customer.bean.Photo;
import com.pingan.daijia4customer.bean.request.PhotoRequest;
import com.pingan.daijia4customer.bean.response.PhotoResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.ui.base.BaseAct;
import com.pingan.daijia4customer.util.DeviceUtil;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.view.PLA_AdapterView;
import com.pingan.daijia4customer.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HandlerLeak is suppressed because the handler is the static MyHandler, which holds this activity
 * only through a weak reference.
 */
@SuppressLint({ "HandlerLeak", "UseSparseArrays" })
public class FindPhotoActivity extends BaseAct implements XListView.IXListViewListener,
        PLA_AdapterView.OnItemClickListener, View.OnClickListener {

    // textOne to textFour are the tabs of the short bar, and textFive to textNine are the tabs of
    // the long bar. Each tab is paired with the view of the same number, and setStyle shows that
    // view only for the selected tab. textViewMessage is the empty-result message.
    private TextView textViewMessage, textFour, textOne, textTwo, textThree, textFive, textSix, textSenven, textEight, textNine;
    private View viewFour, viewOne, viewTwo, viewThree, viewFive, viewSix, viewSenven, viewEight, viewNine;
    private XListView mAdapterView;
    // Display rows built on a background thread in bind2List. They use the keys "goodsName",
    // "goodsPrice", "goodsContent", "sid", "photoType", "photo", "goodsImage" and "photoBean", and
    // are handed to the adapter by reference.
    private List<ConcurrentHashMap<String, Object>> data;
    // Both values are sent in every request. marketSort also picks the tab bar in initViews, and
    // marketSid stays 0 when the Intent has no "marketSid" string.
    private int marketSort, marketSid;
    private LoadingDialog loadingDialog;
    private FindPhotoListAdapter adapter;
    // The photo type of the selected tab, which doHttp sends as photoType; 0 is sent as null.
    private int index = 0;
    // Shared with the adapter and keyed by row index; MyHandler sets every entry built so far back
    // to false after each batch.
    public ConcurrentHashMap<Integer, Boolean> isChecked;
    // Photo objects in the same order as the displayed rows, because setList builds them from
    // data; onItemClick passes them to FindPhotoInfoActivity.
    private ArrayList<Photo> list = new ArrayList<>();
    private ArrayList<String> urlList = new ArrayList<>();
    // llMore holds the five-tab bar used when marketSort is 1 or 12, and llLittle holds the
    // four-tab bar used otherwise.
    private LinearLayout llMore, llLittle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_photo);
        loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "正在加载...");
        // The dialog stays up until the first response or failure dismisses it.
        loadingDialog.show();
        marketSort = getIntent().getIntExtra("marketSort", 0);
        // The extra must be a decimal integer string, or parseInt throws NumberFormatException.
        if (getIntent().getStringExtra("marketSid") != null) {
            marketSid = Integer.parseInt(getIntent().getStringExtra("marketSid"));
        }
        data = new ArrayList<ConcurrentHashMap<String, Object>>();
        isChecked = new ConcurrentHashMap<Integer, Boolean>();
        initViews();
        // The adapter keeps data by reference, so later changes to data only need
        // notifyDataSetChanged.
        adapter = new FindPhotoListAdapter(data, this, DeviceUtil.getScreenWidth(this), isChecked);
        mAdapterView.setAdapter(adapter);
        index = 0;
        getSendHttpRequest();
    }

    // Removes, in place, every row that has no "photo" entry, then rebuilds urlList and list from
    // the rows that remain. The j-- re-examines the row that shifted into the removed slot. Example:
    // rows [A, B without a photo, C] become [A, C], and urlList becomes [A's photo, C's photo].
    private void setList(List<ConcurrentHashMap<String, Object>> d) {
        urlList.clear();
        list.clear();
        for (int j = 0; j < d.size(); j++) {
            if (d.get(j).get("photo") == null) {
                d.remove(j);
                j--;
            } else {
                urlList.add(d.get(j).get("photo").toString());
                list.add((Photo) d.get(j).get("photoBean"));
            }
        }
    }

    // Only ever shows the message and never hides it; MyHandler hides it just before calling this,
    // so it ends up visible only when no row kept a photo.
    private void setEmptyVisibility() {
        if (urlList == null) {
            textViewMessage.setVisibility(View.VISIBLE);
        } else {
            if (urlList != null && urlList.isEmpty()) {
                textViewMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    void initViews() {
        setTitle("图片");
        hideRight();
        viewFour = findViewById(R.id.view_4);
        textViewMessage = (TextView) findViewById(R.id.textViewMessage);
        viewTwo = findViewById(R.id.view_2);
        textFour = (TextView) findViewById(R.id.TextFour);
        textOne = (TextView) findViewById(R.id.TextOne);
        viewOne = findViewById(R.id.view_1);
        textTwo = (TextView) findViewById(R.id.TextTwo);
        mAdapterView = (XListView) findViewById(R.id.list);
        viewThree = findViewById(R.id.view_3);
        textThree = (TextView) findViewById(R.id.TextThree);
        viewFive = findViewById(R.id.view_5);
        textFive = (TextView) findViewById(R.id.TextFive);
        viewSix = findViewById(R.id.view_6);
        textSix = (TextView) findViewById(R.id.TextSix);
        viewSenven = findViewById(R.id.view_7);
        textSenven = (TextView) findViewById(R.id.TextSenven);
        viewEight = findViewById(R.id.view_8);
        textEight = (TextView) findViewById(R.id.TextEight);
        viewNine = findViewById(R.id.view_9);
        textNine = (TextView) findViewById(R.id.TextNine);
        llMore = (LinearLayout) findViewById(R.id.ll_more);
        llLittle = (LinearLayout) findViewById(R.id.ll_little);
        textOne.setOnClickListener(this);
        textTwo.setOnClickListener(this);
        textThree.setOnClickListener(this);
        textFour.setOnClickListener(this);
        textFive.setOnClickListener(this);
        textSix.setOnClickListener(this);
        textSenven.setOnClickListener(this);
        textEight.setOnClickListener(this);
        textNine.setOnClickListener(this);
        Log.e("", marketSort + "");
        // Either bar starts on its first tab, which matches index 0 set in onCreate: textFive for
        // marketSort 1 or 12, otherwise textOne.
        if (marketSort == 1 || marketSort == 12) {
            llLittle.setVisibility(View.GONE);
            llMore.setVisibility(View.VISIBLE);
            setStyle(textFive, viewFive, textSix, viewSix, textSenven, viewSenven, textEight, viewEight, textNine,
                    viewNine);
        } else {
            llLittle.setVisibility(View.VISIBLE);
            llMore.setVisibility(View.GONE);
            setStyle(textOne, viewOne, textTwo, viewTwo, textThree, viewThree, textFour, viewFour);
        }
        // Load-more stays off until a response reports more pages than the current one.
        mAdapterView.setPullLoadEnable(false);
        mAdapterView.setXListViewListener(this);
        mAdapterView.setOnItemClickListener(this);
    }

    // Recreates the dialog only if it was never made, then shows it again.
    public void getDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "正在加载...");
        }
        loadingDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextOne:
                getDialog();
                setStyle(textOne, viewOne, textTwo, viewTwo, textThree, viewThree, textFour, viewFour);
                index = 0;
                getSendHttpRequest();
                break;
            case R.id.TextTwo:
                getDialog();
                setStyle(textTwo, viewTwo, textOne, viewOne, textThree, viewThree, textFour, viewFour);
                index = 3;
                getSendHttpRequest();
                break;
            case R.id.TextThree:
                getDialog();
                setStyle(textThree, viewThree, textOne, viewOne, textTwo, viewTwo, textFour, viewFour);
                index = 5;
                getSendHttpRequest();
                break;
            case R.id.TextFour:
                getDialog();
                setStyle(textFour, viewFour, textOne, viewOne, textTwo, viewTwo, textThree, viewThree);
                index = 7;
                getSendHttpRequest();
                break;
            case R.id.TextFive:
                getDialog();
                setStyle(textFive, viewFive, textSix, viewSix, textSenven, viewSenven, textEight, viewEight, textNine,
                        viewNine);
                index = 0;
                getSendHttpRequest();
                break;
            case R.id.TextSix:
                getDialog();
                setStyle(textSix, viewSix, textFive, viewFive, textSenven, viewSenven, textEight, viewEight, textNine,
                        viewNine);
                index = 1;
                getSendHttpRequest();
                break;
            case R.id.TextSenven:
                getDialog();
                setStyle(textSenven, viewSenven, textFive, viewFive, textSix, viewSix, textEight, viewEight, textNine,
                        viewNine);
                index = 2;
                getSendHttpRequest();
                break;
            case R.id.TextEight:
                getDialog();
                setStyle(textEight, viewEight, textSix, viewSix, textFive, viewFive, textSenven, viewSenven, textNine,
                        viewNine);
                index = 7;
                getSendHttpRequest();
                break;
            case R.id.TextNine:
                getDialog();
                setStyle(textNine, viewNine, textSenven, viewSenven, textFive, viewFive, textEight, viewEight, textSix,
                        viewSix);
                index = 5;
                getSendHttpRequest();
                break;
        }
    }

    // Same steps as onRefresh; action 55 makes the response replace data rather than append to it.
    public void getSendHttpRequest() {
        action = 55;
        pageNo = 1;
        pageSize = 10;

        doHttp(pageNo, pageSize, index);
    }

    // Gives the first pair the selected colour and a visible view, and the other three pairs the
    // default colour with their views hidden.
    public void setStyle(TextView t1, View v1, TextView t2, View v2, TextView t3, View v3, TextView t4,
            View v4) {
        t1.setTextColor(getResources().getColor(R.color.main_style_color));
        v1.setVisibility(View.VISIBLE);
        t2.setTextColor(getResources().getColor(R.color.driver_list_adapter_name));
        v2.setVisibility(View.GONE);
        t3.setTextColor(getResources().getColor(R.color.driver_list_adapter_name));
        v3.setVisibility(View.GONE);
        t4.setTextColor(getResources().getColor(R.color.driver_list_adapter_name));
        v4.setVisibility(View.GONE);
    }

    // Five-pair form of setStyle for the long tab bar; t1 and v1 are again the selected pair.
    public void setStyle(TextView t1, View v1, TextView t2, View v2, TextView t3, View v3, TextView t4,
            View v4, TextView t5, View v5) {
        t1.setTextColor(getResources().getColor(R.color.main_style_color));
        v1.setVisibility(View.VISIBLE);
        t2.setTextColor(getResources().getColor(R.color.driver_list_adapter_name));
        v2.setVisibility(View.GONE);
        t3.setTextColor(getResources().getColor(R.color.driver_list_adapter_name));
        v3.setVisibility(View.GONE);
        t4.setTextColor(getResources().getColor(R.color.driver_list_adapter_name));
        v4.setVisibility(View.GONE);
        t5.setTextColor(getResources().getColor(R.color.driver_list_adapter_name));
        v5.setVisibility(View.GONE);
    }

    // Also dismisses the dialog that onItemClick shows just before the detail screen covers this
    // one.
    @Override
    protected void onPause() {
        super.onPause();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        action = 55;
        pageNo = 1;
        pageSize = 10;

        doHttp(pageNo, pageSize, index);
    }

    // pageNo goes up before the request is sent, and onFailure takes it back down. For example, if
    // page 2 fails, pageNo returns to 1, so the next pull asks for page 2 again.
    @Override
    public void onLoadMore() {
        action = 66;
        pageNo = pageNo + 1;
        pageSize = 10;
        doHttp(pageNo, pageSize, index);
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "正在加载...");
            loadingDialog.show();
        }
        Intent intent = new Intent();
        intent.setClass(this, FindPhotoInfoActivity.class);
        if (list != null) {
            intent.putExtra("index", position - 1);
            intent.putExtra("photoList", list);
            startActivity(intent);
        }
    }

    // action is 55 for a first-page load that replaces the rows and 66 for a next-page load that
    // appends them. The response handler reads action and pageNo as they are when the response
    // arrives.
    private int action;
    // Compared with the value captured in bind2List, so that rows built before a newer first-page
    // response are dropped.
    private int generation;
    private int pageNo = 1;
    private int pageSize = 10;

    private void doHttp(int pageNo, int pageSize, int photoType) {
        // For example, tab Six gives index 1 and sends photoType 1, while tab One or Five gives
        // index 0 and sends null.
        PhotoRequest request = new PhotoRequest(marketSid, marketSort, photoType == 0 ? null : photoType, pageNo,
                pageSize);
        Log.e("照片：", "照片参数：pageNo:" + request);
        OkHttpHelper<PhotoResponse> httpHelper = new OkHttpHelper<PhotoResponse>(this.getApplicationContext(),
                Constant.queryPhotos, null, mHttpResponseHandler);
        httpHelper.sendPost(request, PhotoResponse.class);
    }

    private OkHttpHelper.HttpResponseHandler<PhotoResponse> mHttpResponseHandler = new OkHttpHelper.HttpResponseHandler<PhotoResponse>() {

        @Override
        public void onSuccess(PhotoResponse result) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Refresh is re-enabled and load-more turned off on every success; the checks below
            // then decide whether each stays that way.
            mAdapterView.setPullRefreshEnable(true); // 刷新
            mAdapterView.setPullLoadEnable(false); // 加载
            Log.e("结果返回", "结果返回" + result);
            if (result == null) {
                mAdapterView.setPullRefreshEnable(false);
            } else {
                // For example, with pageSum 3, pages 1 and 2 enable load-more, and page 3 leaves
                // it off.
                if (result.getPage() != null && pageNo < result.getPage().getPageSum()) {
                    mAdapterView.setPullLoadEnable(true);
                }

                if (action == 55) {
                    list.clear();
                    data.clear();
                    // Clearing here, before the rows are rebuilt, means a failed or empty reload
                    // leaves an empty list rather than stale rows.
                    generation++;

                    // An empty or missing page shows the message and turns off pull-to-refresh, so
                    // this tab cannot be refreshed again without another click.
                    if (result.getPage() == null) {
                        mAdapterView.stopRefresh();
                        textViewMessage.setVisibility(View.VISIBLE);
                        mAdapterView.setPullRefreshEnable(false);
                        adapter.notifyDataSetChanged();
                        return;
                    }

                    if (result.getPage().getList() == null || (result.getPage().getList() != null && result.getPage().getList().isEmpty())) {
                        mAdapterView.stopRefresh();
                        textViewMessage.setVisibility(View.VISIBLE);
                        mAdapterView.setPullRefreshEnable(false);
                        adapter.notifyDataSetChanged();
                        return;
                    } else {
                        textViewMessage.setVisibility(View.GONE);
                    }
                    mAdapterView.stopRefresh();
                } else if (action == 66) {
                    // A next-page response with no list keeps the current rows, and pageNo stays
                    // advanced.
                    mAdapterView.stopLoadMore();
                    if (result.getPage() == null || result.getPage().getList() == null) {
                        return;
                    }
                }
                // The display rows are built asynchronously; the handler adds them to data and
                // rebuilds list, the Photo objects for the detail screen, from them.
                bind2List(result.getPage().getList());
            }
        }

        @Override
        public void onFailure() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ToastUtils.showToast("网络异常");
            mAdapterView.stopRefresh();
            // Only a failed next-page load moves pageNo back; a failed first-page load leaves the
            // existing rows in place.
            if (action == 66) {
                pageNo = pageNo - 1;
                mAdapterView.stopLoadMore();
            }
        }

        @Override
        public void onFinish() {
        }
    };

    // Builds the rows on a new thread, because loadImageSync blocks until the image is loaded. The
    // handler then appends the rows and updates the views. The message's what value is only logged.
    private void bind2List(final List<Photo> list) {
        // Captured on the calling thread before the worker starts, so the message carries the
        // generation current when this batch was requested.
        final int gen = generation;
        try {
            new Thread() {
                @Override
                public void run() {
                    List<ConcurrentHashMap<String, Object>> rows = new ArrayList<ConcurrentHashMap<String, Object>>();
                    for (int j = 0; j < list.size(); j++) {
                        String goodMark, goodsPrice, goodsName;
                        ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();
                        // Null entries in the response produce no row at all.
                        if (list.get(j) != null) {
                            map.put("photoBean", list.get(j));
                            if (list.get(j).getGoodsModel() != null) {
                                goodsName = list.get(j).getGoodsModel().getGoodsName();
                                goodMark = list.get(j).getGoodsModel().getGoodMark();
                                goodsPrice = list.get(j).getGoodsModel().getGoodsPrice();
                                map.put("goodsName", goodsName == null ? "" : goodsName);
                                // A price of "12.50" gives "¥12.50", and both a null price and
                                // "0.00" give "¥0.00".
                                map.put("goodsPrice", (goodsPrice == null || goodsPrice.equals("0.00")) ? "¥0.00" : "¥"
                                        + goodsPrice);
                                Log.e("标题价格信息：", "价格信息：" + goodsName + "||" + goodsPrice + "||" + goodMark);
                                if (goodMark == null) {
                                    goodMark = "未获取到描述内容";
                                }
                                map.put("goodsContent", goodMark);
                            } else {
                                map.put("goodsName", "未获取");
                                map.put("goodsPrice", "¥0.00");
                                map.put("goodsContent", "未获取到数据");
                            }
                            // ConcurrentHashMap rejects null values, so a null sid, photo type,
                            // URL or loaded image throws NullPointerException here. The entries
                            // after it are skipped, and a row left without "photo" is later
                            // removed by setList.
                            try {
                                map.put("sid", list.get(j).getSid());
                                map.put("photoType", list.get(j).getPhotoType());
                                map.put("photo", list.get(j).getPhoto());
                                map.put("goodsImage",
                                        ImageLoader.getInstance().loadImageSync(list.get(j).getPhoto()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            rows.add(map);
                        }
                    }
                    Log.e("1", "11:" + rows);
                    // what carries the tab's photo type, arg1 carries the generation and obj
                    // carries the finished rows.
                    handler.sendMessage(handler.obtainMessage(index, gen, 0, rows));

                }
            }.start();
        } catch (Exception e1) {
            ToastUtils.showToast("网络异常");
            finish();
        }
    }

    // Built during construction, so handleMessage runs on the thread that created the activity.
    MyHandler handler = new MyHandler(this);

    // Static and holding a weak reference, so a pending message does not keep a finished activity
    // alive.
    static class MyHandler extends Handler {
        WeakReference<FindPhotoActivity> mActivity;

        MyHandler(FindPhotoActivity activity) {
            mActivity = new WeakReference<FindPhotoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FindPhotoActivity theActivity = mActivity.get();
            Log.e("", "--------------------msg.what:" + msg.what);
            if (theActivity == null) {
                return;
            }
            // Drops a batch when a newer first-page response has arrived since this batch was
            // requested.
            if (msg.arg1 != theActivity.generation) {
                return;
            }

            if (theActivity.loadingDialog != null) {
                theActivity.loadingDialog.dismiss();
            }
            theActivity.textViewMessage.setVisibility(View.GONE);
            theActivity.data.addAll((List<ConcurrentHashMap<String, Object>>) msg.obj);
            // Resets every row index built so far to unchecked.
            for (int i = 0; i < theActivity.data.size(); i++) {
                theActivity.isChecked.put(i, false);
            }
            // Runs after the append, so the photo-less rows are pruned from data and list again
            // matches the displayed order.
            theActivity.setList(theActivity.data);
            theActivity.setEmptyVisibility();
            // A first-page load sets the adapter again; an appended page only notifies the
            // adapter.
            if (theActivity.action == 55) {
                theActivity.mAdapterView.setAdapter(theActivity.adapter);
            }
            theActivity.adapter.notifyDataSetChanged();
        }
    }
}
