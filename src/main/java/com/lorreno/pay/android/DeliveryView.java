/*
 * Lists saved deliveries and opens the add screen. Each onResume empties the shared static list,
 * refills it from DeliveryDatabase and binds a new adapter and item-click listener. Rows added,
 * changed or deleted on other screens therefore show up on return.
 */
package com.lorreno.pay.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class DeliveryView extends Activity {

    /**
     * Static, so one list is shared by every instance of this screen and outlives any one of them;
     * reloadDeliveries clears it before each read so rows never pile up twice.
     */
    static final List deliveries = new ArrayList();

    private void reloadDeliveries() {
        deliveries.clear();
        DeliveryDatabase db = new DeliveryDatabase(this, true);
        try {
            db.readAll(deliveries);
        } finally {
            if (db != null) db.close();
        }
    }

    public void buttonTitleClick(View v) {
        switch (v.getId()) {
        case R.id.back_bt_01_btn:
            finish();
            break;
        case R.id.delivery_add_btn:
            Intent intent = new Intent(this, DeliveryAddView.class);
            startActivity(intent);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_);

    }

    @Override
    protected void onResume() {
        super.onResume();

        ListView listView = (ListView) findViewById(R.id.delivery_list);
        reloadDeliveries();
        listView.setAdapter(new DeliveryAdapter(this, deliveries));
        listView.setOnItemClickListener(new DeliveryItemClickListener(this));

    }

} // End class
