// Stand-in for the Facebook SDK's GameRequestDialog (an outside SDK, not rebuilt): the game request
// screen sends the request from FacebookServer's account (cancelled with no account or no one to send
// to); the request id comes back through the activity's onActivityResult and the CallbackManager.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookServer;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {

    public static final class Result {
        private final String requestId;

        public Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.GAME_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Result(data.getStringExtra("request")));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void show(GameRequestContent content) {
        String requestId = FacebookServer.sendRequest(content);
        CallbackManagerImpl.finishScreen(activity, CallbackManagerImpl.GAME_REQUEST_CODE,
                requestId != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent().putExtra("request", requestId));
    }
}
