/*
 * Keeps the shared selection set in step with one row's check box: the item's id is added when the
 * box is checked and removed when it is unchecked.
 */
package com.lorreno.pay.android.inicode;

import android.widget.CompoundButton;

class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener{
		final HistoryAdapter adapter;
		private final HistoryItem item;
		
		SelectionChangeListener(HistoryAdapter adapter,HistoryItem item){
			this.adapter = adapter;
			this.item = item;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int id = item.getId();
			if(isChecked){
				// Ids are boxed as Integer, so remove matches by value rather than by index.
				INICodeListView.selectedItems.add(new Integer(id));
			}else
				INICodeListView.selectedItems.remove(new Integer(id));
		}
	}
