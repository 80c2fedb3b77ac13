/*
 * Gives request beans JSON conversion through fastjson: toJson writes the runtime subclass's
 * properties, and fromJson reads JSON into a chosen subclass.
 */
package com.pingan.daijia4customer.bean.request;

import com.alibaba.fastjson.JSONObject;

public class BaseParam {
	public String toJson() {
		return JSONObject.toJSONString(this);
	}

	public static BaseParam fromJson(String json, Class<? extends BaseParam> clazz) {
		return JSONObject.parseObject(json, clazz);
	}
}
