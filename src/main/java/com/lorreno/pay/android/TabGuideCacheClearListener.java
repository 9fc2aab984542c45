/*
 * Deletes TabGuide's cached files when a dialog button is pressed, then finishes TabGuide.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;
import android.util.Log;

import java.io.File;

class TabGuideCacheClearListener implements DialogInterface.OnClickListener
{
    final TabGuide tabGuide;
    
    TabGuideCacheClearListener(TabGuide tabGuide)
    {
        this.tabGuide = tabGuide;
    }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
        File dir = tabGuide.getCacheDir();
        if (null != dir && dir.isDirectory()) {
            try {
                // Removes only the contents of the cache directory's first-level subdirectories,
                // and top-level files stay. If listing the cache directory itself returns null,
                // the NullPointerException is caught and logged, and the activity still finishes.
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

        tabGuide.finish();
    }
}
