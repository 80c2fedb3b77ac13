/*
 * Shows the customer's coupons for one driver type and returns the choice to the caller. Coupons
 * come first from the cache held by CouponsManager.instance. Pull-to-refresh and load-more fetch
 * from the server and write the result into that cache, and CouponsListManager re-reads it
 * filtered by driver type to refill the adapter or show the empty view. Tapping a usable coupon,
 * or the no-coupon row, finishes with result code 4 and a bundle under "couponbundle" whose
 * "isSelect" is SELECT_YES or SELECT_NO. Callers open the screen through openForResult, which
 * stores the driver type id under "driveType".
 */
package com.pingan.daijia4customer.ui.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.DaijiaquanAdapter;
import com.pingan.daijia4customer.bean.CouponsBean;
import com.pingan.daijia4customer.bean.Daijiaquan;
import com.pingan.daijia4customer.data.CouponsManager;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.data.DriverType;

import java.util.Iterator;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class CouponsActivity extends BaseActivity implements View.OnClickListener {

    private DaijiaquanAdapter couponsAdapter;

    private RelativeLayout noSelect;

    private View emptyView, listGroup;

    private ZrcListView couponsListView;

    private CouponsListManager couponsListManager;

    /**
     * Filters which cached coupons are shown; it is null when the intent's id matches neither
     * known type.
     */
    private DriverType driverType;

    /**
     * Values placed under "isSelect" in the result bundle, so the caller can tell a chosen coupon
     * from an explicit choice of none.
     */
    public static int SELECT_YES = 0;
    public static int SELECT_NO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_coupons);

        // -1 is the fallback when no extra was passed.
        driverType = getDriverType(getIntent().getIntExtra("driveType", -1));

        couponsListManager = new CouponsListManager();

        initView();

    }

    private DriverType getDriverType(int driverTypeId) {
        // Maps the id back to life or business; an id matching neither gives null.
        return DriverType.life.id == driverTypeId ? DriverType.life : (DriverType.business.id == driverTypeId ? DriverType.business : null);
    }

    public static void openForResult(Activity activity, DriverType driverType, int resultCode) {
        Intent toCoupon = new Intent(activity, CouponsActivity.class);
        // The key must match the one read in onCreate.
        toCoupon.putExtra("driveType", driverType.id);
        // The third argument is passed on as the request code.
        activity.startActivityForResult(toCoupon, resultCode);
    }

    private void initView() {

        this.setTitle("选择代驾券");

        this.findViewById(R.id.iv_back_button).setOnClickListener(this);

        noSelect = (RelativeLayout) this.findViewById(R.id.rl_un_select);
        noSelect.setOnClickListener(this);

        listGroup = findViewById(R.id.list_group);
        emptyView = findViewById(R.id.empty_view);

        // Starts from the cached coupons so the list fills without waiting for the network; when
        // the adapter ends up empty, the list is asked to refresh.
        Iterator<CouponsBean> datas = CouponsManager.instance.getData(driverType);
        couponsAdapter = new DaijiaquanAdapter(this.getApplicationContext());
        List<Daijiaquan> dataList = couponsAdapter.convertData(datas);
        couponsAdapter.setData(dataList);
        couponsListView = (ZrcListView) findViewById(R.id.lv_coupon);
        couponsListView.setAdapter(couponsAdapter);
        if (couponsAdapter.getCount() <= 0)
            couponsListView.refresh();

        setListView();
    }

    private void setListView() {

        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        couponsListView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        couponsListView.setFootable(footer);

        couponsListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });

        couponsListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        couponsListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                Daijiaquan bean = couponsAdapter.getItem(position);
                CouponsBean couponsBean = couponsAdapter.convertCouponsBean(bean);

                // Only coupons whose isAvavilbe() is true are returned. The serializable
                // CouponsBean goes into the bundle next to SELECT_YES, with result code 4, the
                // same code the no-coupon row uses.
                if (bean.isAvavilbe()) {
                    bundle.putInt("isSelect", SELECT_YES);
                    bundle.putSerializable("CouponsBean", couponsBean);
                    intent.putExtra("couponbundle", bundle);
                    CouponsActivity.this.setResult(4, intent);
                    CouponsActivity.this.finish();
                } else {
                    ToastUtils.showToast("此代金券已过期，请选择其他代金券");
                }
            }
        });
    }

    /**
     * 刷新
     */
    private void refresh() {
        doHttp(new CouponsManager.AsynRequestListener() {
            @Override
            public void onRequestSuccess(List<CouponsBean> couponList) {
                // A null list leaves the cache as it was. The refresh indicator is ended either
                // way, and also on error.
                if (couponList != null)
                    couponsListManager.setAll(couponList);
                couponsListView.setRefreshSuccess();
            }

            @Override
            public void onRequestError() {
                ToastUtils.showToast("加载数据失败，请重试。");
                couponsListView.setRefreshSuccess();
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        doHttp(new CouponsManager.AsynRequestListener() {
            @Override
            public void onRequestSuccess(List<CouponsBean> couponList) {
                // A null or empty page appends nothing. A failure stops the load-more footer
                // instead of marking it successful.
                if (couponList != null && couponList.size() > 0)
                    couponsListManager.addAll(couponList);
                couponsListView.setLoadMoreSuccess();
            }

            @Override
            public void onRequestError() {
                ToastUtils.showToast("加载数据失败，请重试。");
                couponsListView.stopLoadMore();
            }
        });
    }

    private void doHttp(CouponsManager.AsynRequestListener requestListener) {

        // Refresh and load more send the same arguments, the login and 0. The two differ only in
        // whether they replace or append to the cache.
        CouponsManager.asynUpdateCouponList(UserInfoUtil.getInstance()
                .getLogin(), 0, requestListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_un_select:

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("isSelect", SELECT_NO);
                intent.putExtra("couponbundle", bundle);
                CouponsActivity.this.setResult(4, intent);
                this.finish();
                break;
            // Finishing without setResult gives the caller Android's RESULT_CANCELED.
            case R.id.iv_back_button:
                this.finish();
                break;
        }

    }

    /**
     * Routes every list change through the shared cache. It writes to CouponsManager.instance and
     * then rebuilds the adapter from getData(driverType), so the screen shows only the cached
     * coupons of this type.
     */
    private final class CouponsListManager {

        public void addAll(List<CouponsBean> datas) {
            CouponsManager.instance.addData(datas);
            onDataChange();
        }

        private void onDataChange() {
            Iterator<CouponsBean> data = CouponsManager.instance
                    .getData(driverType);
            // A null iterator, or one with no elements, shows the empty view and hides the list.
            // Otherwise the adapter gets the converted items and the list becomes visible.
            if (data == null)
                onCouponsEmpty();
            else {
                if (data.hasNext()) {
                    emptyView.setVisibility(View.GONE);
                    listGroup.setVisibility(View.VISIBLE);
                    couponsAdapter.setData(couponsAdapter.convertData(data));
                } else
                    onCouponsEmpty();
            }
        }

        private void onCouponsEmpty() {
            emptyView.setVisibility(View.VISIBLE);
            listGroup.setVisibility(View.GONE);
        }

        /**
         * Replaces the cache rather than appending to it; refresh uses this.
         */
        public void setAll(List<CouponsBean> datas) {
            CouponsManager.instance.setData(datas);
            onDataChange();
        }

    }

}
