/*
 * Single-method callback through which network results reach the splash code.
 */
package com.calvatix.splash.net;

public interface ResultCallback
{
  void onResult(Object result);
}
