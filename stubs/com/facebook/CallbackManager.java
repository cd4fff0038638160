// Stand-in for the Facebook SDK's CallbackManager (an outside SDK, not rebuilt): the activity's
// onActivityResult hands it the Facebook screens' results.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
