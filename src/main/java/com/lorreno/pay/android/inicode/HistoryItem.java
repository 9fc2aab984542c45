/*
 * Plain record of one history row, filled column by column by HistoryDatabase.loadAll. Its type
 * and contents can be set but have no getters here.
 */
package com.lorreno.pay.android.inicode;

public class HistoryItem {
	private int id;
	private String type;
	private String contents;
	private String url;
	private String time;
	
	public int getId(){
		return id;
	}
	
	public void setId(int _id){
		this.id = _id;
	}
	
	public void setType(String _type){
		this.type = _type;
	}
	
	public String getUrl(){
		return url;
	}
	
	public void setContents(String _contents){
		this.contents = _contents;
	}
	
	public String getTime(){
		return time;
	}
	
	public void setUrl(String _url){
		this.url = _url;
	}
	
	public void setTime(String _time){
		this.time = _time;
	}
}
