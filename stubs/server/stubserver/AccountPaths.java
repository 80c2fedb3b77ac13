// Stands in for the backend's account paths: balance, top-up orders (Alipay, WeChat, JD), recharge
// records, coupon binding, the message box and invoices. Part of the stand-in server, see StubServer.
package stubserver;

import static stubserver.StubServer.err;
import static stubserver.StubServer.find;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AccountPaths {

    private static int seq;

    static void register() {
        Map<String, StubServer.Handler> m = StubServer.PATHS;
        m.put("/recharge/get_user_amount", user(r -> ok().fluentPut("userAmount",
                new JSONObject().fluentPut("amount", r.user.getDoubleValue("balance")))));
        m.put("/alipay/get/recharge/info", user(r -> reCharge(r, "0")));
        m.put("/wx/pay/recharge", user(r -> reCharge(r, "1")));
        m.put("/jdpay/pay/recharge", user(r -> reCharge(r, "2")));
        m.put("/recharge/get_recharge_list", user(r -> ok().fluentPut("rechargeList", mine("recharges", r, null))));
        m.put("/coupon/binding_coupon", user(AccountPaths::bindCoupon));
        m.put("/message/query_user_message", user(AccountPaths::messages));
        m.put("/message/query_user_message_by_type", user(AccountPaths::messages));
        m.put("/invoice/query_quota", user(r -> ok().fluentPut("quota", quota(r)).fluentPut("maxInvoiceQuota", 20)
                .fluentPut("vtbAmount", r.user.getDoubleValue("vtbAmount"))));
        m.put("/invoice/save_apply_invoice", user(AccountPaths::invoiceApply));
        m.put("/invoice/query_apply_invoice", user(r -> ok().fluentPut("invoiceList", mine("invoices", r, null))));
    }

    /** The user's rows of a list (newest first as stored), without the phone; type filters msgType. */
    static List<JSONObject> mine(String name, StubServer.Req r, Integer type) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : list(name)) {
            JSONObject row = (JSONObject) o;
            if (r.user.getString("phone").equals(row.getString("phone")) && (type == null || type == row.getIntValue("msgType"))) {
                JSONObject view = row.clone();
                view.remove("phone");
                out.add(view);
            }
        }
        return out;
    }

    /**
     * A top-up order (payType 0 Alipay, 1 WeChat, 2 JD) for the pay channel to collect. The balance
     * changes only when a payment is made, which no stand-in channel does.
     */
    static JSONObject reCharge(StubServer.Req r, String payType) {
        double amount = r.p.getDoubleValue("actualAmount");
        if (amount < 1) {
            return err(1, "充值金额不能小于1元");
        }
        String no = "R" + StubServer.now().replaceAll("\\D", "") + String.format("%03d", ++seq);
        String fee = String.format("%.2f", amount);
        if ("0".equals(payType)) {
            return ok().fluentPut("ordPayInfo", "out_trade_no=\"" + no + "\"&subject=\"" + r.s("body") + "\"&total_fee=\"" + fee + "\"");
        }
        if ("1".equals(payType)) {
            // The appId, partnerId and sign are made up here, so WeChat would refuse this request;
            // WeChat takes a pay request only with a registered app id and a sign made with the
            // merchant's key.
            return ok().fluentPut("pr", new JSONObject().fluentPut("appId", "wx-stand-in").fluentPut("partnerId", "stand-in")
                    .fluentPut("prepayId", no).fluentPut("nonceStr", Integer.toHexString(StubServer.RND.nextInt()))
                    .fluentPut("timeStamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .fluentPut("packageValue", "Sign=WXPay").fluentPut("sign", Integer.toHexString((no + fee).hashCode())).toJSONString());
        }
        return ok().fluentPut("autoNum", no).fluentPut("amount", fee);
    }

    static JSONObject bindCoupon(StubServer.Req r) {
        JSONObject c = find("coupons", "couponCode", r.s("couponCode"));
        if (c == null) {
            return err(1, "代驾券不存在");
        }
        if (!c.getString("phone").isEmpty()) {
            return err(1, "该代驾券已被绑定");
        }
        if (StubServer.user(r.s("userCode")) == null) {
            return err(1, "该手机号未注册");
        }
        c.fluentPut("phone", r.s("userCode")).put("receiveTime", StubServer.now());
        return ok();
    }

    /** The message box (20 rows from the offset currentPage) or, with msgType, that type's messages. */
    static JSONObject messages(StubServer.Req r) {
        Integer type = r.p.getInteger("msgType");
        JSONArray out = new JSONArray();
        List<JSONObject> all = mine("messages", r, type);
        for (int i = type != null ? 0 : r.i("currentPage", 0); i >= 0 && i < all.size() && (type != null || out.size() < 20); i++) {
            JSONObject m = all.get(i);
            out.add(new JSONObject().fluentPut("msgType", m.getString("msgType")).fluentPut("msgUrl", m.getString("url"))
                    .fluentPut("msgTitle", m.getString("title")).fluentPut("msgContent", m.getString("content"))
                    .fluentPut("createTime", m.getString("createDate")).fluentPut("isLong", m.getString("content").length() > 30 ? 1 : 0));
        }
        return ok().fluentPut("msgList", out);
    }

    /** What the user may still invoice: the money topped up, less the invoices applied for. */
    static double quota(StubServer.Req r) {
        double sum = 0;
        for (JSONObject c : mine("recharges", r, null)) {
            sum += "0".equals(c.getString("optType")) && "012".contains(c.getString("payType")) ? c.getDoubleValue("amount") : 0;
        }
        for (JSONObject i : mine("invoices", r, null)) {
            sum -= i.getDoubleValue("paQuota");
        }
        return Math.round(sum * 100) / 100.0;
    }

    static JSONObject invoiceApply(StubServer.Req r) {
        double amount = r.p.getDoubleValue("paQuota");
        for (String key : new String[] {"paRise", "paReceivName", "paReceivMobile"}) {
            if (r.s(key) == null || r.s(key).trim().isEmpty()) {
                return err(1, "请填写完整的发票信息");
            }
        }
        if (amount < 20 || amount > quota(r)) {
            return err(1, "发票额度不足");
        }
        JSONObject inv = new JSONObject().fluentPut("phone", r.user.getString("phone")).fluentPut("sid", list("invoices").size() + 1)
                .fluentPut("paQuota", amount).fluentPut("paRise", r.s("paRise")).fluentPut("paReceivName", r.s("paReceivName"))
                .fluentPut("paReceivMobile", r.s("paReceivMobile")).fluentPut("paRemark", r.s("paRemark"))
                .fluentPut("paPayType", r.s("paPayType")).fluentPut("paUmobile", r.s("paUmobile")).fluentPut("paState", "1")
                .fluentPut("createTime", StubServer.now());
        list("invoices").add(0, inv);
        return ok();
    }
}
