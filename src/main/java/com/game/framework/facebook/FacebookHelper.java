/*
 * Connects the game to the Facebook SDK for login, link sharing, game requests and Graph queries,
 * through a lazily created singleton. Public static entry points post work onto the Android UI
 * thread. SDK callbacks return through private relay methods, which post onto the GL thread and
 * call the custom handler if one is set, or the native methods otherwise. init must run first,
 * since it stores the activity that every entry point uses and creates the CallbackManager. The
 * activity must also forward onActivityResult, or login and dialog results never reach their
 * callbacks. A successful login relays the token, user and friends before onLogin(true).
 */
package com.game.framework.facebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookHelper {

	// -------------------------------------------------------------
	// Native interfaces
	// -------------------------------------------------------------

	public static native void nativeSetToken(String token);
	/**
	 * Native receivers, called from the GL-thread relays below when no custom handler is set;
	 * nativeSetAllFriends is called even when one is set.
	 */
	public static native void nativeSetUser(String id, String name, String iconUrl);
	public static native void nativeSetFriends(String[] idList, String[] nameList, String[] iconUrlList);
	public static native void nativeSetAllFriends(String[] idList, String[] nameList, String[] iconUrlList);
	
	public static native void nativeOnLogin(boolean bLogin);
	public static native void nativeOnLogout(boolean bLogout);
	public static native void nativeOnShare(int result);
	public static native void nativeOnGameRequestPost(int result);
	public static native void nativeOnGameRequestFetched(String requestList);
	public static native void nativeOnRequestDeleted(String requestId, boolean success);
	
	// -------------------------------------------------------------
	// Constants
	// -------------------------------------------------------------
	
	private static final int RESULT_SUCCESS   = 0;
	/**
	 * Result codes passed to onShare and onGameRequestPost: 0 for success, 1 for failure, 2 for
	 * cancel.
	 */
	private static final int RESULT_FAILED    = 1;
	private static final int RESULT_CANCELLED = 2;
	
    /**
     * Graph field names, used both to build the comma-joined fields parameter and to read keys
     * from the returned JSON.
     */
    private static final String ID 		 = "id";
    private static final String NAME     = "name";
    private static final String PICTURE  = "picture";
    private static final String FIELDS   = "fields";
	
	// -------------------------------------------------------------
	// Members.
	// -------------------------------------------------------------
	
	private static Cocos2dxActivity _activity;
	
	/**
	 * Read permissions requested whenever login has to show the Facebook login UI.
	 */
	private List<String> _commonLoginPermissions     = Arrays.asList("public_profile", "user_friends");
	private ProfileTracker _profileTracker;
	/**
	 * Both dialogs are created on first use and reset to null by init, so after a new init they
	 * are rebuilt against the new activity and callback manager.
	 */
	private ShareDialog _shareDialog = null;
	private GameRequestDialog _requestDialog = null;
	private CallbackManager _callbackManager;
	private FacebookHelperCustomHandler _facebookHelperCustomHandler;
	/**
	 * True while a login runs to unblock a pending share; the login callback then resumes the
	 * share, or reports a failed share, instead of reporting login.
	 */
	private boolean _isLoginForShare = false;
	/**
	 * Set when the me request returns no object, so the friends callback in the same batch does
	 * not report login a second time.
	 */
	private boolean _isUserRequestFailed = false;
	/**
	 * Share arguments held across the login that shareWithLogin starts; cleared once the share
	 * dialog is shown.
	 */
	private ShareParams _shareParams;

	/**
	 * Private so that the holder's INSTANCE is the only instance; the holder class loads, and
	 * builds it, on the first getInstance call.
	 */
	private FacebookHelper(){}
	
	/**
	 * When set, every relay except setAllFriends calls this handler instead of the native methods.
	 */
	public void setFacebookHelperCustomHandler(FacebookHelperCustomHandler customHandler) {
		_facebookHelperCustomHandler = customHandler;
	}
	
	public static FacebookHelper getInstance() {
		return FacebookHelperHolder.INSTANCE;
	}
	
	private static class FacebookHelperHolder {
		public static final FacebookHelper INSTANCE = new FacebookHelper();
	}
	
	/**
	 * Plain holder for the five share arguments while a login runs.
	 */
	class ShareParams {
		
		public ShareParams(String name, String caption, String description, String link, String picUrl){
			_name = name;
			_caption = caption;
			_description= description;
			_link = link;
			_picUrl = picUrl;
		}
		
		
		public String _name;
		public String _caption;
		public String _description;
		public String _link;
		public String _picUrl;
	}
	
	
	/**
	 * Each relay below posts to the GL thread, so game code receives results there rather than on
	 * the SDK's callback thread; the handler check happens at run time, inside the runnable.
	 */
	private void onLogin(final boolean bLogin){
		_activity.runOnGLThread(new Runnable() {
		
			@Override
			public void run() {
		
				if (_facebookHelperCustomHandler != null) {
					_facebookHelperCustomHandler.onLogin(bLogin);
				} else {
					nativeOnLogin(bLogin);
				}
			}
		});
	}
	
	private void onLogout(final boolean bLogout){
		_activity.runOnGLThread(new Runnable() {
		
			@Override
			public void run() {
				if (_facebookHelperCustomHandler != null) {
					_facebookHelperCustomHandler.onLogout(bLogout);
				} else {
					nativeOnLogout(bLogout);
				}
			}
		});	
	}
	
	private void onShare(final int result){
		_activity.runOnGLThread(new Runnable() {
		
			@Override
			public void run() {
				if (_facebookHelperCustomHandler != null) {
					_facebookHelperCustomHandler.onShare(result);
				} else {
					nativeOnShare(result);
				}
			}
		});		
	}
	
	private void onGameRequestPost(final int result) {
		_activity.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				if (_facebookHelperCustomHandler != null) {
					_facebookHelperCustomHandler.onGameRequestPost(result);
				} else {
					nativeOnGameRequestPost(result);
				}
			}
		});
	}
	
	private void onGameRequestFetched(final String requestList) {
		_activity.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				if (_facebookHelperCustomHandler != null) {
					_facebookHelperCustomHandler.onGameRequestFetched(requestList);
				} else {
					nativeOnGameRequestFetched(requestList);
				}
			}
		});
	}
	
	private void onRequestDeleted(final String requestId, final boolean success) {
		_activity.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				if (_facebookHelperCustomHandler != null) {
					_facebookHelperCustomHandler.onRequestDeleted(requestId, success);
				} else {
					nativeOnRequestDeleted(requestId, success);
				}
			}
		});
	}
	
	private void setToken(final String token) {
		_activity.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				if (_facebookHelperCustomHandler != null) {
					_facebookHelperCustomHandler.setToken(token);
				} else {
					nativeSetToken(token);
				}
			}
		});
	}
	
	/**
	 * The JSON is read on the GL thread; optString gives an empty string for a missing id or name.
	 */
	private void setUser(final JSONObject user) {
		_activity.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				String userPictureUrl = getPictureUrl(user);
				String userId = user.optString(ID);
				String userName = user.optString(NAME);
				if (_facebookHelperCustomHandler != null) {
					_facebookHelperCustomHandler.setUser(userId, userName, userPictureUrl);
				} else {
					nativeSetUser(userId, userName, userPictureUrl);
				}
			}
		});
	}
	
	private void setFriends(final String[] friendIds, final String[] friendNames, final String[] friendPictureUrls) {

		_activity.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				if (_facebookHelperCustomHandler != null) {
					_facebookHelperCustomHandler.setFriends(friendIds, friendNames, friendPictureUrls);
				} else {
					nativeSetFriends(friendIds, friendNames, friendPictureUrls);
				}
			}
		});
	}
	
	/**
	 * Goes straight to nativeSetAllFriends; FacebookHelperCustomHandler has no matching method, so
	 * a custom handler never sees this call.
	 */
	private void setAllFriends(final String[] friendIds, final String[] friendNames, final String[] friendPictureUrls) {

		_activity.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				nativeSetAllFriends(friendIds, friendNames, friendPictureUrls);
			}
		});
	}

	/**
	 * Reads picture.data.url; for example {"picture":{"data":{"url":"u"}}} yields "u", and a
	 * missing picture or data object yields an empty string.
	 */
	private String getPictureUrl(JSONObject object) {

		JSONObject picture = object.optJSONObject(PICTURE);
		if (picture != null) {
			JSONObject data = picture.optJSONObject("data");
			if (data != null) return data.optString("url");
		}
		return "";
	}
	
	/**
	 * Must run before any static entry point, since they all dereference _activity; calling it
	 * again replaces the callback manager and drops the cached dialogs.
	 */
	public void init(Cocos2dxActivity activity) {
		
		FacebookSdk.sdkInitialize(activity.getApplicationContext()); 
		_activity = activity;
		_callbackManager = CallbackManager.Factory.create();
		_isLoginForShare = false;
		_shareDialog = null;
		_requestDialog = null;
		
		LoginManager.getInstance().registerCallback(_callbackManager,
				new FacebookCallback<LoginResult>() {

						@Override
						public void onSuccess(LoginResult loginResult) {
							// A login started by shareWithLogin resumes the saved share; any other
							// login goes on to fetch the user and friends before onLogin is
							// reported.
							if (_isLoginForShare) {
								continuePostShare();
							} else {
								requestUserAndFriendsInfo();
							}
						}
						
						@Override
						public void onCancel() {
							// Cancel and error are handled alike: a login started for a share
							// reports a failed share, otherwise a failed login.
							if (_isLoginForShare) {
								onShare(RESULT_FAILED);
							} else {
								onLogin(false);
							}
						}

						@Override
						public void onError(FacebookException exception) {
							if (_isLoginForShare) {
								onShare(RESULT_FAILED);
							} else {
								onLogin(false);							
							}
						}
		});
		
		// A ProfileTracker starts tracking when constructed; this one ignores profile changes, and
		// onDestroy stops it.
		_profileTracker = new ProfileTracker(){

			@Override
			protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
			}
			
		};
	}
	
	/**
	 * Creates the share dialog once and registers its callback on the shared CallbackManager, so
	 * its results arrive only through onActivityResult forwarding.
	 */
	private void ensureShareDialog() {
		if (_shareDialog != null) {
			return;
		}
		_shareDialog = new ShareDialog(_activity);
		_shareDialog.registerCallback(_callbackManager, new FacebookCallback<Sharer.Result>() {

			@Override
			public void onCancel() {
				onShare(RESULT_CANCELLED);
			}

			@Override
			public void onError(FacebookException e) {
				onShare(RESULT_FAILED);
			}

			@Override
			public void onSuccess(Sharer.Result result) {
				// A success without a post id is reported as cancelled, so only a result carrying
				// an id counts as RESULT_SUCCESS.
				if (result.getPostId() != null) {
					onShare(RESULT_SUCCESS);
				} else {
					onShare(RESULT_CANCELLED);
				}
			}
			
		});
	}
	
	private void ensureGameRequestDialog() {
		if (_requestDialog != null) {
			return;
		}
		_requestDialog = new GameRequestDialog(_activity);
		_requestDialog.registerCallback(_callbackManager, new FacebookCallback<GameRequestDialog.Result>() {

			@Override
			public void onCancel() {
				onGameRequestPost(RESULT_CANCELLED);
			}

			@Override
			public void onError(FacebookException e) {
				onGameRequestPost(RESULT_FAILED);
			}

			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				// Same rule as sharing: a success without a request id is reported as
				// RESULT_CANCELLED.
				if (result.getRequestId() != null) {
					onGameRequestPost(RESULT_SUCCESS);
				} else {
					onGameRequestPost(RESULT_CANCELLED);
				}
			}
			
		});
	}

	public void onPause() {}
	
	/**
	 * Needs init to have run, since _profileTracker is created there.
	 */
	public void onDestroy() {
		_profileTracker.stopTracking();
	}
	
	public void onResume() {
	}
	
	/**
	 * Hands every activity result to the CallbackManager, which dispatches login, share and game
	 * request results to the callbacks registered above; without this call none of them fire.
	 */
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		_callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Acts only when share arguments were saved; it shows the dialog, then clears the arguments
	 * and the flag so that later logins take the normal user-info path.
	 */
	private void continuePostShare() {
		if (_shareParams != null) {
			postShareDialog(_shareParams._name, _shareParams._caption, _shareParams._description, _shareParams._link, _shareParams._picUrl);
			_shareParams = null;
			_isLoginForShare = false;
		}
		
	}
	/**
	 * With a cached profile and token, the login UI is skipped and user info is fetched directly;
	 * otherwise the SDK login runs, and the callback registered in init continues from there.
	 */
	private void facebookLoginForRead(boolean forShare) {
		_isLoginForShare = forShare;
		Profile profile = Profile.getCurrentProfile();
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (profile != null && token != null) {			
			requestUserAndFriendsInfo();
		} else {
			LoginManager.getInstance().logInWithReadPermissions(_activity, _commonLoginPermissions);
		}
	}
	
	/**
	 * Logout is reported as successful right after the SDK clears its session; there is no failure
	 * path.
	 */
	private void facebookLogout() {
		LoginManager.getInstance().logOut();
		onLogout(true);
	}

	/**
	 * Expects a current access token, as after a successful login. The token is relayed first,
	 * then one batch fetches the user and the friend list; onLogin(true) is sent only from
	 * resolveFriendsInfo, after setFriends has been posted.
	 */
	private void requestUserAndFriendsInfo() {
		
		AccessToken token = AccessToken.getCurrentAccessToken();
		setToken(token.getToken());
		// Reset for each batch, so a failure from an earlier attempt does not silence this one.
		_isUserRequestFailed = false;
		
		// Get me info.
		GraphRequest myRequest = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
			
			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {
				
				if (object != null) {
					setUser(object);
				} else {
					_isUserRequestFailed = true;
					onLogin(false);
				}
			}
		});
		Bundle meParams = new Bundle();
		// Produces "id,name,picture", which limits the response to the keys that setUser and
		// getPictureUrl read.
		String meFields = TextUtils.join(",", new String[]{ID, NAME, PICTURE});
		meParams.putString(FIELDS, meFields);
		myRequest.setParameters(meParams);
		
		// Get friends info.
		GraphRequest friendsRequest = GraphRequest.newMyFriendsRequest(token, new GraphRequest.GraphJSONArrayCallback() {

			@Override
			public void onCompleted(JSONArray objects, GraphResponse response) {
				// Skips the friends result after a failed me request, so login is reported as
				// failed once instead of also succeeding.
				if (_isUserRequestFailed) {
					return;
				}
				if (objects != null) {
					resolveFriendsInfo(objects);
				} else {
					onLogin(false);
				}
			}
		});
		Bundle friendsParams = new Bundle();
		String friendsFields = TextUtils.join(",", new String[]{ID, NAME, PICTURE});
		friendsParams.putString(FIELDS, friendsFields);
		friendsRequest.setParameters(friendsParams);
		
		// Both requests go out in one asynchronous batch, so their callbacks run off the calling
		// thread and reach game code only through the GL-thread relays.
		GraphRequestBatch batch = new GraphRequestBatch(myRequest, friendsRequest);
		batch.executeAsync();
	}
	
	/**
	 * Builds three parallel arrays of equal length, where index i in each belongs to the same
	 * friend; for 3 friends each array has 3 entries, and an empty list still sends empty arrays
	 * before onLogin(true).
	 */
	private void resolveFriendsInfo(JSONArray friends) {

		String[] friendIds = new String[friends.length()];
		String[] friendNames = new String[friends.length()];
		String[] friendIcons = new String[friends.length()];

		for (int i = 0; i < friends.length(); ++ i) {

			JSONObject object = friends.optJSONObject(i);
			String id = object.optString(ID);
			String name = object.optString(NAME);
			String icon = getPictureUrl(object);
			friendIds[i] = id;
			friendNames[i] = name;
			friendIcons[i] = icon;
		}

		setFriends(friendIds, friendNames, friendIcons);
		
		onLogin(true);
	}
	
	/**
	 * Same conversion as resolveFriendsInfo, but the arrays go through setAllFriends, which always
	 * calls the native method.
	 */
	private void setAllFriends(JSONArray friends) {
		String[] friendIds = new String[friends.length()];
		String[] friendNames = new String[friends.length()];
		String[] friendIcons = new String[friends.length()];

		for (int i = 0; i < friends.length(); ++ i) {

			JSONObject object = friends.optJSONObject(i);
			String id = object.optString(ID);
			String name = object.optString(NAME);
			String icon = getPictureUrl(object);
			friendIds[i] = id;
			friendNames[i] = name;
			friendIcons[i] = icon;
		}
		
		setAllFriends(friendIds, friendNames, friendIcons);
		
		onLogin(true);
	}
	
	/**
	 * Shows a link share built from the name, description, link and picture URL; when the device
	 * cannot show a link share dialog, failure is reported at once.
	 */
	private void postShareDialog(String name, String caption, String description, String link, String picUrl) {

		ensureShareDialog();
		
		if (ShareDialog.canShow(ShareLinkContent.class)) {
		    ShareLinkContent content = new ShareLinkContent.Builder()
		        .setContentTitle(name)
		        .setContentDescription(description)
		        .setContentUrl(Uri.parse(link))
		        .setImageUrl(Uri.parse(picUrl))
		        .build();
		    _shareDialog.show(content);
		} else {
			onShare(RESULT_FAILED);
		}
	}
	
	private void postShareDialogWithLogin(final String name, final String caption, final String description, final String link, final String picUrl) {
		
		// With a token, the dialog opens directly; without one, the arguments are stored and a
		// read login starts, and continuePostShare shows the dialog once login succeeds.
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token != null) {
			postShareDialog(name, caption, description, link, picUrl);					
		} else {
			_shareParams = new ShareParams(name, caption, description, link, picUrl);
			_isLoginForShare = true;
			facebookLoginForRead(true);
		}
	}
	
	/**
	 * type is SEND for sendObject and ASKFOR for askForObject; the result comes back through the
	 * callback set in ensureGameRequestDialog.
	 */
	private void postFacebookGameRequest(String message, String to, String objectId, GameRequestContent.ActionType type) {
		
		ensureGameRequestDialog();
		
		GameRequestContent content = new GameRequestContent.Builder()
			.setMessage(message)
			.setTo(to)
			.setActionType(type)
			.setObjectId(objectId)
			.build();

		_requestDialog.show(content);				
	}
	
	/**
	 * Reads the current user's app requests with their id, sender, action type and object id; only
	 * a non-null JSON body is passed on, as a string, so a response without one produces no
	 * callback.
	 */
	private void fetchFacebookGameRequests() {
		GraphRequest request = GraphRequest.newGraphPathRequest(
				AccessToken.getCurrentAccessToken(),
				"me/apprequests",
				new GraphRequest.Callback() {

					@Override
					public void onCompleted(GraphResponse response) {
						JSONObject resultObj = response.getJSONObject();
						if (resultObj != null) {
							onGameRequestFetched(resultObj.toString());
						}
					}
				});
		Bundle parameters = new Bundle();
		String fields = TextUtils.join(",", new String[]{"id", "from", "action_type", "object{id}"});
		parameters.putString(FIELDS, fields);
		request.setParameters(parameters);
		request.executeAsync();
	}
	
	/**
	 * The request id itself is the Graph path, deleted with HTTP DELETE; success means the
	 * response carries no error, and the id is passed back so game code can tell which deletion
	 * finished.
	 */
	private void deleteFacebookRequest(final String requestId) {
		
		AccessToken token = AccessToken.getCurrentAccessToken();
		GraphRequest request = new GraphRequest(token, requestId, null, HttpMethod.DELETE, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				boolean success = (response.getError() == null);
				onRequestDeleted(requestId, success);
			}
		});
		request.executeAsync();
	}
	
	// -------------------------------------------------------------
	// Functions for Call
	// -------------------------------------------------------------
	public static void login() {
		
		// Each public entry point below is static and hops to the UI thread before touching the
		// singleton, which works only once init has stored _activity.
		_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				FacebookHelper.getInstance().facebookLoginForRead(false);			
			}
		});		
	}	
	

	public static void logout() {
		
		_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				FacebookHelper.getInstance().facebookLogout();		
			}
		});		
	}
	
	public static void share(final String name, final String caption, final String description, final String link, final String picUrl) {
		
		_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Shows the dialog without checking login; shareWithLogin is the variant that logs
				// in first when no token exists.
				FacebookHelper.getInstance().postShareDialog(name, caption, description, link, picUrl);
			}
		});		
	}
	
	public static void shareWithLogin(final String name, final String caption, final String description, final String link, final String picUrl) {
		
		_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				FacebookHelper.getInstance().postShareDialogWithLogin(name, caption, description, link, picUrl);
			}
		});		
	}
	
	public static void sendObject(final String message, final String to, final String objectId) {
		
		_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				FacebookHelper.getInstance().postFacebookGameRequest(message, to, objectId, GameRequestContent.ActionType.SEND);
			}
		});		
	}
	
	public static void askForObject(final String message, final String to, final String objectId) {
		
		_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				FacebookHelper.getInstance().postFacebookGameRequest(message, to, objectId, GameRequestContent.ActionType.ASKFOR);
			}
		});		
	}
	
	public static void fetchGameRequests() {
		
		_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				FacebookHelper.getInstance().fetchFacebookGameRequests();
			}
		});		
	}


	public static void deleteRequest(final String requestId) {

		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				FacebookHelper.getInstance().deleteFacebookRequest(requestId);
			}
		});
	}
}
