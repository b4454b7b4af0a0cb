/*
 * Feeds a list view with one row per Card, showing its label and last four digits. Rows are
 * inflated once, and their child views are cached in a ViewHolder stored as the view's tag, so
 * recycled rows skip the findViewById lookups. The adapter works on the list passed to its
 * constructor rather than a copy. Each add or clear changes that list and then calls
 * notifyDataSetChanged so the attached view redraws.
 */
package com.brareren.core.ui.billing.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.billing.cards.Card;
import com.brareren.core.ui.base.AdvancedBaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class CardAdapter extends AdvancedBaseAdapter {

    private ArrayList<Card> mCards;
    private Context mContext;

    // CONSTRUCTOR
    public CardAdapter(Context aContext, ArrayList<Card> aCards) {
        mContext = aContext;
        mCards = aCards;
    }

    @Override
    public int getCount() {
        return mCards.size();
    }

    @Override
    public Card getItem(int position) {
        return mCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when cards are added or cleared.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A null view means there is nothing to recycle; otherwise the holder saved by setTag is
        // reused.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_card, null);
            holder.Icon = (ImageView) view.findViewById(R.id.imageView);
            holder.Label = (TextView) view.findViewById(R.id.cardLabel);
            holder.Last4 = (TextView) view.findViewById(R.id.last4);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        holder.Label.setText(this.getItem(position).getLabel());
        holder.Last4.setText(this.getItem(position).getLast4());
        return view;
    }

    public void addItem(Card aCard) {
        mCards.add(aCard);
        notifyDataSetChanged();
    }

    @Override
    public void clearList() {
        mCards.clear();
        notifyDataSetChanged();
    }

    public void addCollection(Card[] aCards) {
        mCards.addAll(Arrays.asList(aCards));
        notifyDataSetChanged();
    }

    static private class ViewHolder {
        public ImageView Icon;
        public TextView Label;
        public TextView Last4;
    }
}
