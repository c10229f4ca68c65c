/*
 * Forwards a successful Volley text response to the callback as a String, which
 * SplashFetchCallback parses as JSON.
 */
package com.calvatix.splash.net;

import com.android.volley.Response;

final class StringResponseListener
  implements Response.Listener
{
  private final ResultCallback callback;

  StringResponseListener(ResultCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void onResponse(Object response)
  {
    String str = (String)response;

    if (this.callback != null)
      this.callback.onResult(str);
  }
}
