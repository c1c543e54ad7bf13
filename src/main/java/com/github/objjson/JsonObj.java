package com.github.objjson;

/**
 * Holds the listener and the object of the ad screen that is showing; LoadingDialog clears both
 * when it closes.
 */
public class JsonObj {
    public static Object al;
    public static Object alObj;

    public static void setAl(Object al) {
        JsonObj.al = al;
    }

    public static void setAlObj(Object alObj) {
        JsonObj.alObj = alObj;
    }
}
