/*
 * Runs one network request on the calling thread and reports the outcome straight to a
 * ResultListener. run picks BitmapDownloader for image tasks or HttpClient for text tasks, sending
 * the query from buildQuery as GET or POST; a 200 response with a body is handed to
 * RequestParams.getValue for parsing. buildQuery URL-encodes each parameter pair, sorts the pairs
 * with ParamComparator, joins them with "&" and, when signed is set, appends an MD5 sign of that
 * joined string. Failures end in onFailure with a fixed message string instead of an exception
 * reaching the caller.
 */
package com.quavilor.song.children.j;

import android.graphics.Bitmap;

import com.quavilor.song.children.j.a.BitmapDownloader;
import com.quavilor.song.children.j.a.HttpClient;
import com.quavilor.song.children.j.a.Response;
import com.quavilor.song.children.j.a.Transport;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 请求任务：请求HTTP数据，请求的时候将参数加入签名，提供参数编码等。
 *
 */
public class BaseTask implements Runnable {

    protected ResultListener listener;
    protected Transport transport = null;
    protected boolean finished = false;
    protected RequestParams params;
    protected boolean useBitmap;
    protected boolean usePost;
    private boolean signed;

    public BaseTask(ResultListener cb, RequestParams parameters, boolean isImage, boolean isPost, boolean signed) {
        this.listener = cb;
        this.params = parameters;
        this.useBitmap = isImage;
        this.usePost = isPost;
        this.signed = signed;
    }

    public void run() {
        try {
            // Image tasks skip query building: only params.getUrl is used, and a null bitmap and a
            // thrown exception both give the same failure message.
            if (useBitmap) {
                try {
                    transport = new BitmapDownloader();
                    Bitmap bitmap = ((BitmapDownloader) transport).download(params.getUrl());
                    if (bitmap != null) {
                        listener.onSuccess(bitmap);
                    } else {
                        listener.onFailure("image download fail");
                    }
                } catch (Exception e) {
                    listener.onFailure("image download fail");
                    e.printStackTrace();
                }
            } else {
                try {
                    transport = new HttpClient();
                    Response res;
                    // POST goes through the static postRequest, which rejects an empty query with
                    // IllegalArgumentException; GET accepts an empty query and then requests the
                    // bare URL. Either exception lands in the catch below as "http failexception".
                    if (usePost) {
                        res = (Response) HttpClient.postRequest(getUrl(params), buildQuery(params));
                    } else {
                        res = (Response) (((HttpClient) transport).getRequest(getUrl(params), buildQuery(params)));
                    }

                    // Response.create never leaves body null, so a 200 response whose body is
                    // empty still goes to getValue.
                    if (res != null && res.statusCode == HttpURLConnection.HTTP_OK && res.body != null) {
                        try {
                            // getValue returning null and getValue throwing are both reported as
                            // the same parse failure.
                            Object result = params.getValue(res.body.toString());
                            if (result != null) {
                                listener.onSuccess(result);
                            } else {
                                listener.onFailure("http HttpJsonAnalysisError");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailure("http HttpJsonAnalysisError");
                        }
                    } else {
                        // -100 is the marker HttpClient sets on SocketTimeoutException; every
                        // other non-200 outcome, including the starting -1 when no response code
                        // was read, is reported as HttpNoJsonResult.
                        if (res != null && res.statusCode == -100) {
                            listener.onFailure("http SocketTimeoutException");
                        } else {
                            listener.onFailure("http HttpNoJsonResult");
                        }
                    }
                } catch (Exception e) {
                    listener.onFailure("http failexception");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure("http failexception");
            }
        }
    }

    /**
     * 获取请求路径
     */
    protected static String getUrl(RequestParams params) {
        return (params == null ? null : params.getUrl());
    }

    /**
     * 创建URL参数签字
     */
    public final String buildQuery(RequestParams params) {
        // A null params gives a null query, which GET treats as no query and POST refuses as
        // empty.
        if (params == null) {
            return null;
        }

        Map paramsmap = params.getParams();

        // Get all the parameters
        List item_list = new ArrayList();
        StringBuffer buffer = new StringBuffer();
        try {
            if (paramsmap != null) {
                Set paramset = paramsmap.entrySet();
                for (Iterator iter = paramset.iterator(); iter.hasNext(); ) {
                    Map.Entry paramentry = (Map.Entry) iter.next();
                    StringBuilder listbuilder = new StringBuilder();
                    // Keys and values are cast to String and URL-encoded as UTF-8; a non-String
                    // entry throws ClassCastException, which the catch below prints, and the
                    // method then returns whatever was already in buffer.
                    listbuilder.append(URLEncoder.encode((String) paramentry.getKey(), "UTF-8"));
                    listbuilder.append("=");
                    listbuilder.append(URLEncoder.encode((String) paramentry.getValue(), "UTF-8"));
                    item_list.add(listbuilder.toString());
                }

                // Sorting is on whole "key=value" strings, not on keys alone, which makes the
                // signed string independent of map iteration order. Example: {b=2, A=1} yields
                // "A=1" then "b=2", joined as "A=1&b=2".
                Collections.sort(item_list, new ParamComparator());

                for (int i = 0; i < item_list.size(); ++i) {
                    if (i > 0) {
                        buffer.append("&");
                    }
                    buffer.append((String) item_list.get(i));
                }
            }

            if (signed) {
                // The digest is taken over the joined pairs before the sign is appended, so the
                // signed text never includes the sign itself.
                buffer.append("&sign=" + md5(buffer.toString(), ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }

    /**
     * md5 转换
     */
    private static String md5(String query, String salt) {
        try {
            query = query + salt;
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(query.getBytes("UTF-8"));
            byte[] digest = md.digest();
            StringBuffer md5 = new StringBuffer();
            for (byte c : digest) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, 32 characters in
                // all; masking with 0xff turns a byte of -1 into 255, written "ff", instead of a
                // negative number.
                md5.append(String.format("%02x", c & 0xff));
            }
            return md5.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
