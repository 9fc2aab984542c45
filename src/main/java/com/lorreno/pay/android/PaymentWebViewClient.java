package com.lorreno.pay.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

/**
 * 결제 화면의 WebView 클라이언트. 페이지를 읽는 동안 dialog 0을 보여주고, 결제 앱(ISP, 앱카드)
 * 링크는 그 앱을 실행한다. 앱이 없으면 설치 안내(dialog 2, 3)를 보여준다.
 */
class PaymentWebViewClient extends WebViewClient {

	/**
	 * 앱카드 링크를 알아보는 패키지 이름. 키는 createCardInstallDialog의 카드 키와 같다.
	 */
	private static final String[][] CARD_PACKAGES = {
			{ "HYUNDAE", "com.hyundaicard.appcard" },
			{ "SAMSUNG", "kr.co.samsungcard.mpocket" },
			{ "LOTTE", "com.lotte.lottesmartpay" },
			{ "SHINHAN", "com.shcard.smartpay" },
			{ "KB", "com.kbcard.cxh.appcard" },
			{ "HANASK", "com.ilk.visa3d" } };

	final PaymentView paymentView;

	PaymentWebViewClient(PaymentView paymentView) {
		this.paymentView = paymentView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.paymentView.dismissDialog(0);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.paymentView.showDialog(0);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String returnUrl = this.paymentView.returnUrl;
		if (returnUrl.length() > 0 && url.startsWith(returnUrl)) {
			// 결제 결과를 가맹점 앱으로 돌려주고 결제 화면을 닫는다
			try {
				this.paymentView.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
			}
			this.paymentView.finish();
		} else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
			view.loadUrl(url);
		} else {
			try {
				Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
						: new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				this.paymentView.startActivity(intent);
			} catch (URISyntaxException e) {
			} catch (ActivityNotFoundException e) {
				if (url.startsWith("ispmobile://")) {
					this.paymentView.showDialog(2);
				} else {
					for (int i = 0; i < CARD_PACKAGES.length; i++) {
						if (url.indexOf(CARD_PACKAGES[i][1]) > -1) {
							PaymentView.cardCode = CARD_PACKAGES[i][0];
							// 이전에 만든 다른 카드의 안내창을 쓰지 않도록 새로 만든다
							this.paymentView.removeDialog(3);
							this.paymentView.showDialog(3);
							break;
						}
					}
				}
			}
		}
		return true;
	}
}
