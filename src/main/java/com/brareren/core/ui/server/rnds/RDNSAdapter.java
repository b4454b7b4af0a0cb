/*
 * Binds a list of reverse-DNS entries to list rows, each row showing an IP and its PTR record. The
 * adapter works directly on the list passed to it, so addItem and clearList change that same list
 * and then notify the attached view to redraw. getView reuses recycled rows through a holder kept
 * in each view's tag.
 */
package com.brareren.core.ui.server.rnds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.server.rnds.RDNS;
import com.brareren.core.ui.base.AdvancedBaseAdapter;

import java.util.ArrayList;

public class RDNSAdapter extends AdvancedBaseAdapter
{
    private ArrayList<RDNS> mRDNS;
    private Context mContext;

    public RDNSAdapter(Context context, ArrayList<RDNS> rdns)
    {
        mRDNS = rdns;
        mContext = context;
    }

    @Override
    public int getCount()
    {
        return mRDNS.size();
    }

    @Override
    public RDNS getItem(int position)
    {
        return mRDNS.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so it changes when rows are added or cleared.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder mHolder = null;
        // A null view means no recycled row is available, so a new row is inflated and its two
        // text fields are cached in a holder stored as the tag. Recycled rows read the holder back
        // instead of searching the layout again.
        if (view == null)
        {
            mHolder = new ViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.item_rdns, null);

            mHolder.IP = (TextView) view.findViewById(R.id.ip);
            mHolder.PTR = (TextView) view.findViewById(R.id.ptr);

            view.setTag(mHolder);
        }
        else
        {
            mHolder = (ViewHolder) view.getTag();
        }

        // Both fields are set on every call, so a reused row never keeps text from an earlier
        // entry.
        mHolder.IP.setText(this.getItem(position).getIp());
        mHolder.PTR.setText(this.getItem(position).getPtr());

        return view;
    }

    @Override
    public void clearList()
    {
        mRDNS.clear();
        notifyDataSetChanged();
    }

    public void addItem(RDNS rdns)
    {
        mRDNS.add(rdns);
        notifyDataSetChanged();
    }

    private static class ViewHolder
    {
        public TextView IP;
        public TextView PTR;
    }
}
