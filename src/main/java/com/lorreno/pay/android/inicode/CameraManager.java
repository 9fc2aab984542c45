/*
 * Holds the one Camera and the request state shared with its callback objects, which are built
 * with this instance. init creates the instance once and get returns it, null before init.
 * openDriver must run before startPreview, and requestPreviewFrame and requestAutoFocus do nothing
 * unless previewing is true; each stores its handler and message code in package fields.
 * getFramingRect and buildLuminanceSource map the centre square of the screen onto a preview
 * frame.
 */
package com.lorreno.pay.android.inicode;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 카메라를 여는 단 하나의 객체. 프리뷰 프레임과 자동 초점 결과를 요청한 핸들러에 한 번씩 넘긴다.
 */
final class CameraManager {

  private static CameraManager cameraManager;

  private final Context context;
  private final PreviewFrameCallback previewCallback;
  private final AutoFocusResultCallback autoFocusCallback;
  private Camera camera;
  private Rect framingRect;

  boolean previewing;
  Handler previewHandler;
  int previewMessage;
  Point cameraResolution;
  Handler autoFocusHandler;
  int autoFocusMessage;

  private CameraManager(Context context) {
    this.context = context;
    previewCallback = new PreviewFrameCallback(this);
    autoFocusCallback = new AutoFocusResultCallback(this);
  }

  /**
   * Only the first context is kept; later calls do nothing, so that context supplies the display
   * metrics from then on.
   */
  static void init(Context context) {
    if (cameraManager == null) {
      cameraManager = new CameraManager(context);
    }
  }

  static CameraManager get() {
    return cameraManager;
  }

  /**
   * 카메라를 열고 프리뷰를 holder에 그린다. 이미 열린 카메라는 그대로 쓴다.
   */
  void openDriver(SurfaceHolder holder) throws IOException {
    if (camera == null) {
      camera = Camera.open();
      if (camera == null) {
        throw new IOException("no camera");
      }
    }
    // Runs on every open, even when the camera is reused, so a new holder takes over the preview
    // and cameraResolution follows the current preview size.
    camera.setPreviewDisplay(holder);
    Camera.Size size = camera.getParameters().getPreviewSize();
    cameraResolution = new Point(size.width, size.height);
  }

  /**
   * 카메라를 닫는다. 다시 쓰려면 openDriver를 불러야 한다.
   */
  void closeDriver() {
    if (camera != null) {
      camera.release();
      camera = null;
    }
  }

  void startPreview() {
    if (camera != null && !previewing) {
      camera.startPreview();
      previewing = true;
    }
  }

  void stopPreview() {
    if (camera != null && previewing) {
      camera.setPreviewCallback(null);
      camera.stopPreview();
      previewHandler = null;
      autoFocusHandler = null;
      previewing = false;
    }
  }

  /**
   * 다음 프리뷰 프레임 하나를 handler에 message로 보낸다.
   */
  void requestPreviewFrame(Handler handler, int message) {
    if (camera != null && previewing) {
      previewHandler = handler;
      previewMessage = message;
      // A one-shot callback delivers a single frame, so the caller must request again for each
      // further frame.
      camera.setOneShotPreviewCallback(previewCallback);
    }
  }

  void requestAutoFocus(Handler handler, int message) {
    if (camera != null && previewing) {
      autoFocusHandler = handler;
      autoFocusMessage = message;
      camera.autoFocus(autoFocusCallback);
    }
  }

  /**
   * 화면 가운데의 정사각형 스캔 영역(화면 좌표). 카메라를 열기 전에는 null이다.
   */
  Rect getFramingRect() {
    if (framingRect == null && cameraResolution != null) {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // The side is three quarters of the shorter screen side, e.g. 480x800 gives 360, left 60 and
      // top 220; the result is cached after the first call.
      int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
      int left = (metrics.widthPixels - size) / 2;
      int top = (metrics.heightPixels - size) / 2;
      framingRect = new Rect(left, top, left + size, top + size);
    }
    return framingRect;
  }

  /**
   * 프리뷰 프레임에서 스캔 영역만 읽는 휘도 소스를 만든다. 화면 좌표를 프레임 좌표로 바꾼다.
   */
  PreviewLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
    Rect rect = getFramingRect();
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Scales each axis from screen to frame, e.g. left 60 on a 480-wide screen with a 640-wide
    // frame gives 80; needs openDriver first, since the rect is null until cameraResolution is
    // set.
    int left = rect.left * width / metrics.widthPixels;
    int top = rect.top * height / metrics.heightPixels;
    int right = rect.right * width / metrics.widthPixels;
    int bottom = rect.bottom * height / metrics.heightPixels;
    return new PreviewLuminanceSource(data, width, height, left, top, right - left, bottom - top);
  }
}
