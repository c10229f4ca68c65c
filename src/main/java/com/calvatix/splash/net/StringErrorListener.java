package com.calvatix.splash.net;

import com.android.volley.s;
import com.android.volley.y;

/**
 * Never calls onResult, so a failed list fetch leaves stored splashes unchanged.
 */
final class StringErrorListener
  implements s
{
  private final ResultCallback callback;

  StringErrorListener(NetworkClient client, ResultCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void a(y error)
  {
    if (this.callback != null)
    {
      ResultCallback resultCallback = this.callback;
      error.getMessage();
    }
  }
}
