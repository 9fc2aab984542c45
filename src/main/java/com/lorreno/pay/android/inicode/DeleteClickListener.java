/*
 * Click handler for the delete button. When items are selected it asks the user to confirm
 * deleting them; otherwise it explains how to select rows.
 */
package com.lorreno.pay.android.inicode;

import android.app.AlertDialog;
import android.view.View;

import com.lorreno.pay.android.R;

class DeleteClickListener implements View.OnClickListener{
			final INICodeListView listView;
			
			DeleteClickListener(INICodeListView listView){
				this.listView = listView;
			}
			
			@Override
			public void onClick(View v) {
				// A non-empty selection gets a dialog that shows the item count and wires the
				// confirm and cancel handlers. An empty selection gets an information dialog whose
				// OK button has no handler.
				if(INICodeListView.selectedItems.size()>0){
					new AlertDialog.Builder(listView)   
					.setIcon(android.R.drawable.ic_dialog_alert)    
					.setTitle("알림")    
					.setMessage("총 "+INICodeListView.selectedItems.size()+"개의  항목을 선택  \n하셨습니다. \n삭제하시겠습니까?")    
					.setPositiveButton("삭제",new ConfirmDeleteListener(this))    
					.setNegativeButton("취소",new CancelDeleteListener(this))    
					.create()    
					.show();
				}else{
					new AlertDialog.Builder(listView)   
					.setTitle("알림")    
					.setPositiveButton(R.string.dialog_ok, null)
					.setMessage("오른쪽 체크박스를 클릭하여 \n삭제할 항목을 선택해 주세요.")
					.show();
				}
			}
		}
