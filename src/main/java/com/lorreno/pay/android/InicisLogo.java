package com.lorreno.pay.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * 앱을 시작하면 처음 보이는 로고 화면이다. 잠시 뒤 LogoTransitionRunnable이 메인 화면을 연다.
 */
public class InicisLogo extends Activity {

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);

		handler.postDelayed(new LogoTransitionRunnable(this), 1500);
	}
}
