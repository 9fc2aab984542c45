/*
 * Empty handler for the update dialog's cancel button, so declining skips the store listing.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
