/*
 * Leaves the logo screen for InicisMain with a zoom animation when run.
 */
package com.lorreno.pay.android;

import android.content.Intent;

class LogoTransitionRunnable implements Runnable {
	final InicisLogo logoActivity;

	LogoTransitionRunnable(InicisLogo logoActivity_) {
		logoActivity = logoActivity_;
	}

	@Override
	public void run() {
		Intent intent = new Intent(logoActivity, InicisMain.class);

		logoActivity.startActivity(intent);
		logoActivity.finish();

		// Called right after startActivity and finish so the zoom animations replace the default
		// transition for this switch.
		logoActivity.overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
	}
}
