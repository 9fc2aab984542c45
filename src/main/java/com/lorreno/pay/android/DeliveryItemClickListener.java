/*
 * Opens DeliveryResultView for a tapped delivery row and passes the row's code and number as
 * intent extras.
 */
package com.lorreno.pay.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DeliveryItemClickListener implements
        AdapterView.OnItemClickListener
{
    final DeliveryView deliveryView;
    
    DeliveryItemClickListener(DeliveryView aDeliveryView)
    {
        deliveryView = aDeliveryView;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id)
    {
        // Looks up the item by position in the static DeliveryView.deliveries list, so that list
        // must hold the same items in the same order as the adapter shows them.
        DeliveryInfo info = (DeliveryInfo) DeliveryView.deliveries.get(position);
        Intent intent = new Intent(deliveryView, DeliveryResultView.class);
        intent.putExtra("com.lorreno.pay.android.delivery.delivery_code", info.getCode());
        intent.putExtra("com.lorreno.pay.android.delivery.delivery_num", info.getNumber());
        deliveryView.startActivity(intent);
    }
}
