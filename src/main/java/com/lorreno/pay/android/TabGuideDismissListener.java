/*
 * Click handler for a TabGuide dialog button that does nothing, so pressing it neither clears the
 * cache nor finishes TabGuide.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;

class TabGuideDismissListener implements DialogInterface.OnClickListener
{
    final TabGuide tabGuide;
    
    TabGuideDismissListener(TabGuide tabGuide)
    {
        this.tabGuide = tabGuide;
    }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
    }
}
