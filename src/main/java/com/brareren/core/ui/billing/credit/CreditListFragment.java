/*
 * Lists credits fetched with Credits.list, with menu actions to reload them or to open the convert
 * dialog. refresh hides the list and starts the request with this fragment as listener. onResponse
 * or onError shows the list again, either filling the adapter or setting the empty text. onPause
 * calls Credits.drop, and onViewCreated fetches again whenever the adapter is still empty.
 */
package com.brareren.core.ui.billing.credit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.brareren.core.api.modules.billing.credits.Credits;
import com.brareren.core.ui.AppConstants;
import com.brareren.core.ui.base.BaseListFragment;

import java.util.ArrayList;

public class CreditListFragment extends BaseListFragment implements Credits.OnCreditsListener {

    /**
     * Belongs to this fragment instance, so a recreated fragment builds its own and fetches anew.
     */
    private CreditAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called and the refresh and add actions appear.
        setHasOptionsMenu(true);

        setTitle(R.string.credits_title);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On the first view, or when no rows came (a pause drops a pending load), the adapter is
        // created and the list fetched. Later views reuse the loaded rows until refresh is chosen.
        if(mAdapter == null || mAdapter.isEmpty()) {
            mAdapter = new CreditAdapter(getActivity(), new ArrayList<Credits.Credit>());
            setListAdapter(mAdapter);
            refresh();
        } else {
            setListAdapter(mAdapter);
            setListShown(true);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_billing_credits, menu);
    }

    public void refresh() {
        // Hides the rows until the request answers; onResponse and onError both call
        // setListShown(true).
        setListShown(false);
        Credits.list(getActivity(), new Params(), this);
    }

    @Override
    public void onResponse(Credits credits) {
        setListShown(true);
        // Old rows are cleared before adding, so a refresh replaces the rows rather than appending
        // to them.
        mAdapter.clearList();

        // A null response or an empty list leaves the adapter empty and shows the no-credits text
        // instead.
        if(credits != null && credits.getCredits().size() != 0) mAdapter.addCollection(credits.getCredits());
        else setEmptyText(R.string.no_credits);
    }

    @Override
    public void onError(ErrorMessage error) {
        // Rows from an earlier load stay in place; the empty text only appears when the adapter
        // has none.
        setListShown(true);
        setEmptyText(R.string.no_credits);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean mHandled = false;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                refresh();
                mHandled = true;
                break;
            case R.id.action_add:
                showAddDialog();
                mHandled = true;
                break;
            default:
                mHandled = super.onOptionsItemSelected(item);
                break;
        }
        return mHandled;
    }

    @Override
    public void onPause() {
        super.onPause();
        Credits.drop();
    }

    void showAddDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(AppConstants.Fragments.CREDIT_CREATE_DIALOG);
        // An earlier dialog with the same tag is removed in the same transaction, so only one
        // convert dialog is shown.
        if(prev != null) ft.remove(prev);

        // The transaction goes on the back stack, so popping it takes the dialog away again.
        ft.addToBackStack(null);
        // Create and show the dialog.
        CreditConvertDialogFragment.newInstance().show(ft, AppConstants.Fragments.CREDIT_CREATE_DIALOG);
    }
}
