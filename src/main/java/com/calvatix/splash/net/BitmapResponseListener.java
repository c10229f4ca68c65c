package com.calvatix.splash.net;

import android.graphics.Bitmap;

import com.android.volley.t;

final class BitmapResponseListener
  implements t
{
  private final ResultCallback callback;

  BitmapResponseListener(NetworkClient client, ResultCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void a(Object response)
  {
    // Passed on as a Bitmap; BitmapDownloadCallback writes it to disk.
    Bitmap bitmap = (Bitmap)response;
    if (this.callback != null)
      this.callback.onResult(bitmap);
  }
}
