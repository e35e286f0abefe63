// Stand-in for the customised Volley's RequestQueue.isRequestQueueEmpty(): a Volley queue counting its unfinished requests.
package com.android.volley.custom;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomRequestQueue extends RequestQueue {
    private final AtomicInteger unfinished = new AtomicInteger();

    public CustomRequestQueue(Cache cache, Network network) {
        super(cache, network);
        addRequestEventListener((request, event) -> {
            if (event == RequestEvent.REQUEST_QUEUED) {
                unfinished.incrementAndGet();
            } else if (event == RequestEvent.REQUEST_FINISHED) {
                unfinished.decrementAndGet();
            }
        });
    }

    /**
     * Set up like Volley.newRequestQueue: HTTP through HurlStack, disk cache in cacheDir/volley, started.
     */
    public static CustomRequestQueue newRequestQueue(Context context) {
        CustomRequestQueue queue = new CustomRequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }

    /**
     * Volley finishes a request only after delivering its reply, so inside a response listener the
     * request being delivered still counts: true when it is the only unfinished one (or none is left).
     */
    public boolean isRequestQueueEmpty() {
        return unfinished.get() <= 1;
    }
}
