/*
 * Shared constants: charset names, response tag keys and state codes, page sizes, list action
 * codes, stored-config names, and key strings such as ItemText and ViewID. Because they are static
 * final Strings and ints with literal values, javac inlines them into the classes that use them,
 * so changing a value needs those classes recompiled.
 */
package com.pingan.daijia4customer.common;

public class Constants {

	/**
	 * Private constructor: the class only holds static fields and cannot be instantiated or
	 * subclassed from outside.
	 */
	private Constants() {

	}

	/**
	 * Charset names are in lower case; Java charset lookup ignores case, so they work directly
	 * with String.getBytes and new String.
	 */
	public static final String ISO88591 = "iso-8859-1";
	public static final String GB2312 = "gb2312";
	public static final String GBK = "gbk";
	public static final String UTF8 = "utf-8";
	
	// 正确，失败 返回密钥key  
	public static final String TAG_RESULT = "result";
	public static final String TAG_ACTION = "action";
	
	public static final String TAG_DETAIL = "detail";
	//正常，有数据返回
	public static final String TAG_DOING = "doing";
	//正常，没数据返回
	public static final String TAG_NOTHING = "nonedata";
	//异常 ，error
	public static final String TAG_FAILURE = "failure";
		
	/**
	 * Response state codes are Strings, not ints, so compare them with equals; a code parsed from
	 * a reply is a new String and fails an == test.
	 */
	public static final String RESPONSE_STATE_SUCCESS = "1";
	public static final String RESPONSE_STATE_FAILURE = "0";

	/**
	 * Each page-size name repeats its own value in the suffix.
	 */
	public static final int PAGE_SIZE_20 = 20;
	public static final int PAGE_SIZE_15 = 15;
	public static final int PAGE_SIZE_9 = 9;
	public static final int PAGE_SIZE_10 = 10;

	/**
	 * Action codes step by 11 (33, 44, 55, 66, 77, 88 in decimal), so each is distinct and can be
	 * used in one switch; ACTION_CHANGE_MAP is a String and cannot share that switch.
	 */
	public static final int ACTION_OTHER = 0x21;
	public static final int ACTION_CLICKITEM = 0x2C;
	public static final int ACTION_REFRESH = 0x37;
	public static final int ACTION_LOADMORE = 0x42;
	public static final int ACTION_RELOAD = 0x4D;
	public static final int ACTION_FIND=0x58;
	public static final String ACTION_CHANGE_MAP="change_map";
	
	public static final String SHARED_CONFIG_NAME = "loginuser";
	public static final String SHARED_CONFIG_NAME_INTENT = "intent_entity";
	public static final String LOGIN_USER_YHID = "yonghuid";
	public static final String LOGIN_USER_YHXM = "yonghuxm";
	public static final String LOGIN_USER_YHXB = "yonghuxb";
	public static final String LOGIN_USER_DLMC = "dulumingcheng";

	
	public static final String BACKGROUND="background";
	public static final String ISHIDDEN="IsHidden";
	public static final String ITEMIMAGE="ItemImage";
	public static final String ITEMICON="ItemIcon";
	public static final String ITEMTEXT="ItemText";
	public static final String ITEMONE="ItemOne";
	public static final String ITEMTWO="ItemTwo";
	public static final String ITEMTHREE="ItemThree";
	public static final String ITEMFOUR="ItemFour";
	public static final String ITEMFIVE="ItemFive";
	public static final String ITEMSIX="ItemSix";
	public static final String ITEMSENVEN="ItemSenven";
	public static final String ITEMEIGHT="ItemEight";
	public static final String ITEMNINE="ItemNine";
	public static final String ITEMTEN="ItemTen";
	public static final String TEXTCOLOR="TextColor";
	public static final String VIEWID="ViewID";
	public static final String VIEWTEXT="ViewText";
	public static final String ISCHECK="IsCheck";
	public static final String ITEMINDEX="ItemIndex";
	public static final String FOREIGNID="foreignID";
	public static final String PRIMARYID="primaryID";
	public static final String ItemFjurl="ItemFjurl";//附件地址
	
	
	public static final String CURRENT_PROGRESS="cur_progress";
	public static final String MAX_PROGRESS="max_progress";

	/**
	 * Status labels for unconfirmed and confirmed.
	 */
	public static final String Str_WQR="未确认";
	public static final String Str_YQR="已确认";
	
	// --------------webview传值给Native begin--------------------
	public static final String EXTRA_ORDERINFO = "orderInfo";
	
	
	// --------------end----------------
	public static final String EMPTY_STR = "";
}
