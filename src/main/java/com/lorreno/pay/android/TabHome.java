/*
 * Home tab. buttonClick maps each of eight menu buttons to a screen or, for the last one, a
 * not-ready notice. Back opens a quit confirmation, and onCreate queues an update check outside
 * test mode.
 */
package com.lorreno.pay.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public class TabHome extends Activity {

	public void buttonClick(View v) {

		// Taps on views with other ids do nothing.
		switch(v.getId()) {
			case R.id.main_menu_01_btn: 
				startActivity(new Intent(TabHome.this, GoodsView.class));
				break;
			case R.id.main_menu_02_btn:
				startActivity(new Intent(TabHome.this, INIp2pView.class));
				break;
			case R.id.main_menu_03_btn:
				startActivity(new Intent(TabHome.this, PrivateView.class));
				break;
			case R.id.main_menu_04_btn:
				startActivity(new Intent(TabHome.this, ShopAdminView.class));
				break;
			case R.id.main_menu_05_btn:
				startActivity(new Intent(TabHome.this, InicisPayResultView.class));
				break;
			case R.id.main_menu_06_btn: 
				startActivity(new Intent(TabHome.this, DeliveryView.class));
				break;
			case R.id.main_menu_07_btn: 
				startActivity(new Intent(TabHome.this, QnaView.class));
				break;
			case R.id.main_menu_08_btn: 
				// The null listener means OK just dismisses the notice.
				new AlertDialog.Builder(TabHome.this).setTitle("알림").setPositiveButton(R.string.dialog_ok, null).setMessage("준비 중 입니다.").show();
				break;
		}
		
	}
	
	/**
	 * Without a super call, back does not close the tab; the dialog's buttons decide what happens.
	 */
	public void onBackPressed() {
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("알림")
		.setMessage("어플리케이션을 종료 하시겠습니까?")
		.setPositiveButton("종료", new TabHomeCacheClearListener(this))
		.setNegativeButton("취소", new TabHomeDismissListener(this))
		.create()
		.show();
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		if(!PaymentView.isTestMode()) {
			// The Handler binds to the calling main thread, so the posted
			// TabHomeUpdateCheckRunnable runs there after onCreate returns, not within it.
			Handler handler = new Handler();
			handler.post(new TabHomeUpdateCheckRunnable(this));
		}

	}

}
