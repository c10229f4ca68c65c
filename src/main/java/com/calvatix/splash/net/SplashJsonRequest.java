package com.calvatix.splash.net;

import com.android.volley.s;
import com.android.volley.t;
import com.android.volley.toolbox.u;

import java.util.Map;

final class SplashJsonRequest
  extends u
{
  /**
   * May be null; requestJson always passes null.
   */
  private final Map headers;

  SplashJsonRequest(NetworkClient client, int method, String url, t listener, s errorListener, Map headers)
  {
    super(method, url, listener, errorListener);

    this.headers = headers;
  }

  @Override
  protected final Map k()
  {
    // Returns the headers exactly as given, null included.
    return this.headers;
  }
}
