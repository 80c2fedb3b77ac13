// Stands in for the backend's pay, order-list, track and rating paths (life and business orders):
// balance use and payment, the Alipay / WeChat / JD order data (the payment itself never comes:
// billing answers unpaid), the order lists and details, the driver's track and the ratings. Part
// of the stand-in server, see StubServer.
package stubserver;

import static stubserver.StubServer.err;
import static stubserver.StubServer.find;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class PayPaths {

    static void register() {
        Map<String, StubServer.Handler> m = StubServer.PATHS;
        m.put("/order/flush_order", user(r -> flush(r, "orderSub")));
        m.put("/biz/order/flushOrder", user(r -> flush(r, "bizOrderSub")));
        m.put("/recharge/account_payment", user(r -> useBalance(r, true)));
        m.put("/recharge/not_used_account_payment", user(r -> useBalance(r, false)));
        m.put("/biz/order/chooseAccountMoney", user(r -> useBalance(r, true)));
        m.put("/biz/order/cancelAccountMoneyPay", user(r -> useBalance(r, false)));
        m.put("/pay/balance_pay", user(PayPaths::balancePay));
        m.put("/biz/pay/balance_pay", user(PayPaths::balancePay));
        m.put("/alipay/get/order/info", user(r -> payInfo(r, 0)));
        m.put("/biz/alipay/get/order/info", user(r -> payInfo(r, 0)));
        m.put("/wx/pay/order", user(r -> payInfo(r, 1)));
        m.put("/biz/wx/pay/order", user(r -> payInfo(r, 1)));
        m.put("/jdpay/pay/sign", user(r -> payInfo(r, 2)));
        m.put("/biz/jdpay/pay/sign", user(r -> payInfo(r, 2)));
        m.put("/order_track/query_track_info", user(PayPaths::orderTrack));
        m.put("/user_eval/save_eval_driver", user(PayPaths::comment));
        m.put("/biz/eva/doEvaluation", user(PayPaths::comment));
        m.put("/order/queryLifeAndBusiness", user(r -> orders(r, false)));
        m.put("/biz/order/viewReservingOrder", user(r -> orders(r, true)));
        m.put("/biz/order/orderDetail", user(r -> OrderPaths.order(r) == null ? err(1, "订单不存在")
                : ok().fluentPut("epo", OrderPaths.view(OrderPaths.order(r)))));
        m.put("/biz/order/jumpToPay", user(r -> unpaid(OrderPaths.order(r)) ? ok().fluentPut("content",
                OrderPaths.view(OrderPaths.order(r))) : err(1, "订单不是待支付状态")));
        m.put("/order/push/driver/user/clientid", user(PayPaths::pushClient));
        m.put("/stub/balance", PayPaths::balance);
        // The driver side also records the track: where the driver is at the start, each update and the end.
        final StubServer.Handler driver = m.get("/stub/driver");
        m.put("/stub/driver", r -> track(r, driver.handle(r)));
    }

    static boolean unpaid(JSONObject o) {
        return o != null && o.getIntValue("status") == 4 && o.getIntValue("isPaid") == 0;
    }

    /** What the order costs after the coupon. */
    static int due(JSONObject o) {
        return Math.max(0, o.getIntValue("ordAmount") - (int) o.getDoubleValue("favourFee"));
    }

    static JSONObject flush(StubServer.Req r, String key) {
        JSONObject o = OrderPaths.order(r);
        if (o == null) {
            return err(1, "订单不存在");
        }
        return ok().fluentPut(key, OrderPaths.view(o).fluentPut("amount", (int) r.user.getDoubleValue("balance")));
    }

    static JSONObject useBalance(StubServer.Req r, boolean use) {
        JSONObject o = OrderPaths.order(r);
        if (!unpaid(o)) {
            return err(1, "订单不是待支付状态");
        }
        int part = use ? Math.min((int) r.user.getDoubleValue("balance"), due(o)) : 0;
        o.fluentPut("payUserAccountMoney", part).put("actualAmount", due(o) - part);
        return ok().fluentPut("actualAmount", due(o) - part).fluentPut("payUserAccountMoney", part);
    }

    static JSONObject balancePay(StubServer.Req r) {
        JSONObject o = OrderPaths.order(r);
        if (!unpaid(o)) {
            return err(1, "订单不是待支付状态");
        }
        if (o.getIntValue("actualAmount") > 0) {
            return err(1, "余额不足以支付全部费用，请选择其他支付方式");
        }
        double balance = r.user.getDoubleValue("balance");
        if (balance < o.getIntValue("payUserAccountMoney")) {
            return err(3005, "余额不足");
        }
        r.user.put("balance", balance - o.getIntValue("payUserAccountMoney"));
        o.fluentPut("isPaid", 1).fluentPut("status", 5).fluentPut("payType", 3).put("payTime", StubServer.now());
        return ok();
    }

    /** The data the Alipay / WeChat / JD client needs to take the payment (type 0 / 1 / 2). */
    static JSONObject payInfo(StubServer.Req r, int type) {
        JSONObject o = OrderPaths.order(r);
        if (o != null && o.getIntValue("isPaid") == 1) {
            return err(3000, "订单已经支付完成");
        }
        if (!unpaid(o)) {
            return err(1, "订单不是待支付状态");
        }
        String code = o.getString("ordCode");
        int amount = o.getIntValue("actualAmount");
        // The sign is only the hex of a Java String.hashCode over the order code, amount and type,
        // unlike the Alipay, WeChat Pay and JD Pay services, which check a signature made with the
        // merchant's key, so their clients cannot take a real payment from these data.
        String sign = Integer.toHexString((code + amount + type).hashCode());
        if (type == 1) {
            JSONObject pr = new JSONObject().fluentPut("appId", "wxdaijia4customer").fluentPut("partnerId", "1900000109")
                    .fluentPut("prepayId", "wx" + code).fluentPut("nonceStr", Long.toHexString(StubServer.RND.nextLong()))
                    .fluentPut("timeStamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .fluentPut("packageValue", "Sign=WXPay").fluentPut("sign", sign);
            return ok().fluentPut("pr", pr.toJSONString());
        }
        String info = "out_trade_no=\"" + code + "\"&subject=\"" + r.s("body") + "\"&total_fee=\"" + amount + "\"&sign=\"" + sign + "\"";
        return ok().fluentPut(type == 0 ? "ordPayInfo" : "payInfo", info);
    }

    static JSONObject track(StubServer.Req r, JSONObject res) {
        JSONObject o = find("orders", "ordCode", r.s("ordCode"));
        int s = r.i("status", -1);
        if (res.containsKey("type") && (s == 3 || s == 10 || s == 4)) {
            JSONObject d = find("drivers", "driverCode", o.getString("driverCode"));
            JSONArray t = o.getJSONArray("track");
            if (t == null) {
                t = new JSONArray();
                o.put("track", t);
            }
            String at = d.getString("lon") + "," + d.getString("lat");
            if (t.isEmpty() || !at.equals(t.getJSONObject(t.size() - 1).getString("ordLonLat"))) {
                t.add(new JSONObject().fluentPut("ordCode", o.getString("ordCode")).fluentPut("ordLonLat", at)
                        .fluentPut("scanTime", StubServer.now()));
            }
        }
        return res;
    }

    /** The track, newest point first. */
    static JSONObject orderTrack(StubServer.Req r) {
        JSONObject o = OrderPaths.order(r);
        if (o == null || o.getJSONArray("track") == null) {
            return err(1, "该订单没有轨迹");
        }
        List<Object> points = new ArrayList<Object>(o.getJSONArray("track"));
        Collections.reverse(points);
        return ok().fluentPut("orderTrackList", points);
    }

    /** A rating of a paid order: stars 1 to 5, tags, text and a voice note's url; once per order. */
    static JSONObject comment(StubServer.Req r) {
        JSONObject o = OrderPaths.order(r);
        float star = r.p.getFloatValue("evalStar");
        if (o == null || o.getIntValue("isPaid") != 1) {
            return err(1, o == null ? "订单不存在" : "订单未支付，不能评价");
        }
        if (o.getString("isEval") != null) {
            return err(1, "该订单已评价");
        }
        if (star < 1 || star > 5) {
            return err(1, "请选择星级");
        }
        o.put("isEval", "1");
        list("evaluations").add(new JSONObject().fluentPut("driverCode", o.getString("driverCode")).fluentPut("ordCode", o.getString("ordCode"))
                .fluentPut("phone", r.user.getString("phone")).fluentPut("evalStar", star).fluentPut("evalOption", r.s("evalOption"))
                .fluentPut("evalContent", r.s("evalContent")).fluentPut("url", r.s("url"))
                .fluentPut("evalTime", r.s("evalTime") != null ? r.s("evalTime") : StubServer.now()));
        return ok();
    }

    /**
     * The user's orders, newest first: life orders and finished business orders by the row offset
     * currentPage, or the business orders still open.
     */
    static JSONObject orders(StubServer.Req r, boolean reserving) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (Object x : list("orders")) {
            JSONObject o = (JSONObject) x;
            int s = o.getIntValue("status");
            boolean open = s <= 4 && o.getIntValue("isPaid") == 0 || s == 12;
            if (r.user.getString("phone").equals(o.getString("userCode"))
                    && (reserving ? o.getIntValue("ordType") == 1 && open : o.getIntValue("ordType") == 0 || !open)) {
                mine.add(OrderPaths.view(o));
            }
        }
        Collections.reverse(mine);
        int from = Math.min(mine.size(), r.i("currentPage", 0));
        return ok().fluentPut("orderList", mine.subList(from, Math.min(mine.size(), from + 10)));
    }

    static JSONObject pushClient(StubServer.Req r) {
        JSONObject o = OrderPaths.order(r);
        if (o == null) {
            return err(1, "订单不存在");
        }
        o.put("clientId", r.s("clientId"));
        return ok();
    }

    /** Stand-in only: the user's balance, set first if the request gives one. */
    static JSONObject balance(StubServer.Req r) {
        JSONObject u = StubServer.user(r.s("phone"));
        if (r.p.containsKey("balance")) {
            u.put("balance", r.p.getDoubleValue("balance"));
        }
        return ok().fluentPut("balance", u.getDoubleValue("balance"));
    }
}
