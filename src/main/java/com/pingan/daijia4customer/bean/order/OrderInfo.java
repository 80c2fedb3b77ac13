/*
 * Carries one order's details across its stages as private fields with paired getters and setters
 * and no other behavior; the block comments group the fields into before the drive, after it
 * starts and after it ends. Unlike OrderBean, amounts and distance are nullable Double, times are
 * mostly java.util.Date, and status is a String whose codes differ from OrderBean's int status, so
 * moving data between the two needs explicit conversion. Boxed fields start as null, so readers
 * must null-check before unboxing. Unlike the other two order beans, this class is not
 * Serializable.
 */
package com.pingan.daijia4customer.bean.order;

import java.util.Date;

/**
 * Nothing ties fields together. Setting ordEdTime does not change clearTime, and ordCreateTime,
 * ordCreateDt, ordCreateH and createDate are each stored independently, so the caller keeps them
 * consistent.
 */
public class OrderInfo {
	/** 起驾前 */
	/* 订单编号 */
	private String ordCode;

	// 追单数量
	private String ordNum;

	// 追单主单号
	private String ordRNo;
	/* 预定电话 */
	private String ordMobile;
	/* 联系电话 */
	private String linkTel;
	/* 起始时间 */
	private Date callinTime;
	/* 起始城市编码 */
	private String callinCityCode;
	/* 结束城市编码 */
	private String destCityCode;
	/* 起始区县编码 */
	private String callinCountyCode;
	/* 开始区县 */
	private String callinCounty;
	/* 结束区县 */
	private String destCounty;
	/* 结束区县编码 */
	private String destCountyCode;
	/* 开始地点 */
	private String fromStreet;
	/* 结束地点 */
	private String toStreet;
	/* 开始经纬度 */
	private String fromLonLat;
	/* 结束经纬度 */
	private String toLonLat;
	/* 订单来源 */
	private String orderSource;
	/* 约驾时间 */
	private String reservTime;
	/* 司机接单时间 */
	private String acceptTime;
	/* 司机录单时间 */
	private String driverInTime;
	/* 代驾开始时间 */
	private String ordBgTime;
	/* 代驾结束时间 */
	private String ordEdTime;
	/* 订单状态 */
	// 订单状态 -1申报,0 未完成订单（催单）1确认完成（已完成）2投诉3（取消）4确认费用
	// 5客户代付多订单
	private String status;
	/* 订单描述 */
	private String ordDescr;

	/** 起驾后 */
	/* 客户编号 */
	private String userCode;
	/* 客户姓名 */
	private String userName;
	/* 开始城市 */
	private String callinCity;

	/* 目的地 */
	private String destCity;
	/* 司机编号 */
	private String driverCode;
	/* 司机姓名 */
	private String driverName;
	/* 车牌号 */
	private String userPlateNum;
	/* 车辆车型 */
	private String userCarType;
	/* 用户服务状态 */
	private String userStatus;

	/* 结束地点 */
	private String ordFinalStreet;
	/* 司机开始服务时间 */
	private Date ordProceeTime;
	/* 订单开始服务时间 */
	private Date ordCreateTime;
	/* 订单等待时长 */
	private Integer ordWaitMinutes;
	/** 订单结束后字段 */
	/* 订单申报时间 */
	private Date declaredTime;
	/* 结束服务时间 */
	private Date clearTime;
	/* 会员标识 */
	private String isVipUser;
	/* 是否使用平台券 */
	private String isPtInvoice;
	/* 评价费 */
	private Double evaluateFee;
	/* 支付类型 */
	private String payType;
	/* 小费 */
	private Double tipFee;
	/* 订单金额 */
	private Double ordAmount;
	/* 用户实付 */
	private Double actualAmount;
	/* 订单里程 */
	private Double totalKm;
	/* 优惠费用 */
	private Double favourFee;
	/* 是否评论该订单 */
	private boolean isComment;
	// 是否使用优惠券
	private String isUsedCoupon;
	
	/**
	 * isUsedVtb is a String flag and vtbAmount is a nullable Double, and the class does not relate
	 * one to the other.
	 */
	private String isUsedVtb;
	
	private Double vtbAmount;
	
	/*订单模式*/
	private String ordMode;
	/*订单创建日期*/
	private Date ordCreateDt;
	/*订单创建小时*/
	private String ordCreateH;
	/*订单创建时间*/
	private Date createDate;
	/*下单数量*/
	private Integer ordDriverNumber;
	/*订单识别标识*/
	private String driverClientId;
	/*备注*/
	private String ordRemarks;

	/**
	 * Remarks are free text, stored as given with no length or content check.
	 */
	public String getOrdRemarks() {
		return ordRemarks;
	}

	public void setOrdRemarks(String ordRemarks) {
		this.ordRemarks = ordRemarks;
	}

	
/* get,set */

	public boolean getIsComment() {
		// isComment is a primitive boolean, so it defaults to false and is never null. Because the
		// getter is named getIsComment, JavaBeans introspection sees a property called isComment
		// rather than comment.
		return isComment;
	}

	public void setIsComment(boolean isComment) {
		this.isComment = isComment;
	}

	public String getOrdCode() {
		return ordCode;
	}

	public void setOrdCode(String ordCode) {
		this.ordCode = ordCode;
	}

	/**
	 * ordNum holds a count as a String, so arithmetic needs parsing first, e.g. "2" to 2. A null
	 * means the count was never set.
	 */
	public String getOrdNum() {
		return ordNum;
	}

	public void setOrdNum(String ordNum) {
		this.ordNum = ordNum;
	}

	/**
	 * ordRNo holds the main order number of a follow-up order per its field comment, and it is
	 * never compared with ordCode here.
	 */
	public String getOrdRNo() {
		return ordRNo;
	}

	public void setOrdRNo(String ordRNo) {
		this.ordRNo = ordRNo;
	}

	public String getOrdMobile() {
		return ordMobile;
	}

	public void setOrdMobile(String ordMobile) {
		this.ordMobile = ordMobile;
	}

	public String getLinkTel() {
		return linkTel;
	}

	public void setLinkTel(String linkTel) {
		this.linkTel = linkTel;
	}

	/**
	 * callinTime is a Date while reservTime, acceptTime and ordBgTime are Strings, so comparing
	 * them requires parsing the strings in the format their producer used.
	 */
	public Date getCallinTime() {
		return callinTime;
	}

	public void setCallinTime(Date callinTime) {
		this.callinTime = callinTime;
	}

	public String getCallinCityCode() {
		return callinCityCode;
	}

	public void setCallinCityCode(String callinCityCode) {
		this.callinCityCode = callinCityCode;
	}

	public String getDestCityCode() {
		return destCityCode;
	}

	public void setDestCityCode(String destCityCode) {
		this.destCityCode = destCityCode;
	}

	public String getCallinCountyCode() {
		return callinCountyCode;
	}

	public void setCallinCountyCode(String callinCountyCode) {
		this.callinCountyCode = callinCountyCode;
	}

	public String getDestCountyCode() {
		return destCountyCode;
	}

	public void setDestCountyCode(String destCountyCode) {
		this.destCountyCode = destCountyCode;
	}

	public String getFromStreet() {
		return fromStreet;
	}

	public void setFromStreet(String fromStreet) {
		this.fromStreet = fromStreet;
	}

	public String getToStreet() {
		return toStreet;
	}

	public void setToStreet(String toStreet) {
		this.toStreet = toStreet;
	}

	/**
	 * fromLonLat packs both coordinates into one String, and the class applies no format, so the
	 * coordinate order and separator depend on the code that sets it.
	 */
	public String getFromLonLat() {
		return fromLonLat;
	}

	public void setFromLonLat(String fromLonLat) {
		this.fromLonLat = fromLonLat;
	}

	public String getToLonLat() {
		return toLonLat;
	}

	public void setToLonLat(String toLonLat) {
		this.toLonLat = toLonLat;
	}

	public String getOrderSource() {
		return orderSource;
	}

	public void setOrderSource(String orderSource) {
		this.orderSource = orderSource;
	}

	public String getReservTime() {
		return reservTime;
	}

	public void setReservTime(String reservTime) {
		this.reservTime = reservTime;
	}

	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	public String getDriverInTime() {
		return driverInTime;
	}

	public void setDriverInTime(String driverInTime) {
		this.driverInTime = driverInTime;
	}

	public String getOrdBgTime() {
		return ordBgTime;
	}

	public void setOrdBgTime(String ordBgTime) {
		this.ordBgTime = ordBgTime;
	}

	public String getOrdEdTime() {
		return ordEdTime;
	}

	public void setOrdEdTime(String ordEdTime) {
		this.ordEdTime = ordEdTime;
	}

	/**
	 * Per the field comment, the codes are -1 declared, 0 unfinished, 1 completed, 2 complaint, 3
	 * cancelled, 4 fee confirmed and 5 customer pays for several orders. Test them with
	 * equals("1"), because == on strings compares references.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrdDescr() {
		return ordDescr;
	}

	public void setOrdDescr(String ordDescr) {
		this.ordDescr = ordDescr;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDriverCode() {
		return driverCode;
	}

	public void setDriverCode(String driverCode) {
		this.driverCode = driverCode;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getUserPlateNum() {
		return userPlateNum;
	}

	public void setUserPlateNum(String userPlateNum) {
		this.userPlateNum = userPlateNum;
	}

	public String getUserCarType() {
		return userCarType;
	}

	public void setUserCarType(String userCarType) {
		this.userCarType = userCarType;
	}

	public String getOrdFinalStreet() {
		return ordFinalStreet;
	}

	public void setOrdFinalStreet(String ordFinalStreet) {
		this.ordFinalStreet = ordFinalStreet;
	}

	public Date getOrdProceeTime() {
		return ordProceeTime;
	}

	public void setOrdProceeTime(Date ordProceeTime) {
		this.ordProceeTime = ordProceeTime;
	}

	public Date getOrdCreateTime() {
		return ordCreateTime;
	}

	public void setOrdCreateTime(Date ordCreateTime) {
		this.ordCreateTime = ordCreateTime;
	}

	/**
	 * Returns a boxed Integer that is null until set, so int m = getOrdWaitMinutes() on a fresh
	 * object throws NullPointerException during auto-unboxing.
	 */
	public Integer getOrdWaitMinutes() {
		return ordWaitMinutes;
	}

	public void setOrdWaitMinutes(Integer ordWaitMinutes) {
		this.ordWaitMinutes = ordWaitMinutes;
	}

	public Date getDeclaredTime() {
		return declaredTime;
	}

	public void setDeclaredTime(Date declaredTime) {
		this.declaredTime = declaredTime;
	}

	public Date getClearTime() {
		return clearTime;
	}

	public void setClearTime(Date clearTime) {
		this.clearTime = clearTime;
	}

	public String getIsVipUser() {
		return isVipUser;
	}

	public void setIsVipUser(String isVipUser) {
		this.isVipUser = isVipUser;
	}

	public String getIsPtInvoice() {
		return isPtInvoice;
	}

	public void setIsPtInvoice(String isPtInvoice) {
		this.isPtInvoice = isPtInvoice;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}
	
	public Double getEvaluateFee() {
		return evaluateFee;
	}

	public void setEvaluateFee(Double evaluateFee) {
		this.evaluateFee = evaluateFee;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public Double getTipFee() {
		return tipFee;
	}

	public void setTipFee(Double tipFee) {
		this.tipFee = tipFee;
	}

	/**
	 * ordAmount and actualAmount are Doubles here but ints in OrderBean, and this class does no
	 * conversion between them.
	 */
	public Double getOrdAmount() {
		return ordAmount;
	}

	public void setOrdAmount(Double ordAmount) {
		this.ordAmount = ordAmount;
	}

	public Double getActualAmount() {
		return actualAmount;
	}

	public void setActualAmount(Double actualAmount) {
		this.actualAmount = actualAmount;
	}

	/**
	 * favourFee is nullable here, and summing fees with + unboxes each Double, throwing
	 * NullPointerException if any of them is still null.
	 */
	public Double getFavourFee() {
		return favourFee;
	}

	public void setFavourFee(Double favourFee) {
		this.favourFee = favourFee;
	}

	public String getIsUsedCoupon() {
		return isUsedCoupon;
	}

	public void setIsUsedCoupon(String isUsedCoupon) {
		this.isUsedCoupon = isUsedCoupon;
	}
	
	public String getIsUsedVtb() {
		return isUsedVtb;
	}

	public void setIsUsedVtb(String isUsedVtb) {
		this.isUsedVtb = isUsedVtb;
	}

	public Double getVtbAmount() {
		return vtbAmount;
	}

	public void setVtbAmount(Double vtbAmount) {
		this.vtbAmount = vtbAmount;
	}

	/**
	 * totalKm is a Double here, while OrderBean stores the same name as a String.
	 */
	public Double getTotalKm() {
		return totalKm;
	}

	public void setTotalKm(Double totalKm) {
		this.totalKm = totalKm;
	}

	/**
	 * The creation day and hour are held apart from createDate, and nothing here derives one from
	 * another.
	 */
	public Date getOrdCreateDt() {
		return ordCreateDt;
	}

	public void setOrdCreateDt(Date ordCreateDt) {
		this.ordCreateDt = ordCreateDt;
	}

	public String getOrdCreateH() {
		return ordCreateH;
	}

	public void setOrdCreateH(String ordCreateH) {
		this.ordCreateH = ordCreateH;
	}

	public String getOrdMode() {
		return ordMode;
	}

	public void setOrdMode(String ordMode) {
		this.ordMode = ordMode;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * A nullable Integer count, so null and 0 are distinct states.
	 */
	public Integer getOrdDriverNumber() {
		return ordDriverNumber;
	}

	public void setOrdDriverNumber(Integer ordDriverNumber) {
		this.ordDriverNumber = ordDriverNumber;
	}

	public String getDriverClientId() {
		return driverClientId;
	}

	public void setDriverClientId(String driverClientId) {
		this.driverClientId = driverClientId;
	}

	public String getCallinCity() {
		return callinCity;
	}

	public void setCallinCity(String callinCity) {
		this.callinCity = callinCity;
	}

	public String getDestCity() {
		return destCity;
	}

	public void setDestCity(String destCity) {
		this.destCity = destCity;
	}

	/**
	 * The county name and callinCountyCode are set separately, so a name and code can disagree
	 * unless the caller sets both.
	 */
	public String getCallinCounty() {
		return callinCounty;
	}

	public void setCallinCounty(String callinCounty) {
		this.callinCounty = callinCounty;
	}

	public String getDestCounty() {
		return destCounty;
	}

	public void setDestCounty(String destCounty) {
		this.destCounty = destCounty;
	}

	

}
