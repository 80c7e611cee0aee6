/*
 * Callback contract for app-wide background, foreground and cold-start transitions.
 */
package com.norvarel.cydarex.lifecycle;

public interface AppLifeListener {
  void onMoveBackground();

  void onMoveForeground();

  //应用冷启动回调
  void onColdStart();
}
