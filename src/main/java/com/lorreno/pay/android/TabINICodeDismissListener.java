/*
 * Empty click handler for a TabINICode dialog button, so clicking it neither clears the cache nor
 * finishes the activity.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;

class TabINICodeDismissListener implements DialogInterface.OnClickListener
{
    final TabINICode tabINICode;
    
    TabINICodeDismissListener(TabINICode view)
	{
    	tabINICode = view;
	}
    
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
	}
}
