/*
 * Turns one License record into seven label and value rows for a list view, using the
 * simple_key_value_list_item layout. The constructor fills a HashMap from the record and then
 * copies its keys into an array. That array maps a row position to a label, and getItem and
 * getView look up values through that key.
 */
package com.brareren.core.ui.license;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.license.License;

import java.util.HashMap;

public class LicenseDetailsAdapter extends BaseAdapter {

	private Context mContext;
	private License mLicense;
	private HashMap<String, String> mAttributes;
	private String[] mKeys;
	
	public LicenseDetailsAdapter(Context context, License license) {
		mContext = context;
		mLicense = license;
		mAttributes = new HashMap<String, String>();
		whitelistAttributes(mAttributes, mLicense);
		// The key array is taken once, after all the puts, so its length equals the map size that
		// getCount reports. The rows follow HashMap iteration order, not the order of the put
		// calls.
		this.mKeys = mAttributes.keySet().toArray(new String[mAttributes.size()]);
	}
	
	private void whitelistAttributes(HashMap<String, String> whitelist, License license) {
		whitelist.put("Bill Amount", license.getBillAmount());
		whitelist.put("Bill Cycle", license.getBillCycle());
		whitelist.put("Created On", license.getCreatedOn());
		whitelist.put("Renews On", license.getRenewsOn());
		whitelist.put("License Type", license.getLicenseType());
		whitelist.put("License Key", license.getLicenseKey());
		whitelist.put("License Subtype", license.getLicenseSubtype());
	}
	
	private String getKey(int position) {
		return mKeys[position];
	}
	
	@Override
	public int getCount() {
		return mAttributes.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the value, not the label; getView takes the label from getKey.
		return mAttributes.get(getKey(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.simple_key_value_list_item, null);
	        holder.Key = (TextView) convertView.findViewById(R.id.key);
	        holder.Value = (TextView) convertView.findViewById(R.id.value);         
	        convertView.setTag(holder);
		} else {
        	holder = (ViewHolder) convertView.getTag();
        }
		
		holder.Key.setText(this.getKey(position));
		holder.Value.setText(this.getItem(position));
        
		return convertView;

	}
	
	private static class ViewHolder
    {
        public TextView Key;
	    public TextView Value;
    }
	
}
