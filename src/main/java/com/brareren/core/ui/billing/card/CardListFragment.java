/*
 * Lists the user's cards and routes to the add and details screens. The adapter is held in a
 * static field, so it outlives any single fragment instance. The first view creation builds it and
 * fetches cards, while later ones reattach it and show the cached rows without a request. refresh
 * hides the list and asks Card.list for all cards, with this fragment as listener; onResponse or
 * onError then shows the list again.
 */
package com.brareren.core.ui.billing.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.billing.cards.Card;
import com.brareren.core.ui.base.BaseListFragment;
import com.brareren.core.utils.FragmentUtils;

import java.util.ArrayList;

public class CardListFragment extends BaseListFragment implements Card.OnCardsListener {

    /**
     * Shared by every instance of this fragment, it keeps the Context of the activity that first
     * created it.
     */
    private static CardAdapter sAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        setTitle(R.string.card_title);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (sAdapter == null) {
            sAdapter = new CardAdapter(getActivity(), new ArrayList<Card>());
            setListAdapter(sAdapter);
            refresh();
        } else {
            setListAdapter(sAdapter);
            setListShown(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_billing_cards, menu);
    }

    public void refresh() {
        setListShown(false);
        Card.list(getActivity(), new Params(), this);
    }

    @Override
    public void onResponse(Card... aCards) {
        setListShown(true);
        // Old rows are cleared before the new set is added, so a reply replaces rather than
        // appends; an empty reply leaves an empty list with the no-cards text.
        sAdapter.clearList();
        if (aCards.length == 0) {
            setEmptyText(R.string.no_cards);
        } else {
            sAdapter.addCollection(aCards);
        }
    }

    @Override
    public void onError(ErrorMessage aError) {
        // On error the adapter is left as it was, so previously loaded cards stay visible; the
        // empty text shows only if there were none.
        setListShown(true);
        setEmptyText(R.string.no_cards);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_refresh: {
                refresh();
                break;
            }
            case R.id.action_add: {
                startAdd();
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The tapped Card is serialized into the details fragment's arguments by newInstance.
        CardDetailsFragment mFragment = CardDetailsFragment.newInstance(sAdapter.getItem(position));
        FragmentUtils.replaceCurrentFragment(mFragment, getFragmentManager(), R.id.container);
    }

    private void startAdd() {
        CardCreateFragment mFragment = CardCreateFragment.newInstance();
        FragmentUtils.replaceCurrentFragment(mFragment, getFragmentManager(), R.id.container);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Card.drop runs every time this fragment pauses.
        Card.drop();
    }
}
