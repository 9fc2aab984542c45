/*
 * Binds a list of DeliveryInfo items into a list view. It inflates delivery_row and reuses
 * recycled rows through a holder kept in the view's tag. Each row shows the title, company and
 * number, and its update button gets a new DeliveryUpdateClickListener that carries this adapter
 * and that row's item.
 */
package com.lorreno.pay.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class DeliveryAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    /**
     * Raw list, and getView casts every element to DeliveryInfo, so only DeliveryInfo objects may
     * be added.
     */
    private List items;
    final Context context;
    
    public DeliveryAdapter(Context context, List items)
    {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemViewHolder holder;
        
        // A null convertView means there is no recycled row, so one is inflated and its four child
        // views are cached in a holder; later rebinds then skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.delivery_row, null);
            holder = new ItemViewHolder();
            holder.titleText = (TextView)convertView.findViewById(R.id.delivery_title);
            holder.companyText = (TextView)convertView.findViewById(R.id.delivery_company);
            holder.numberText = (TextView)convertView.findViewById(R.id.delivery_number);
            holder.updateButton = (ImageView)convertView.findViewById(R.id.delivery_update_btn);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder)convertView.getTag();
        }
        
        DeliveryInfo info = (DeliveryInfo) items.get(position);
        holder.titleText.setText(info.getTitle());
        holder.companyText.setText(info.getCompany());
        holder.numberText.setText(info.getNumber());
        // Set on every bind, because a recycled row would otherwise keep the listener of the item
        // it showed before.
        holder.updateButton.setOnClickListener(new DeliveryUpdateClickListener(this, info));
        
        return convertView;
    }
}
