/*
 * Feeds a ListView with one row per Custom entry, showing its nameserver and its IPs. Rows are
 * inflated once and then recycled, with a ViewHolder kept in the view tag. setList refills the
 * list passed to the constructor in place and then tells the view to redraw.
 */
package com.brareren.core.ui.domain.dns.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.domain.dns.custom.Custom;

import java.util.ArrayList;
import java.util.Arrays;

public class LookupListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's list, not a copy; setList clears and refills this same list.
     */
    private ArrayList<Custom> mCustoms;

    public LookupListAdapter(Context context, ArrayList<Custom> customs) {
        this.mContext = context;
        this.mCustoms = customs;
    }

    @Override
    public int getCount() {
        return mCustoms.size();
    }

    @Override
    public Custom getItem(int position) {
        return mCustoms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when setList brings new data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dns_custom, null);
            mHolder.Nameserver = (TextView) convertView.findViewById(R.id.nameserver);
            mHolder.Ips = (TextView) convertView.findViewById(R.id.ips);
            // The holder is kept on the view, so a recycled row skips findViewById.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        Custom mCustom = getItem(position);

        mHolder.Nameserver.setText(mCustom.getNameserver());

        // One IP per line
        String ips = "";
        for(String ip : mCustom.getIps()){
            ips += ip + "\n";
        }
        mHolder.Ips.setText(ips);
        return convertView;
    }

    public void setList(Custom[] customs){
        mCustoms.clear();
        mCustoms.addAll( Arrays.asList(customs) );
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public TextView Nameserver;
        public TextView Ips;
    }
}
