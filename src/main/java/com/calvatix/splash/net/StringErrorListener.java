/*
 * Receives Volley failures for text requests. The message is read, but the callback is not called,
 * so a failed fetch changes nothing.
 */
package com.calvatix.splash.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class StringErrorListener
  implements Response.ErrorListener
{
  private final ResultCallback callback;

  StringErrorListener(ResultCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void onErrorResponse(VolleyError error)
  {
    if (this.callback != null)
    {
      error.getMessage();
    }
  }
}
