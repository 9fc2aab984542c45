package com.lorreno.pay.android.inicode;

import android.media.MediaPlayer;

/**
 * Rewinds the player to the start when playback has finished.
 */
class LoopOnCompletionListener implements MediaPlayer.OnCompletionListener {

  @Override
  public void onCompletion(MediaPlayer player) {
    // This only rewinds and does not restart playback, so the next start() plays from the
    // beginning.
    player.seekTo(0);
  }

}
