/*
 * Holds the server addresses the app calls, as string constants. Except for APP_ICON, every
 * address is ROOT_URL plus a route. ROOT_URL already ends in a query string (?r=default/), so
 * routes and their parameters are joined with & rather than a second ?. Addresses holding %s are
 * templates for String.format, filled in the order the placeholders appear: String.format(JIFEN,
 * "42") gives ROOT_URL + "fristpage/jifen&id=42". Values are inserted exactly as given, without
 * URL encoding, and addresses without %s carry no parameters in the URL itself. RECORD and
 * DELETEDOUJIRECORD share the route fristpage/cockinfo and differ only by RECORD's page parameter,
 * so the arguments decide what the server does. Every field is a constant expression, so the
 * compiler inlines it into the classes that use it, and changing one needs those classes rebuilt.
 */
package com.obbero.http;

/**
 * 网络相关的地址配置
 */
public class UrlConfig {
	/**
	 * Absolute address built apart from ROOT_URL that points at an uploaded file rather than an
	 * index.php route, so editing ROOT_URL leaves it unchanged.
	 */
	public static final String APP_ICON = "http://www.app-server.example/upload/users/1434536937.png";// APP图标下载地址

	/** 服务器地址 **/
	public static final String ROOT_URL = "http://www.app-server.example/index.php?r=default/";

	/**
	 * 注册
	 */
	public static final String GETREGIST = ROOT_URL + "logo/dologo";
	/**
	 * 推荐码
	 */
	public static final String TUIJIANMA = ROOT_URL + "logo/incode&id=%s&yaoqingma=%s";
	/**
	 * 获取验证码接口
	 */
	public static final String GETPHONECODE = ROOT_URL + "logo/getCode";
	/**
	 * 登录接口
	 */
	public static final String LOGIN = ROOT_URL + "logo/dologin";
	/**
	 * 忘记密码
	 */
	public static final String REPASSWORD = ROOT_URL + "logo/newpwd";
	/**
	 * 首页
	 */
	public static final String FIRSTPAGE = ROOT_URL + "fristpage/index";
	/**
	 * 鸡（筹码）接口
	 */
	public static final String FIRSTPAGE_CHICKENS = ROOT_URL + "fristpage/chickens";
	/**
	 * 好友信息接口
	 */
	public static final String FIRSTPAGE_FRIENDINFO = ROOT_URL + "fristpage/friendsinfo";
	/**
	 * 标记接口
	 */
	public static final String FIRSTPAGE_MAYINFO = ROOT_URL + "fristpage/mayinfo";
	/**
	 * 记录
	 */
	public static final String FIRSTPAGE_RECORD = ROOT_URL + "fristpage/recode";
	/**
	 * 红点接口
	 */
	public static final String FIRSTPAGE_REDDOT = ROOT_URL + "fristpage/reddot";
	/**
	 * 资历接口
	 */
	public static final String FIRSTPAGE_SENIORITY = ROOT_URL + "fristpage/seniority";
	/**
	 * 删除
	 */
	public static final String FIRSTPAGE_DEL = ROOT_URL + "fristpage/del";
	/**
	 * 去单接口
	 */
	public static final String GODOUJI = ROOT_URL + "fristpage/qucockinfo&id=%s&token=%s&page=%s";
	/**
	 * 记录详情
	 */
	public static final String RECORDDETIL = ROOT_URL + "fristpage/detailed&id=%s&token=%s&tid=%s";
	/**
	 * 昵称信息接口
	 */
	public static final String FIRSTPAGE_NICKINFO = ROOT_URL + "fristpage/nickinfo";
	/**
	 * 昵称接口
	 */
	public static final String FIRSTPAGE_NICKNAME = ROOT_URL + "fristpage/nickname";
	/**
	 * 邀请接口
	 */
	public static final String YAOQING = ROOT_URL + "fristpage/yaoqing&id=%s&token=%s&fid=%s";
	/**
	 * 邀请好友列表
	 */
	public static final String YAOQINGLIST = ROOT_URL + "fristpage/yaoqinglist&id=%s&token=%s";
	/**
	 * 充值接口
	 */
	public static final String RECHARGE = ROOT_URL + "fristpage/recharge";
	/**
	 * 规则接口
	 */
	public static final String FIRSTPAGE_REGULATION = ROOT_URL + "fristpage/regulation";
	/**
	 * 反馈接口
	 */
	public static final String FIRSTPAGE_FEEDBACK = ROOT_URL + "fristpage/feedback";
	/**
	 * 开单
	 */
	public static final String DOUJIINFO = ROOT_URL + "fristpage/cockfighting&id=%s&token=%s";
	/**
	 * 积分
	 */
	public static final String JIFEN = ROOT_URL + "fristpage/jifen&id=%s";
	/**
	 * 开单记录
	 */
	public static final String RECORD = ROOT_URL + "fristpage/cockinfo&id=%s&token=%s&page=%s&type=%s";
	/**
	 * 删除开单记录
	 */
	public static final String DELETEDOUJIRECORD = ROOT_URL + "fristpage/cockinfo&id=%s&token=%s&type=%s";
	/**
	 * 设置
	 */
	public static final String FIRSTPAGE_SETUPLOAD = ROOT_URL + "fristpage/setUpload";
	/**
	 * 交费接口
	 */
	public static final String FIRSTPAGE_PAYMENTS = ROOT_URL + "fristpage/payments";
	/**
	 * 被斗表
	 */
	public static final String BEDOUJI = ROOT_URL + "fristpage/beicockinfo&id=%s&token=%s&page=%s";
	/**
	 * 搜索好友接口
	 */
	public static final String SOUSUO = ROOT_URL + "fristpage/sousuo&id=%s&token=%s&nickname=%s&type=%s";
	/**
	 * 挑逗
	 */
	public static final String TIAODOU = ROOT_URL + "fristpage/flirtation&id=%s&token=%s&tid=%s&fate=%s&dai_monery=%s";
	/**
	 * 是否接受开单
	 */
	public static final String BEVERIFY = ROOT_URL + "fristpage/beVerify&id=%s&token=%s&tid=%s&type=%s";
	/**
	 * 对方接受
	 */
	public static final String FANKUIDOUJI = ROOT_URL + "fristpage/accept&id=%s&token=%s&tid=%s&type=%s";
	/**
	 * 绑定手机号接口
	 */
	public static final String YH_MOBILEBIND = ROOT_URL + "mobilebind";
}
