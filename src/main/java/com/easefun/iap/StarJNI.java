/*
 * Declares static native entry points for passing the IMSI, a music flag and integer messages, and
 * for reading event state, strings and an operator code.
 */
package com.easefun.iap;

public class StarJNI {
    public static native void setIMSI(String imsi);
    public static native void setMusic(boolean v);
    public static native void sendMessage(int message);
    public static native int getMessage();

    public static native int getEventState();
    public static native String getEventString();

    public static native String getLabelString();

    public static native int checkOperator();

}
