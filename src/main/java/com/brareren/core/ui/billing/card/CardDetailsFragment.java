/*
 * Shows one card's label, last four digits and a list of its attributes, and lets the user delete
 * the card after confirming. The card reaches the fragment as a JSON string in its arguments:
 * newInstance serializes it with the shared GSON instance and onCreate parses it back, so every
 * recreation rebuilds it from the same text. Attribute rows come from CardDetailsListAdapter but
 * are added straight into a LinearLayout. The discard action opens a confirmation dialog whose
 * answer returns through onActivityResult and, on RESULT_OK, triggers deleteCard.
 */
package com.brareren.core.ui.billing.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.RequestCodes;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.billing.cards.Card;
import com.brareren.core.ui.AppConstants;
import com.brareren.core.ui.ConfirmationDialogFragment;
import com.brareren.core.ui.base.BaseFragment;
import com.brareren.core.utils.ToastUtils;

import roboguice.inject.InjectView;

public class CardDetailsFragment extends BaseFragment {

    private static final String CARD_ARG = "ARG_1";
    private CardDetailsListAdapter mAdapter;
    private Card mCard;

    @InjectView(R.id.listView)
    LinearLayout mListView;

    @InjectView(R.id.label)
    TextView mLabel;

    @InjectView(R.id.last4)
    TextView mLast4;

    //CONSTRUCTORS
    static CardDetailsFragment newInstance(Card aCard) {
        CardDetailsFragment mFragment = new CardDetailsFragment();
        Bundle mArgs = new Bundle();
        // Storing JSON means Card needs no Parcelable or Serializable support to pass through the
        // arguments Bundle.
        mArgs.putString(CARD_ARG, APIModule.GSON.toJson(aCard));
        mFragment.setArguments(mArgs);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance, so this fragment must be created through it.
        mCard = APIModule.GSON.fromJson(getArguments().getString(CARD_ARG), Card.class);
        setTitle(R.string.card_details_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_card_details, container, false);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is rebuilt from the parsed card on every view creation, so the rows reflect
        // the card as it was when the fragment was opened.
        mAdapter = new CardDetailsListAdapter(getActivity(), mCard);
        mLabel.setText(mCard.getLabel());
        mLast4.setText(mCard.getLast4());
        populateLinearLayout();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_card_details, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_discard:
                tryDeleteCard();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void tryDeleteCard() {
        final ConfirmationDialogFragment mDialog = ConfirmationDialogFragment.newInstance(getStringResource(R.string.delete_card),
                getStringResource(R.string.delete_card_message));
        // The request code is how onActivityResult recognises this dialog's answer, so both places
        // must use the same value.
        mDialog.setTargetFragment(this, RequestCodes.CONFIRMATION_CARD_DELETE);
        mDialog.show(getFragmentManager(), AppConstants.Fragments.CONFIRMATION_DIALOG);
    }

    /**
     * Reached only when the dialog returns RESULT_OK with request code CONFIRMATION_CARD_DELETE.
     */
    void deleteCard() {
        // The delete request carries only the card's cuid and no listener, so the toast and the
        // back-stack pop happen at once, without waiting for the server's answer.
        Card.delete(new Params().addParams("cuid", mCard.getCuid()));
        ToastUtils.toastLong(getActivity(), R.string.delete_card_message);
        getFragmentManager().popBackStack();
    }

    private void populateLinearLayout() {
        final int mCount = mAdapter.getCount();
        for (int i = 0; i < mCount; i++) {
            // A null convertView and parent make the adapter inflate a fresh row for every
            // attribute; a LinearLayout does no recycling, so the views are simply appended in
            // adapter order.
            mListView.addView(mAdapter.getView(i, null, null));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, and OK results for other request codes, go to the
        // superclass untouched.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case RequestCodes.CONFIRMATION_CARD_DELETE:
                        deleteCard();
                        break;
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
