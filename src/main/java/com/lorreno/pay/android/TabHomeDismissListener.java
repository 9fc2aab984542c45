/*
 * Empty click handler for a TabHome dialog button; unlike the cache-clear handler, it does not
 * finish TabHome.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;

class TabHomeDismissListener implements DialogInterface.OnClickListener
{
    final TabHome tabHome;
    
    TabHomeDismissListener(TabHome view)
    {
        tabHome = view;
    }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
    }

}
