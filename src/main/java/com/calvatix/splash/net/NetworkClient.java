/*
 * Shared Volley client for the splash code. One request queue serves both JSON-text and image
 * requests, and each request wraps a ResultCallback in listener objects that deliver successful
 * results.
 */
package com.calvatix.splash.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.AppHelper;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;

import java.util.Map;

public class NetworkClient
{
  private static volatile NetworkClient client = null;
  private RequestQueue queue;

  public static NetworkClient getInstance(Context context)
  {
    // Double-checked locking on the volatile field creates one client; later calls return it and
    // ignore their context.
    if (client == null)
      // 同步创建唯一Instance对象
      synchronized (NetworkClient.class)
      {
        if (client == null)
        {
          client = new NetworkClient(context);
        }
      }
    return client;
  }

  private NetworkClient(Context context) {
    this.queue = AppHelper.newRequestQueue(context, null);
  }

  public final void requestJson(String url, Map headers, ResultCallback resultCallback)
  {
    Log.v("request", url);
    SplashJsonRequest request = new SplashJsonRequest(Request.Method.GET, url, new StringResponseListener(resultCallback), new StringErrorListener(resultCallback), headers);
    this.queue.add(request);
    // Starts the queue's dispatchers so the request just added gets processed.
    this.queue.start();
  }

  public final void requestBitmap(String url, ResultCallback resultCallback) {
    Log.v("request", url);
    // A max width and height of 0 tell Volley not to scale the image down, and ARGB_8888 keeps
    // full colour.
    ImageRequest request = new ImageRequest(url, new BitmapResponseListener(resultCallback), 0, 0, Bitmap.Config.ARGB_8888, new BitmapErrorListener(resultCallback));
    this.queue.add(request);
    this.queue.start();
  }
}
