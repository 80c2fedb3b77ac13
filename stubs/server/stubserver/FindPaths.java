// Stands in for the backend's merchant paths (the "find" section: stores, offers, comments, photos,
// collections, merchant sign-up) on the merchant root. Part of the stand-in server, see StubServer.
package stubserver;

import static stubserver.StubServer.err;
import static stubserver.StubServer.find;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class FindPaths {

    static void register() {
        Map<String, StubServer.Handler> m = StubServer.PATHS;
        m.put("/marketControl/getListMarketsForUser", FindPaths::storeList);
        m.put("/marketControl/getListOnsale", r -> ok().fluentPut("listgGoodsOnsaleModels", of("onsale", r.s("marketSid"))));
        // The store's comments carry createTime as a timestamp prints it ("yyyy-MM-dd HH:mm:ss.0").
        m.put("/marketControl/getCommentsForUserPhone", r -> page(comments(r.s("marketSid")).stream().map(c -> c.clone()
                .fluentPut("createTime", c.getString("createTime") + ".0")).collect(Collectors.toList()), r));
        m.put("/marketControl/getCommentCount", r -> ok().fluentPut("msgSum", comments(r.s("marketSid")).size()));
        m.put("/marketControl/addCollectTimes", FindPaths::collection);
        m.put("/marketControl/get_photos", FindPaths::photos);
        m.put("/marketControl/addNewComment", FindPaths::addComment);
        m.put("/marketControl/getListCommentByUser", FindPaths::myComment);
        m.put("/marketControl/getformatioPhone", FindPaths::marketInfo);
        m.put("/userCustomerControl/getCollectlist", FindPaths::collect);
        m.put("/marketControl/addMarketAndUser", FindPaths::merchantsSettled);
        m.put("/shopList/shopList.html", FindPaths::shopList);
    }

    /** The rows of a list (comments, photos, onsale, collections) that belong to the market. */
    static List<JSONObject> of(String name, String sid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : list(name)) {
            if (((JSONObject) o).getString("marketSid").equals(sid)) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** Newest first. */
    static List<JSONObject> comments(String sid) {
        List<JSONObject> c = of("comments", sid);
        c.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        return c;
    }

    /** The find H5 root's store list page: each store with its address, offer and a call link to the page's bridge. */
    static JSONObject shopList(StubServer.Req r) {
        StringBuilder page = new StringBuilder("<ul>");
        for (Object o : list("merchants")) {
            JSONObject m = (JSONObject) o;
            page.append("<li><h4>").append(m.getString("titile")).append("</h4><p>").append(m.getString("address"))
                    .append("</p><p>").append(m.getString("discount") == null ? "" : m.getString("discount"))
                    .append("</p><a href=\"javascript:daijia.toCallStop('").append(m.getString("phoneNum")).append("')\">")
                    .append(m.getString("phoneNum")).append("</a></li>");
        }
        return StubServer.html("商家列表", page.append("</ul>"));
    }

    static JSONObject page(List<JSONObject> all, StubServer.Req r) {
        int size = r.i("pageSize", 10);
        return ok().fluentPut("page", new JSONObject().fluentPut("list", StubServer.page(all, r))
                .fluentPut("msgCount", all.size()).fluentPut("pageSum", (all.size() + size - 1) / size));
    }

    /** The market as a FoodList, with its comment count and the distance from the request's position. */
    static JSONObject market(JSONObject m, StubServer.Req r) {
        JSONObject f = m.clone().fluentPut("msgCount", of("comments", m.getString("Sid")).size());
        if (r.p.containsKey("latitude")) {
            f.put("distance", (int) StubServer.dist(r.p.getDoubleValue("latitude"), r.p.getDoubleValue("longitude"),
                    m.getDoubleValue("latitude"), m.getDoubleValue("longitude")));
        }
        return f;
    }

    static JSONObject storeList(StubServer.Req r) {
        List<JSONObject> near = new ArrayList<JSONObject>();
        for (Object o : list("merchants")) {
            JSONObject f = market((JSONObject) o, r);
            if (f.getIntValue("distance") <= r.i("searchScope", 5000)
                    && (r.s("marketSort") == null || r.s("marketSort").equals(f.getString("marketSort")))) {
                near.add(f);
            }
        }
        near.sort((a, b) -> a.getIntValue("distance") - b.getIntValue("distance"));
        return page(near, r);
    }

    static JSONObject collection(StubServer.Req r) {
        if (find("merchants", "Sid", r.s("marketSid")) == null || StubServer.user(r.s("appUser")) == null) {
            return err(2, "商户或用户不存在");
        }
        for (JSONObject c : of("collections", r.s("marketSid"))) {
            if (c.getString("appUser").equals(r.s("appUser"))) {
                return err(1, "已收藏");
            }
        }
        list("collections").add(0, new JSONObject().fluentPut("marketSid", r.s("marketSid")).fluentPut("appUser", r.s("appUser")));
        return ok();
    }

    static JSONObject collect(StubServer.Req r) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (Object o : list("collections")) {
            if (((JSONObject) o).getString("appUser").equals(r.s("appUser"))) {
                mine.add(market(find("merchants", "Sid", ((JSONObject) o).getString("marketSid")), r));
            }
        }
        return page(mine, r);
    }

    static JSONObject photos(StubServer.Req r) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : of("photos", r.s("marketSid"))) {
            if (r.s("photoType") == null || r.s("photoType").equals(p.getString("photoType"))) {
                out.add(p);
            }
        }
        return page(out, r);
    }

    static JSONObject addComment(StubServer.Req r) {
        String sid = r.s("marketSid");
        int rate = r.i("rate", 0);
        if (find("merchants", "Sid", sid) == null || StubServer.user(r.s("appUser")) == null) {
            return err(2, "商户或用户不存在");
        }
        if (rate < 1 || rate > 5 || r.s("sellerComment") == null || r.s("sellerComment").trim().isEmpty()) {
            return err(1, "请正确填写评价！");
        }
        list("comments").add(new JSONObject().fluentPut("marketSid", sid).fluentPut("appUser", r.s("appUser"))
                .fluentPut("rate", String.valueOf(rate)).fluentPut("sellerComment", r.s("sellerComment"))
                .fluentPut("createTime", StubServer.now()).fluentPut("sid", list("comments").size() + 1));
        return ok();
    }

    static JSONObject myComment(StubServer.Req r) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (Object o : list("comments")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("appUser").equals(r.s("appUser"))) {
                String title = find("merchants", "Sid", c.getString("marketSid")).getString("titile");
                mine.add(c.clone().fluentPut("title", title));
            }
        }
        mine.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        return page(mine, r);
    }

    static JSONObject marketInfo(StubServer.Req r) {
        JSONObject m = find("merchants", "Sid", r.s("marketSid"));
        return m == null ? err(1, "商户不存在") : ok().fluentPut("result", market(m, r));
    }

    static JSONObject merchantsSettled(StubServer.Req r) {
        for (String key : new String[] {"titile", "address", "phoneNum", "license", "businessmanName"}) {
            if (r.s(key) == null || r.s(key).trim().isEmpty()) {
                return err(1, "信息不完整");
            }
        }
        if (find("merchants", "license", r.s("license")) != null) {
            return err(1, "营业执照已被使用");
        }
        JSONObject m = new JSONObject();
        for (String key : new String[] {"titile", "address", "phoneNum", "license", "businessmanName"}) {
            m.put(key, r.s(key));
        }
        m.fluentPut("Sid", String.valueOf(list("merchants").size() + 1)).fluentPut("marketSort", r.i("marketSort", 1))
                .fluentPut("latitude", r.p.getDoubleValue("latitude")).fluentPut("longitude", r.p.getDoubleValue("longitude"))
                .fluentPut("createTime", StubServer.now());
        list("merchants").add(m);
        return ok();
    }
}
