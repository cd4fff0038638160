/*
 * Lets Java code receive Facebook results and user data in place of the native methods, with one
 * method for each FacebookHelper relay except the all-friends list.
 */
package com.game.framework.facebook;

public interface FacebookHelperCustomHandler {

	void onLogin(boolean bLogin);
	void onLogout(boolean bLogout);
	void onShare(int result);
	void onGameRequestPost(int result);
	void onGameRequestFetched(String requestList);
	void onRequestDeleted(String requestId, boolean success);
	
	void setToken(String token);
	void setUser(String id, String name, String iconUrl);
	void setFriends(String[] idList, String[] nameList, String[] iconUrlList);
}
