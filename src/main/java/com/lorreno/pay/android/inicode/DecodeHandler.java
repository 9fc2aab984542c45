/*
 * Routes decode messages, whose obj is the frame and arg1 and arg2 its width and height, to
 * decodeThread.decode; a quit message ends the current looper, after which nothing more is
 * handled.
 */
package com.lorreno.pay.android.inicode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorreno.pay.android.R;

/**
 * DecodeThread의 루퍼에서 동작하는 핸들러. 프레임을 디코딩하거나 스레드를 끝낸다.
 */
final class DecodeHandler extends Handler {

  private final DecodeThread decodeThread;

  DecodeHandler(DecodeThread decodeThread) {
    this.decodeThread = decodeThread;
  }

  @Override
  public void handleMessage(Message message) {
    if (message.what == R.id.decode) {
      decodeThread.decode((byte[]) message.obj, message.arg1, message.arg2);
    } else if (message.what == R.id.quit) {
      Looper.myLooper().quit();
    }
  }
}
