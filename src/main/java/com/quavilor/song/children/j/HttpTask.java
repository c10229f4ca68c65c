/*
 * Runs the same request flow as BaseTask.run, but wraps each outcome in a ResultHolder and posts
 * it to a shared ResultHandler, so the listener is called on that handler's thread instead of the
 * worker thread. Success payloads are the decoded Bitmap or the object from
 * RequestParams.getValue; failure payloads are the message strings, which ResultHandler casts back
 * to String.
 */
package com.quavilor.song.children.j;

import android.graphics.Bitmap;
import android.os.Message;

import com.quavilor.song.children.j.a.BitmapDownloader;
import com.quavilor.song.children.j.a.HttpClient;
import com.quavilor.song.children.j.a.Response;

import java.net.HttpURLConnection;

/**
 * Http 请求Task
 */
public class HttpTask extends BaseTask {

    /**
     * One handler serves all instances; the no-argument Handler constructor binds it to the Looper
     * of whichever thread first initializes HttpTask, so that thread needs a Looper or
     * initialization fails.
     */
    private static final ResultHandler handler = new ResultHandler();

    public HttpTask(ResultListener cb, RequestParams params, boolean isImage, boolean isPost, boolean signed) {
        super(cb, params, isImage, isPost, signed);
    }

    /**
     * obtainMessage takes a pooled Message already targeted at the shared handler; the listener is
     * copied into a fresh holder for each message, so the callback reaches the listener this task
     * was built with even though the handler is shared.
     */
    private void postResult(boolean success, Object o) {
        Message msg = handler.obtainMessage();
        if (success) {
            msg.what = ResultHandler.WHAT_SUCCESS;
        } else {
            msg.what = ResultHandler.WHAT_FAIL;
        }
        ResultHolder holder = new ResultHolder();
        holder.listener = listener;
        holder.result = o;
        msg.obj = holder;
        handler.sendMessage(msg);

    }

    @Override
    public void run() {

        try {
            if (useBitmap) {
                try {
                    transport = new BitmapDownloader();
                    Bitmap bitmap = ((BitmapDownloader) transport).download(params.getUrl());
                    if (bitmap != null) {
                        postResult(true, bitmap);
                    } else {
                        postResult(false, "image download fail");
                    }
                } catch (Exception e) {
                    postResult(false, "image download fail");
                    e.printStackTrace();
                }
            } else {
                try {
                    transport = new HttpClient();
                    Response res;
                    if (usePost) {
                        res = (Response) HttpClient.postRequest(getUrl(params), buildQuery(params));
                    } else {
                        res = (Response) (((HttpClient) transport).getRequest(getUrl(params), buildQuery(params)));
                    }

                    if (res != null && res.statusCode == HttpURLConnection.HTTP_OK && res.body != null) {
                        try {
                            Object result = params.getValue(res.body.toString());
                            if (result != null) {
                                postResult(true, result);
                            } else {
                                postResult(false, "http HttpJsonAnalysisError");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            postResult(false, "http HttpJsonAnalysisError");
                        }
                    } else {
                        if (res != null && res.statusCode == -100) {
                            postResult(false, "http SocketTimeoutException");
                        } else {
                            postResult(false, "http HttpNoJsonResult");
                        }
                    }
                } catch (Exception e) {
                    postResult(false, "http failexception");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The outer catch still posts a failure, so a message is queued even when an inner
            // catch block throws.
            postResult(false, "http failexception");
        }
    }

}
