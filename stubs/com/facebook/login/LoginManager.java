// Stand-in for the Facebook SDK's LoginManager (an outside SDK, not rebuilt): the login screen signs
// in FacebookServer's account (cancelled with none); its result comes back through the activity's
// onActivityResult and the CallbackManager, which sets the current token and profile.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookServer;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                    return true;
                }
                AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
                AccessToken.setCurrentAccessToken(token);
                // The profile is set at once from the login data; in the SDK it is fetched
                // afterwards.
                Profile.setCurrentProfile(new Profile(token.getUserId(), data.getStringExtra("name")));
                callback.onSuccess(new LoginResult(token));
                return true;
            }
        });
    }

    /**
     * permissions is ignored; the SDK asks the user for them and records those granted.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        JSONObject account = FacebookServer.getAccount();
        if (account == null) {
            CallbackManagerImpl.finishScreen(activity, CallbackManagerImpl.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
            return;
        }
        Intent data = new Intent().putExtra("access_token", FacebookServer.issueToken())
                .putExtra("user_id", account.optString("id")).putExtra("name", account.optString("name"));
        CallbackManagerImpl.finishScreen(activity, CallbackManagerImpl.LOGIN_REQUEST_CODE, Activity.RESULT_OK, data);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
