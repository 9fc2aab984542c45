/*
 * Handles the update dialog's confirm button by opening the app's store listing through
 * UpdateChecker, using the context given at construction.
 */
package com.lorreno.pay.android;

import android.content.Context;
import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener
{
    private Context context;
    
    UpdateConfirmListener(Context context)
    {
        this.context = context;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        UpdateChecker.openStoreListing(context);
    }
}
