/*
 * Lists null-route entries, each shown as an IP and a server name with a button that sends an
 * add-null request for that IP. The adapter shows the same list object handed to the constructor,
 * and clearList() and addItem() change it and redraw at once. Each row's holder is also its
 * button's listener, so the button acts on whatever IP the row currently shows.
 */
package com.brareren.core.ui.server.nullroute;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.server.nullroute.NullRoute;

import java.util.ArrayList;

public class NullRouteAdapter extends BaseAdapter {

    //**********************************************************************************************
    // Class Members
    //**********************************************************************************************

    private Context mContext;
    /**
     * The same list object the caller passed in; changes made by either side affect the rows, but
     * only clearList() and addItem() notify the list view.
     */
    private ArrayList<NullRoute> mNullRoutes;

    //**********************************************************************************************
    // Class Constructor
    //**********************************************************************************************

    public NullRouteAdapter(Context context, ArrayList<NullRoute> nullRoutes) {
        mNullRoutes = nullRoutes;
        mContext = context;
    }

    //**********************************************************************************************
    // Adapter Overrides
    //**********************************************************************************************

    @Override
    public int getCount() {
        return mNullRoutes.size();
    }

    @Override
    public NullRoute getItem(int position) {
        return mNullRoutes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        AddViewHolder mHolder;

        if (view == null) {
            mHolder = new AddViewHolder();
            // The click listener is attached once here, at inflation; recycled rows keep it along
            // with their holder.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_null_route, null);
            mHolder.IP = (TextView) view.findViewById(R.id.ip);
            mHolder.Servername = (TextView) view.findViewById(R.id.servername);
            mHolder.AddNull = (Button) view.findViewById(R.id.button);
            mHolder.AddNull.setOnClickListener(mHolder);
            view.setTag(mHolder);
        } else {
            mHolder = (AddViewHolder) view.getTag();
        }

        // Set again on every bind, which also updates the IP that the button's click will read.
        mHolder.IP.setText(getItem(position).getIp());
        mHolder.Servername.setText(getItem(position).getServername());

        return view;
    }

    //**********************************************************************************************
    // Class Methods
    //**********************************************************************************************

    public void clearList() {
        mNullRoutes.clear();
        // Each call redraws at once, so a clear followed by n addItem() calls notifies n+1 times
        // in all.
        notifyDataSetChanged();
    }

    public void addItem(NullRoute nullRoute) {
        mNullRoutes.add(nullRoute);
        notifyDataSetChanged();
    }

    //**********************************************************************************************
    // ViewHolder Inner Class
    //**********************************************************************************************

    private class AddViewHolder implements View.OnClickListener {

        public TextView IP;
        public TextView Servername;
        public Button AddNull;

        @Override
        public void onClick(View view) {
            // Reads the IP from the row's TextView at click time, not from the bound NullRoute.
            // The cast requires mContext to be an Activity; any other Context type throws
            // ClassCastException here.
            NullRoute.addNull((Activity) mContext, new Params().addParams("ip", IP.getText().toString()));
        }
    }
}
