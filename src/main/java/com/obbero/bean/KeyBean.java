/*
 * Holds string constants used as key names for request parameters and stored values, plus one
 * display string. The class has no behaviour of its own. Other classes refer to these constants,
 * for example UserInfoBean uses ISLOGIN as the preference key for the auto-login flag, so changing
 * a value changes which stored entry or parameter they address.
 */
package com.obbero.bean;

/**
 * All members are static constants, so the class is used through its name and never needs an
 * instance.
 */
public class KeyBean {

	
	
	/** 手机号码*/
	public static final String PHONENUMBER = "phoneNumber";
	
	
	/** 用户ID*/
	public static final String USER_ID = "user_id";
	
	/** 用户名*/
	public static final String USER_NAME = "user_name";
	
	/** token*/
	public static final String TOKEN = "token";
	
	/** 头像*/
	public static final String LOGO = "logo";
	
	/** 提示方式*/
	public static final String NOTIFYSTYLE = "notifystyle";
	
	/** 类型*/
	public static final String TYPE = "type";
	
	/** 内容*/
	public static final String CONTENT = "content";
	
	/** 是否自动登录*/
	private static final String IS_AUTO_LOGIN = "is_auto_login";
	
	
	/** 请求用键：登录状态**/
	public static final String ISLOGIN = "isLogin";
	
	/** 请求用键：昵称**/
	public static final String NICKNAME = "nickname";
	
	/** 请求用键：身份证号码**/
	public static final String INDENTITY_CARD = "indentity_card";
	
	/** 请求用键：邮箱**/
	public static final String EMAIL = "email";
	
	/** 请求用键：签名**/
	public static final String SIGNATURE = "signature";
	
	/** 请求用键：性别**/
	public static final String SEX = "sex";
	
	/** 请求用键：年龄**/
	public static final String AGE = "age";
	
	/** 请求用键：兴趣爱好**/
	public static final String HOBBY = "hobby";
	
	/** 请求用键：星座**/
	public static final String CONSTELLATION = "constellation";
	
	/** 请求用键：地址**/
	public static final String ADDRESS = "address";
	
	/** 请求用键：来自哪里的好友**/
	public static final String FROM_NAME = "from_name";
	
	/** 请求用键：好友ID**/
	public static final String TO_ID = "to_id";
	
	/** 请求用键：资讯ID**/
	public static final String INFO_ID = "info_id";
	
	
	/** 请求用元**/
	public static final String YUAN = "元";
	
	
	

	
	
	
}
