// Stands in for the backend's map and life-order paths (nearby drivers, city prices, coupons,
// orders and their cancelling) and plays the driver side (/stub/driver, /stub/pay). Part of the
// stand-in server, see StubServer.
package stubserver;

import static stubserver.StubServer.err;
import static stubserver.StubServer.find;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class OrderPaths {

    private static int seq;
    /** The driver-side moves, as "new:old" statuses. */
    private static final String MOVES = " 1:0 2:1 3:2 10:3 4:3 9:0 11:1 11:2 20:1 ";

    static void register() {
        Map<String, StubServer.Handler> m = StubServer.PATHS;
        m.put("/driver_position_info/query_driver_list", r -> nearDrivers(r, false));
        m.put("/business/query/driver/info", r -> nearDrivers(r, true));
        m.put("/price/query_city_price", OrderPaths::queryPrice);
        m.put("/priceTable/index.html", OrderPaths::priceTable);
        m.put("/coupon/query_user_coupon/v2", user(OrderPaths::queryCoupon));
        m.put("/order/save_new_order", user(OrderPaths::makeOrder));
        m.put("/order/query_order", user(OrderPaths::orderDetail));
        m.put("/order/query_order_center", user(OrderPaths::currentOrder));
        m.put("/order/cancel_order", user(OrderPaths::orderCancel));
        m.put("/order/cancel_order_reason", user(OrderPaths::orderCancelReason));
        m.put("/user_eval/qu_eval_dr_page", user(OrderPaths::getComments));
        m.put("/user_complaint/save_complaint", user(OrderPaths::complain));
        // The account screens' helper may register the balance too; the first one stays.
        m.putIfAbsent("/recharge/get_user_amount", user(r -> ok().fluentPut("userAmount",
                new JSONObject().fluentPut("amount", r.user.getDoubleValue("balance")))));
        m.put("/stub/driver", OrderPaths::driver);
        m.put("/stub/pay", OrderPaths::payPush);
    }

    static JSONObject nearDrivers(StubServer.Req r, boolean business) {
        double lat = r.p.getDoubleValue("lat");
        double lon = r.p.getDoubleValue("lon");
        List<JSONObject> near = new ArrayList<JSONObject>();
        for (Object o : list("drivers")) {
            JSONObject d = (JSONObject) o;
            double m = StubServer.dist(lat, lon, d.getDoubleValue("lat"), d.getDoubleValue("lon"));
            if (m <= 10000 && (!business || d.getBooleanValue("business"))) {
                near.add(d.clone().fluentPut("juliMi", (int) m)
                        .fluentPut("distanceKm", Math.round(m / 100) / 10.0));
            }
        }
        near.sort((a, b) -> a.getIntValue("juliMi") - b.getIntValue("juliMi"));
        return ok().fluentPut("driverPositionList", near);
    }

    static JSONObject city(String name) {
        for (Object o : list("cities")) {
            String c = ((JSONObject) o).getString("cityName");
            if (name != null && c.replace("市", "").equals(name.replace("市", ""))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject queryPrice(StubServer.Req r) {
        JSONObject c = city(r.s("cityName"));
        if (c == null) {
            return err(1, "该城市暂未开通代驾服务");
        }
        boolean same = c.getIntValue("priceVersion") == r.i("priceVersion", -1);
        return ok().fluentPut("cityName", c.getString("cityName")).fluentPut("priceVersion", c.getIntValue("priceVersion"))
                .fluentPut("priceList", same ? new JSONArray() : c.getJSONArray("priceList"));
    }

    /** The price list page (the H5 root's priceTable) of the city named by "city": each time band's fees. */
    static JSONObject priceTable(StubServer.Req r) {
        JSONObject c = city(r.s("city"));
        if (c == null) {
            return null;
        }
        StringBuilder page = new StringBuilder("<h3>" + c.getString("cityName") + "代驾价格</h3><table>"
                + "<tr><th>时段</th><th>起步价</th><th>超出里程</th><th>等待费</th></tr>");
        for (Object o : c.getJSONArray("priceList")) {
            JSONObject p = (JSONObject) o;
            page.append("<tr><td>").append(p.getString("startDate")).append('-').append(p.getString("endDate"))
                    .append("</td><td>").append(p.getString("startPrice")).append("元（").append(p.getString("startKm"))
                    .append("公里内）</td><td>每").append(p.getString("kmUnit")).append("公里").append(p.getString("beyondKm"))
                    .append("元</td><td>每").append(p.getString("waitTimeUnit")).append("分钟").append(p.getString("waitPrice"))
                    .append("元</td></tr>");
        }
        return StubServer.html(c.getString("cityName") + "价格表", page.append("</table>"));
    }

    static JSONObject queryCoupon(StubServer.Req r) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (Object o : list("coupons")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("phone").equals(r.user.getString("phone")) && !c.getBooleanValue("used")) {
                JSONObject view = c.clone().fluentPut("currentTime", StubServer.now());
                view.remove("phone");
                view.remove("used");
                mine.add(view);
            }
        }
        return ok().fluentPut("userCouponList", StubServer.page(mine, r));
    }

    static JSONObject makeOrder(StubServer.Req r) {
        String phone = r.user.getString("phone");
        if (lonLat(r.s("fromLonLat")) == null) {
            return err(1, "下单地址有误");
        }
        if (city(r.s("areaId") != null ? r.s("areaId") : r.s("callinCity")) == null) {
            return err(1, "该城市暂未开通代驾服务");
        }
        JSONObject driver = find("drivers", "driverCode", r.s("driverCode"));
        if (r.s("driverCode") != null && (driver == null || driver.getIntValue("workStatus") != 2)) {
            return err(1, "该司机正在服务中");
        }
        JSONObject coupon = null;
        if ("1".equals(r.s("isUsedCoupon"))) {
            coupon = find("coupons", "couponCode", r.s("couponCode"));
            String now = StubServer.now();
            if (coupon == null || !phone.equals(coupon.getString("phone")) || coupon.getBooleanValue("used")
                    || !"1".equals(coupon.getString("ticketbusitype")) || now.compareTo(coupon.getString("beginTime")) < 0
                    || now.compareTo(coupon.getString("endTime")) > 0) {
                return err(1, "代驾券不可用");
            }
            coupon.put("used", true);
        }
        JSONArray orders = new JSONArray();
        for (int i = 0; i < Math.max(1, Math.min(5, r.i("ordDriverNumber", 1))); i++) {
            String code = "DJ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", ++seq);
            JSONObject o = new JSONObject().fluentPut("ordCode", code).fluentPut("status", 0).fluentPut("isPaid", 0)
                    .fluentPut("ordType", 0).fluentPut("userCode", phone).fluentPut("linkTel", r.s("linkTel"))
                    .fluentPut("ordMobile", r.s("ordMobile") != null ? r.s("ordMobile") : r.s("linkTel"))
                    .fluentPut("userName", r.s("userName")).fluentPut("fromStreet", r.s("fromStreet"))
                    .fluentPut("fromLonLat", r.s("fromLonLat")).fluentPut("callinCity", r.s("callinCity"))
                    .fluentPut("callinCounty", r.s("callinCounty")).fluentPut("areaId", r.s("areaId"))
                    .fluentPut("orderSource", r.s("orderSource")).fluentPut("ordMode", r.s("ordMode"))
                    .fluentPut("isPayUserAccount", r.i("isPayUserAccount", 0)).fluentPut("createDate", StubServer.now())
                    .fluentPut("driverCode", r.s("driverCode")).fluentPut("isUsedCoupon", i == 0 && coupon != null ? 1 : 0)
                    .fluentPut("favourFee", i == 0 && coupon != null ? coupon.getDoubleValue("couponAmount") : 0);
            if (i == 0 && coupon != null) {
                o.put("couponCode", coupon.getString("couponCode"));
            }
            list("orders").add(o);
            orders.add(new JSONObject().fluentPut("ordCode", code).fluentPut("status", 0)
                    .fluentPut("createDate", o.getString("createDate")));
        }
        return ok().fluentPut("orderList", orders);
    }

    /** The user's order named by ordCode, or null. */
    static JSONObject order(StubServer.Req r) {
        JSONObject o = find("orders", "ordCode", r.s("ordCode"));
        return o != null && o.getString("userCode").equals(r.user.getString("phone")) ? o : null;
    }

    /** The user's first order that is still running or unpaid, or null. */
    static JSONObject unfinished(String phone) {
        for (Object o : list("orders")) {
            JSONObject order = (JSONObject) o;
            int s = order.getIntValue("status");
            if (phone.equals(order.getString("userCode")) && (s <= 3 || s == 4 && order.getIntValue("isPaid") == 0)) {
                return order;
            }
        }
        return null;
    }

    /** The order as OrderBean reads it, with the user's balance. */
    static JSONObject view(JSONObject o) {
        return o.clone()
                .fluentPut("accountMoney", (int) user(o.getString("userCode")).getDoubleValue("balance"));
    }

    static JSONObject orderDetail(StubServer.Req r) {
        JSONObject o = order(r);
        return o == null ? err(1, "订单不存在") : ok().fluentPut("order", view(o));
    }

    static JSONObject currentOrder(StubServer.Req r) {
        JSONObject o = order(r);
        if (o == null || o.getIntValue("status") < 1 || o.getIntValue("status") > 3) {
            return err(1, "当前订单没有司机");
        }
        return ok().fluentPut("resultOrder", driverInfo(o));
    }

    static JSONObject orderCancel(StubServer.Req r) {
        JSONObject o = order(r);
        if (o == null) {
            return err(1, "订单不存在");
        }
        if (o.getIntValue("status") != 0) {
            return err(1, o.getIntValue("status") <= 2 ? "司机已接单，请选择取消原因后取消" : "订单当前状态不能取消");
        }
        cancel(o, 7);
        return ok();
    }

    static JSONObject orderCancelReason(StubServer.Req r) {
        JSONObject o = order(r);
        if (o == null) {
            return err(1, "订单不存在");
        }
        if (o.getIntValue("status") > 2) {
            return err(1, "订单当前状态不能取消");
        }
        o.fluentPut("cancelOption", r.s("cancelOption")).put("cancelContent", r.s("cancelContent"));
        cancel(o, o.getIntValue("status") == 0 ? 7 : 8);
        return ok();
    }

    /** A driver's evaluations, newest first, ten from the offset currentPage. */
    static JSONObject getComments(StubServer.Req r) {
        List<JSONObject> evals = new ArrayList<JSONObject>();
        for (Object o : list("evaluations")) {
            if (((JSONObject) o).getString("driverCode").equals(r.s("driverCode"))) {
                evals.add(0, (JSONObject) o);
            }
        }
        int from = Math.max(0, r.i("currentPage", 0));
        return ok().fluentPut("userEvalList", evals.subList(Math.min(from, evals.size()), Math.min(from + 10, evals.size())));
    }

    /** A complaint about a driver (udMobile carries the driver's code). */
    static JSONObject complain(StubServer.Req r) {
        if (find("drivers", "driverCode", r.s("udMobile")) == null) {
            return err(1, "司机不存在");
        }
        list("complaints").add(new JSONObject().fluentPut("driverCode", r.s("udMobile")).fluentPut("phone", r.user.getString("phone"))
                .fluentPut("complaintContent", r.s("complaintContent")).fluentPut("other", r.s("other"))
                .fluentPut("createDate", StubServer.now()));
        return ok();
    }

    /** Ends an order without a fee: the driver is free again and the coupon goes back. */
    static void cancel(JSONObject o, int status) {
        o.put("status", status);
        JSONObject d = find("drivers", "driverCode", o.getString("driverCode"));
        if (d != null && o.containsKey("acceptTime")) {
            d.put("workStatus", 2);
        }
        JSONObject coupon = find("coupons", "couponCode", o.getString("couponCode"));
        if (coupon != null) {
            coupon.put("used", false);
        }
    }

    /** {lat, lon} from "lon,lat", or null. */
    static double[] lonLat(String s) {
        try {
            String[] p = s.split(",");
            return new double[] {Double.parseDouble(p[1]), Double.parseDouble(p[0])};
        } catch (Exception e) {
            return null;
        }
    }

    /** The order's driver as WaitDriverActivity/DrivingActivity read it (DriverBean keys). */
    static JSONObject driverInfo(JSONObject o) {
        JSONObject d = find("drivers", "driverCode", o.getString("driverCode"));
        double[] from = lonLat(o.getString("fromLonLat"));
        int m = (int) StubServer.dist(from[0], from[1], d.getDoubleValue("lat"), d.getDoubleValue("lon"));
        return d.clone().fluentPut("ordCode", o.getString("ordCode")).fluentPut("status", o.getIntValue("status"))
                .fluentPut("ordType", o.getIntValue("ordType")).fluentPut("acceptTime", o.getString("acceptTime"))
                .fluentPut("juli", m).fluentPut("juliMi", m).fluentPut("distanceKm", m);
    }

    /**
     * The driver side: moves the order to the pushed status and answers the push payload
     * {"type":1,"content":{...}} that PushReceiver reads. Keys: ordCode, status, and km, fee, lat,
     * lon, driverCode where they apply.
     */
    static JSONObject driver(StubServer.Req r) {
        JSONObject o = find("orders", "ordCode", r.s("ordCode"));
        if (o == null) {
            return err(1, "订单不存在");
        }
        int status = r.i("status", -1);
        int now = o.getIntValue("status");
        double[] from = lonLat(o.getString("fromLonLat"));
        JSONObject d = find("drivers", "driverCode", o.getString("driverCode"));
        if (r.p.containsKey("lat") && d != null) {
            d.fluentPut("lat", r.p.getDoubleValue("lat")).put("lon", r.p.getDoubleValue("lon"));
        }
        JSONObject content = new JSONObject().fluentPut("ordCode", o.getString("ordCode")).fluentPut("status", status)
                .fluentPut("ordType", o.getIntValue("ordType"));
        if (!MOVES.contains(" " + status + ":" + now + " ")) {
            return err(1, "订单状态" + now + "不能变为" + status);
        }
        switch (status) {
            case 1:
                d = r.s("driverCode") != null ? find("drivers", "driverCode", r.s("driverCode")) : d != null ? d : nearestFree(from);
                if (d == null || d.getIntValue("workStatus") != 2) {
                    return err(1, "没有空闲的司机");
                }
                d.put("workStatus", 1);
                o.fluentPut("status", 1).fluentPut("driverCode", d.getString("driverCode"))
                        .fluentPut("driverName", d.getString("driverName")).fluentPut("headerImgUrl", d.getString("headerImgUrl"))
                        .fluentPut("acceptTime", StubServer.now());
                content.putAll(driverInfo(o));
                break;
            case 20:
                content.putAll(driverInfo(o));
                content.put("status", 20);
                break;
            case 2:
            case 3:
                if (status == 2) {
                    d.fluentPut("lat", from[0]).put("lon", from[1]);
                } else {
                    o.put("ordBgTime", StubServer.now());
                }
                o.put("status", status);
                content.fluentPut("lat", d.getString("lat")).put("lon", d.getString("lon"));
                break;
            case 10:
                o.fluentPut("totalKm", String.format("%.1f", r.p.getDoubleValue("km"))).put("curFee", r.p.getDoubleValue("fee"));
                content.fluentPut("currentKm", o.getString("totalKm")).fluentPut("currentFee", r.p.getString("fee"))
                        .put("ordLonLat", d.getString("lon") + "," + d.getString("lat"));
                break;
            case 4:
                finish(o, r.p.getDoubleValue("km"), r.p.getDoubleValue("fee"));
                d.put("workStatus", 2);
                content.putAll(view(o));
                content.put("ordType", o.getIntValue("ordType"));
                break;
            default:
                cancel(o, status);
        }
        return new JSONObject().fluentPut("type", 1).fluentPut("content", content);
    }

    static JSONObject nearestFree(double[] at) {
        JSONObject best = null;
        double bestM = 10000;
        for (Object o : list("drivers")) {
            JSONObject d = (JSONObject) o;
            double m = StubServer.dist(at[0], at[1], d.getDoubleValue("lat"), d.getDoubleValue("lon"));
            if (d.getIntValue("workStatus") == 2 && m <= bestM) {
                best = d;
                bestM = m;
            }
        }
        return best;
    }

    /** The trip is over: the fee to pay, less the coupon. */
    static void finish(JSONObject o, double km, double fee) {
        String end = StubServer.now();
        int amount = (int) Math.round(fee);
        int minutes = 0;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            minutes = (int) ((f.parse(end).getTime() - f.parse(o.getString("ordBgTime")).getTime()) / 60000);
        } catch (Exception e) {
            // no start time: 0 minutes
        }
        o.fluentPut("status", 4).fluentPut("ordEdTime", end).fluentPut("totalKm", String.format("%.1f", km))
                .fluentPut("ordAmount", amount).fluentPut("mileageFee", amount).fluentPut("waitFee", 0)
                .fluentPut("waitTimeSum", "0").fluentPut("slowFee", 0).fluentPut("slowTimeSum", 0)
                .fluentPut("insuranceAmount", 0).fluentPut("totalTime", minutes).fluentPut("payUserAccountMoney", 0)
                .fluentPut("actualAmount", Math.max(0, amount - (int) o.getDoubleValue("favourFee")));
    }

    /** Pay push (type 3): status 1 = the order is paid, status 2 = its amounts changed. */
    static JSONObject payPush(StubServer.Req r) {
        JSONObject o = find("orders", "ordCode", r.s("ordCode"));
        if (o == null || o.getIntValue("status") != 4 || o.getIntValue("isPaid") != 0) {
            return err(1, "订单不是待支付状态");
        }
        JSONObject content = view(o);
        if (r.i("status", 1) == 1) {
            o.fluentPut("isPaid", 1).put("status", 5);
            content = new JSONObject().fluentPut("ordCode", o.getString("ordCode")).fluentPut("ordType", o.getIntValue("ordType"));
        }
        content.put("status", r.i("status", 1));
        return new JSONObject().fluentPut("type", 3).fluentPut("content", content);
    }
}
