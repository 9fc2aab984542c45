/*
 * Positive-button handler of the delete confirmation dialog: it removes each selected id from the
 * stored history, then clears the selection and refreshes the list through saveEdits.
 */
package com.lorreno.pay.android.inicode;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener{
			
			final DeleteClickListener parent;
			
			ConfirmDeleteListener(DeleteClickListener parent){
				this.parent = parent;
			}
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Passing true creates the table if it is absent, so the deletes below have a
				// table to run against.
				HistoryDatabase database = new HistoryDatabase(parent.listView, true);
				for(int i=0;i<INICodeListView.selectedItems.size();i++){
					database.deleteById(((Integer)INICodeListView.selectedItems.get(i)).intValue());
				}
				INICodeListView.selectedItems.clear();
				parent.listView.saveEdits();
			}
			
		}
