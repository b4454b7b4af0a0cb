/*
 * Binds a list of Credits.Credit entries to rows of the item_credit layout, showing an amount, a
 * comment and two dates for each. The owning list fragment calls clearList and then addCollection
 * when a response arrives. Both change the stored list and call notifyDataSetChanged so the list
 * view redraws. Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.brareren.core.ui.billing.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.billing.credits.Credits;
import com.brareren.core.ui.base.AdvancedBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CreditAdapter extends AdvancedBaseAdapter {

    private Context mContext;
    /**
     * The very list passed to the constructor; addCollection and clearList change it in place.
     */
    private ArrayList<Credits.Credit> mCredits;

    private static class ViewHolder {
        public TextView Amount, Comment, CreatedAt, UsedAt;
    }

    public CreditAdapter(Context c, ArrayList<Credits.Credit> credits) {
        mContext = c;
        mCredits = credits;
    }

    @Override
    public int getCount() {
        return mCredits.size();
    }

    @Override
    public Credits.Credit getItem(int i) {
        return mCredits.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a row only while the list stays
        // unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Credits.Credit credit = getItem(i);
        ViewHolder mHolder;

        // A new row is inflated and its four text views are looked up once; recycled rows get them
        // back from the tag.
        if(view == null) {
            mHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_credit, null, false);
            mHolder.Amount = (TextView) view.findViewById(R.id.amount);
            mHolder.Comment = (TextView) view.findViewById(R.id.comment);
            mHolder.CreatedAt = (TextView) view.findViewById(R.id.created_at);
            mHolder.UsedAt = (TextView) view.findViewById(R.id.used_at);
            view.setTag(mHolder);
        } else mHolder = (ViewHolder) view.getTag();

        if(credit != null) {
            // Dates appear as month/day/two-digit year, so 5 March 2014 shows as 03/05/14.
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM/dd/yy");
            mHolder.Amount.setText(credit.getAmount());
            mHolder.Comment.setText(credit.getComment());
            // A missing date blanks the field, so a recycled row does not keep the previous
            // entry's date.
            if( credit.getCreatedAt() != null)
            mHolder.CreatedAt.setText(mSimpleDateFormat.format(credit.getCreatedAt().getTime()));
            else mHolder.CreatedAt.setText("");
            if( credit.getUsedAt() != null)
            mHolder.UsedAt.setText(mSimpleDateFormat.format(credit.getUsedAt().getTime()));
            else mHolder.UsedAt.setText("");
        }

        return view;
    }

    public void addCollection(List<Credits.Credit> credits) {
        mCredits.addAll(credits);
        notifyDataSetChanged();
    }

    @Override
    public void clearList() {
        mCredits.clear();
        notifyDataSetChanged();
    }
}
