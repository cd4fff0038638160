/*
 * Asks the user for any permissions in a fixed list that are not yet granted. The single instance
 * is created through a holder class on the first getInstance call. requestPermissions stores the
 * activity, filters the list and requests only what is missing, using code 1001.
 */
package com.aldevik.dreampet;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

	private static final int PERMISSION_START = 1001;
	private Activity _activity;
	// 权限列表
	private String[] _permissionsNeeded = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	public static PermissionManager getInstance() {
		return PermissionManagerHolder.INSTANCE;
	}

	private static class PermissionManagerHolder {
		public static final PermissionManager INSTANCE = new PermissionManager();
	}

	/**
	 * 启动权限请求
	 * 
	 * @param activity
	 *            发起请求的Activity
	 */
	public void requestPermissions(final Activity activity) {
		// permissionGranted reads this field, so it must be set before any check. Calling
		// permissionGranted first would use a null activity.
		_activity = activity;

		// 1.检查是否授予了权限列表中的一个或多个权限
		String[] notGrantedPermissions = checkPermissionsNotGranted(_permissionsNeeded);

		// 2.请求没有被授予的权限
		if (notGrantedPermissions.length > 0) {
			// When nothing is missing, no request is made. Otherwise the answer arrives at the
			// activity's onRequestPermissionsResult with this code.
			activity.requestPermissions(notGrantedPermissions, PERMISSION_START);
		}

	}

	/**
	 * 检查是否授予了权限列表中的一个或多个权限
	 * 
	 * @param permissions
	 *            权限列表
	 * @return 未被授予的权限
	 */
	private String[] checkPermissionsNotGranted(String[] permissions) {
		List<String> notGrantedPermissions = new ArrayList<String>();
		for (int i = 0; i < permissions.length; ++i) {
			if (!permissionGranted(permissions[i])) {
				notGrantedPermissions.add(permissions[i]);
			}
		}

		return notGrantedPermissions
				.toArray(new String[notGrantedPermissions.size()]);
	}

	/**
	 * 权限检查
	 * 
	 * @param permission
	 *            权限名
	 * @return 是否获得权限
	 */
	public boolean permissionGranted(String permission) {
		return _activity.checkSelfPermission(permission) ==
				PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 处理请求的权限的结果
	 * 
	 * @param requestCode
	 *            请求代码
	 * @param permissions 权限列表
	 * @param grantResults 授权结果
	 */
	public void onRequsetPermissiosResult(int requestCode,
			String[] permissions,
			int[] grantResults) {}

}
