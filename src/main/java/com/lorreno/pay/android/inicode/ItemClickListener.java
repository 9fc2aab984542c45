/*
 * Opens the URL of a tapped history row by building an intent through InicodeResultHelper and
 * starting it from the list screen.
 */
package com.lorreno.pay.android.inicode;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener{
			
			final INICodeListView listView;
			
			ItemClickListener(INICodeListView listView){
				this.listView = listView;
			}
			
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// The position indexes the shared historyItems list, which assumes that list is in
				// the same order as the adapter's rows.
				HistoryItem item = (HistoryItem)INICodeListView.historyItems.get(position);
				Intent intent = InicodeResultHelper.createIntent(listView, item.getUrl());
				listView.startActivity(intent);
			}
		}
