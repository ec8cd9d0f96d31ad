/*
 * Declares purchase result callbacks implemented in native code, keyed by item id.
 */
package org.cocos2dx.cpp;

public class NativeHelper {

    public static native void buysuccallback(int id) ;

    public static native void buyfailcallback(int id) ;
}
