/*
 * Clears TabHome's cache files when a dialog button is clicked, then closes TabHome.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;
import android.util.Log;

import java.io.File;

class TabHomeCacheClearListener implements DialogInterface.OnClickListener
{
    final TabHome tabHome;
    
    TabHomeCacheClearListener(TabHome view)
    {
        tabHome = view;
    }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
        File dir = tabHome.getCacheDir();
        if (null != dir && dir.isDirectory()) {
            try {
                // Walks one level down: for each entry in the cache directory, its own children
                // are deleted. Plain files at the top return null from listFiles and are skipped,
                // and failed deletes go unnoticed.
                File fileList[] = dir.listFiles();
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
        tabHome.finish();
    }

}
