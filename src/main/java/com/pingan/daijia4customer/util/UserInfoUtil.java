/*
 * Holds the signed-in customer's profile values, such as ids, login and VIP flags, login token,
 * name, emergency contact, sex, age and a JSON user-info string, in memory fields mirrored in the
 * SharedPreferences that SpfsUtil provides. init must run with a Context before getInstance
 * returns anything but null, and each init builds a fresh instance whose caches start empty. Each
 * getter reads from preferences while its field is still blank, or -1 for the ints. Each setter
 * writes through with a synchronous commit when the new value differs from the cached one.
 */
package com.pingan.daijia4customer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class UserInfoUtil {

	private static UserInfoUtil instance;
	/**
	 * Static so the private constructor can reach it; it must be set before the instance is built,
	 * which init does in that order.
	 */
	private static Context mContext;
	private SharedPreferences sharedPreferences;

	private String sid = "";              //用户id（登陆和乘客订单查询、创建、或者通用接口用到）
	private String login = "";            //登陆状态（1表示登陆，否则未登录）
	private String isVip = "";            //是否VIP(0非VIP 1是VIP)
	private String targetId = "";		  //当前用户Id
	private String emergency = "";		  //紧急联系人姓名手机
	private String userName = "";		  //用户姓名
	private String loginToken = "";       //保存登录token
	private int sex = -1;				  //性别
	private int age = -1;				  //年龄
	private String userInfo = "";                   //用户信息


	private UserInfoUtil() {
		getSharedPreferences();
	}

	public static void init(Context context) {
		mContext = context;
		instance = new UserInfoUtil();
	}

	public static UserInfoUtil getInstance() {
		return instance;
	}

	/**
	 * Initializes SpfsUtil on first use with the stored context, then keeps its preferences in the
	 * field every getter and setter uses.
	 */
	private SharedPreferences getSharedPreferences() {
		if (SpfsUtil.getSharedPreferences() == null) {
			SpfsUtil.init(mContext);
		}
		sharedPreferences = SpfsUtil.getSharedPreferences();
		return sharedPreferences;
	}

	//乘客id
	public String getSid(){
		// Blank means not yet loaded; a value that is blank in preferences too is reread on every
		// call.
		if (StringUtils.isBlank(sid)) {
			sid = sharedPreferences.getString("sid", "");
		}
		return sid;
	}
	public void setSid(String sid){
		// Compares with the in-memory field only, without loading from preferences first; setLogin
		// and setLoginToken compare through their getters instead.
		if (!this.sid.equals(sid)) {
			this.sid = sid;
			sharedPreferences.edit().putString("sid", sid).commit();
		}
	}

	//登陆状态
	public String getLogin() {
		if (StringUtils.isBlank(login)) {
			login = sharedPreferences.getString("login", "");
		}
		return login;
	}
	public void setLogin(String login) {
		if (!getLogin().equals(login)) {
			this.login = login;
			sharedPreferences.edit().putString("login", login).commit();
		}
	}

	//是否VIP
	public String getIsVip() {
		if (StringUtils.isBlank(isVip)) {
			isVip = sharedPreferences.getString("isVip", "");
		}
		return isVip;
	}

	public void setIsVip(String isVip) {
		if (!this.isVip.equals(isVip)) {
			this.isVip = isVip;
			sharedPreferences.edit().putString("isVip", isVip).commit();
		}
	}

	//当前用户id
	public String getTargetId(){
		if (StringUtils.isBlank(targetId)) {
			targetId = sharedPreferences.getString("targetId", "");
		}
		return targetId;
	}
	public void setTargetId(String targetId){
		if (!this.targetId.equals(targetId)) {
			this.targetId = targetId;
			sharedPreferences.edit().putString("targetId", targetId).commit();
		}
	}

	//紧急联系人姓名
	public String getEmergency(){
		if (StringUtils.isBlank(emergency)) {
			emergency = sharedPreferences.getString("emergency", "");
		}
		return emergency;
	}
	public void setEmergency(String emergency){
		if (!this.emergency.equals(emergency)) {
			this.emergency = emergency;
			sharedPreferences.edit().putString("emergency", emergency).commit();
		}
	}

	//当前用户姓名
	public String getUserName(){
		if (StringUtils.isBlank(userName)) {
			userName = sharedPreferences.getString("userName", "");
		}
		return userName;
	}
	public void setUserName(String userName){
		if (!this.userName.equals(userName)) {
			this.userName = userName;
			sharedPreferences.edit().putString("userName", userName).commit();
		}
	}

	//保存登录token
	public String getLoginToken(){
		if (StringUtils.isBlank(loginToken)) {
			loginToken = sharedPreferences.getString("loginToken", "");
		}
		return loginToken;
	}
	public void setLoginToken(String loginToken){
		if (!getLoginToken().equals(loginToken)) {
			this.loginToken = loginToken;
			sharedPreferences.edit().putString("loginToken", loginToken).commit();
		}
	}

	//用户性别
	public int getSex(){
		// -1 marks the field as not loaded; a missing key yields 0, which is then cached, so later
		// calls skip preferences.
		if (sex == -1) {
			sex = sharedPreferences.getInt("sex", 0);
		}
		return sex;
	}
	public void setSex(int sex){
		if (this.sex != sex) {
			this.sex = sex;
			sharedPreferences.edit().putInt("sex", sex).commit();
		}
	}

	//用户年龄
	public int getAge(){
		if (age == -1) {
			age = sharedPreferences.getInt("age", 0);
		}
		return age;
	}
	public void setAge(int age){
		if (this.age != age) {
			this.age = age;
			sharedPreferences.edit().putInt("age", age).commit();
		}
	}

	//用户信息
	public String getUserInfo() {
		if (StringUtils.isBlank(userInfo)) {
			userInfo = sharedPreferences.getString("userInfo", "");
		}
		return userInfo;
	}
	public void setUserInfo(String userInfo) {
		if (!this.userInfo.equals(userInfo)) {
			this.userInfo = userInfo;
			sharedPreferences.edit().putString("userInfo", userInfo).commit();
		}
	}

	//服务次数自增
	public void addOrdNumMonth(){
		// Does nothing while no user info is stored; otherwise a missing ordNumMonth reads as 0,
		// so {"ordNumMonth":4} becomes 5 and an object without the key gets 1, and the JSON is
		// written back through setUserInfo.
		String userString = getInstance().getUserInfo();
		if (!TextUtils.isEmpty(userString)) {
			JSONObject userObject = JSONObject.parseObject(userString);
			int count = userObject.getIntValue("ordNumMonth") + 1;
			userObject.put("ordNumMonth", count);
			getInstance().setUserInfo(userObject.toString());
		}
	}
}
