/*
 * Main screen: a five-tab host where each tab runs a child activity, followed by a root check that
 * closes the screen if it finds signs of root access. onCreate builds the tabs in the order home,
 * guide, event, code and all, and selects the first. Only then does it run checkRootAccess, so the
 * tabs are already set up when the check may call finish.
 */
package com.lorreno.pay.android;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.File;

public class InicisMain extends ActivityGroup {

	private TabHost tabHost;
	private TabHost.TabSpec homeTabSpec;

	/**
	 * Returns true at the first entry that exists and is a regular file. Null entries are skipped,
	 * and an empty array gives false.
	 */
	private boolean anyFileExists(File... files) {
		boolean isExists = false;
		for (File file : files) {
			if (null != file && file.exists() && file.isFile()) {
				isExists = true;
				break;
			}
		}
		return isExists;
	}

	private File[] toFiles(String[] paths) {
		File[] files = new File[paths.length];
		for (int i = 0; i < paths.length; i++) {
			files[i] = new File(paths[i]);
		}
		return files;
	}

	public void checkRootAccess() {
		boolean isRooted = false;

		try{
			// If starting su throws, as when no such program can be run, isRooted stays false and
			// the path list is checked instead. If it starts, the process is destroyed at once and
			// the device counts as rooted.
			Runtime.getRuntime().exec("su").destroy(); 
			isRooted = true;
		} catch(Exception e) { 

		}

		if(!isRooted){
			String[] paths = { "/system/bin/su", "/system/xbin/su",
					"/system/app/SuperUser.apk", "/data/data/com.noshufou.android.su",
					"/system/su", "/system/bin/.ext/.su",
					"/system/usr/we-need-root/su-backup", "/system/xbin/mu",
					"/sbin/su" };

			// Any exception while checking the files is swallowed and leaves isRooted false.
			try {
				isRooted = anyFileExists(toFiles(paths));
			} catch (Exception e) {
			}
		}

		if(isRooted){
			Toast.makeText(this, "루팅된 기기입니다. 발생할 수 있는 보안 위협을 방지하기 위해 앱을 종료합니다", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		Drawable tabHomeDrawable = getResources().getDrawable(R.drawable.menu_01);
		Drawable tabGuideDrawable = getResources().getDrawable(R.drawable.menu_02);
		Drawable tabEventDrawable = getResources().getDrawable(R.drawable.menu_03);
		Drawable tabAllDrawable = getResources().getDrawable(R.drawable.menu_04);
		Drawable tabINIcodeDrawable = getResources().getDrawable(R.drawable.icon_scan);

		tabHost = (TabHost) findViewById(R.id.main_tab_host);

		// Setup with the local activity manager has to come before adding tabs whose content is an
		// Intent, or the host cannot start those child activities.
		tabHost.setup(getLocalActivityManager());

		homeTabSpec = tabHost.newTabSpec("TabHome");
		homeTabSpec.setIndicator("Home", tabHomeDrawable);
		Intent homeIntent = new Intent(this, TabHome.class);
		homeTabSpec.setContent(homeIntent);
		tabHost.addTab(homeTabSpec);

		TabHost.TabSpec guideSpec = tabHost.newTabSpec("TabGuide");
		guideSpec.setIndicator("이용안내", tabGuideDrawable);
		Intent guideIntent = new Intent(this, TabGuide.class);
		guideSpec.setContent(guideIntent);
		tabHost.addTab(guideSpec);

		TabHost.TabSpec eventSpec = tabHost.newTabSpec("TabEvent");
		eventSpec.setIndicator("이벤트", tabEventDrawable);
		Intent eventIntent = new Intent(this, TabEvent.class);
		eventSpec.setContent(eventIntent);
		tabHost.addTab(eventSpec);

		TabHost.TabSpec inicodeSpec = tabHost.newTabSpec("TabINICode");
		inicodeSpec.setIndicator("이니코드", tabINIcodeDrawable);
		Intent inicodeIntent = new Intent(this, TabINICode.class);
		inicodeSpec.setContent(inicodeIntent);
		tabHost.addTab(inicodeSpec);

		TabHost.TabSpec allSpec = tabHost.newTabSpec("TabAll");
		allSpec.setIndicator("전체보기", tabAllDrawable);
		Intent allIntent = new Intent(this, TabAll.class);
		allSpec.setContent(allIntent);
		tabHost.addTab(allSpec);

		tabHost.setCurrentTab(0);
		
		checkRootAccess();
	}
} // End class
