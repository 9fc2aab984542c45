/*
 * Wraps a private SQLite database that keeps scan history in the InicodeList table. Its id column
 * is an auto-increment key, and type, contents, url and time are text. loadAll closes the
 * connection when it finishes, so the same instance cannot run further queries after it.
 */
package com.lorreno.pay.android.inicode;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class HistoryDatabase {
	private SQLiteDatabase database;
	
	HistoryDatabase(Activity activity,boolean initialize){
		if(database==null||!database.isOpen()) {
			database = activity.openOrCreateDatabase("com.lorreno.pay.android", Context.MODE_PRIVATE, null);
		}
		// The table is created only when initialize is true. Callers passing false depend on it
		// already existing.
		if(initialize)database.execSQL("Create Table IF NOT EXISTS InicodeList (id integer Primary Key AutoIncrement,type varchar,contents varchar,url varchar,time varchar)");
	}
	
	List loadAll(List list){
		String sql = "Select id,type,contents,url,time from InicodeList";
		Cursor c = database.rawQuery(sql,null);
		// Appends one HistoryItem per row, in the order the query returns them, to the caller's
		// list and returns that same list. An empty table leaves the list unchanged.
		if(c.moveToFirst()){
			do{
				HistoryItem item = new HistoryItem();
				item.setId(c.getInt(0));
				item.setType(c.getString(1));
				item.setContents(c.getString(2));
				item.setUrl(c.getString(3));
				item.setTime(c.getString(4));
				list.add(item);	
			}while(c.moveToNext());
		}
		if(!c.isClosed())c.close();
		if(database.isOpen()) database.close();
		return list;
	}
	
	void close(){
		if(database.isOpen()) database.close();
	}
	
	void deleteById(int id){
		database.execSQL("Delete from InicodeList Where id="+id);
	}
	
	/**
	 * The values are bound as arguments, so quotes inside the text need no escaping.
	 */
	void insert(String type,String contents,String url,String time){
		database.execSQL("Insert into InicodeList (type,contents,url,time) Values (?,?,?,?)", new Object[]{type,contents,url,time});
	}
}
