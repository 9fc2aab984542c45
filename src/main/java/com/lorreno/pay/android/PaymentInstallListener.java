package com.lorreno.pay.android;

import android.content.DialogInterface;

class PaymentInstallListener implements DialogInterface.OnClickListener {

	final PaymentView paymentView;
	
	PaymentInstallListener(PaymentView paymentView) {
		this.paymentView = paymentView;
	}	
	
	/* (사용되지 않는 Javadoc 주석) @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int) */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		
		// 이프로 설치 페이지 호출 (혹은 스토어)
		if (this.paymentView.tstoreMarket) 
		{    	
			this.paymentView.retryOnResume = true;
			this.paymentView.webView.loadUrl("http://www.tstore.co.kr/userpoc/game/viewProduct.omp?insDpCatNo=DP04008&insProdId=0000025711&prodGrdCd=PD004401&t_top=DP000504"); // T store
		}
		else
		{
			// 이프로 설치 페이지 호출 (혹은 스토어)
			this.paymentView.webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp"); // 이프로 설치 페이지
			this.paymentView.finish();
		}
	}

}
