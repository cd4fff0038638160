/*
 * Passes each received broadcast unchanged to the parent receiver, adding no behaviour of its own.
 */
package com.aldevik.dreampet;

import android.content.Context;
import android.content.Intent;

import com.jalrotra.stats.JalrotraReferrerReceiver;

public class ReferrerReceiver extends JalrotraReferrerReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
