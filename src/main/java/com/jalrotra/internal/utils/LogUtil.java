/*
 * Wraps android.util.Log so every call is dropped unless the LOGGABLE switch is on. Each level i,
 * d, e and w has a plain form and a form that also takes a Throwable.
 */
package com.jalrotra.internal.utils;

import android.util.Log;

/**
 * 日志工具类
 *
 */
public class LogUtil {

	/**
	 * 控制是否启用Android日志机制
	 */
	public static boolean LOGGABLE;
	
	public static void i(String tag, String message) {
		if(LOGGABLE) {
			Log.i(tag, message);
		}
	}
	
	public static void i(String tag, String message, Throwable throwable) {
		if(LOGGABLE) {
			Log.i(tag, message, throwable);
			// Besides being passed to Log, the Throwable's stack trace is also printed to standard
			// error; the other Throwable overloads do the same.
			if (throwable != null) {
				throwable.printStackTrace();
			}
		}
	}
	
	public static void d(String tag, String message) {
		if(LOGGABLE) {
			Log.d(tag, message);
		}
	}
	
	public static void d(String tag, String message, Throwable throwable) {
		if(LOGGABLE) {
			Log.d(tag, message, throwable);
			if (throwable != null) {
				throwable.printStackTrace();
			}
		}
	}
	
	public static void e(String tag, String message) {
		if(LOGGABLE) {
			Log.e(tag, message);
		}
	}
	
	public static void e(String tag, String message, Throwable throwable) {
		if(LOGGABLE) {
			Log.e(tag, message, throwable);
			if (throwable != null) {
				throwable.printStackTrace();
			}
		}
	}
	
	public static void w(String tag, String message) {
		if(LOGGABLE) {
			Log.w(tag, message);
		}
	}

	public static void w(String tag, String message, Throwable throwable) {
		if(LOGGABLE) {
			Log.w(tag, message, throwable);
			if (throwable != null) {
				throwable.printStackTrace();
			}
		}
	}
	
	/**
	 * 静态工具类，私有构造器
	 */
	private LogUtil() {
		
	}
	
}
