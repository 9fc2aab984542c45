/*
 * Dialog button handler that launches the URL stored for one payment app, then closes PaymentView.
 */
package com.lorreno.pay.android;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.Hashtable;

class PaymentAppLaunchClickListener implements DialogInterface.OnClickListener {
	final PaymentView paymentView;
    /**
     * Maps app keys to the URL to launch; read with appKey on each click.
     */
    private final Hashtable urlTable;
    private final String appKey;
    /**
     * Maps the same app keys to display names, used only in the failure toast.
     */
    private final Hashtable nameTable;

    PaymentAppLaunchClickListener(PaymentView paymentView_, Hashtable urlTable_, String appKey_, Hashtable nameTable_) {
		paymentView = paymentView_;
		urlTable = urlTable_;
		appKey = appKey_;
		nameTable = nameTable_;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// If appKey has no entry in urlTable, the String passed to Uri.parse is null.
		Uri uri = Uri.parse((String) urlTable.get(appKey));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		try {
			paymentView.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(paymentView,
					nameTable.get(appKey) + "설치 url이 올바르지 않습니다",
					Toast.LENGTH_SHORT).show();
		}

		// PaymentView finishes whether the launch succeeded or failed.
		paymentView.finish();
	}
}
