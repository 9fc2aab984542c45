/*
 * Adapts a list of HistoryItem records to rows of the history list, showing each URL and a
 * formatted timestamp. In selectable mode each row also shows a check box tied to the shared
 * selection set through SelectionChangeListener.
 */
package com.lorreno.pay.android.inicode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorreno.pay.android.R;

import java.util.List;

class HistoryAdapter extends BaseAdapter{
	
	private List items;
	private LayoutInflater inflater;
	private final Context context;
	/**
	 * When true, getView shrinks the time text and makes the row check box visible.
	 */
	boolean selectable;
	
	public HistoryAdapter(Context context,List items,boolean selectable){
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.selectable = selectable;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// A recycled row carries its view holder in its tag, so findViewById runs only for freshly
		// inflated rows.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.inicode_row, null);
			holder = new ItemViewHolder();
			holder.urlView = (TextView)convertView.findViewById(R.id.inicode_url);
			holder.timeView = (TextView)convertView.findViewById(R.id.inicode_time);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.inicode_check);
			convertView.setTag(holder);
		}else{
			holder = (ItemViewHolder)convertView.getTag();
		}
		
		HistoryItem item = (HistoryItem)items.get(position);
		String time = item.getTime();
		StringBuilder sb = new StringBuilder();
		// The first 14 characters of time are split as year.month.day on one line and
		// hour:minute:second on the next. A string shorter than 14 characters throws
		// StringIndexOutOfBoundsException.
		sb.append(time.substring(0, 4)).append('.').append(time.substring(4, 6)).append('.');
		sb.append(time.substring(6, 8)).append("\n");
		sb.append(time.substring(8,10)).append(':').append(time.substring(10,12)).append(':').append(time.substring(12,14));
		time = sb.toString();
		holder.urlView.setText(item.getUrl());
		holder.timeView.setText(time);
		if(selectable){
			holder.timeView.setTextSize(7.0f);
			holder.checkBox.setVisibility(View.VISIBLE);
			// The listener is cleared before setChecked so that restoring a recycled row's state
			// does not fire the previous row's listener and change the selection.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(INICodeListView.selectedItems.contains(new Integer(item.getId())));
			holder.checkBox.setOnCheckedChangeListener(new SelectionChangeListener(this,item));
		}
		return convertView;
	}

}
