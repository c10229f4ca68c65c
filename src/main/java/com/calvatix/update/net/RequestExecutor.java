package com.calvatix.update.net;

import com.calvatix.update.request.UpdateRequest;
import com.quavilor.song.children.executor.TaskExecutor;

/**
 * Runs update requests off the calling thread.
 */
public final class RequestExecutor {

    private RequestExecutor() {
    }

    public static void execute(UpdateRequest request) {
        TaskExecutor.execute(request, false);
    }
}
