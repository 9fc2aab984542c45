/*
 * Handles a dialog button on TabEvent by deleting cached files and then finishing the activity.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;
import android.util.Log;

import java.io.File;

class TabEventCacheClearListener implements DialogInterface.OnClickListener
{
    final TabEvent tabEvent;
    
    TabEventCacheClearListener(TabEvent tabEvent)
    {
        this.tabEvent = tabEvent;
    }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
        // Only the entries inside each subdirectory of the cache directory are deleted, and files
        // lying directly in the cache directory stay. listFiles returns null for a plain file,
        // hence the null check, and delete results are not checked, so non-empty folders one level
        // further down remain.
        File dir = tabEvent.getCacheDir();
        if (null != dir && dir.isDirectory()) {
            try {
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

        // Runs whether or not cleanup succeeded, because any exception is caught and logged above.
        tabEvent.finish();
    }
    
}
