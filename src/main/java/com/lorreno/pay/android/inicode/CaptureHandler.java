package com.lorreno.pay.android.inicode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorreno.pay.android.R;

import java.util.Vector;

/**
 * 카메라 경로로 들어온 바코드 및 QR 코드 스캔 정보를 공급받아
 * 뷰파인더의 이미지 상태를 새로고침하는 핸들러 구현체.
 */
public final class CaptureHandler extends Handler {

  private final CaptureActivity activity;
  private final DecodeThread decodeThread;
  private DecoderState state;

  /**
   * 캡쳐 핸들러 구현체를 생성한다.
   * 
   * @param activity 부모 액티비티.
   * @param decodeFormats 디코딩 가능한 바코드 및 QR 코드 형식.
   * @param characterSet 디코딩에 사용할 캐릭터셋.
   * @param reuse true이면 곧바로 프리뷰 프레임 디코딩을 시작한다.
   */
  CaptureHandler(CaptureActivity activity,
                 Vector decodeFormats,
                 String characterSet, boolean reuse) {
    this.activity = activity;
    decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
    decodeThread.start();
    // Starting in SUCCESS lets restartPreview, which only acts from SUCCESS, begin the first
    // decode round.
    state = DecoderState.SUCCESS;

    // Start capturing previews, and start decoding right away if requested
    CameraManager.get().startPreview();
    if(reuse){
    	restartPreview();
    }
  }

  /**
   * The SUCCESS guard keeps a second call from issuing duplicate frame and focus requests while a
   * round is already running.
   */
  private void restartPreview() {
    if (state == DecoderState.SUCCESS) {
      state = DecoderState.PREVIEW;
      CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
      CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
      activity.drawViewfinder();
    }
  }

  /**
   * 이 핸들러가 중지되어야 함을 표시한다.
   */
  public void quit() {
    // Setting DONE first ends the auto-focus loop, which only re-requests while in PREVIEW.
    state = DecoderState.DONE;
    // Stopping the preview before sending quit means no new frames reach the decode thread.
    CameraManager.get().stopPreview();
    Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
    quit.sendToTarget();
    try {
      // Waits until the decode looper exits. Any result it posted earlier is still queued and is
      // removed below.
      decodeThread.join();
    } catch (InterruptedException e) {
      // continue
    }

    // Be absolutely sure we don't send any queued up messages
    removeMessages(R.id.decode_succeeded);
    removeMessages(R.id.decode_failed);
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case R.id.auto_focus:
        // When one auto focus pass finishes, start another.
        if (state == DecoderState.PREVIEW) {
          CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
        }
        break;
      case R.id.decode_failed:
        // When one decode fails, start another.
        state = DecoderState.PREVIEW;
        // A failed frame immediately requests the next frame, so the decode loop keeps running
        // until a success or quit.
        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        break;
      case R.id.decode_succeeded:
        // Leaving PREVIEW stops the auto-focus loop. No new frame is requested until
        // restartPreview.
        state = DecoderState.SUCCESS;
        Bundle bundle = message.getData();
        // The bitmap is optional: a message without data gives a null barcode.
        Bitmap barcode = bundle == null ? null :
            (Bitmap) bundle.getParcelable("barcode_bitmap");
        activity.handleDecode((com.google.zxing.Result) message.obj, barcode);
        break;
    }
  }

}
