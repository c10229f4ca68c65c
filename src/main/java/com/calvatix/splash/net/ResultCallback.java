package com.calvatix.splash.net;

/**
 * Receives a String for JSON requests and a Bitmap for image requests; implementations cast
 * accordingly.
 */
public abstract interface ResultCallback
{
  public abstract void onResult(Object result);
}
