/*
 * Negative-button handler for the delete confirmation dialog; clicking it leaves both the
 * selection and the stored history as they are.
 */
package com.lorreno.pay.android.inicode;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener{
			final DeleteClickListener parent;
			
			CancelDeleteListener(DeleteClickListener parent){
				this.parent = parent;
			}
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 취소: 아무 작업도 하지 않는다
			}
			
		}
