package com.lorreno.pay.android.inicode;

import android.hardware.Camera;
import android.os.Message;

/**
 * 프리뷰된 영상을 프레임 단위로 후속 처리 핸들러에 전달하는 콜백 클래스.
 */
class PreviewFrameCallback implements Camera.PreviewCallback {

  private final CameraManager cameraManager;
  
  /**
   * 카메라 매니저 클래스.
   * 
   * @param cameraManager 프레임을 전달할 핸들러와 해상도를 가진 카메라 매니저 클래스.
   */
  PreviewFrameCallback(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
  }

  /*
   * 프리뷰된 영상을 해석핸들러로 반환한다.
   */
  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    // When previewing has stopped, detach this callback so the camera stops delivering frames.
    if (!cameraManager.previewing) {
      // Set preview callback on null to remove frame data that is filled for every frame.
      camera.setPreviewCallback(null);
    }
    // Each request gets only one frame. The handler is cleared after sending, so
    // requestPreviewFrame must be called again for the next one.
    if (cameraManager.previewHandler != null) {
      // arg1 and arg2 carry the preview width and height, and obj carries the raw frame bytes.
      Message message = cameraManager.previewHandler.obtainMessage(cameraManager.previewMessage,
          cameraManager.cameraResolution.x, cameraManager.cameraResolution.y, data);
      message.sendToTarget();
      cameraManager.previewHandler = null;
    }
  }

}
