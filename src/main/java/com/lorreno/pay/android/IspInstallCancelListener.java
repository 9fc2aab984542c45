package com.lorreno.pay.android;

import android.content.DialogInterface;
import android.widget.Toast;

class IspInstallCancelListener implements DialogInterface.OnClickListener {

	final PrivateWebViewClient privateClient;

	IspInstallCancelListener(PrivateWebViewClient privateClient) {
		this.privateClient = privateClient;
	}
	
	/* (사용되지 않는 Javadoc 주석) @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int) */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The message carries the same (-1) prefix as the payment-cancel toast.
		Toast.makeText(this.privateClient.privateView, "(-1)\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd \ufffd\u03fc\u033d\ufffd\ufffd\u03f4\ufffd.", Toast.LENGTH_SHORT).show();
		this.privateClient.privateView.finish();							
	}

}
