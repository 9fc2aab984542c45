/*
 * Dialog click handler for TabEvent whose onClick does nothing, so a click has no effect beyond
 * the dialog's own behavior.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;

class TabEventDismissListener implements DialogInterface.OnClickListener
{
    final TabEvent tabEvent;
    
    TabEventDismissListener(TabEvent tabEvent)
    {
        this.tabEvent = tabEvent;
    }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
    }
}
