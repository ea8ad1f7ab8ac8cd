/*
 * Reads and writes a user's session and profile values in two Android SharedPreferences files:
 * "login" for identity fields such as id, token, name, phone and referral code, and "ownconfigure"
 * for the auto-login flag, balances and login count. Each setter opens the file, puts its value
 * and commits it synchronously; each getter reads the same key back with a default, usually the
 * empty string. The methods share no state beyond these files, so a value written by one caller is
 * seen by any later getter in the app. Numeric-looking values are stored as strings, so callers
 * that need numbers must parse them.
 */
package com.obbero.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息箱
 * */
public class UserInfoBean {
	
	/**
	 * Does nothing; the class keeps no instance fields and every accessor below is static, so an
	 * instance is not needed to use them.
	 */
	public void init(Context context){
		
	}
	
	public UserInfoBean(Context context){
		init(context);
	}
	
	/**
	 * 设置用户ID
	 * @param context
	 * @param id
	 */
	public static void setUserID(Context context, String id){
	    // Mode 0 is Context.MODE_PRIVATE, the same mode the getters pass, so setters and getters
	    // open the same private "login" file.
	    SharedPreferences sp = context.getSharedPreferences("login", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("id", id);
		// commit() writes to disk synchronously on the calling thread and returns whether it
		// succeeded; the result is ignored here and in every setter, so a failed write goes
		// unnoticed.
		editor.commit();
	}
	
	/**
	 * 设置红唱歌包数
	 * @param context
	 * @param reds
	 */
	public static void setRed(Context context, String reds){
	    SharedPreferences sp = context.getSharedPreferences("login", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("reds", reds);
		editor.commit();
	}
	
	/**
	 * 获得红唱歌包数
	 * @param context
	 * @return
	 */
	public static String getRed(Context context){
	    SharedPreferences sp = context.getSharedPreferences("login",Context.MODE_PRIVATE);
		// Returns the empty string when no count has been stored yet, so callers must handle ""
		// before parsing it as a number.
		return sp.getString("reds", "");
		
	}
	
	/**
	 * 设置友歌红包数
	 * @param context
	 * @param redfriends
	 */
	public static void setFriendsRed(Context context, String redfriends){
	    SharedPreferences sp = context.getSharedPreferences("login", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("redfriends", redfriends);
		editor.commit();
	}
	
	/**
	 * 获取友歌红包数
	 * @param context
	 * @return
	 */
	
	public static String getFriendsRed(Context context){
	    SharedPreferences sp = context.getSharedPreferences("login",Context.MODE_PRIVATE);
		return sp.getString("redfriends", "");
		
	}
	
	/**
	 * 获取用户ID
	 * @param context
	 * @return
	 */
	public static String getUserID(Context context){
		SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		return sp.getString("id", "");
	}
	
	
	/**
	 * 获取用户登录类型
	 * @param context
	 * @return
	 */
	public static String getLoginType(Context context){
		SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		return sp.getString("loginType", "");
	}
	
	
	/**
	 * 设置用户登录类型
	 * @param context
	 * @param loginType
	 */
	public static void setLoginType(Context context, String loginType){
	    SharedPreferences sp = context.getSharedPreferences("login", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginType", loginType);
		editor.commit();
	}
	
	/**
	 * 设置用户token
	 * @param context
	 * @param token
	 */
	public static void setUserToken(Context context, String token ){
	    SharedPreferences sp = context.getSharedPreferences("login", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("token", token);
		editor.commit();
	}
	
	public static String getUserToken(Context context){
		SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		// Returns "" until setUserToken has stored a value.
		return sp.getString("token", "");
	}
	
	/**
	 * 设置用户昵称
	 * @param context
	 * @param name
	 */
	public static void setUserName(Context context,String name){
	    SharedPreferences sp = context.getSharedPreferences("login", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("name", name);
		editor.commit();
	}
	
	public static String getUserName(Context context){
		SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		return sp.getString("name", "");
	}
	
	public static void setUserLogo(Context context,String logo){
	    SharedPreferences sp = context.getSharedPreferences("login", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("logo", logo);
		editor.commit();
	}
	
	public static String getUserLogo(Context context){
		SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		return sp.getString("logo", "");
	}
	
	public static void setUserFtg(Context context,String ftg){
	    SharedPreferences sp = context.getSharedPreferences("login", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("ftg", ftg);
		editor.commit();
	}
	
	public static String getUserFtg(Context context){
		SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		return sp.getString("ftg", "");
	}
	
	/**
	 * 设置用户推荐码
	 * @param context
	 * @param codeinfo
	 */
	public static void setUserCodeinfo(Context context,String codeinfo){
	    // Writes the same "codeinfo" key as setUserCode, so either setter overwrites the other and
	    // getUserCodeinfo and getUserCode return the same value.
	    SharedPreferences sp = context.getSharedPreferences("login", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("codeinfo", codeinfo);
		editor.commit();
	}
	
	public static String getUserCodeinfo(Context context){
		SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		return sp.getString("codeinfo", "");
	}
	
	
	/**
	 * 用户自动登录信息
	 */
	public static void setAutoLogin(Context context, boolean isAuto){
	    // Uses the "ownconfigure" file, not "login", so this flag and the balance values below are
	    // kept apart from the identity fields.
	    SharedPreferences sp = context.getSharedPreferences("ownconfigure", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KeyBean.ISLOGIN, isAuto);
		// On commit the editor applies clear() before any put, whatever order they were called in,
		// so this leaves "ownconfigure" holding only the isLogin flag and removes leave_money,
		// ba_mao, da_ming and num. Example: after setLeaveMoney(ctx, "5") then setAutoLogin(ctx,
		// true), getLeaveMoney returns "".
		editor.clear();
		editor.commit();
	}
	
	
	/**
	 * 设置用户手机号
	 * @param context
	 * @param phone
	 */
	public static void setUserPhone(Context context, String phone){
	    SharedPreferences sp = context.getSharedPreferences("login", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("phone", phone);
		editor.commit();
	    
	}
	
	/**
	 * 获取用户手机号
	 * @param context
	 * @return
	 */
	public static String getUserPhone(Context context){
		SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		return sp.getString("phone", "");
	}
	
	/**
	 * 获取用户设置自动登录信息
	 * @param context
	 * @return
	 */
	public static boolean getAutoLogin(Context context){
		SharedPreferences sp = context.getSharedPreferences("ownconfigure", Context.MODE_PRIVATE);
		// Defaults to false, so when the flag was never written, or "ownconfigure" was emptied,
		// this reads as false.
		return sp.getBoolean(KeyBean.ISLOGIN, false);
		
	}
	
	
	
	/**
	 * 设置剩余零钱信息
	 * @param context
	 * @param leaveMoney
	 */
	public static void setLeaveMoney(Context context, String leaveMoney){
		SharedPreferences sp = context.getSharedPreferences("ownconfigure", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("leave_money", leaveMoney);
		editor.commit();
		
	}
	
	
	
	/**
	 * 获取用户剩余零钱
	 * @param context
	 * @return
	 */
	public static String getLeaveMoney(Context context){
		SharedPreferences sp = context.getSharedPreferences("ownconfigure", Context.MODE_PRIVATE);
		return sp.getString("leave_money", "");
		
	}
	
	
	/**
	 * 设置用户巴猫值
	 * @param context
	 * @param bamao
	 */
	public static void setBaMao(Context context, String bamao){
		SharedPreferences sp = context.getSharedPreferences("ownconfigure", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("ba_mao", bamao);
		editor.commit();
		
	}
	
	
	/**
	 * 获取用户巴猫值
	 * @param context
	 * @return
	 */
	public static String getBaMao(Context context){
		SharedPreferences sp = context.getSharedPreferences("ownconfigure", Context.MODE_PRIVATE);
		return sp.getString("ba_mao", "");
		
	}

	/**
	 * 设置用户达明值
	 * @param context
	 * @param da_ming
	 */
	public static void setDaMing(Context context, String da_ming){
		SharedPreferences sp = context.getSharedPreferences("ownconfigure", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("da_ming", da_ming);
		editor.commit();
	}
	
	/**
	 * 获取用户达明值
	 * @param context
	 * @return
	 */
	public static String getDaMing(Context context){
		SharedPreferences sp = context.getSharedPreferences("ownconfigure", Context.MODE_PRIVATE);
		return sp.getString("da_ming", "");
		
	}
	
	
	/**
	 * 设置登录次数
	 * @param context
	 * @param num
	 */
	public static void setLoginCount(Context context, String num){
		SharedPreferences sp = context.getSharedPreferences("ownconfigure", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("num", num);
		editor.commit();
	}
	
	/**
	 * 获取登录次数
	 * @param context
	 * @return
	 */
	public static String getLoginCount(Context context){
		SharedPreferences sp = context.getSharedPreferences("ownconfigure", Context.MODE_PRIVATE);
		// Unlike the other string getters this defaults to "1", so a device with no stored count
		// reads as one login rather than an empty value; the result stays a string, for instance
		// Integer.parseInt("1") gives 1.
		return sp.getString("num", "1");
		
	}
	
	
	/**
	 * 设置用户推荐码
	 * @param context
	 * @param ftg
	 */
	public static void setUserCode(Context context,String ftg){
	    SharedPreferences sp = context.getSharedPreferences("login", 0);
		SharedPreferences.Editor editor = sp.edit();
		// Despite the parameter name ftg, the value goes to "codeinfo", not to the "ftg" key used
		// by setUserFtg.
		editor.putString("codeinfo", ftg);
		editor.commit();
	}
	
	public static String getUserCode(Context context){
		SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		return sp.getString("codeinfo", "");
	}
	
	
	
	
	/**
	 * 判断是否第一次注册
	 * @param context
	 * @param isFirst
	 */
	public static void setIsFirstApp(Context context ,boolean isFirst){
		
		SharedPreferences sp = context.getSharedPreferences("login", 0);
		SharedPreferences.Editor editor = sp.edit();
		// Stored in "login", so unlike the auto-login flag's file it is untouched by the clear in
		// setAutoLogin.
		editor.putBoolean("isFirstApp", isFirst);
		editor.commit();
	}
	
	
	/**
	 * 获取是否第一次注册
	 * @param context
	 * @return
	 */
	public static boolean getIsFirstApp(Context context){
		SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		// Defaults to false when the flag was never written.
		return sp.getBoolean("isFirstApp", false);
	}
	
	
	
}
