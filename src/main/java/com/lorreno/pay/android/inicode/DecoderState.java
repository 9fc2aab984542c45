package com.lorreno.pay.android.inicode;

/**
 * 디코더 상태를 나타낸다.
 */
enum DecoderState {
  /**
   * PREVIEW: frame requests and auto-focus are active. SUCCESS: a result was delivered and the
   * handler waits for a restart. DONE: quit was called.
   */
  PREVIEW,
  SUCCESS,
  DONE
}
