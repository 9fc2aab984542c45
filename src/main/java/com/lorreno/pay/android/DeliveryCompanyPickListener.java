/*
 * Handles a pick in the company list dialog by copying the chosen company's display name and code
 * into the update screen's label and fields.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;

class DeliveryCompanyPickListener implements
        DialogInterface.OnClickListener
{
    final DeliveryUpdateView deliveryUpdateView;
    
    DeliveryCompanyPickListener(DeliveryUpdateView updateView)
    {
        deliveryUpdateView = updateView;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String[] companyArray = deliveryUpdateView.getResources().getStringArray(R.array.companyListBtnArray);
        String[] companyCodeArray = deliveryUpdateView.getResources().getStringArray(R.array.companyCodeListBtnArray);
        // which indexes both resource arrays, so companyListBtnArray and companyCodeListBtnArray
        // must list companies in the same order and have the same length.
        deliveryUpdateView.companyText.setText(companyArray[which]);
        deliveryUpdateView.companyName = companyArray[which];
        deliveryUpdateView.companyCode = companyCodeArray[which];
    }
}
