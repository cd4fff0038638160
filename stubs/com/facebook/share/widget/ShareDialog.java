// Stand-in for the Facebook SDK's ShareDialog (an outside SDK, not rebuilt): the share screen posts
// the link for FacebookServer's account (cancelled with none); the post id comes back through the
// activity's onActivityResult and the CallbackManager.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookServer;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(data.getStringExtra("post_id")));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void show(ShareLinkContent content) {
        String postId = FacebookServer.share(content);
        CallbackManagerImpl.finishScreen(activity, CallbackManagerImpl.SHARE_REQUEST_CODE,
                postId != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent().putExtra("post_id", postId));
    }
}
