/*
 * Receives Volley failures for image requests. The message is read, but the callback is not
 * called, so a failed download yields no result.
 */
package com.calvatix.splash.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class BitmapErrorListener
  implements Response.ErrorListener
{
  private final ResultCallback callback;

  BitmapErrorListener(ResultCallback callback)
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
