package com.calvatix.splash.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class SplashJsonRequest
  extends StringRequest
{
  /**
   * May be null; SplashManager passes null.
   */
  private final Map headers;

  SplashJsonRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Map headers)
  {
    super(method, url, listener, errorListener);

    this.headers = headers;
  }

  @Override
  public final Map getHeaders()
  {
    // Volley copies these with putAll, so null headers go out as an empty map.
    return this.headers == null ? new HashMap() : this.headers;
  }
}
