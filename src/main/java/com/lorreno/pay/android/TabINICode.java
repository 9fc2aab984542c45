/*
 * QR code tab whose buttons open the scanner, the scan history or the image gallery. A gallery
 * pick (request 1) returns to onActivityResult, which sends the image on to a crop activity as
 * request 2. The cropped bitmap from that result is decoded by InicodeResultHelper, and the intent
 * it builds is started. Back asks whether to quit.
 */
package com.lorreno.pay.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lorreno.pay.android.inicode.CaptureActivity;
import com.lorreno.pay.android.inicode.INICodeListView;
import com.lorreno.pay.android.inicode.InicodeResultHelper;

public class TabINICode extends Activity {

	public void buttonClick(View v) {

		switch(v.getId()) {
			case R.id.btn_scan_btn :{
				startActivity(new Intent(TabINICode.this, CaptureActivity.class));
				break;
			}
			case R.id.btn_history_btn :{
				startActivity(new Intent(TabINICode.this, INICodeListView.class));
				break;
			}
			// Request code 1 marks the pick so that onActivityResult can send it on to cropping.
			case R.id.btn_gallery_btn :{
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setDataAndType(Uri.parse("/mnt/sdcard/*"), "vnd.android.cursor.dir/image");
				startActivityForResult(intent,1);
				break;
			}
		}

	}
	public void buttonTitleClick(View v) {
		
		switch(v.getId()) {
			case R.id.help_bt_02_btn :{
				
				startActivity(new Intent(TabINICode.this, INICodeHelp.class));
				
				break;
			}
		}

	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent imageReturnedIntent) { 

	    // Non-OK results, such as a cancelled pick or crop, pass through without action, as do
	    // other request codes.
	    switch(requestCode) { 
	    
			    case 1:
			        if(resultCode == RESULT_OK){  
			        	// The crop asks for a 100 by 100, 1:1 image returned inline in the result
			        	// extras.
			        	Intent in = new Intent("com.android.camera.action.CROP");
			    		in.setData(imageReturnedIntent.getData());
			    		in.putExtra("outputX", 100);
			    		in.putExtra("outputY", 100);
			    		in.putExtra("aspectX", 1);
			    		in.putExtra("aspectY", 1);
			    		in.putExtra("scale", true);
			    		in.putExtra("return-data", true);
			    		startActivityForResult(in, 2);
			    		// The toast shows while the crop screen opens and tells the user to fit
			    		// the QR code inside the square box.
			    		Toast.makeText(this, "인식할 QR코드를 사각형 박스 안으로 맞춰 주세요", Toast.LENGTH_LONG).show();
			    		
			        }
			    break;
			    
			    case 2:
			        if(resultCode == RESULT_OK){
	                Bundle myExtras = imageReturnedIntent.getExtras();
	                Bitmap photo=null;
	                // With no extras, photo stays null and is passed on as null.
	                if (myExtras != null) {
	                  photo = (Bitmap) myExtras.getParcelable("data");    
	                }
	
	                String result = InicodeResultHelper.decodeImage(photo);
	                // The decoded string is turned into the intent that opens next.
	                Intent intent = InicodeResultHelper.createIntent(this, result);
            	    startActivity(intent);
			        }
			    break;
	    
	    } 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.inicode);

	}

	@Override
	public void onBackPressed() {
		// Quit goes to TabINICodeCacheClearListener and cancel to TabINICodeDismissListener; back
		// itself never finishes the tab.
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("알림")
		.setMessage("어플리케이션을 종료 하시겠습니까?")
		.setPositiveButton("종료", new TabINICodeCacheClearListener(this))
		.setNegativeButton("취소", new TabINICodeDismissListener(this))
		.create()
		.show();
	}
	



}
