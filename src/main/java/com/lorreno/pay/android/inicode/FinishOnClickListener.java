package com.lorreno.pay.android.inicode;

import android.content.DialogInterface;

/**
 * Finishes the capture activity when the dialog button is clicked.
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {

  private final CaptureActivity activity;

  FinishOnClickListener(CaptureActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // Any button finishes the activity. The button index is ignored.
    activity.finish();
  }

}
