package com.calvatix.splash.net;

import com.android.volley.t;

final class StringResponseListener
  implements t
{
  private final ResultCallback callback;

  StringResponseListener(NetworkClient client, ResultCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void a(Object response)
  {
    // The string is passed on unparsed; SplashFetchCallback reads it as a JSON array.
    String str = (String)response;

    if (this.callback != null)
      this.callback.onResult(str);
  }
}
