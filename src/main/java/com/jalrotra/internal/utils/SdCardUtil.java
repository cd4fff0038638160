/*
 * Works with files under the external storage root: checks that storage is mounted, builds
 * absolute paths from relative ones, creates directories and writes byte or text data. Each
 * writing method first checks that storage is mounted and quietly does nothing, or returns false,
 * when it is not; errors are logged rather than thrown.
 */
package com.jalrotra.internal.utils;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * SD卡工具类
 *
 */
public class SdCardUtil {

	/**
     * 日志标签
     */
	private static final String LOG_TAG = "SdCardUtil";

	/**
	 * 创建目录
	 * @param path 相对路径
	 * @return <ul>
	 * <li>true: 成功</li>
	 * <li>false: 失败</li>
	 * </ul>
	 */
    public static boolean mkdir(String path) {
    	if (!isSdCardAvalaible()) {
    		return false;
    	}
		String fullpath = getFullpathFromRelativePath(path);
	    File dir = new File(fullpath);
	    // An existing directory counts as success; mkdirs also creates any missing parent
	    // directories.
	    if(dir.exists() && dir.isDirectory()){
	    	return true;
        }
    	boolean result = dir.mkdirs();
    	if (!result) {
        	LogUtil.i(LOG_TAG, "create img dir failed");
    	}
    	return result;
    }

	/**
	 * 通过相对路径获取绝对路径
	 * @param relativePath 相对路径（从Environment.getExternalStorageDirectory()开始）
	 * @return 绝对路径
	 */
	public static String getFullpathFromRelativePath(String relativePath) {
		// For example, "app/img" becomes the storage root followed by /app/img.
		return Environment.getExternalStorageDirectory()+"/"+relativePath;
	}
	
	/**
	 * 判断SD卡是否可用
	 * @return <ul>
	 * <li>true: 可用</li>
	 * <li>false: 不可用</li>
	 * </ul>
	 */
	public static boolean isSdCardAvalaible() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
     * 保存文件
     * @param imageData 文件数据
     * @param filepath 文件绝对路径
     */
    public static void saveFile(byte[] imageData, String filepath) {
    	if (!isSdCardAvalaible()) {
    		return;
    	}
    	File file = new File(filepath);
        // An existing file is never overwritten: the call returns without writing.
        if (file.exists()) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(imageData);
            fos.close();
        } catch (Throwable t) {
            LogUtil.w(LOG_TAG, "save featured img failed", t);
            // A failed write deletes the partial file so a later call can try again, since
            // existing files are skipped.
            file.delete();
        } finally {
    		IOUtil.closeQuiet(fos);
        }
    }
    
    /**
     * 将字符串写入到文件
     * @param data 需要写入的内容
     * @param relativePath 相对路径（从Environment.getExternalStorageDirectory()开始）
     */
    public static void writeFile(String data,String relativePath) {
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    		BufferedWriter bfw = null;
    		try {
    			// Opens in append mode, so each call adds the data plus a CRLF line ending to the
    			// end of the file.
    			bfw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getFullpathFromRelativePath(relativePath),true)));
    		    bfw.write(data);
    		    bfw.write("\r\n");
    		    bfw.close();
    		} catch (Exception e) {
    			LogUtil.w(LOG_TAG, "save featured img failed", e);
    		} finally {
    			IOUtil.closeQuiet(bfw);
    		}
    	}
    }
    
    /**
     * 静态工具类，私有构造器
     */
    private SdCardUtil() {
    	
    }
}
