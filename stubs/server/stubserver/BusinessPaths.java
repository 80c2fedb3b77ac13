// Stands in for the backend's business (booked ahead) order paths: the fee estimate, booking,
// waiting, cancelling, the order list and details, the driver's position and the order to pay; and
// plays the driver side of those orders (/stub/businessDriver). Part of the stand-in server, see
// StubServer.
package stubserver;

import static stubserver.StubServer.err;
import static stubserver.StubServer.find;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BusinessPaths {

    private static int seq;
    /** The driver-side moves of a booking, as "new:old" statuses (12 = the driver set out). */
    private static final String MOVES = " 1:0 12:1 2:12 2:1 3:2 10:1 10:12 10:2 10:3 4:3 9:0 11:1 11:12 11:2 ";
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static void register() {
        Map<String, StubServer.Handler> m = StubServer.PATHS;
        m.put("/order_manage_business/reserve_fee", BusinessPaths::reserveFee);
        m.put("/biz/order/addNewOrder", user(BusinessPaths::placeOrder));
        m.put("/biz/order/cancelOrderWithNoDriver", user(BusinessPaths::cancelWithNoDriver));
        m.put("/biz/order/continueWait", user(BusinessPaths::continueWait));
        m.put("/biz/order/viewReservingOrder", user(BusinessPaths::orderList));
        m.put("/biz/order/viewReservingOrderDetail", user(r -> order(r) == null ? err(1, "订单不存在") : ok().fluentPut("epo", detail(order(r)))));
        m.put("/biz/order/jumpToPay", user(BusinessPaths::toPay));
        m.put("/biz/order/cancelOrder", user(BusinessPaths::cancelOrder));
        m.put("/biz/driver_position/query_driver_info", BusinessPaths::driverPosition);
        m.put("/stub/businessDriver", BusinessPaths::driver);
    }

    /** Driver side of a booking (stand-in only): moves it to status and returns the push payload. */
    public static String driver(String ordCode, int status, Map<String, Object> params) {
        JSONObject p = new JSONObject(new HashMap<String, Object>(params)).fluentPut("ordCode", ordCode).fluentPut("status", status);
        return StubServer.call("/stub/businessDriver", p).toJSONString();
    }

    static Date time(String s) {
        try {
            return TIME.parse(s);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The fee of the hours booked from start: each hour at the price of its time band. */
    static int fee(Date start, int hours) {
        JSONObject price = list("reservePrices").getJSONObject(0);
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        int fee = 0;
        for (int i = 0; i < hours; i++) {
            int h = c.get(Calendar.HOUR_OF_DAY);
            fee += h >= price.getIntValue("dayFrom") && h < price.getIntValue("dayTo") ? price.getIntValue("hourFee") : price.getIntValue("nightHourFee");
            c.add(Calendar.HOUR_OF_DAY, 1);
        }
        return fee;
    }

    static JSONObject reserveFee(StubServer.Req r) {
        Date start = time(r.s("reserveTime"));
        int hours = r.i("reserveTimeLong", 0);
        if (start == null || hours < 1 || hours > 8) {
            return err(1, "预约时间有误");
        }
        return ok().fluentPut("reserveFee", fee(start, hours));
    }

    static JSONObject placeOrder(StubServer.Req r) {
        Date start = time(r.s("reserveTime"));
        Date end = time(r.s("reserveEndTime"));
        double hours = r.p.getDoubleValue("reserveTimeLong");
        if (OrderPaths.lonLat(r.s("ordReserveStartLonLat")) == null || r.s("ordReserveAdress") == null) {
            return err(1, "预约地址有误");
        }
        if (OrderPaths.city(r.s("areaId")) == null) {
            return err(1, "该城市暂未开通代驾服务");
        }
        if (start == null || end == null || hours < 1 || hours > 8 || start.getTime() < System.currentTimeMillis()
                || start.getTime() > System.currentTimeMillis() + 31L * 86400000
                || end.getTime() - start.getTime() != (long) (hours * 3600000)) {
            return err(1, "预约时间有误");
        }
        JSONObject coupon = null;
        if ("1".equals(r.s("isUsedCoupon"))) {
            coupon = find("coupons", "couponCode", r.s("couponCode"));
            String now = StubServer.now();
            if (coupon == null || !r.user.getString("phone").equals(coupon.getString("phone")) || coupon.getBooleanValue("used")
                    || !"2".equals(coupon.getString("ticketbusitype")) || now.compareTo(coupon.getString("beginTime")) < 0
                    || now.compareTo(coupon.getString("endTime")) > 0) {
                return err(1, "代驾券不可用");
            }
            coupon.put("used", true);
        }
        JSONObject o = new JSONObject().fluentPut("userCode", r.user.getString("phone")).fluentPut("ordType", 1)
                .fluentPut("linkTel", r.s("linkTel")).fluentPut("userLinkTel", r.s("userLinkTel"))
                .fluentPut("userName", r.s("userName")).fluentPut("areaId", r.s("areaId"))
                .fluentPut("reserveTime", TIME.format(start)).fluentPut("reserveEndTime", TIME.format(end))
                .fluentPut("reserveTimeLong", hours).fluentPut("reserveRemarks", r.s("reserveRemarks"))
                .fluentPut("ordReserveStartLonLat", r.s("ordReserveStartLonLat")).fluentPut("ordReserveAdress", r.s("ordReserveAdress"))
                .fluentPut("ordReserveFee", fee(start, (int) hours)).fluentPut("isUsedCoupon", coupon == null ? 0 : 1)
                .fluentPut("couponCode", coupon == null ? null : coupon.getString("couponCode"))
                .fluentPut("favourFee", coupon == null ? 0 : coupon.getDoubleValue("couponAmount"));
        return ok().fluentPut("orderList", new JSONArray().fluentAdd(open(o)));
    }

    /** Files the booking under a new order code, waiting for a driver; answers the list entry. */
    static JSONObject open(JSONObject o) {
        String code = "YY" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", ++seq);
        o.fluentPut("ordCode", code).fluentPut("status", 0).fluentPut("isPaid", 0).fluentPut("ordAmount", 0)
                .put("createDate", StubServer.now());
        list("orders").add(o);
        return new JSONObject().fluentPut("ordCode", code).fluentPut("status", 0).fluentPut("createDate", o.getString("createDate"));
    }

    /** The user's booking named by ordCode, or null. */
    static JSONObject order(StubServer.Req r) {
        JSONObject o = OrderPaths.order(r);
        return o != null && o.getIntValue("ordType") == 1 ? o : null;
    }

    static JSONObject cancelWithNoDriver(StubServer.Req r) {
        JSONObject o = order(r);
        if (o == null) {
            return err(1, "订单不存在");
        }
        int s = o.getIntValue("status");
        if (s == 7) {
            return err(2001, "订单已取消");
        }
        if (s != 0 && s != 9) {
            return err(1007, "司机已接单，请在订单列表中查看");
        }
        OrderPaths.cancel(o, 7);
        return ok();
    }

    /** Waits on: the booking (still without a driver) is filed again under a new code. */
    static JSONObject continueWait(StubServer.Req r) {
        JSONObject o = order(r);
        if (o == null || o.getIntValue("status") != 0) {
            return err(1007, "订单状态已改变");
        }
        JSONObject again = o.clone();
        o.fluentPut("status", 7).put("couponCode", null);
        return ok().fluentPut("orderList", new JSONArray().fluentAdd(open(again)));
    }

    /** The user's open bookings (running or unpaid), newest first, as OrderBean reads them. */
    static JSONObject orderList(StubServer.Req r) {
        JSONArray mine = new JSONArray();
        for (Object o : list("orders")) {
            JSONObject order = (JSONObject) o;
            int s = order.getIntValue("status");
            if (order.getIntValue("ordType") == 1 && order.getString("userCode").equals(r.user.getString("phone"))
                    && (s <= 4 && order.getIntValue("isPaid") == 0 || s == 12)) {
                mine.add(0, OrderPaths.view(order));
            }
        }
        return ok().fluentPut("orderList", mine);
    }

    /** The booking with its driver, as ReserveOrderDetail reads it: lat/lon is the booked point. */
    static JSONObject detail(JSONObject o) {
        double[] at = OrderPaths.lonLat(o.getString("ordReserveStartLonLat"));
        JSONObject e = o.clone().fluentPut("reserveAddress", o.getString("ordReserveAdress"))
                .fluentPut("ordReserveStartLonLat", o.getString("ordReserveStartLonLat") + ";")
                .fluentPut("lat", at[0]).fluentPut("lon", at[1]);
        JSONObject d = find("drivers", "driverCode", o.getString("driverCode"));
        if (d != null) {
            e.fluentPut("driverName", d.getString("driverName")).fluentPut("workMobile", d.getString("workMobile"))
                    .fluentPut("headerImgUrl", d.getString("headerImgUrl"))
                    .put("juli", (int) StubServer.dist(at[0], at[1], d.getDoubleValue("lat"), d.getDoubleValue("lon")));
        }
        return e;
    }

    static JSONObject toPay(StubServer.Req r) {
        JSONObject o = order(r);
        if (o == null || o.getIntValue("status") != 4 || o.getIntValue("isPaid") != 0) {
            return err(1, "订单不是待支付状态");
        }
        return ok().fluentPut("content", OrderPaths.view(o));
    }

    /** The customer cancels with a reason: before the driver sets out; once out, 1006 with the booking. */
    static JSONObject cancelOrder(StubServer.Req r) {
        JSONObject o = order(r);
        if (o == null) {
            return err(1, "订单不存在");
        }
        int s = o.getIntValue("status");
        if (s == 12) {
            return err(1006, "司机已出发，不能取消订单").fluentPut("bizOrder", detail(o));
        }
        if (s > 1) {
            return err(1005, "订单状态已改变，不能取消");
        }
        o.fluentPut("cancelOption", r.s("cancelOption")).put("cancelContent", r.s("cancelContent"));
        OrderPaths.cancel(o, s == 0 ? 7 : 8);
        return ok();
    }

    static JSONObject driverPosition(StubServer.Req r) {
        JSONObject d = find("drivers", "driverCode", r.s("driverCode"));
        return d == null ? err(1, "司机不存在") : ok().fluentPut("lat", d.getString("lat")).fluentPut("lon", d.getString("lon"));
    }

    /**
     * The driver side: moves the booking and answers the push payload {"type":1,"content":{...}}.
     * Keys: ordCode, status; driverCode (who accepts), lat/lon (where the driver is now), ordBgTime
     * (when the service began, status 3).
     */
    static JSONObject driver(StubServer.Req r) {
        JSONObject o = find("orders", "ordCode", r.s("ordCode"));
        int status = r.i("status", -1);
        if (o == null || o.getIntValue("ordType") != 1) {
            return err(1, "订单不存在");
        }
        if (!MOVES.contains(" " + status + ":" + o.getIntValue("status") + " ")) {
            return err(1, "订单状态" + o.getIntValue("status") + "不能变为" + status);
        }
        double[] at = OrderPaths.lonLat(o.getString("ordReserveStartLonLat"));
        JSONObject d = find("drivers", "driverCode", status == 1 ? r.s("driverCode") : o.getString("driverCode"));
        if (status == 1 && d == null) {
            d = OrderPaths.nearestFree(at);
        }
        if (status == 1 && (d == null || d.getIntValue("workStatus") != 2)) {
            return err(1, "没有空闲的司机");
        }
        if (r.p.containsKey("lat") && d != null) {
            d.fluentPut("lat", r.p.getDoubleValue("lat")).put("lon", r.p.getDoubleValue("lon"));
        }
        if (status != 10) {
            o.put("status", status);
        }
        JSONObject content = new JSONObject().fluentPut("ordCode", o.getString("ordCode")).fluentPut("ordType", 1);
        switch (status) {
            case 1:
                d.put("workStatus", 1);
                o.fluentPut("driverCode", d.getString("driverCode")).fluentPut("driverName", d.getString("driverName"))
                        .put("acceptTime", StubServer.now());
                content = detail(o);
                break;
            case 12:
                o.put("leavingTime", StubServer.now());
                break;
            case 2:
                d.fluentPut("lat", at[0]).put("lon", at[1]);
                o.put("driverInTime", StubServer.now());
                content.fluentPut("lat", d.getString("lat")).put("lon", d.getString("lon"));
                break;
            case 3:
                String begin = r.s("ordBgTime") != null ? r.s("ordBgTime") : StubServer.now();
                o.fluentPut("ordBgTime", begin).put("countDownTime", begin);
                content.fluentPut("lat", d.getString("lat")).put("lon", d.getString("lon"));
                break;
            case 10:
                content.put("ordLonLat", d.getString("lon") + "," + d.getString("lat") + ";");
                break;
            case 4:
                finish(o);
                d.put("workStatus", 2);
                content = OrderPaths.view(o);
                break;
            default:
                OrderPaths.cancel(o, status);
        }
        content.put("status", status);
        return new JSONObject().fluentPut("type", 1).fluentPut("content", content);
    }

    /** The service is over: the booked fee, plus each started overtime unit past the booked hours (ordOutTimes in seconds). */
    static void finish(JSONObject o) {
        JSONObject price = list("reservePrices").getJSONObject(0);
        long minutes = (System.currentTimeMillis() - time(o.getString("countDownTime")).getTime()) / 60000;
        long over = Math.max(0, minutes - (long) (o.getDoubleValue("reserveTimeLong") * 60));
        int unit = price.getIntValue("outTimeUnit");
        int outFee = (int) ((over + unit - 1) / unit) * price.getIntValue("outTimeFee");
        int amount = o.getIntValue("ordReserveFee") + outFee;
        o.fluentPut("ordEdTime", StubServer.now()).fluentPut("totalTime", minutes).fluentPut("ordOutTimes", over * 60)
                .fluentPut("ordOutTimeFee", outFee).fluentPut("ordAmount", amount).fluentPut("payUserAccountMoney", 0)
                .put("actualAmount", Math.max(0, amount - (int) o.getDoubleValue("favourFee")));
    }
}
