/*
 * Deletes the contents of each subdirectory of TabINICode's cache directory on a dialog click and
 * logs any exception. It then finishes TabINICode whether or not the cleanup worked.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;
import android.util.Log;

import java.io.File;

class TabINICodeCacheClearListener implements DialogInterface.OnClickListener
{
    final TabINICode tabINICode;
    
    TabINICodeCacheClearListener(TabINICode view)
	{
    	tabINICode = view;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		File dir = tabINICode.getCacheDir();
		if (null != dir && dir.isDirectory()) {
			try {
				File fileList[] = dir.listFiles();
				// An empty cache directory skips the loop, and a null subdirectory listing, as for
				// a plain file, skips that entry.
				if (fileList.length > 0) {
					for ( int i = 0; i < fileList.length; i++ ) {
						File fileSubList[] = fileList[i].listFiles();
						for ( int j = 0; fileSubList != null && j < fileSubList.length; j++ ) {
							fileSubList[j].delete();
						}
					}
				}
			} catch (Exception e) {
				Log.e("<PAYAPP>", "failed cache clean");
			}
		}
		tabINICode.finish();
	}
}
