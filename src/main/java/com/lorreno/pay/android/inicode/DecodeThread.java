package com.lorreno.pay.android.inicode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.lorreno.pay.android.R;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 스레드 형태로 바코드를 디코딩한다. 이 스레드의 루퍼에서는
 * DecodeHandler가 동작하며, 디코딩 결과는 CaptureActivity의
 * 핸들러로 전달된다.
 * 
 * @see DecodeHandler
 * @see CaptureHandler
 */
final class DecodeThread extends Thread {

  private final CaptureActivity activity;
  private Handler handler;
  private final com.google.zxing.MultiFormatReader reader;
  private final CountDownLatch handlerReady = new CountDownLatch(1);
  
  /**
   * 바코드를 읽을 수 있는 스레드를 생성한다.
   * 
   * @param activity 부모 액티비티.
   * @param decodeFormats 디코딩 형식 목록. 힌트에는 CaptureActivity.ALL_FORMATS가 쓰인다.
   * @param characterSet 해석할 수 있는 케릭터셋.
   */
  DecodeThread(CaptureActivity activity, Vector decodeFormats, String characterSet) {
    this.activity = activity;
    reader = new com.google.zxing.MultiFormatReader();
    
    Hashtable hints = new Hashtable(3);
    hints.put(DecodeHintType.POSSIBLE_FORMATS, CaptureActivity.ALL_FORMATS);
    
    // Without a character set, the hint is omitted and the reader uses its own default.
    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
    reader.setHints(hints);
  }

  /**
   * 이 스레드의 루퍼에서 동작하는 핸들러를 반환한다.
   * 
   * @see DecodeHandler
   * @return Handler 핸들러 반환, run()이 핸들러를 만들 때까지 기다린다
   */
  Handler getHandler() {
    try {
      handlerReady.await();
    } catch (InterruptedException e) {
    }
    return handler;
  }
  
  @Override
  public void run() {
    // prepare() must come before the handler is created so that DecodeHandler binds to this
    // thread's looper. Until then getHandler() waits.
    Looper.prepare();
    handler = new DecodeHandler(this);
    handlerReady.countDown();
    Looper.loop();
  }
  
  /**
   * 프리뷰 프레임을 디코딩하고 결과를 액티비티의 핸들러로 보낸다.
   */
  final void decode(byte[] buffer, int width, int height){
	  com.google.zxing.Result rawResult = null;
	  PreviewLuminanceSource source = CameraManager.get().buildLuminanceSource(buffer, width, height);
	  BinaryBitmap bitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
	  try{
	      rawResult = reader.decodeWithState(bitmap);
	  } catch(com.google.zxing.ReaderException re){
	      // 해석 실패: 아래에서 decode_failed를 보낸다.
	  } finally{
	      // This runs after every attempt, whether it returned a result or threw ReaderException.
	      reader.reset();
	  }

	  if(rawResult != null) {
	      Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
	      Bundle bundle = new Bundle();
	      // The key "barcode_bitmap" must match the one CaptureHandler reads.
	      bundle.putParcelable("barcode_bitmap", source.toBitmap());
	      message.setData(bundle);
	      message.sendToTarget();
	  }else{
	      Message message = Message.obtain(activity.getHandler(), R.id.decode_failed);
	      message.sendToTarget();
	  }
  }

}
