/*
 * Passes a successful Volley image response to the callback as a Bitmap. With a null callback, the
 * image is dropped.
 */
package com.calvatix.splash.net;

import android.graphics.Bitmap;

import com.android.volley.Response;

final class BitmapResponseListener
  implements Response.Listener
{
  private final ResultCallback callback;

  BitmapResponseListener(ResultCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void onResponse(Object response)
  {
    Bitmap bitmap = (Bitmap)response;
    if (this.callback != null)
      this.callback.onResult(bitmap);
  }
}
