/*
 * Declares the custom JPush message permission name as a string constant.
 */
package com.obbero.bigrooster;

public final class Manifest {
	public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.obbero.bigrooster.permission.JPUSH_MESSAGE";
        
    }

}
