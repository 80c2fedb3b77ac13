// Stands in for the backend's user paths (SMS code, login, push binding, profile, logout, open
// cities) and the Rong token service. Part of the stand-in server, see StubServer.
package stubserver;

import static stubserver.StubServer.err;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class UserPaths {

    private static final Map<String, String> smsCodes = new HashMap<String, String>();

    static void register() {
        Map<String, StubServer.Handler> m = StubServer.PATHS;
        m.put("/user_info/send_sms_verify", UserPaths::getCheckNum);
        m.put("/user_info/login_user", UserPaths::login);
        m.put("/user_info/update_client_id", user(UserPaths::bunder));
        m.put("/user_info/get_user_info", user(UserPaths::getUserInfo));
        m.put("/user_info/logged_out_user", user(UserPaths::logout));
        m.put("/user_info/update_user_name", user(UserPaths::changeName));
        m.put("/user_info/update_user_mobile", user(UserPaths::changeEmergency));
        m.put("/price/query_open_city", UserPaths::cityList);
        m.put("/rongyun/get_rongyun_token", UserPaths::rongToken);
        m.put("/stub/sms", UserPaths::lastSms);
        m.put("/stub/message", UserPaths::messagePush);
    }

    static JSONObject getCheckNum(StubServer.Req r) {
        String phone = r.s("loginId");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return err(1, "手机号码格式不正确");
        }
        String code = String.format("%06d", StubServer.RND.nextInt(1000000));
        smsCodes.put(phone, code);
        // The code is only printed and kept in smsCodes, where login checks it and lastSmsCode
        // reads it; no text message goes out to the phone here, whereas the app's own server sends
        // the code to that number.
        System.out.println("[stub server] SMS to " + phone + ": 【示例出行】您的验证码为：" + code);
        return ok();
    }

    static JSONObject login(StubServer.Req r) {
        String phone = r.s("loginId");
        String code = r.s("smsVerify");
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return err(1, "验证码错误");
        }
        smsCodes.remove(phone);
        JSONObject u = StubServer.user(phone);
        if (u == null) {
            u = new JSONObject().fluentPut("phone", phone).fluentPut("userName", "").fluentPut("userMobile", "")
                    .fluentPut("sex", 0).fluentPut("age", 0).fluentPut("isVip", 0).fluentPut("balance", 0)
                    .fluentPut("ordNumMonth", 0);
            StubServer.list("users").add(u);
        }
        StubServer.tokens.values().removeIf(phone::equals);
        String token = UUID.randomUUID().toString().replace("-", "");
        StubServer.tokens.put(token, phone);
        return err(2000, "登录成功").fluentPut("token", token).fluentPut("userInfoModel", userInfo(u));
    }

    static JSONObject userInfo(JSONObject u) {
        int finished = 0;
        String month = StubServer.now().substring(0, 7);
        for (Object o : StubServer.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (u.getString("phone").equals(order.getString("userCode")) && order.containsKey("ordEdTime")
                    && order.getString("ordEdTime").startsWith(month)) {
                finished++;
            }
        }
        return new JSONObject().fluentPut("loginId", u.getString("phone")).fluentPut("userName", u.getString("userName"))
                .fluentPut("userMobile", u.getString("userMobile")).fluentPut("sex", u.getIntValue("sex"))
                .fluentPut("age", u.getIntValue("age")).fluentPut("isVip", u.getIntValue("isVip"))
                .fluentPut("ordNumMonth", u.getIntValue("ordNumMonth") + finished);
    }

    static JSONObject bunder(StubServer.Req r) {
        if (r.s("clientId") == null) {
            return err(1, "clientId为空");
        }
        r.user.put("clientId", r.s("clientId"));
        return ok();
    }

    static JSONObject getUserInfo(StubServer.Req r) {
        return ok().fluentPut("userInfoModel", userInfo(r.user));
    }

    /**
     * Four callers post here with the same keys (loginId, deviceType, userId; Location3Activity
     * only loginId): the check before placing an order and the logout (ShowUserinfoActivity). Both
     * read 1 as "an unfinished order" and 0 as "go on"; the logout then forgets the login in the
     * app, and the next login replaces the token. So the server only answers, it ends no session.
     */
    static JSONObject logout(StubServer.Req r) {
        if (OrderPaths.unfinished(r.user.getString("phone")) != null) {
            return err(1, "您当前有未完成的订单，请先完成订单");
        }
        return ok();
    }

    static JSONObject changeName(StubServer.Req r) {
        String name = r.s("userName");
        int sex = r.i("sex", -1);
        if (name == null || name.trim().isEmpty() || sex != 0 && sex != 1) {
            return err(1, "请检查输入是否正确");
        }
        r.user.fluentPut("userName", name.trim()).put("sex", sex);
        return ok();
    }

    static JSONObject changeEmergency(StubServer.Req r) {
        String mobile = r.s("userMobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return err(1, "手机号码格式不正确");
        }
        r.user.put("userMobile", mobile);
        return ok();
    }

    static JSONObject cityList(StubServer.Req r) {
        JSONArray cities = new JSONArray();
        for (Object o : StubServer.list("cities")) {
            cities.add(new JSONObject().fluentPut("cityName", ((JSONObject) o).getString("cityName")));
        }
        return ok().fluentPut("cityList", cities);
    }

    static JSONObject rongToken(StubServer.Req r) {
        if (r.s("userId") == null || r.s("userId").isEmpty()) {
            return err(1, "userId为空");
        }
        return err(200, "成功").fluentPut("userId", r.s("userId"))
                .fluentPut("token", "rong" + UUID.randomUUID().toString().replace("-", ""));
    }

    static JSONObject lastSms(StubServer.Req r) {
        return new JSONObject().fluentPut("code", smsCodes.get(r.s("phone")));
    }

    static JSONObject messagePush(StubServer.Req r) {
        JSONObject msg = new JSONObject().fluentPut("phone", r.s("phone")).fluentPut("title", r.s("title"))
                .fluentPut("content", r.s("content")).fluentPut("msgType", 1).fluentPut("isRead", 0)
                .fluentPut("createDate", StubServer.now());
        StubServer.list("messages").add(0, msg);
        JSONObject content = msg.clone().fluentPut("hasNewMsg", r.p.getBooleanValue("hasNewMsg"));
        content.remove("phone");
        return new JSONObject().fluentPut("type", 2).fluentPut("content", content);
    }
}
