/*
 * Turns a Domain into a fixed list of labelled rows: three read-only text rows and one toggle that
 * locks or unlocks the domain at the registrar. The constructor converts the domain's values to
 * strings once, so later changes to the Domain object do not show. getView picks a layout for each
 * row from the attribute's LayoutType. The toggle's listener calls Domains.lock or Domains.unlock
 * with the domain's cuid.
 */
package com.brareren.core.ui.domain;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brareren.core.R;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.domain.Domain;
import com.brareren.core.api.modules.domain.Domains;

import java.util.ArrayList;

public class DomainDetailsListAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_TEXT = 0;
    /**
     * View type values must run from 0 to getViewTypeCount() - 1, which is why the two types are 0
     * and 1.
     */
    private static final int VIEW_TYPE_BUTTON = 1;

    private static final int VIEW_TYPE_TEXT_LAYOUT = R.layout.item_detail_vps;
    private static final int VIEW_TYPE_BUTTON_LAYOUT = R.layout.item_details_domain_button;
    private Context mContext;
    private Domain mDomain;
    private ArrayList<Attribute> mAttributes;

    private static class TextViewHolder {
        public TextView Key;
        public TextView Value;
    }

    private static class ButtonViewHolder {
        public TextView Key;
        public ToggleButton LockButton;
    }

    public DomainDetailsListAdapter(Context c, Domain d) {
        mContext = c;
        mDomain = d;
        mAttributes = new ArrayList<Attribute>();
        whitelistAttributes(mAttributes, mDomain);
    }

    /**
     * The order here is the display order, so the button row comes last. Booleans are stored as
     * the strings true or false, which getButtonView turns back into booleans with
     * Boolean.valueOf.
     */
    private void whitelistAttributes(ArrayList<Attribute> attributes, Domain domain) {

        attributes.add(new Attribute("Expires On", domain.getExpiresOn(),VIEW_TYPE_TEXT));
        attributes.add(new Attribute("Registered On", domain.getRegisteredOn(),VIEW_TYPE_TEXT));
        attributes.add(new Attribute("Auto Renew Enabled", String.valueOf(domain.isAutoRenews()),VIEW_TYPE_TEXT));
        attributes.add(new Attribute("Un/Lock Registrar", String.valueOf(domain.isLocked()), VIEW_TYPE_BUTTON));
    }

    @Override
    public int getCount() {
        return mAttributes.size();
    }

    @Override
    public Attribute getItem(int i) {
        return mAttributes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Each Attribute must carry one of the two view type constants; getView has no view for
        // any other value.
        return mAttributes.get(position).LayoutType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View mView = null;
        switch (getItemViewType(i)) {
            case VIEW_TYPE_TEXT:
                mView = getTextView(i, view, viewGroup);
                break;
            case VIEW_TYPE_BUTTON:
                mView = getButtonView(i, view, viewGroup);
                break;
        }
        return mView;
    }

    private View getButtonView(int i, View view, ViewGroup viewGroup) {
        ButtonViewHolder mHolder;
        if(view == null) {
            mHolder = new ButtonViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_details_domain_button, null);
            mHolder.Key = (TextView) view.findViewById(R.id.textView);
            mHolder.LockButton = (ToggleButton) view.findViewById(R.id.toggleButton);
            view.setTag(mHolder);
        } else mHolder = (ButtonViewHolder)view.getTag();

        mHolder.Key.setText(getItem(i).Key);
        // The stored state is applied before this call attaches the listener, so a newly inflated
        // row shows the lock state without sending a request.
        mHolder.LockButton.setChecked(Boolean.valueOf(getItem(i).Value));
        mHolder.LockButton.setOnCheckedChangeListener(new LockButtonCheckedChangeListener());

        return view;
    }

    private View getTextView(int i, View view, ViewGroup viewGroup) {
        TextViewHolder mHolder;
        if(view == null) {
            mHolder = new TextViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_detail_vps, null);
            mHolder.Key = (TextView) view.findViewById(R.id.title);
            mHolder.Value = (TextView) view.findViewById(R.id.value);
            view.setTag(mHolder);
        } else mHolder = (TextViewHolder)view.getTag();

        mHolder.Key.setText(getItem(i).Key);
        mHolder.Value.setText(getItem(i).Value);
        return view;
    }

    /**
     * private class for holding domain info
     */
    private static class Attribute {
        /**
         * Key is the shown label, Value the shown text or a boolean written as text, and
         * LayoutType one of the VIEW_TYPE constants.
         */
        public String Key;
        public String Value;
        public int LayoutType;

        public Attribute(String key, String value, int layoutType) {
            Key = key;
            Value = value;
            LayoutType = layoutType;
        }
    }

    /**
     *  listener for lock button
     */
    private class LockButtonCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The cast needs the adapter's context to be an Activity, as DomainDetailsFragment
            // supplies. Checking sends lock and unchecking sends unlock, each naming the domain by
            // its cuid.
            if(isChecked) Domains.lock((Activity)mContext, new Params().addParams("cuid", mDomain.getCuid()));
            else  Domains.unlock((Activity)mContext, new Params().addParams("cuid", mDomain.getCuid()));
        }
    }
}
