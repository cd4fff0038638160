/*
 * Looks up Android resource IDs by name through reflection on a package's generated R class, and
 * checks whether a class name can be loaded.
 */
package com.jalrotra.internal.utils;

import java.lang.reflect.Field;

/**
 * Android 反射方式获取资源工具类
 *
 */
public class ResUtil {

	private  static	String	LOG_TAG	= "ResUtil";

	/**
	 * 获取资源id
	 * @param packageName 应用包名
	 * @param res 资源类型（例如：string、dimen、drawable、layout ...）
	 * @param resName 资源名称
	 * @return 资源id
	 */
	public static int getResourseIdByName(String packageName,String res,String resName) {
		int id=0;
		try {
			Class<?> rClass=Class.forName(packageName+".R");
			Class<?>[] classes=rClass.getClasses();
			Class<?> dClass=null;
			for (int i = 0; i < classes.length; i++) {
				// Nested class names look like com.app.R$layout, so the part after the dollar sign
				// is compared with res.
				if(classes[i].getName().split("\\$")[1].equals(res)){
					dClass=classes[i];
					break;
				}
			}
			if (dClass!=null) {
				Field field=dClass.getField(resName);
				// The field is static, so the object argument is ignored; any failure along the
				// way is logged and 0 is returned.
				id=field.getInt(dClass);
			}
		} catch (ClassNotFoundException e) {
			LogUtil.e(LOG_TAG, res+" "+resName+" not found", e);
		}catch (IllegalArgumentException e) {
			LogUtil.e(LOG_TAG, res+" "+resName+" error ", e);
		}catch (SecurityException e) {
			LogUtil.e(LOG_TAG, res+" "+resName+" error ", e);
		}catch (IllegalAccessException e) {
			LogUtil.e(LOG_TAG, res+" "+resName+" error ", e);
		}catch (NoSuchFieldException e) {
			LogUtil.e(LOG_TAG, res+" "+resName+" error ", e);
		}catch (Throwable t) {
			LogUtil.e(LOG_TAG, res+" "+resName+" error ", t);
		}
		return id;
	}

	/**
	 * Returns true if Class.forName can load the name; only ClassNotFoundException maps to false.
	 */
	public static boolean isClass(String className) {
		try {
			Class.forName(className);
		} catch (ClassNotFoundException e) {
			return false;
		};
		return true;
	}

}
