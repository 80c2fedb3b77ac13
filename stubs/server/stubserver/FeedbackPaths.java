// Stands in for the backend's feedback paths: a user's feedback sessions and the messages of each
// (user and service staff). Part of the stand-in server, see StubServer.
package stubserver;

import static stubserver.StubServer.err;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class FeedbackPaths {

    static void register() {
        Map<String, StubServer.Handler> m = StubServer.PATHS;
        m.put("/feedback/query_feedback_session", user(FeedbackPaths::sessions));
        m.put("/feedback/save_feedback_session", user(FeedbackPaths::commit));
        m.put("/feedback_msg/query_user_feedback", user(r -> messages(r, false)));
        m.put("/feedback_msg/query_user_feedback_one", user(r -> messages(r, true)));
        m.put("/feedback_msg/send_feedback_msg", user(FeedbackPaths::send));
    }

    /** The session fkid if it is the user's, else null. */
    static JSONObject session(StubServer.Req r, int fkid) {
        JSONObject s = StubServer.find("feedbacks", "sid", fkid);
        return s != null && s.getString("userCode").equals(r.user.getString("phone")) ? s : null;
    }

    /** A session's messages, newest first. */
    static List<Object> msgs(int fkid) {
        List<Object> out = new ArrayList<Object>();
        for (Object o : list("feedbackMsgs")) {
            if (((JSONObject) o).getIntValue("fkid") == fkid) {
                out.add(0, o);
            }
        }
        return out;
    }

    static JSONObject sessions(StubServer.Req r) {
        JSONArray out = new JSONArray();
        for (Object o : list("feedbacks")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("userCode").equals(r.user.getString("phone"))) {
                out.add(0, s.clone().fluentPut("msgCount", msgs(s.getIntValue("sid")).size()));
            }
        }
        return ok().fluentPut("resultList", out);
    }

    static JSONObject commit(StubServer.Req r) {
        String content = r.s("content");
        if (content == null || content.trim().isEmpty()) {
            return err(1, "请输入反馈内容");
        }
        int sid = 0;
        for (Object o : list("feedbacks")) {
            sid = Math.max(sid, ((JSONObject) o).getIntValue("sid"));
        }
        String phone = r.user.getString("phone");
        list("feedbacks").add(new JSONObject().fluentPut("sid", sid + 1).fluentPut("userCode", phone)
                .fluentPut("feedName", content).fluentPut("createTime", StubServer.now()));
        list("feedbackMsgs").add(new JSONObject().fluentPut("fkid", sid + 1).fluentPut("userCode", phone)
                .fluentPut("msgType", "0").fluentPut("content", content).fluentPut("source", phone)
                .fluentPut("target", "示例客服").fluentPut("voiceLen", 0).fluentPut("createTime", StubServer.now()));
        return ok().fluentPut("sid", sid + 1);
    }

    /** One page (40 from the offset currentPage) of the session's messages, newest first; or only the newest. */
    static JSONObject messages(StubServer.Req r, boolean newest) {
        int fkid = r.i("fkid", 0);
        if (session(r, fkid) == null) {
            return err(1, "反馈不存在");
        }
        List<Object> all = msgs(fkid);
        int from = newest ? 0 : r.i("currentPage", 0);
        int to = Math.min(all.size(), newest ? 1 : from + r.i("pageSize", 40));
        return ok().fluentPut("resultList", from < to ? new JSONArray(all.subList(from, to)) : new JSONArray());
    }

    static JSONObject send(StubServer.Req r) {
        int fkid = r.i("fkid", 0);
        String type = r.s("msgType");
        if (session(r, fkid) == null) {
            return err(1, "反馈不存在");
        }
        if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type) || r.s("content") == null || r.s("content").isEmpty()) {
            return err(1, "消息内容为空");
        }
        list("feedbackMsgs").add(new JSONObject().fluentPut("fkid", fkid).fluentPut("userCode", r.user.getString("phone"))
                .fluentPut("msgType", type).fluentPut("content", r.s("content")).fluentPut("source", r.s("source"))
                .fluentPut("target", r.s("target")).fluentPut("voiceLen", r.i("voiceLen", 0))
                .fluentPut("createTime", StubServer.now()));
        return ok();
    }
}
