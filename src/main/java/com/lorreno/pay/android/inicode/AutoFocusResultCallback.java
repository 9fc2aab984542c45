package com.lorreno.pay.android.inicode;

import android.hardware.Camera;
import android.os.Message;

/**
 * 대기 중인 자동 초점 핸들러에 결과를 딜레이를 두고 전달하는
 * 콜백 클래스.
 */
class AutoFocusResultCallback implements Camera.AutoFocusCallback {

  private final CameraManager cameraManager;

  AutoFocusResultCallback(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
  }

  @Override
  public void onAutoFocus(boolean success, Camera camera) {
    // This is one-shot: the handler is cleared after one message, so every auto-focus round needs
    // a new request.
    if (cameraManager.autoFocusHandler != null) {

      // Simulate a delayed auto-focus result.
      Message message = cameraManager.autoFocusHandler.obtainMessage(cameraManager.autoFocusMessage,
          success);
      // The 1500 ms delay paces the loop, because CaptureHandler asks for another focus pass as
      // soon as this message arrives.
      cameraManager.autoFocusHandler.sendMessageDelayed(message, 1500L);

      cameraManager.autoFocusHandler = null;
    }
  }

}
