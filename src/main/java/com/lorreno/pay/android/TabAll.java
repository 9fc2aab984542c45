/*
 * Menu tab whose buttons each open another screen, except one that shows a not-ready notice.
 * onCreate hides the first menu icon and shows the app version, prefixed "T_" in test mode.
 */
package com.lorreno.pay.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TabAll extends Activity {

	public void buttonClick(View v) {

		// Taps on views with other ids do nothing.
		switch(v.getId()) {
			case R.id.all_menu_01_btn: {
				startActivity(new Intent(TabAll.this, GoodsView.class));
				break;
			}
			case R.id.all_menu_02_btn: {
				startActivity(new Intent(TabAll.this, ShopAdminView.class));
				break;
			}
			case R.id.all_menu_03_btn: {
				startActivity(new Intent(TabAll.this, InicisPayResultView.class));
				break;
			}
			case R.id.all_menu_04_btn: {
				startActivity(new Intent(TabAll.this, INIp2pView.class));
				break;
			}
			case R.id.all_menu_05_btn: {
				startActivity(new Intent(TabAll.this, DeliveryView.class));
				break;
			}
			case R.id.all_menu_06_btn: {
				startActivity(new Intent(TabAll.this, PrivateView.class));
				break;
			}
			case R.id.all_menu_07_btn: {
				// The OK button has a null listener, so it only closes the notice, which reads "in
				// preparation".
				new AlertDialog.Builder(TabAll.this).setTitle("알림").setPositiveButton(R.string.dialog_ok, null).setMessage("준비 중 입니다.").show();
				break;
			}			
			case R.id.all_menu_08_btn: {
				startActivity(new Intent(TabAll.this, QnaView.class));
				break;
			}			
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all);

		ImageView appIcon = (ImageView) findViewById(R.id.all_menu_01_btn);
		Drawable iconDrawable = appIcon.getDrawable();
		// 255 * 0 / 100 evaluates to 0, so the first menu icon's drawable becomes fully
		// transparent.
		iconDrawable.setAlpha(255 * 0 / 100);
		
		TextView version = (TextView) findViewById(R.id.all_text_mode);
		String localVersion; 
		// In test mode, a version name of 1.2 displays as T_1.2.
		if(PaymentView.isTestMode()) {
			localVersion = "T_"+UpdateChecker.getAppVersionName(this);
		}
		else {
			localVersion = UpdateChecker.getAppVersionName(this);
		}
		version.setText(localVersion);
	}

}
