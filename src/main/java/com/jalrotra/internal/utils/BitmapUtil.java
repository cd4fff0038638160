/*
 * Loads a Bitmap from a local file and returns null instead of throwing when storage is unmounted,
 * the file is absent or it cannot be opened. getBitmapFromPath wraps the path in a File and hands
 * it to getBitmapFromFile.
 */
package com.jalrotra.internal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 图片工具类
 *
 */
public class BitmapUtil {

	/**
     * 日志标签
     */
    private static final String LOG_TAG = "BitmapUtil";
    
    /**
     * 根据本地文件路径生成bitmap
     * @see #getBitmapFromFile
     * @param path 本地文件路径
     * @return Bitmap
     */
    public static Bitmap getBitmapFromPath(String path) {
    	// Returns null whenever external storage is not mounted, before the path itself is looked
    	// at.
    	if (!SdCardUtil.isSdCardAvalaible()) {
    		return null;
    	}
    	return getBitmapFromFile(new File(path));
    }
	
    /**
     * 根据文件生成Bitmap
     * @param file 文件
     * @return Bitmap
     */
    public static Bitmap getBitmapFromFile(File file) {
        FileInputStream fi = null;
    	try {
    		if (file == null || !file.exists()) {
                return null;
            }
            fi = new FileInputStream(file);
            // The finally block closes the stream after decoding; decodeStream gives null for data
            // it cannot decode.
            return BitmapFactory.decodeStream(fi);
    	} catch (FileNotFoundException e) {
    		LogUtil.w(LOG_TAG, "decode bitmap from local file failed", e);
    	} finally {
    		IOUtil.closeQuiet(fi);
    	}
    	return null;
    }
    
    /**
     * 静态工具类，私有构造器
     */
    private BitmapUtil() {
    	
    }
    
}
