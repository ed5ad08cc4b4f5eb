/*
 * Receives a reading's lifecycle events: connection changes, errors with a message and code,
 * start, indexed progress, a success flag, timeout and completion.
 */
package com.welsaro.user.ui.detection.glucometer.callback;

public interface GlucometerStatusCallback {
  
  public void onConnected();
  
  public void onDisconnected();
  
  public void onError(String message, int code);
  
  public void onStart();
  
  public void onProgress(int index);
  
  public void onResult(boolean success);
  
  public void onTimeout();
  
  public void onComplete();
}
