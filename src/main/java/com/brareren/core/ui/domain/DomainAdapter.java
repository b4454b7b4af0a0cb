/*
 * Binds Domain objects to item_domain rows, each showing the domain name and an icon that marks an
 * active domain. DomainListFragment fills it with addItem after clearList. Each of those calls
 * changes the held list and notifies the list view. Row views are reused through a ViewHolder kept
 * in each view's tag.
 */
package com.brareren.core.ui.domain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.domain.Domain;
import com.brareren.core.ui.base.AdvancedBaseAdapter;

import java.util.ArrayList;

public class DomainAdapter extends AdvancedBaseAdapter {

    private Context mContext;
    /**
     * The list handed to the constructor, changed in place by addItem and clearList.
     */
    private ArrayList<Domain> mDomains;

    private static class ViewHolder {
        public TextView Name;
        public ImageView Icon;
    }

    public DomainAdapter(Context c, ArrayList<Domain> domains) {
        mContext = c;
        mDomains = domains;
    }

    @Override
    public int getCount() {
        return mDomains.size();
    }

    @Override
    public Domain getItem(int i) {
        return mDomains.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;

        // Fresh rows are inflated and their views looked up once; recycled rows read them from the
        // tag.
        if(view == null) {
            mHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_domain, null, false);
            mHolder.Icon = (ImageView)view.findViewById(R.id.imageView);
            mHolder.Name = (TextView)view.findViewById(R.id.textViewName);
            view.setTag(mHolder);
        } else mHolder = (ViewHolder) view.getTag();

        mHolder.Name.setText(getItem(i).getDomain());

        // getStatus() must be non-null. Only the exact string "active" shows an icon; other rows
        // show none, also when the view is recycled from an active row.
        if ( getItem(i).getStatus().equals("active") ) {
            mHolder.Icon.setImageResource(R.drawable.server_on);
        }
        else {
            mHolder.Icon.setImageDrawable(null);
        }

        return view;
    }

    public void addItem(Domain domain) {
        mDomains.add(domain);
        // Notifying on each item redraws after every addition, so filling n domains one by one
        // sends n notifications.
        notifyDataSetChanged();
    }

    @Override
    public void clearList() {
        mDomains.clear();
        notifyDataSetChanged();
    }
}
