/*
 * Holds one order's query result as plain fields that other code fills through the setters and
 * reads through the getters, with no logic linking any two fields. Money amounts such as
 * ordAmount, actualAmount, waitFee and mileageFee are ints. favourFee and reserveTimeLong are
 * doubles, and totalKm and waitTimeSum are strings, so callers convert types before combining
 * them. The class is Serializable with a fixed version id, so its serialized form stays readable
 * only while field types stay compatible.
 */
package com.pingan.daijia4customer.bean.order;

import java.io.Serializable;

/**
 * 查询订单bean
 */
public class OrderBean implements Serializable {

	/**
	 * With the id fixed, Java can still read streams written before fields were added or removed,
	 * and missing fields take their defaults. Changing a field's type, for example int ordAmount
	 * to double, still fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 477218544301684639L;

	// 加价费
	private double favourFee;
	// 已付款金额(优惠券,账户余额,保险金额,实际支付) 档执行了代驾终止，或实付款费用)
	private int actualAmount;
	// 总费用(实际消费 分)
	private int ordAmount;
	// 支付状态 0：待支付 1：已支付
	private int isPaid;
	// 订单状态 起驾前-3,起驾后3, 已完成-1,待接驾0,服务中1,行驶中2,已取消-2(已取消/被拒绝)
	private int status;
	// 司机编号
	private String driverCode;
	// 司机姓名
	private String driverName;
	// 总里程
	private String totalKm;
	// 订单编号
	private String ordCode;
	// 代驾开始时间
	private String ordBgTime;
	// 代驾结束时间
	private String ordEdTime;
	// 结束地点
	private String ordFinalStreet;
	// 开始地点
	private String fromStreet;
	// 支付方式3:支付宝,4:微信
	private int payType;
	// 是否评价
	private String isEval;
	// 等待费
	private int waitFee;
	// 等待时长
	private String waitTimeSum;
	// 账户余额
	private int accountMoney;
	// 支付时用户的剩余的账户余额
	private int payUserAccountMoney;
	// 慢速费用
	private int slowFee;
	// 慢速时间
	private int slowTimeSum;
	// 订单来源iphone,android
	private String orderSource;
	// 订单创建时间
	private String createDate;
	//下单时间
	private String declaredTime;
	// 立即优惠使用券是否成功
	private int isUsedCoupon;
	// 司机 头像 url
	private String headerImgUrl;

	// 里程费
	private int mileageFee;
	// 保险金额
	private int insuranceAmount;
	
	/**
	 * Starts at -1 instead of Java's default 0, so an object whose setter was never called reports
	 * -1 and can be told apart from one set to 0.
	 */
	private int isMainOrder=-1;
	
	/**
	 * Per the field comment this sum covers coupon, balance, insurance and the actual payment. The
	 * class never checks it against ordAmount or its parts, so any total must be computed by the
	 * caller.
	 */
	public int getActualAmount() {
		return actualAmount;
	}

	public void setActualAmount(int actualAmount) {
		this.actualAmount = actualAmount;
	}

	public String getOrdBgTime() {
		return ordBgTime;
	}

	public void setOrdBgTime(String ordBgTime) {
		this.ordBgTime = ordBgTime;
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

	/**
	 * favourFee is the only fee held as a double. Adding it to the int fees, e.g. 500 + 2.5,
	 * yields the double 502.5, which must be rounded before it is stored back in an int field.
	 */
	public double getFavourFee() {
		return favourFee;
	}

	public void setFavourFee(double favourFee) {
		this.favourFee = favourFee;
	}

	public String getFromStreet() {
		return fromStreet;
	}

	public void setFromStreet(String fromStreet) {
		this.fromStreet = fromStreet;
	}

	/**
	 * ordAmount is in fen per its field comment, so 3550 stands for 35.50. Integer division by 100
	 * would give 35 and drop the fraction.
	 */
	public int getOrdAmount() {
		return ordAmount;
	}

	public void setOrdAmount(int ordAmount) {
		this.ordAmount = ordAmount;
	}

	public String getOrdCode() {
		return ordCode;
	}

	public void setOrdCode(String ordCode) {
		this.ordCode = ordCode;
	}

	public String getOrdEdTime() {
		return ordEdTime;
	}

	public void setOrdEdTime(String ordEdTime) {
		this.ordEdTime = ordEdTime;
	}

	public String getOrdFinalStreet() {
		return ordFinalStreet;
	}

	public void setOrdFinalStreet(String ordFinalStreet) {
		this.ordFinalStreet = ordFinalStreet;
	}

	/**
	 * totalKm is kept as text, so a value such as "12.5" must be parsed by the reader, and a null
	 * stays null.
	 */
	public String getTotalKm() {
		return totalKm;
	}

	public void setTotalKm(String totalKm) {
		this.totalKm = totalKm;
	}

	public String getIsEval() {
		return isEval;
	}

	public void setIsEval(String isEval) {
		this.isEval = isEval;
	}

	public int getWaitFee() {
		return waitFee;
	}

	public void setWaitFee(int waitFee) {
		this.waitFee = waitFee;
	}

	/**
	 * waitTimeSum is a String while slowTimeSum is an int, so the two durations need different
	 * handling.
	 */
	public String getWaitTimeSum() {
		return waitTimeSum;
	}

	public void setWaitTimeSum(String waitTimeSum) {
		this.waitTimeSum = waitTimeSum;
	}

	public String getOrderSource() {
		return orderSource;
	}

	public void setOrderSource(String orderSource) {
		this.orderSource = orderSource;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getDeclaredTime() {
		return declaredTime;
	}

	public void setDeclaredTime(String declaredTime) {
		this.declaredTime = declaredTime;
	}

	public int getIsUsedCoupon() {
		return isUsedCoupon;
	}

	public void setIsUsedCoupon(int isUsedCoupon) {
		this.isUsedCoupon = isUsedCoupon;
	}

	public int getSlowTimeSum() {
		return slowTimeSum;
	}

	public void setSlowTimeSum(int slowTimeSum) {
		this.slowTimeSum = slowTimeSum;
	}

	/**
	 * Per the field comment, the codes are -3 before the drive, 3 after, -1 completed, 0 awaiting
	 * pickup, 1 in service, 2 driving and -2 cancelled or refused. Since 0 is Java's default, a
	 * bean whose status was never set reads as awaiting pickup.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * isPaid uses 0 for unpaid and 1 for paid, and the default 0 means a fresh bean reads as
	 * unpaid until the setter runs.
	 */
	public int getIsPaid() {
		return isPaid;
	}

	public void setIsPaid(int isPaid) {
		this.isPaid = isPaid;
	}

	/**
	 * The field comment lists 3 and 4 as codes, so a bean never given a payment type reports 0,
	 * which is neither of them.
	 */
	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getSlowFee() {
		return slowFee;
	}

	public void setSlowFee(int slowFee) {
		this.slowFee = slowFee;
	}

	public int getAccountMoney() {
		return accountMoney;
	}

	public void setAccountMoney(int accountMoney) {
		this.accountMoney = accountMoney;
	}

	/**
	 * The balance left at payment time is kept apart from accountMoney, and neither field is
	 * updated from the other, so the two can differ.
	 */
	public int getPayUserAccountMoney() {
		return payUserAccountMoney;
	}

	public void setPayUserAccountMoney(int payUserAccountMoney) {
		this.payUserAccountMoney = payUserAccountMoney;
	}

	public String getHeaderImgUrl() {
		return headerImgUrl;
	}

	public void setHeaderImgUrl(String headerImgUrl) {
		this.headerImgUrl = headerImgUrl;
	}

	public int getMileageFee() {
		return mileageFee;
	}

	public void setMileageFee(int mileageFee) {
		this.mileageFee = mileageFee;
	}


	public int getIsMainOrder() {
		return isMainOrder;
	}

	public void setIsMainOrder(int isMainOrder) {
		this.isMainOrder = isMainOrder;
	}
	
	// 约驾地点
	private String ordReserveAdress;

	// 约驾起始时间
	private String reserveTime;
	// 约驾终止时间
	private String reserveEndTime;
	// 约驾终点地址
	private String ordFianlAddress;

	// 约驾时长(约驾时差)
	private double reserveTimeLong;
	
	// 约驾费
	private int ordReserveFee;
	
	// 补时费
	private int ordOutTimeFee;
	
	// 补时时长
	private long ordOutTimes;

	
	public String getOrdReserveAdress() {
		return ordReserveAdress;
	}

	public void setOrdReserveAdress(String ordReserveAdress) {
		this.ordReserveAdress = ordReserveAdress;
	}


	public String getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

	public String getReserveEndTime() {
		return reserveEndTime;
	}

	public void setReserveEndTime(String reserveEndTime) {
		this.reserveEndTime = reserveEndTime;
	}

	public String getOrdFianlAddress() {
		return ordFianlAddress;
	}

	public void setOrdFianlAddress(String ordFianlAddress) {
		this.ordFianlAddress = ordFianlAddress;
	}

	/**
	 * Being a double, the reservation length keeps a fraction such as 1.5, which an int field
	 * would truncate.
	 */
	public double getReserveTimeLong() {
		return reserveTimeLong;
	}

	public void setReserveTimeLong(double reserveTimeLong) {
		this.reserveTimeLong = reserveTimeLong;
	}

	public int getOrdReserveFee() {
		return ordReserveFee;
	}

	public void setOrdReserveFee(int ordReserveFee) {
		this.ordReserveFee = ordReserveFee;
	}
	
	public int getOrdOutTimeFee() {
		return ordOutTimeFee;
	}

	public void setOrdOutTimeFee(int ordOutTimeFee) {
		this.ordOutTimeFee = ordOutTimeFee;
	}
	
	public long getOrdOutTimes() {
		return ordOutTimes;
	}

	public void setOrdOutTimes(long ordOutTimes) {
		this.ordOutTimes = ordOutTimes;
	}

	/**
	 * totalTime is declared among the methods, and a Java field behaves the same wherever it
	 * appears in the class body.
	 */
	private int totalTime;
	
	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getInsuranceAmount() {
		return insuranceAmount;
	}

	public void setInsuranceAmount(int insuranceAmount) {
		this.insuranceAmount = insuranceAmount;
	}
	
	
	
}
