package com.jalrotra.internal.utils;

import java.io.Closeable;

/**
 * IO工具类
 *
 */
public class IOUtil {

	/**
	 * 关闭流，忽略异常
	 * @param closeable 流，可为null
	 */
	public static void closeQuiet(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (Throwable t) {
			// ignore
		}
	}

	/**
	 * 静态工具类，私有构造器
	 */
	private IOUtil() {

	}

}
