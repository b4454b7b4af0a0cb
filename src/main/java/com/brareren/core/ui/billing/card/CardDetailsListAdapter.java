/*
 * Turns a Card into key–value rows for display, one per chosen attribute. The constructor fills a
 * HashMap of display labels to string values, then snapshots its keys into an array that maps each
 * position to a key. getItem and getView both look up the value through that array. Row views are
 * recycled with a ViewHolder stored as the view's tag.
 */
package com.brareren.core.ui.billing.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.billing.cards.Card;

import java.util.HashMap;

public class CardDetailsListAdapter extends BaseAdapter {

    private Context mContext;
    private Card mCard;
    private HashMap<String, String> mAttributes;
    private String[] mKeys;

    public CardDetailsListAdapter(Context c, Card aCard) {
        mCard = aCard;
        mContext = c;
        mAttributes = new HashMap<String, String>();

        whitelistAttributes(mAttributes, mCard);
        // A HashMap does not keep insertion order, so rows appear in the map's iteration order,
        // not the order the attributes were put. The array is taken once, so the map must not
        // change afterwards or positions and counts would disagree.
        mKeys = mAttributes.keySet().toArray(new String[mAttributes.size()]);
    }

    /**
     * Build the attributes that we want the user to see (whitelist basically)
     * @param aCard
     */
    private void whitelistAttributes(HashMap<String, String> aAttributes, Card aCard) {
        // Writes go to the mAttributes field, not the aAttributes parameter; the constructor
        // passes the field itself, so both refer to the same map.
        mAttributes.put("First Name", aCard.getFirst_name());
        mAttributes.put("Last Name", aCard.getLast_name());
        mAttributes.put("Expires", aCard.getExpiresAt());
        // Booleans become the strings "true" or "false" via String.valueOf.
        mAttributes.put("Verified", String.valueOf(aCard.isVerified()));
        mAttributes.put("Is Active", String.valueOf(aCard.isActive()));
        mAttributes.put("Address Line1", aCard.getAddressLine1());
        mAttributes.put("Address Line2", aCard.getAddressLine2());
        mAttributes.put("Address City", aCard.getAddressCity());
        mAttributes.put("Address State", aCard.getAddressState());
        mAttributes.put("Address Country", aCard.getAddressCountry());
        mAttributes.put("Address Zipcode", aCard.getAddressZipcode());
        mAttributes.put("Added At", aCard.getAddedAt());
    }

    private String getKey(int aPosition) {
        // Valid positions run from 0 to getCount() - 1; anything else throws
        // ArrayIndexOutOfBoundsException.
        return mKeys[aPosition];
    }

    @Override
    public int getCount() {
        return mAttributes.size();
    }

    @Override
    public String getItem(int aPosition) {
        return mAttributes.get(getKey(aPosition));
    }

    @Override
    public long getItemId(int aPosition) {
        return aPosition;
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
        ViewHolder holder;

        if (aConvertView == null) {
            holder = new ViewHolder();
            aConvertView = LayoutInflater.from(mContext).inflate(R.layout.simple_key_value_list_item, null);
            holder.Key = (TextView) aConvertView.findViewById(R.id.key);
            holder.Value = (TextView) aConvertView.findViewById(R.id.value);
            aConvertView.setTag(holder);
        } else {
            holder = (ViewHolder)aConvertView.getTag();
        }

        holder.Key.setText(getKey(aPosition));
        holder.Value.setText(getItem(aPosition));
        return aConvertView;
    }

    static private class ViewHolder {
        public TextView Key;
        public TextView Value;
    }
}
