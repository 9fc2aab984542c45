/*
 * Positive-button handler for the same missing-app dialog. It loads the app's install page into
 * PrivateView's WebView and then finishes that activity.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;

class IspInstallOkListener implements DialogInterface.OnClickListener {
	
	final PrivateWebViewClient privateClient;
	
	IspInstallOkListener(PrivateWebViewClient privateClient) {
		this.privateClient = privateClient;
	}
	
	/* (사용되지 않는 Javadoc 주석) @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int) */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		this.privateClient.privateView.webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp"); // 이프로 설치 페이지
		this.privateClient.privateView.finish();							
	}

}
