/*
 * Keeps the current price table in a singleton, refreshes it from the server and computes a fare
 * from distance and the current hour. init must run before getInstance or requestPriceList,
 * because instance is only assigned there and requestPriceList reads instance.priceInfoList. A
 * successful response with a non-empty list replaces the in-memory table and persists it.
 * calPriceMethod reads the persisted JSON on each call rather than the in-memory table, and it
 * falls back to defaultPrice when nothing is stored.
 */
package com.pingan.daijia4customer.data;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.bean.PriceBean;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.constant.ConstantTag;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.util.LogUtils;

import java.util.Calendar;
import java.util.List;

public class PriceManger {
    private static PriceManger instance;
    private PriceInfoList priceInfoList;

    private PriceManger() {
    }

    public static void init() {
        instance = new PriceManger();
        // The value may be null when nothing has been saved yet.
        instance.priceInfoList = PriceInfoList.PriceInfoListOperation.loadPriceList();
    }

    public static PriceManger getInstance() {
        return instance;
    }

    public interface UpdatePriceInfoListListener {
        void Error();

        void finish(final PriceInfoList priceInfoList);

    }

    // 从服务器请求价格信息
    public static void requestPriceList(String cityName,
                                        final UpdatePriceInfoListListener updatePriceInfoListListener) {

        // A blank city shows a toast and returns, so neither listener method is called.
        if (StringUtils.isBlank(cityName)) {
            ToastUtils.showToast("还没定位，不能获取价格表");
            return;
        }

        JSONObject params = new JSONObject();
        params.put("cityName", cityName);

        params.put(ConstantTag.DEVICE_TYPE, 0);

        // The version is omitted when no table is loaded.
        if (instance.priceInfoList != null) {
            params.put("priceVersion", instance.priceInfoList.priceVersion);
        }
        MyRequest<PriceInfoList.PriceInfoListOperation> request = new MyRequest<>(Request.Method.POST,
                PriceInfoList.PriceInfoListOperation.class, Constant.queryPrice,
                new Response.Listener<PriceInfoList.PriceInfoListOperation>() {

                    @Override
                    public void onResponse(PriceInfoList.PriceInfoListOperation priceInfoListOperation) {
                        if (priceInfoListOperation.getResCode() == 0) {
                            // An empty list leaves the existing table in place.
                            if (!priceInfoListOperation.getPriceList().isEmpty()) {
                                savePriceInfoList(priceInfoListOperation);
                            }
                        }
                        // finish runs for every parsed response, including nonzero result codes,
                        // and receives the table currently held, which may be null.
                        updatePriceInfoListListener.finish(instance.priceInfoList);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                updatePriceInfoListListener.Error();
            }
        }, params.toJSONString());

        App.sQueue.add(request);
    }

    private static void savePriceInfoList(PriceInfoList.PriceInfoListOperation priceInfoListBean) {
        // The in-memory table is replaced first, so the finish callback sees the new table.
        instance.priceInfoList = priceInfoListBean.createPriceInfoList();
        instance.priceInfoList.save();
    }

    /**
     * Distance is in metres, since it is compared with startKm times 1000. The first band whose
     * hours include the current hour sets the start price, and extra distance is charged per
     * started unit in the same way as defaultPrice. If no band matches, the result is 0.
     */
    public static double calPriceMethod(int distance_d) {
        List<PriceBean> priceList = PriceInfoList.PriceInfoListOperation.parse();
        Calendar calendar = Calendar.getInstance();
        double price = 0d;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (priceList == null || priceList.isEmpty()) {
            price = defaultPrice(hour, distance_d);
        } else {
            for (PriceBean bean: priceList) {
                // Band hours come from the first two characters of each date string, so "22:00"
                // gives 22. Both ends are inclusive, and a band whose start hour is after its end
                // hour never matches this test.
                int starTime = Integer.valueOf(bean.getStartDate().substring(0, 2));
                int endTime = Integer.valueOf(bean.getEndDate().substring(0, 2));
                if (hour >= starTime && hour <= endTime) {
                    price = bean.getStartPrice();
                    if (distance_d > (bean.getStartKm() * 1000)) {

                        price = price
                                + (((distance_d - bean.getStartKm() * 1000 - 1)
                                / (bean.getKmUnit() * 1000) + 1) * bean
                                .getBeyondKm());

                    }
                    // Stops at the first matching band, so list order decides overlapping bands.
                    break;
                }
            }

            LogUtils.D("price=========", "price====" + price);
        }
        return price;
    }

    /**
     * The fare is 16 from 07 to 21, 36 at 22, 56 at 23 and 76 from midnight to 06. Beyond 5000 m
     * it adds 2 per started kilometre, then always adds 2 more. For example, at hour 10 with 6500
     * m, (6500-5001)/1000+1 = 2 units, giving 16+4+2 = 22; exactly 6000 m gives 1 unit and a fare
     * of 20, and 5000 m gives 18.
     */
    private static double defaultPrice(int hour, int distance_d) {
        double price = 0d;
        if (hour >= 7 && hour <= 21) {
            price = 16.0d;
        } else if (hour == 22) {
            price = 36.0d;
        } else if (hour == 23) {
            price = 56.0d;
        } else {
            price = 76.0d;
        }
        if (distance_d > 5000) {
            price = price + ((distance_d - 5001) / 1000 + 1) * 2;
        }
        return price + 2;
    }
}
