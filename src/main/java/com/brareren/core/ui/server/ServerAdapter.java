/*
 * Backs a server list: each row shows a server's name, plus an on icon when its status is
 * "active". The adapter holds the caller's list itself, so addItem and clearList change that list
 * and then notify observers so the view redraws.
 */
package com.brareren.core.ui.server;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.server.Server;
import com.brareren.core.ui.base.AdvancedBaseAdapter;

import java.util.ArrayList;

public class ServerAdapter extends AdvancedBaseAdapter {

    private Context mContext;
    private ArrayList<Server> mServers;
    
    /**
     * Kept on the row's tag so a recycled row skips findViewById.
     */
    private static class ViewHolder {
    
        public ImageView Icon;
        public TextView Name;
    }
    
    public ServerAdapter(Context c, ArrayList<Server> servers) {
        mContext = c;
        mServers = servers;
    }

    @Override
    public int getCount() {
        return mServers.size();
    }

    @Override
    public Server getItem(int i) {
        return mServers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift when rows are added or cleared.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        
    ViewHolder mHolder;
    if (view == null) {
        mHolder = new ViewHolder();
        view = LayoutInflater.from(mContext).inflate(R.layout.item_server, null, false);
    	
        mHolder.Icon = (ImageView) view.findViewById(R.id.imageView);
        mHolder.Name = (TextView) view.findViewById(R.id.textViewName);

        view.setTag(mHolder);
    } else { mHolder = (ViewHolder) view.getTag(); }
    
    mHolder.Name.setText(getItem(i).getName());
    // The else branch clears the icon because a recycled row still shows the previous server's
    // image.
    if (getItem(i).getStatus().equals("active")) { mHolder.Icon.setImageResource(R.drawable.server_on); }
    else { mHolder.Icon.setImageDrawable(null); }
        
		return view;
    }
    
    
    public void addItem(Server s) {
        mServers.add(s);
        // Notifies on every add, so a batch of adds in the list fragment redraws once per server.
        notifyDataSetChanged();
    }

    @Override
    public void clearList() {
        mServers.clear();
        notifyDataSetChanged();
    }
}
