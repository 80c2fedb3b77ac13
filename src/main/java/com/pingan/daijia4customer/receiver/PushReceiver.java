/*
 * Handles pass-through push broadcasts from the Getui PushManager SDK. onReceive acknowledges each
 * message, parses its payload as JSON with a top-level "type" and a "content" object, and
 * dispatches order-status, message and payment pushes. Order pushes are first checked against the
 * current order held in OrderInfoUtil, then routed by status to a handler. Each handler updates
 * OrderInfoUtil and the App push flags, then either starts activities from App.curActivity or
 * sends a broadcast with a "change_map…" action for the open screen to react to. Payment-success
 * pushes fetch order details through App.sQueue and open OrderDetailActivity.
 */
package com.pingan.daijia4customer.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.bean.order.OrderBean;
import com.pingan.daijia4customer.bean.order.ReserveOrderDetail;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.H5JdpayActivity;
import com.pingan.daijia4customer.ui.business.BusinessDaijiaActivity;
import com.pingan.daijia4customer.ui.business.BusinessDriverStartActivity;
import com.pingan.daijia4customer.ui.business.BusinessDrivingActivity;
import com.pingan.daijia4customer.ui.business.BusinessPlaceOrderActivity;
import com.pingan.daijia4customer.ui.business.BusinessPositionActivity;
import com.pingan.daijia4customer.ui.business.order.AcceptOrderActivity;
import com.pingan.daijia4customer.ui.map.DrivingActivity;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.ui.map.WaitDriverActivity;
import com.pingan.daijia4customer.ui.order.OrderDetailActivity;
import com.pingan.daijia4customer.ui.order.OrderListActivity;
import com.pingan.daijia4customer.ui.order.OrderPayActivity;
import com.pingan.daijia4customer.ui.order.PlaceOrderActivity;
import com.pingan.daijia4customer.ui.personal.MessageActivity;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.MyRequestParams;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.OtherInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.data.DriverType;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Serves two roles: it is a business reminder push status, and it is the status written into
     * OrderInfoUtil when an order is cancelled, refused or finds no driver.
     */
    public static final int BUSSINESS_TIME_REMIND = 100;
    /**
     * Values of the payload's top-level "type" field; onReceive handles only these three and
     * silently drops any other.
     */
    public static final int TYPE_ORDER = 1;
    public static final int TYPE_MESSAGE = 2;
    public static final int TYPE_PAY = 3;
    /**
     * Values of content.status for order pushes. DELIVERY and USER_CANCEL_BEFORE_RECEIVE are
     * matched in the switch but do nothing, and PAYED, REFLUSH and USER_CANCEL_AFTER_RECEIVE have
     * no case at all.
     */
    public static final int ORDER_STATUS_DELIVERY = 0;
    public static final int ORDER_STATUS_RECEIVE = 1;
    public static final int ORDER_STATUS_READY = 2;
    public static final int ORDER_STATUS_DRIVING = 3;
    public static final int ORDER_STATUS_RECEIVE_CHANGE = 20;// 司机位置变化
    public static final int ORDER_STATUS_DRIVED = 4;
    public static final int ORDER_STATUS_PAYED = 5;
    public static final int ORDER_STATUS_NO_DRIVER = 9;// 无司机
    public static final int ORDER_STATUS_REFLUSH = 32;// 更新状态
    public static final int ORDER_STATUS_DRIVER_REFUCE = 6;// 司机拒单
    public static final int ORDER_STATUS_DRIVING_PUSH = 10;// 订单指派司机接单
    public static final int ORDER_STATUS_USER_CANCEL_BEFORE_RECEIVE = 7;
    public static final int ORDER_STATUS_USER_CANCEL_AFTER_RECEIVE = 8;// 司机/用户取消订单
    public static final int ORDER_STATUS_DRIVER_CANCEL = 11;
    public static final int RECEIVING_BUSSINESS_ORDER = 14;// 接受企业订单
    public static final int BUSINESS_DRIVER_STATUS = 1001;// 企业司机状态
    public static StringBuilder payloadData = new StringBuilder();


    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole dispatch, including every handler called synchronously below, runs inside this
        // try, so any exception is printed and reported to MobclickAgent instead of crashing the
        // receiver.
        try {
            Bundle bundle = intent.getExtras();
            // Only action 10001 is processed; every other action value falls into the default
            // branch and is ignored.
            switch (bundle.getInt("action")) {
                case 10001:// 透传消息
                    byte[] payload = bundle.getByteArray("payload");
                    String taskid = bundle.getString("taskid");
                    String messageid = bundle.getString("messageid");
                    // The feedback call comes before the payload null check, so a pass-through
                    // message is acknowledged even when it carries no payload.
                    PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                    if (payload != null) {
                        // Decodes the bytes with the platform default charset.
                        String data = new String(payload);
                        JSONObject content = null;
                        // type stays -1 if the JSON cannot be parsed, so none of the three
                        // branches below match and the message is dropped after the error report.
                        int type = -1;
                        try {
                            JSONObject datajson = JSONObject.parseObject(data);
                            content = datajson.getJSONObject("content");
                            type = datajson.getIntValue("type");
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(context, e);
                        }
                        if (TYPE_ORDER == type) {// 订单状态
                            // All three flags are cleared on every order push. The matching
                            // handler then sets only its own flag: handleReceive and handleReady set
                            // pushReceiver, handleDriving sets pushDriving and handleDrived sets
                            // pushOrderPay.
                            App.pushReceiver = false;
                            App.pushDriving = false;
                            App.pushOrderPay = false;
                            // content can still be null here if "content" was missing, in which
                            // case the outer catch handles the failure.
                            int status = content.getIntValue("status");
                            // These two statuses skip both the order-code filter and the
                            // isReceivePush check and go straight to handleBusniessStatu.
                            if (BUSINESS_DRIVER_STATUS == status || BUSSINESS_TIME_REMIND == status) {// 企业司机状态BUSINESS_DRIVER_STATUS或者企业预约单通知
                                handleBusniessStatu(context);
                                return;
                            }
                            // Drops a push that belongs to a different order. For personal orders
                            // (ordType 0) the push is kept if its ordCode is blank, equals the
                            // stored order code, or its status is 4 or 14. For business orders
                            // (ordType 1) it is compared with the stored order number instead, and
                            // only status 4 bypasses the check. Any other ordType passes. Example:
                            // ordType 0, stored code "A", push ordCode "B" with status 1 returns
                            // here; the same push with status 4 is processed.
                            if ((OrderInfoUtil.getInstance().getOrdType() == 0
                                    && !(StringUtils.isBlank(content.getString("ordCode"))
                                    || OrderInfoUtil.getInstance().getOrderCode().equals(content.getString("ordCode"))
                                    || status == ORDER_STATUS_DRIVED || status == RECEIVING_BUSSINESS_ORDER))
                                    || (OrderInfoUtil.getInstance().getOrdType() == 1 && !(StringUtils.isBlank(content.getString("ordCode"))
                                    || OrderInfoUtil.getInstance().getOrderNumber().equals(content.getString("ordCode"))
                                    || status == ORDER_STATUS_DRIVED))) {
                                return;
                            }
                            Intent toDestPage = new Intent();
                            toDestPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            boolean isHaveOreder = true;
                            // A current order exists if either the personal order code or the
                            // business order number is non-empty.
                            if (StringUtils.isEmpty(OrderInfoUtil.getInstance().getOrderCode()) && StringUtils.isEmpty(OrderInfoUtil.getInstance().getOrderNumber())) {
                                isHaveOreder = false;
                            }
                            // With no current order, a push is accepted only after an earlier push
                            // has already set isReceivePush. Nothing in this file clears that
                            // flag, so once it is set, later pushes are no longer dropped for lack
                            // of a stored order.
                            if (!App.isReceivePush && !isHaveOreder) {
                                return;
                            }
                            App.isReceivePush = true;
                            // A status without a case here passes all the checks above but has no
                            // effect beyond clearing the three App flags and setting
                            // isReceivePush.
                            switch (status) {
                                case ORDER_STATUS_DELIVERY:// 订单已派单
                                    break;
                                case ORDER_STATUS_RECEIVE:// 司机已接单
                                    handleReceive(content, context);
                                    break;
                                case ORDER_STATUS_READY:// 司机已就位
                                    handleReady(content, context);
                                    break;
                                case ORDER_STATUS_RECEIVE_CHANGE:// 司机地址更新
                                    handleDrivingLocationChange(content, context);
                                    break;
                                case ORDER_STATUS_DRIVING:// 开始出行
                                    handleDriving(content, context);
                                    break;
                                case ORDER_STATUS_DRIVED:// 完成代驾
                                    handleDrived(content, context, type);
                                    break;
                                case ORDER_STATUS_DRIVER_REFUCE:// 司机拒单
                                    handleDriverRefuce(content, context);
                                    break;
                                case ORDER_STATUS_USER_CANCEL_BEFORE_RECEIVE:// 用户取消接单之前
                                    break;
                                case ORDER_STATUS_DRIVER_CANCEL:// 司机取消订单
                                    handleCancel(content, context);
                                    break;
                                case ORDER_STATUS_NO_DRIVER:// 无司机
                                    handleNoDriver(content, context);
                                    break;
                                case ORDER_STATUS_DRIVING_PUSH:
                                    handleDrivingPush(content, context);
                                    break;
                                case RECEIVING_BUSSINESS_ORDER:
                                    receivingBusinessOrder(context);
                                    break;
                            }
                        } else if (TYPE_MESSAGE == type) {
                            if (content != null) {
                                String messageStr = content.toJSONString();
                                if (StringUtils.isEmpty(messageStr)) {
                                    return;
                                }
                                // With hasNewMsg true, only the unread flag and the
                                // "hasNewMessage" broadcast are sent and no screen is opened.
                                // Otherwise the message screen is opened directly or via a cold
                                // start.
                                if (content.getBooleanValue("hasNewMsg")) {// 有新消息
                                    OtherInfoUtil.getInstance().setHasNew(true);
                                    Intent sendRe = new Intent();
                                    sendRe.setAction("hasNewMessage");
                                    context.sendBroadcast(sendRe);// 代表有新消息
                                } else {
                                    Intent intentToMain = new Intent(context, Location3Activity.class);
                                    Intent intentToMessage = new Intent(context, MessageActivity.class);
                                    intentToMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intentToMessage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The check looks for a running process with exactly this
                                    // name, not for the package.
                                    boolean isAlive = isAppAlive(context, "com.pingan.daijia4customer:remote");
                                    if (isAlive) {// 程序活着时
                                        context.startActivity(intentToMessage);
                                    } else {// 程序干掉时
                                        // Cold-start path: it relaunches the app's launch activity
                                        // with a Bundle stored under the extra "status", whose
                                        // "statu" key is "9999".
                                        Intent it = context.getPackageManager().getLaunchIntentForPackage("com.pingan.daijia4customer");
                                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                        Bundle b = new Bundle();
                                        b.putString("statu", "9999");
                                        it.putExtra("status", b);
                                        context.startActivity(it);
                                    }
                                }
                            }
                        } else if (TYPE_PAY == type) {// 支付状态
                            // Payment pushes also clear the three App flags, and none of the
                            // branches below sets them again.
                            App.pushReceiver = false;
                            App.pushDriving = false;
                            App.pushOrderPay = false;
                            int status = content.getIntValue("status");
                            // Status 1 is handled as payment completion and status 2 is forwarded
                            // as a "change_map32" broadcast carrying the parsed OrderBean. Any
                            // other status is ignored.
                            if (status == 1) {
                                handlePayCush(content);
                            } else if (status == 2) {
                                Intent recIn = new Intent();
                                recIn.setAction("change_map32");
                                OrderBean orderBean = JSONObject.parseObject(content.toString(), OrderBean.class);
                                recIn.putExtra("orderInfo", orderBean);
                                context.sendBroadcast(recIn);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e);
        }
    }

    /**
     * 司机接单
     *
     * @param content
     * @param context void
     */
    void handleReceive(JSONObject content, Context context) {
        // Personal orders (ordType 0) replace the current screen with WaitDriverActivity. Business
        // orders (ordType 1) open AcceptOrderActivity on top and first close an order-placing
        // screen if one is in front. In both cases the pushed content becomes the stored current
        // driver.
        App.pushReceiver = true;
        ToastUtils.showToast("司机已接单");
        if (OrderInfoUtil.getInstance().getOrdType() == 0) {
            OrderInfoUtil.getInstance().setCurDriver(content.toString());
            OrderInfoUtil.getInstance().setStatus(ORDER_STATUS_RECEIVE);
            // For personal orders the pushed ordCode is stored through setNewOrder, while the
            // business branch stores it as the order number.
            OrderInfoUtil.getInstance().setNewOrder(content.getString("ordCode"));
            // The Intent uses App.curActivity as its context, so no NEW_TASK flag is needed, but a
            // foreground activity must be registered there.
            Intent toReceivePage = new Intent(App.curActivity, WaitDriverActivity.class);
            toReceivePage.putExtra("type", ORDER_STATUS_RECEIVE);
            toReceivePage.putExtra("curDriver", content.toString());
            App.curActivity.startActivity(toReceivePage);
            App.curActivity.finish();
        } else if (OrderInfoUtil.getInstance().getOrdType() == 1) {
            if (App.curActivity instanceof BusinessPlaceOrderActivity
                    || App.curActivity instanceof BusinessDaijiaActivity) {
                App.curActivity.finish();
            }
            OrderInfoUtil.getInstance().setCurDriver(content.toString());
            OrderInfoUtil.getInstance().setStatus(ORDER_STATUS_RECEIVE);
            OrderInfoUtil.getInstance().setOrderNumber(content.getString("ordCode"));
            Intent toReceivePage = new Intent(App.curActivity, AcceptOrderActivity.class);
            // The same content object is reused as both the stored driver JSON and the
            // ReserveOrderDetail handed to the next screen.
            ReserveOrderDetail orderDetail = JSONObject.parseObject(content.toJSONString(), ReserveOrderDetail.class);
            toReceivePage.putExtra("ordCode", content.getString("ordCode"));
            toReceivePage.putExtra("reserve", orderDetail);
            toReceivePage.putExtra("fromInto", "1");
            App.curActivity.startActivity(toReceivePage);
        }

    }

    /**
     * 司机就位
     *
     * @param content
     * @param context void
     */
    void handleReady(JSONObject content, Context context) {
        // Precondition: OrderInfoUtil must already hold a driver JSON object, normally stored by
        // an earlier receive push, because its lat and lon fields are overwritten here.
        App.pushReceiver = true;
        OrderInfoUtil.getInstance().setStatus(ORDER_STATUS_READY);
        // 取出司机位置更新司机信息
        JSONObject curDriver = JSONObject.parseObject(OrderInfoUtil.getInstance().getCurDriver());
        curDriver.put("lat", content.getString("lat"));
        curDriver.put("lon", content.getString("lon"));
        OrderInfoUtil.getInstance().setCurDriver(curDriver.toString());
        // Business orders only get the stored status and position updated; no screen is touched.
        if (OrderInfoUtil.getInstance().getOrdType() == 0) {
            // When WaitDriverActivity is already in front, it is asked to refresh through the
            // "change_map2" broadcast rather than opening a second copy. Otherwise a new one is
            // opened without finishing the current screen.
            if (App.curActivity instanceof WaitDriverActivity) {
                Intent recIn = new Intent();
                recIn.setAction("change_map2");
                context.sendBroadcast(recIn);
            } else {
                ToastUtils.showToast("司机已就位");
                Intent toReceivePage = new Intent(App.curActivity, WaitDriverActivity.class);
                toReceivePage.putExtra("type", ORDER_STATUS_READY);
                App.curActivity.startActivity(toReceivePage);
            }
        }
    }

    /**
     * 司机位置变化
     *
     * @param content
     * @param context void
     */
    void handleDrivingLocationChange(JSONObject content, Context context) {
        App.pushReceiver = true;
        // Unlike handleReady and handleDriving, this replaces the stored driver JSON wholesale
        // with the pushed content instead of merging a position into it.
        OrderInfoUtil.getInstance().setCurDriver(content.toString());
        OrderInfoUtil.getInstance().setStatus(ORDER_STATUS_RECEIVE_CHANGE);
        // If another screen is in front, only the stored driver and status change, and the waiting
        // screen reads them when it is shown.
        if (App.curActivity instanceof WaitDriverActivity) {
            Intent recIn = new Intent();
            recIn.setAction("change_map20");
            context.sendBroadcast(recIn);
        }
    }

    /**
     * 司机开始出行
     *
     * @param content
     * @param context void
     */
    void handleDriving(JSONObject content, Context context) {
        App.pushDriving = true;
        OrderInfoUtil.getInstance().setStatus(ORDER_STATUS_DRIVING);
        // The driving position is merged under "latitude" and "longitude", not the "lat" and "lon"
        // keys used by handleReady, so both pairs can coexist in the stored driver JSON.
        JSONObject curDriver = JSONObject.parseObject(OrderInfoUtil.getInstance().getCurDriver());
        curDriver.put("latitude", content.getString("lat"));
        curDriver.put("longitude", content.getString("lon"));
        OrderInfoUtil.getInstance().setCurDriver(curDriver.toString());
        if (App.curActivity instanceof WaitDriverActivity) {
            App.curActivity.finish();
        }
        // Business orders only get the waiting screen closed and the state updated; no trip screen
        // is opened for them here.
        if (OrderInfoUtil.getInstance().getOrdType() == 0) {
            Intent intent = new Intent(App.curActivity, DrivingActivity.class);
            intent.putExtra("from", "startDriving");
            App.curActivity.startActivity(intent);
        }
    }

    /**
     * 完成订单
     *
     * @param content
     * @param context void
     */
    void handleDrived(JSONObject content, Context context, int type) {
        App.pushOrderPay = true;
        OrderInfoUtil.getInstance().setStatus(ORDER_STATUS_DRIVED);
        OrderBean info = JSONObject.parseObject(content.toString(), OrderBean.class);
        // The pushed order's code is stored as the personal order code for both order types.
        OrderInfoUtil.getInstance().setOrderCode(info.getOrdCode());
        if (App.curActivity instanceof DrivingActivity
                || App.curActivity instanceof BusinessDrivingActivity || App.curActivity instanceof AcceptOrderActivity
                || App.curActivity instanceof BusinessPositionActivity) {
            App.curActivity.finish();
        }
        // OrderPayActivity is opened for every finished order, with "type" taken from the push's
        // own ordType rather than from OrderInfoUtil.
        Intent topay = new Intent(App.curActivity, OrderPayActivity.class);
        topay.putExtra("orderInfo", info);
        topay.putExtra("type", content.getIntValue("ordType"));
        App.curActivity.startActivity(topay);
    }

    /**
     * 司机或用户取消订单
     *
     * @param content
     * @param context void
     */
    void handleCancel(JSONObject content, Context context) {
        // Clears every stored order identifier and sets the status to BUSSINESS_TIME_REMIND.
        // onReceive calls this only for status 11.
        OrderInfoUtil.getInstance().setOrderCode("");
        OrderInfoUtil.getInstance().setStatus(BUSSINESS_TIME_REMIND);
        OrderInfoUtil.getInstance().setNewOrder("");
        OrderInfoUtil.getInstance().setOrderNumber("");
        // Personal orders always get the "change_map11" broadcast. Business orders close any
        // in-progress order screen, notify only the list, map and place-order screens, and show a
        // toast.
        if (OrderInfoUtil.getInstance().getOrdType() == 0) {
            Intent recIn = new Intent();
            recIn.setAction("change_map11");
            context.sendBroadcast(recIn);
        } else if (OrderInfoUtil.getInstance().getOrdType() == 1) {
            if (App.curActivity instanceof AcceptOrderActivity || App.curActivity instanceof BusinessPlaceOrderActivity
                    || App.curActivity instanceof BusinessDaijiaActivity
                    || App.curActivity instanceof BusinessDriverStartActivity) {
                App.curActivity.finish();
            }

            if (App.curActivity instanceof OrderListActivity || App.curActivity instanceof Location3Activity
                    || App.curActivity instanceof PlaceOrderActivity) {
                Intent recIn = new Intent();
                recIn.setAction("change_map11");
                context.sendBroadcast(recIn);
            }
            ToastUtils.showToast("司机已取消订单");
        }
    }

    void receivingBusinessOrder(Context context) {
        // Only a broadcast is sent; no stored order state changes. Status 14 also bypasses the
        // personal order-code filter in onReceive.
        Intent receivingIn = new Intent();
        receivingIn.setAction("change_map14");// 企业接受订单
        context.sendBroadcast(receivingIn);
    }

    /**
     * 司机接单-指派司机接单
     *
     * @param content
     * @param context void
     */
    void handleDrivingPush(JSONObject content, Context context) {
        // For personal orders the push is forwarded only while DrivingActivity is in front, and
        // dropped otherwise. For business orders the driver and status are stored, and
        // BusinessPositionActivity is notified if it is in front.
        if (OrderInfoUtil.getInstance().getOrdType() == 0) {
            if (App.curActivity instanceof DrivingActivity) {
                Intent recIn = new Intent();
                recIn.setAction("change_map10");
                recIn.putExtra("curKm", content.getString("currentKm"));
                recIn.putExtra("curFee", content.getString("currentFee"));
                // ordLonLat is read as "lon,lat", so index 1 is the latitude. Example:
                // "121.5,31.2" gives lat "31.2" and lon "121.5".
                recIn.putExtra("lat", content.getString("ordLonLat").split(",")[1]);
                recIn.putExtra("lon", content.getString("ordLonLat").split(",")[0]);
                context.sendBroadcast(recIn);
            }
        } else if (OrderInfoUtil.getInstance().getOrdType() == 1) {
            // This business branch also sets pushReceiver, after onReceive has cleared it.
            App.pushReceiver = true;
            OrderInfoUtil.getInstance().setCurDriver(content.toString());
            OrderInfoUtil.getInstance().setStatus(ORDER_STATUS_DRIVING_PUSH);
            if (App.curActivity instanceof BusinessPositionActivity) {
                Intent recIn = new Intent();
                recIn.setAction("change_map10");
                context.sendBroadcast(recIn);
            }
        }

    }

    /**
     * 无司机
     *
     * @param context void
     */
    void handleNoDriver(JSONObject content, Context context) {
        // The ordCode is saved as the no-driver code before the order code is cleared. Unlike
        // handleCancel, the order number and new-order code are kept.
        OrderInfoUtil.getInstance().setNoDriverCode(content.getString("ordCode"));// 保存无司机订单编号
        OrderInfoUtil.getInstance().setOrderCode("");
        OrderInfoUtil.getInstance().setStatus(BUSSINESS_TIME_REMIND);
        // Only ordType 1 gets "noBusinessDriver"; every other ordType value gets the personal
        // "change_map9" action.
        if (OrderInfoUtil.getInstance().getOrdType() == 1) {
            Intent recIn = new Intent("noBusinessDriver");
            context.sendBroadcast(recIn);
        } else {
            Intent recIn = new Intent();
            recIn.setAction("change_map9");// 个人无司机
            context.sendBroadcast(recIn);
        }
    }

    /**
     * 司机拒单
     *
     * @param content
     * @param context void
     */
    void handleDriverRefuce(JSONObject content, Context context) {
        // Clears only the personal order code and sends "change_map9" for any order type, the same
        // action as a personal no-driver push.
        OrderInfoUtil.getInstance().setOrderCode("");
        OrderInfoUtil.getInstance().setStatus(BUSSINESS_TIME_REMIND);
        Intent recIn = new Intent();
        recIn.setAction("change_map9");
        context.sendBroadcast(recIn);
    }

    /****
     * 支付成功
     *
     * @param content void
     */
    void handlePayCush(JSONObject content) {
        OrderInfoUtil.getInstance().setNewOrder("");
        ToastUtils.showToast("当前订单已经支付完成", false);
        // The detail request is chosen by the push's own ordType and is shown over
        // App.curActivity. For any other ordType, only the toast appears.
        if (content.getIntValue("ordType") == 0) {
            getOrderDetail(UserInfoUtil.getInstance().getLogin(), content.getString("ordCode"), App.curActivity);
        } else if (content.getIntValue("ordType") == 1) {
            getBusinessOrderDetail(UserInfoUtil.getInstance().getLogin(), content.getString("ordCode"), App.curActivity);
        }
    }

    /**
     * 企业司机状态
     */
    void handleBusniessStatu(Context context) {
        // When the process is alive, Location3Activity and OrderListActivity are started as a
        // stack, so leaving the list returns to the map screen. NEW_TASK is set on the first
        // intent because the receiver's context is not an Activity. Otherwise the app is
        // cold-started with "statu" set to "1001", the same value as BUSINESS_DRIVER_STATUS.
        boolean isAlive = isAppAlive(context, "com.pingan.daijia4customer:remote");
        if (isAlive) {// 程序活着时
            Intent intent = new Intent(context, Location3Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent detailIntent = new Intent(context, OrderListActivity.class);
            detailIntent.putExtra("statu", "1001");
            Intent[] intents = {intent, detailIntent};
            context.startActivities(intents);
        } else {// 程序干掉时
            Intent it = context.getPackageManager().getLaunchIntentForPackage(
                    "com.pingan.daijia4customer");
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle b = new Bundle();
            b.putString("statu", "1001");
            it.putExtra("status", b);
            context.startActivity(it);
        }
    }

    /**
     * 获取个人订单详情信息
     *
     * @param userPhone
     * @param context
     */
    public void getOrderDetail(final String userPhone, String orderNo, final Activity context) {
        // The user's login value is sent both as linkTel and as userId, in a JSON body posted to
        // Constant.orderDetail.
        JSONObject object = new JSONObject();
        object.put("linkTel", userPhone);
        object.put("ordCode", orderNo);
        object.put("deviceType", "0");
        object.put("userId", userPhone);// 用户id
        MyRequest<String> rq = new MyRequest<String>(Method.POST, String.class, Constant.orderDetail,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String result) {
                        // Volley delivers this on the main thread. resCode 10001 or 10002 triggers
                        // RequestUtil.othersLogin, 0 opens the detail, and any other code is
                        // ignored without a message.
                        try {
                            JSONObject json = JSONObject.parseObject(result);
                            int rescode = json.getInteger("resCode");
                            if (rescode == 10001 || rescode == 10002) {// token过期
                                RequestUtil.othersLogin(context);
                            } else if (rescode == 0) {
                                OrderBean orderInfo = JSONObject.parseObject(json.getString("order"), OrderBean.class);
                                // Payment and trip screens are finished before the detail opens,
                                // so going back from the detail does not return to them.
                                if (context instanceof OrderPayActivity || context instanceof DrivingActivity
                                        || context instanceof WaitDriverActivity || context instanceof H5JdpayActivity) {
                                    context.finish();
                                }
                                // Only this personal path increments the monthly order count; the
                                // business path does not.
                                UserInfoUtil.getInstance().addOrdNumMonth();
                                OrderDetailActivity.openDetail(context, DriverType.life, orderInfo);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            MobclickAgent.reportError(context, e2);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtils.showToast("网络异常");
            }
        }, object.toJSONString());
        App.sQueue.add(rq);
    }

    /**
     * 获取订单详情
     *
     * @param userPhone
     * @param orderNo
     */
    public void getBusinessOrderDetail(final String userPhone, String orderNo, final Activity context) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        object.put("linkTel", userPhone);
        object.put("ordCode", orderNo);
        object.put("deviceType", "0");
        object.put("userId", userPhone);// 用户id
        // Same body as getOrderDetail, but sent as the single form field "message" to
        // Constant.queryOrderDetail. The order is read from "epo" instead of "order".
        params.put("message", object.toJSONString());
        MyRequestParams<String> rq = new MyRequestParams<String>(Method.POST, String.class,
                Constant.queryOrderDetail, new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    int rescode = json.getInteger("resCode");
                    if (rescode == 10001 || rescode == 10002) {// token过期
                        RequestUtil.othersLogin(context);
                    } else if (rescode == 0) {// 成功

                        OrderBean businessOrder = JSONObject.parseObject(json.getString("epo"), OrderBean.class);
                        if (context instanceof OrderPayActivity || context instanceof BusinessPlaceOrderActivity
                                || context instanceof H5JdpayActivity || context instanceof BusinessDrivingActivity) {
                            context.finish();
                        }
                        // No new detail is opened if the host is already OrderDetailActivity,
                        // which avoids stacking a second one.
                        if (context instanceof OrderDetailActivity) {
                        } else {
                            OrderDetailActivity.openDetail(context, DriverType.business, businessOrder);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    MobclickAgent.reportError(context, e2);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtils.showToast("网络异常");
            }
        }, params);
        App.sQueue.add(rq);
    }

    /**
     * Each running process name is compared for an exact match with the argument, so a name like
     * "…:remote" checks that one process only.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

}
