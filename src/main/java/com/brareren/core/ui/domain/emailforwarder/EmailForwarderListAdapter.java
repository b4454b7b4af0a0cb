/*
 * Feeds a ListView with one row per email forwarder, showing its email and its destination. Rows
 * are inflated once and then recycled, with a ViewHolder kept in the view tag. setList refills the
 * list given to the constructor in place and then notifies the view.
 */
package com.brareren.core.ui.domain.emailforwarder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.domain.emailforwarder.EmailForwarder;

import java.util.ArrayList;
import java.util.Arrays;

public class EmailForwarderListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's list, not a copy; setList clears and refills this same list.
     */
    private ArrayList<EmailForwarder> mForwarders;

    public EmailForwarderListAdapter(Context context, ArrayList<EmailForwarder> data) {
        this.mContext = context;
        this.mForwarders = data;
    }

    @Override
    public int getCount() {
        return mForwarders.size();
    }

    @Override
    public EmailForwarder getItem(int position) {
        return mForwarders.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_email_forwarder, null);
            mHolder.Email = (TextView) convertView.findViewById(R.id.email);
            mHolder.Destination = (TextView) convertView.findViewById(R.id.destination);
            // The holder is kept on the view, so a recycled row skips findViewById.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        EmailForwarder mForwarder = getItem(position);

        mHolder.Email.setText(mForwarder.getEmail());
        // Both fields are set on every call, because a recycled view still shows an earlier row's
        // text.
        mHolder.Destination.setText(mForwarder.getDestination());

        return convertView;
    }

    public void setList(EmailForwarder[] emailForwarders){
        mForwarders.clear();
        // Arrays.asList wraps the array for addAll; the fragment here passes either the response
        // array or an empty one, never null.
        mForwarders.addAll(Arrays.asList(emailForwarders));
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public TextView Email;
        public TextView Destination;
    }
}
