package cn.sharesdk.wechat.friends;

/**
 * Stand-in for the ShareSDK sign-in and share service: the error a WeChat platform gives when the
 * phone has no WeChat client; this stand-in gives it when the platform has no account.
 */
public class WechatClientNotExistException extends Exception {
}
