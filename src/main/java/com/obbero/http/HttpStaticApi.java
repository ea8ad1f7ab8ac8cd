/*
 * Holds constants shared by the HTTP layer. These are the server host and port strings, and the
 * two result codes that AnsynHttpRequest passes to ObserverCallBack.back. They also include
 * integer request codes that a caller passes as requestCode and receives back with the response.
 * The request codes (1–15, 19, 22, 24, 26–29, 101–113) are all distinct, so one callback can
 * switch on them. REQUESTSUCCESS and REQUESTFAILURE form a separate 0/1 pair and overlap
 * FIRSTPAGE's value.
 */
package com.obbero.http;

public class HttpStaticApi {

	 public static final String IP = "192.168.0.0.1";

    public static final String PORT = "8008";

	/**
	 * These are the result codes given to ObserverCallBack.back. They are chosen far from the
	 * request codes so the two arguments cannot be confused by value.
	 */
	public static final int FAILURE_HTTP  = 40001;
	public static final int SUCCESS_HTTP  = 10000;
	
	/**常规登陆*/
	public static final int LOGIN        = 103;
	/**重置密码*/
	public static final int REPASSWORD   = 104;
	/**斗鸡窝详情*/
	public static final int DOUJIINFO    = 105;
	/**完成对战详情*/
	public static final int RECORDDETIL  = 113;
	/**添加推荐码*/
	public static final int TUIJIANMA    = 106;
	/**斗鸡窝对战记录*/
	public static final int RECORD       = 107;
	/**删除对战记录*/
	public static final int DELETEDOUJIRECORD    = 108;
	/**斗鸡*/
	public static final int GODOUJI      = 109;
	/**被斗鸡*/
	public static final int BEDOUJI      = 110;
	/**调斗*/
	public static final int TIAODOU      = 111;
	/**反馈斗鸡*/
	public static final int FANKUIDOUJI  = 112;
	/** 返回成功 */
	public static final int REQUESTSUCCESS  = 0;
	/** 返回失败 */
	public static final int REQUESTFAILURE  = 1;
	/** 获取验证码*/
	public static final int GETPHONECODE          = 101;
	/** 直接注册*/
	public static final int GETREGIST             = 102;
	/** 军衔*/
	public static final int FIRSTPAGE             = 1;
	/** 靶号*/
	public static final int FIRSTPAGE_BAMAO       = 2;
	/** 完成任务记录*/
	public static final int FIRSTPAGE_RECORD      = 3;
	/** 完成任务记录清空*/
	public static final int FIRSTPAGE_RECORD_CLEAR= 4;
	/** 鸡翅 */
	public static final int FIRSTPAGE_CHICKENS   = 5;
	/** 上传图片*/
	public static final int FIRSTPAGE_SETUPLOAD  = 6;
	/** 修改昵称*/
	public static final int FIRSTPAGE_NICKNAME   = 7; 
	/** 个人资料*/
	public static final int FIRSTPAGE_NICKINFO   = 8; 
	/** 修改班级、年龄、性别、签名*/
	public static final int FIRSTPAGE_DEL        = 9;
	/** 意见反馈*/
	public static final int FIRSTPAGE_FEEDBACK   = 10;
	/** 章程*/
	public static final int FIRSTPAGE_REGULATION = 11;
	/** 账目明细*/
	public static final int FIRSTPAGE_PAYMENTS   = 12;
	/** 我的朋友*/
	public static final int FIRSTPAGE_FRIENDINFO = 13;
	/** 排名列表*/
	public static final int FIRSTPAGE_SENIORITY = 14;
	/** 未读消息的数量*/
	public static final int FIRSTPAGE_REDDOT = 15;

	/** 任务  */
	public static final int USERS = 26;
	/** 搜索任务  */
	public static final int SOUSUO = 22;
	/** 首充 */
	public static final int RECHARGE = 19;
	/** 领取积分  */
	public static final int JIFEN = 24;
	/** 邀请好友  */
	public static final int YAOQING = 27;
	/** 我邀请的好友 */
	public static final int YAOQINGLIST = 28;
	/** 注册审核 */
	public static final int BEVERIFY = 29;


}
