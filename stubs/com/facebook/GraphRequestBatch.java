// Stand-in for the Facebook SDK's GraphRequestBatch (an outside SDK, not rebuilt): answers its
// requests in order; their callbacks run on the main looper.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

public class GraphRequestBatch {

    private final List<GraphRequest> requests;

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = Arrays.asList(requests);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (GraphRequest request : requests) {
                    request.complete(request.executeAndWait());
                }
            }
        });
    }
}
