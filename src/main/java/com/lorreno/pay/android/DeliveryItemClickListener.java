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
        // position indexes the static DeliveryView.deliveries list, so that list must be in the
        // same order as the rows shown.
        DeliveryInfo info = (DeliveryInfo) DeliveryView.deliveries.get(position);
        Intent intent = new Intent(deliveryView, DeliveryResultView.class);
        // The extra named delivery_code carries getNumber(), and the one named delivery_num
        // carries getCode().
        intent.putExtra("com.lorreno.pay.android.delivery.delivery_code", info.getNumber());
        intent.putExtra("com.lorreno.pay.android.delivery.delivery_num", info.getCode());
        deliveryView.startActivity(intent);
    }
}
