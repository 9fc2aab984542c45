/*
 * Button handler that empties the shared selection set and then asks the list screen to save its
 * edits, which unchecks every row.
 */
package com.lorreno.pay.android.inicode;

import android.view.View;

class ClearClickListener implements View.OnClickListener{
			
			final INICodeListView listView;
			
			ClearClickListener(INICodeListView listView){
				this.listView = listView;
			}
			
			@Override
			public void onClick(View v) {
				INICodeListView.selectedItems.clear();
				listView.saveEdits();
			}
		}
