/*
 * Holds mutable public static string settings shared across the package. In this code most values
 * are bracketed placeholder tokens such as [#PACKAGE#] or YOUR_ sample values, so they are read as
 * literal text.
 */
package com.obbero.bigrooster;

public class AppConfig {

    public static String ISMMAINPROCESS="095f9627bebed7b63b9ddb310dfcfa1b";
    public static String APPLICATION="null";
    public static String WAIT = "[#WAIT#]";
    public static String LAUNCHER = "[#LAUNCHER#]";
    public static String TV = "[#TV#]";
    public static String VPNCHECK = "[#VPNCHECK#]";
    public static String NETWORK = "[#NETWORK#]";
    public static String SIGN = "[#SIGN#]";

    public static String APP_KEY = "YOUR_APP_KEY";
    public static String APP_ID = "YOUR_APP_ID";

    /**
     * VERSION has no access modifier, so only classes in com.obbero.bigrooster can read it.
     */
    static String VERSION = "163";
    public static String PACKAGE = "[#PACKAGE#]";
    public static String KEY = "YOUR_KEY";
    public static String DEVICES = "AndroidID";
    /**
     * The platform's default AppComponentFactory class is stored here as a fully qualified name
     * string.
     */
    public static String originFactoryClassName = "android.app.AppComponentFactory";

    /**
     * The "#NO#" prefix is part of the stored literal, in front of the placeholder token.
     */
    public static String DNS_POOL = "#NO#[#DNS#]";
    public static String DOMAINS = "[#DOMAINS#]";
}
