/*
 * Binds registrar DNS records to rows of the key-value item layout, with the host in the key view
 * and the type and value in the value view. The adapter owns its list: setList replaces all of it
 * from an array and clearList empties it, and each redraws the list view.
 */
package com.brareren.core.ui.domain.dns.registrar;

import java.util.ArrayList;
import java.util.Arrays;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.domain.dns.register.Registrar;
import com.brareren.core.ui.base.AdvancedBaseAdapter;

/**
 * One row per registrar DNS record: its host, then its type and value.
 */
public class RegistrarListAdapter extends AdvancedBaseAdapter {

    /**
     * Starts empty, so the list shows no rows until setList runs.
     */
    private ArrayList<Registrar> mRegistrars = new ArrayList<Registrar>();

    @Override
    public int getCount() {
        return mRegistrars.size();
    }

    @Override
    public Registrar getItem(int position) {
        return mRegistrars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Inflated with no parent; the row's tag then carries its two text views for reuse.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_key_value_list_item, null);
            mHolder.Host = (TextView) convertView.findViewById(R.id.key);
            mHolder.Record = (TextView) convertView.findViewById(R.id.value);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        Registrar mRegistrar = getItem(position);

        mHolder.Host.setText(mRegistrar.getHost());
        // A record of type TXT with value x shows as "TXT x".
        mHolder.Record.setText(mRegistrar.getType() + " " + mRegistrar.getValue());

        return convertView;
    }

    public void setList(Registrar[] registrars) {
        // Clearing first makes setList a replacement rather than an append.
        mRegistrars.clear();
        mRegistrars.addAll(Arrays.asList(registrars));
        notifyDataSetChanged();
    }

    @Override
    public void clearList() {
        mRegistrars.clear();
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public TextView Host;
        public TextView Record;
    }
}
