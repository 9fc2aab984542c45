/*
 * Runs a payment or related service page in a WebView, chosen by the data URI that started the
 * activity. onCreate calls dispatchService, which turns that URI into the params Bundle through
 * parseIntentParams and then branches on its service value. With no service it starts a payment,
 * whose address comes from getPaymentUrl and whose query is built by buildParam; p2p, ocr and
 * hanaskusim load a redirectUrl that must pass checkRedirectUrl. Setup failures are logged,
 * toasted and end the activity. Dialogs 0 to 3 are built in onCreateDialog, and the retryOnResume
 * and reopenOnResume flags make onResume dispatch again.
 */
package com.lorreno.pay.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * 결제 화면을 보여주는 액티비티이다.
 * 
 */
public class PaymentView extends Activity {
	/**
	 * Reports the static flag that picks the test server host and skips the update check in
	 * onCreate.
	 */
	public static boolean isTestMode() {
		return testMode;
	}

	/**
	 * Shared by all instances and read when serverHost is initialised, so a change affects only
	 * activities created afterwards.
	 */
	static boolean testMode = false;
	/**
	 * Static card code that case 3 of onCreateDialog passes to createCardInstallDialog.
	 */
	static String cardCode = "";
	/**
	 * 호출시 입력된 parameter 값
	 */
	private Bundle params = null;
	/**
	 * 결제 화면에서 사용되는 WebView이다.
	 */
	WebView webView;
	/**
	 * When set, the next onResume runs dispatchService once and then clears it.
	 */
	boolean retryOnResume;
	/**
	 * Set by checkTstoreMarket when the merchant-reserved value holds the matching and_market
	 * pair; nothing in this class clears it.
	 */
	boolean tstoreMarket;

	/**
	 * Holds the returl parameter once startPayment has read it.
	 */
	String returnUrl = "";

	/**
	 * A second one-shot rerun flag; if both flags are set, onResume dispatches twice.
	 */
	boolean reopenOnResume;
	PaymentCallback callback;
	private AlertDialog ispDialog;

	/**
	 * Picks the test or live subdomain once, at instance creation.
	 */
	private String serverHost = testMode ? "devmobile" : "mobile";

	/**
	 * 
	 * @param paramName
	 *            요청에 사용할 파라미터 이름
	 * @param key
	 *            입력 parameter 에서 값을 찾을 키
	 * @param isMandatory
	 *            값이 없을 때 예외를 던질지 여부
	 * @return "&paramName=값" 형태의 문자열, 값이 없으면 빈 문자열
	 * @throws UnsupportedEncodingException
	 */
	private String buildParam(String paramName, String key, boolean isMandatory)
			throws UnsupportedEncodingException {
		String value = params.getString(key);
		// Values are percent-encoded as MS949 bytes; for example, price "1000" gives
		// "&P_AMT=1000", while an absent or empty optional value adds nothing.
		String encoding = "MS949";
		String result = "";
		if (value != null && value.length() > 0) {
			String param = URLEncoder.encode(value, encoding);
			result = new StringBuilder().append('&').append(paramName)
					.append('=').append(param).toString();
		} else if ((value == null || value.length() == 0) && isMandatory) {
			// The exception reaches startPayment's catch, which toasts this message and finishes.
			throw new IllegalArgumentException(key
					+ " is null,and "
					+ key
					+ " is mandatory,Please fill with value of "
					+ key);
		}
		return result;
	}

	/**
	 * Maps a payment type to its path on serverHost. CARD and WCARD share the wcard path, and any
	 * other value, null included, throws.
	 */
	private String getPaymentUrl(String payType) {
		String url = "";
		if ("CARD".equals(payType)) {
			url = "https://" + serverHost + ".payservice.example/smart/wcard/";
		} else if ("DBANK".equals(payType)) {
			url = "https://" + serverHost + ".payservice.example/smart/bank/";
		} else if ("VBANK".equals(payType)) {
			url = "https://" + serverHost + ".payservice.example/smart/vbank/";
		} else if ("HPP".equals(payType)) {
			url = "https://" + serverHost + ".payservice.example/smart/mobile/";
		} else if ("WCARD".equals(payType)) {
			// 신용카드 일반결제
			url = "https://" + serverHost + ".payservice.example/smart/wcard/";
		} else if ("CULT".equals(payType)) {
			// 문화상품권
			url = "https://" + serverHost + ".payservice.example/smart/culture/";
		} else if ("HPMN".equals(payType)) {
			// 해피머니
			url = "https://" + serverHost + ".payservice.example/smart/hpmn/";
		} else if ("DGCL".equals(payType)) {
			// 스마트문상
			url = "https://" + serverHost + ".payservice.example/smart/dgcl/";
		} else {
			throw new IllegalArgumentException("Unknown P_TYPE :"
					+ payType);
		}
		return url;
	}

	/**
	 * 서비스가 여는 주소는 결제 서버의 https 주소만 허용한다.
	 */
	private String checkRedirectUrl(String url) {
		// getHost returns null for a string without an authority, so such input is refused, as are
		// non-https schemes and hosts outside the three listed suffixes; an accepted url is
		// returned unchanged for loadUrl.
		String host = Uri.parse(url).getHost();
		if (!url.startsWith("https://") || host == null || !(host.endsWith(".payservice.example")
				|| host.endsWith(".paygate.example") || host.endsWith(".pg-service.example")))
			throw new IllegalArgumentException("redirectUrl is not allowed");
		return url;
	}

	/**
	 * Builds the screen title. Unknown types get the final default label, although getPaymentUrl
	 * rejects them right afterwards.
	 */
	private String getPaymentTypeName(String payType) {
		return "VBANK".equals(payType) ? "가상계좌" : "DBANK".equals(payType) ? "계좌이체"
				: "HPP".equals(payType) ? "휴대폰"
						: "WCARD".equals(payType) ? "신용카드"
								: "CARD".equals(payType) ? "신용카드"
										: "CULT".equals(payType) ? "문화상품권"
												: "HPMN".equals(payType) ? "해피머니"
														: "DGCL".equals(payType) ? "스마트문상"
																: "결제데모";
	}

	/**
	 * Parses only on the first call, so later dispatches from onResume reuse the same Bundle.
	 */
	private void parseIntentParams() throws URISyntaxException {
		if (params == null) {
			Intent intent = getIntent();
			if (params == null) {
				// A missing data string makes indexOf throw, and dispatchService catches that and
				// turns it into a toast and finish.
				String uri = intent.getDataString();

				// A URI that already holds '#' goes to Intent.parseUri as is; a plain query is
				// rewritten into intent URI form below.
				if (uri.indexOf("#") == -1) {
					// The 16 characters cut off are this scheme name plus "://", so the rest is
					// loaded as an https address without further parsing.
					if (uri.startsWith("inihanaskusim")) {
						params = new Bundle();
						params.putString("service", "hanaskusim");
						params.putString("redirectUrl", "https://"
								+ uri.substring(16));
						return;
					}
					// Drops the first 15 characters and treats the remainder as key=value pairs
					// joined by '&'.
					String param = uri.substring(15);
					// 파라미터 분리(& 단위)
					if (param.trim().startsWith("service")) {
						// Decoding runs before the split, so encoded separators anywhere in the
						// string become real ones.
						param = URLDecoder.decode(param);
					}
					String[] s = param.split("&");
					String extras = "";
					for (int i = 0; i < s.length; i++) {
						if (s[i] == null) {
							continue;
						}
						int sLength = s[i].length();
						if (sLength > 0) {
							int index = s[i].indexOf("=");
							if (index > -1) {
								String key = "S." + s[i].substring(0, index)
										.trim();
								String value = (sLength == index + 1) ? ""
										: s[i].substring(index + 1).trim();
								extras += ';' + key + '=' + value;
							}
						}
					}
					uri = "INIpayMobile://#Intent;action=android.intent.action.VIEW"
							+ extras + ";end";
				}
				// parseUri reads the S. entries back as string extras, and they become params.
				params = Intent.parseUri(uri, 0).getExtras();
			}
		}
	}

	/**
	 * 모바일 서비스 분기 설정.
	 */
	private void dispatchService() {
		try {
			parseIntentParams();
		} catch (Exception e) {
			Log.e("<PAYMODULE>", "Parameter initialize fail", e);
			Toast.makeText(this, "(FAIL)" + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}

		String service = params.getString("service");

		if (service == null) {
			startPayment();
		} else if ("p2p".equals(service)) {
			startP2p();
		} else if ("ocr".equals(service)) {
			startOcr();
		} else if ("hanaskusim".equals(service)) {
			// 하나sk카드 Usim 호출 서비스
			startHanaskUsim();
		} else {
			Log.e("<PAYMODULE>", "Unknown Service");
			Toast.makeText(this, "(FAIL)알려지지 않은 서비스입니다.", Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}

	}

	/**
	 * Splits a parameter value into '&'-joined key=value pairs and raises tstoreMarket on a
	 * matching and_market pair; a missing parameter leaves the flag unchanged.
	 */
	private void checkTstoreMarket(String name) {
		String str = params.getString(name);
		if (null != str) {
			String[] s = str.split("&");
			for (int i = 0; i < s.length; i++) {
				if (s[i] == null) {
					continue;
				}
				int sLength = s[i].length();
				if (sLength > 0) {
					int index = s[i].indexOf("=");
					if (index > -1) {
						String key = s[i].substring(0, index).trim();
						String value = (sLength == index + 1) ? "" : s[i]
								.substring(index + 1).trim();
						if ("and_market".equals(key) && "tstore".equals(value))
							tstoreMarket = true;
					}
				}
			}
		}
	}

	/**
	 * Looks up the display name for the card code. Both code-keyed tables, names and store links,
	 * go to the install listener, and the cancel button gets the cancel listener.
	 */
	private AlertDialog createCardInstallDialog(String cardCode) {
		Hashtable<String, String> card = new Hashtable<String, String>();
		card.put("HYUNDAE", "현대 앱카드");
		card.put("SAMSUNG", "삼성 앱카드");
		card.put("LOTTE", "롯데 앱카드");
		card.put("SHINHAN", "신한 앱카드");
		card.put("KB", "국민 앱카드");
		card.put("HANASK", "하나SK 통합안심클릭");

		String cardName = card.get(cardCode);

		Hashtable<String, String> market = new Hashtable<String, String>();
		market.put("HYUNDAE", "market://details?id=" + "com.hyundaicard.appcard");

		market.put("SAMSUNG", "market://details?id=" + "kr.co.samsungcard.mpocket");

		market.put("LOTTE", "market://details?id=" + "com.lotte.lottesmartpay");

		market.put("SHINHAN", "market://details?id=" + "com.shcard.smartpay");

		market.put("KB", "market://details?id=" + "com.kbcard.cxh.appcard");

		market.put("HANASK", "market://details?id=" + "com.ilk.visa3d");

		AlertDialog ispDialog = new AlertDialog.Builder(this).setIcon(
				android.R.drawable.ic_dialog_alert).setTitle("알림").setMessage(
				cardName + " 어플리케이션이 설치되어 있지 않습니다. \n설치를 눌러 진행 해 주십시오.\n"
						+ "취소를 누르면 결제가 취소 됩니다.").setPositiveButton("설치",
				new PaymentAppLaunchClickListener(this, market, cardCode, card))
				.setNegativeButton("취소", new PaymentCancelClickListener(this))
				.create();

		return ispDialog;

	}

	/**
	 * Sets up the WebView for the hanaskusim service, whose redirectUrl parseIntentParams built
	 * straight from the data URI.
	 */
	private void startHanaskUsim() {
		setContentView(R.layout.hanask_usim);
		webView = (WebView) findViewById(R.id.hanaskUsimView);

		webView.setWebChromeClient(new PaymentChromeClient(this));
		webView.setWebViewClient(new PaymentWebViewClient(this));

		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);

		webSetting.setSavePassword(false);
		webView.setDownloadListener(new ApkDownloadListener(this));

		// A missing or refused redirectUrl ends the activity with a toast instead of loading
		// anything.
		try {
			String redirectUrl = params.getString("redirectUrl");
			if (redirectUrl == null)
				throw new IllegalArgumentException("redirectUrl is null");
			webView.loadUrl(checkRedirectUrl(redirectUrl));
		} catch (Exception e) {
			Log.e("<PAYMODULE>", "Parameter initialize fail", e);
			Toast.makeText(this, "(FAIL)" + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}
	}

	/**
	 * Same setup as startHanaskUsim, but with the p2p layout and its own download listener; the
	 * redirectUrl is checked as given.
	 */
	private void startP2p() {
		setContentView(R.layout.inip2p);
		webView = (WebView) findViewById(R.id.inip2pView);

		webView.setWebChromeClient(new PaymentChromeClient(this));
		webView.setWebViewClient(new PaymentWebViewClient(this));

		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);

		webSetting.setSavePassword(false);
		webView.setDownloadListener(new P2pApkDownloadListener(this));

		try {
			String redirectUrl = params.getString("redirectUrl");
			if (redirectUrl == null)
				throw new IllegalArgumentException("redirectUrl is null");
			webView.loadUrl(checkRedirectUrl(redirectUrl));
		} catch (Exception e) {
			Log.e("<PAYMODULE>", "Parameter initialize fail", e);
			Toast.makeText(this, "(FAIL)" + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	/**
	 * Reuses the p2p layout and view but installs its own download listener.
	 */
	private void startOcr() {
		setContentView(R.layout.inip2p);
		webView = (WebView) findViewById(R.id.inip2pView);

		webView.setWebChromeClient(new PaymentChromeClient(this));
		webView.setWebViewClient(new PaymentWebViewClient(this));

		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);

		webSetting.setSavePassword(false);

		webView.setDownloadListener(new OcrApkDownloadListener(this));

		try {
			String redirectUrl = params.getString("redirectUrl");
			if (redirectUrl == null) {
				throw new IllegalArgumentException("redirectUrl is null");
			}
			// Only this service URL-decodes redirectUrl before checking it, so an encoded address
			// is tested and loaded in decoded form.
			String url = URLDecoder.decode(redirectUrl);
			webView.loadUrl(checkRedirectUrl(url));
		} catch (Exception e) {
			Log.e("<PAYMODULE>", "Parameter initialize fail", e);
			Toast.makeText(this, "(FAIL)" + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}
	}

	
	/**
	 * Builds the payment request as a GET query and loads it. paymethod and mid are required, and
	 * buildParam throws for each missing mandatory field.
	 */
	private void startPayment() {
		setContentView(R.layout.payment);
		webView = (WebView) findViewById(R.id.paymentView);

		webView.setWebChromeClient(new PaymentChromeClient(this));
		webView.setWebViewClient(new PaymentWebViewClient(this));

		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);

		webSetting.setSavePassword(false);

		webSetting.setAllowFileAccess(true);
		webView.setDownloadListener(new DebugApkDownloadListener(this));

		try {
			String paymethod = params.getString("paymethod");
			if (paymethod == null)
				throw new IllegalArgumentException("paymethod is null");

			((TextView) findViewById(R.id.payment_title))
					.setText(getPaymentTypeName(paymethod));

			String mid = params.getString("mid");

			if (testMode) {
				Log.d("<devuser>", "####MID:" + mid);
			}

			if (mid == null)
				throw new IllegalArgumentException("mid is null");

			// An unknown paymethod throws here, after the title has already been set.
			String url = getPaymentUrl(paymethod);

			StringBuffer buffer = new StringBuffer();
			// P_MID comes first, with no leading '&' and no URL encoding, unlike the fields
			// buildParam adds after it. For example, mid "M1" and price "1000" start the query as
			// "P_MID=M1&P_AMT=1000".
			buffer.append("P_MID=" + mid);
			buffer.append(buildParam("P_OID", "oid", false));
			buffer.append(buildParam("P_AMT", "price", true));
			buffer.append(buildParam("P_UNAME", "uname", true));
			buffer.append(buildParam("P_GOODS", "goods", true));
			buffer.append(buildParam("P_NOTI", "noti", false));
			buffer.append(buildParam("P_NOTI_URL", "noteurl", true));
			buffer.append(buildParam("P_RETURN_URL", "returl", true));
			returnUrl = params.getString("returl");
			buffer.append(buildParam("P_MNAME", "mname", false));
			buffer.append(buildParam("P_MOBILE", "mobile", false));
			buffer.append(buildParam("P_EMAIL", "email", false));
			buffer.append(buildParam("P_VBANK_DT", "vankdt", false));
			// The phone payment method field is added, and required, only for HPP.
			if ("HPP".equals(paymethod)) {
				buffer.append(buildParam("P_HPP_METHOD", "ctype", true));
			}

			buffer.append(buildParam("P_RESERVED", "merchantreserved", false));
			// Parses the same merchant-reserved value again, this time for the market pair.
			checkTstoreMarket("merchantreserved");

			// 앱투앱 호출
			buffer.append("&P_APP_BASE=ON").append("&P_APPTOAPP=Y");

			// The final address is the type path, then '?', then the query ending in the
			// app-to-app flags.
			webView.loadUrl(new StringBuilder().append(url).append("?").append(
					buffer.toString()).toString());
		} catch (Exception e) {
			Log.e("<PAYMODULE>", "PaymentView Parameter initialize fail", e);
			Toast.makeText(this, "(FAIL)" + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}
	}

	/**
	 * 상단 타이틀부분을 누를 시 호출됨
	 */
	public void buttonTitleClick(View v) {
		onBackPressed();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hardware acceleration is requested only on API 11 and later, where the flag exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		} 
		
		if (!testMode) {
			// Posting to a Handler made on the main thread runs the update check after onCreate
			// returns, so after dispatchService has set up the screen.
			new Handler().post(new PaymentUpdateCheckRunnable(this));
		}
		
		dispatchService();
	}

	/**
	 * The platform creates managed dialogs once per id and reuses them, so dialog 3 keeps the card
	 * code it had when first shown.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("로딩중입니다. \n잠시만 기다려주세요.");
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(true);
			break;
		case 1:
			// Kept in the downloadDialog field so that download code outside this method can
			// update its 0 to 100 progress.
			downloadDialog = new ProgressDialog(this);
			downloadDialog.setIcon(R.drawable.icon);

			downloadDialog.setTitle("다운로드");
			downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downloadDialog.setMax(100);
			downloadDialog.setButton("취소",
					new DownloadCancelClickListener(this));
			downloadDialog.setOnDismissListener(new PaymentDismissListener(
					this));
			dialog = downloadDialog;
			break;
		case 2:
			// Also stored in the ispDialog field, replacing any earlier instance.
			ispDialog = new AlertDialog.Builder(this).setIcon(
					android.R.drawable.ic_dialog_alert).setTitle("알림").setMessage(
					"모바일 ISP 어플리케이션이 설치되어 있지 않습니다. \n" + "설치를 눌러 진행 해 주십시오.\n"
							+ "취소를 누르면 결제가 취소 됩니다.")
					.setPositiveButton("설치",
							new PaymentInstallListener(
									this)).setNegativeButton("취소",
							new PaymentCancelListener(this)).create();
			dialog = ispDialog;
			break;
		case 3:
			dialog = createCardInstallDialog(cardCode);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	ProgressDialog downloadDialog;

	/**
	 * Removes the WebView database files when the activity is destroyed.
	 */
	protected void onDestroy() {
		// cookie db삭제
		this.deleteDatabase("webview.db");
		this.deleteDatabase("webviewCache.db");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each flag causes one dispatch and is then cleared, so the screen is rebuilt and the
		// request reloaded from the params already parsed.
		if (retryOnResume) {
			dispatchService();
			retryOnResume = false;
		}
		if (reopenOnResume) {
			dispatchService();
			reopenOnResume = false;
		}
	}

}
