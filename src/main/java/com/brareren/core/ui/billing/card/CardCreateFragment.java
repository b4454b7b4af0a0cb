/*
 * Shows a card entry form and submits it as a new card. Pressing the save action runs validate,
 * which requires all twelve fields to be non-empty. If they are, the field values are packed into
 * Params under their request keys and handed to Card.add. Its callback either toasts success and
 * pops the fragment off the back stack, or toasts the server's error message. If validation fails,
 * a toast asks for all fields and nothing is sent.
 */
package com.brareren.core.ui.billing.card;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.billing.cards.Card;
import com.brareren.core.ui.base.BaseFragment;
import com.brareren.core.utils.ToastUtils;

import roboguice.inject.InjectView;

public class CardCreateFragment extends BaseFragment {

    @InjectView(R.id.firstName)
    EditText mFirstName;

    @InjectView(R.id.lastName)
    EditText mLastName;

    @InjectView(R.id.addressLine1)
    EditText mAddress1;

    @InjectView(R.id.addresssLine2)
    EditText mAddress2;

    @InjectView(R.id.city)
    EditText mCity;

    @InjectView(R.id.state)
    EditText mState;

    @InjectView(R.id.country)
    EditText mCountry;

    @InjectView(R.id.postalCode)
    EditText mPostalCode;

    @InjectView(R.id.label)
    EditText mLabel;

    @InjectView(R.id.cardNumber)
    EditText mCardNumber;

    @InjectView(R.id.expirationMonth)
    EditText mExpirationMonth;

    @InjectView(R.id.expirationYear)
    EditText mExpirationYear;

    static CardCreateFragment newInstance() {
        return new CardCreateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_card_create, null);
        // Without setHasOptionsMenu(true), onCreateOptionsMenu is never called and the save action
        // would not appear.
        setHasOptionsMenu(true);
        setTitle(R.string.add_card);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_card_create, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                tryCreate();
                break;
        }
        // Every item, including save, is also passed to the superclass, whose return value decides
        // whether the selection counts as handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when a request was sent, not when the card was created; the outcome arrives
     * later through the listener.
     */
    private boolean tryCreate() {
        boolean created;
        if (validate()) {
            Params mParams = new Params();
            mParams.addParams("first_name", mFirstName.getText().toString())
                    .addParams("last_name", mLastName.getText().toString())
                    .addParams("address_line1", mAddress1.getText().toString())
                    .addParams("address_line2", mAddress2.getText().toString())
                    .addParams("city", mCity.getText().toString())
                    .addParams("state", mState.getText().toString())
                    .addParams("country", mCountry.getText().toString())
                    .addParams("postal_code", mPostalCode.getText().toString())
                    .addParams("label", mLabel.getText().toString())
                    .addParams("card_number", mCardNumber.getText().toString())
                    .addParams("expiration_month", mExpirationMonth.getText().toString())
                    .addParams("expiration_year", mExpirationYear.getText().toString());
            // The card counts as added, and the form closes, only when the server says so; an
            // error is shown and the form stays open with what was typed.
            final Activity activity = getActivity();
            // The activity is captured before the request so the callbacks can still toast after
            // the fragment is detached, when getActivity() would return null.
            Card.add(activity, mParams, new Card.OnCardsListener() {
                @Override
                public void onResponse(Card... card) {
                    ToastUtils.toastLong(activity, R.string.card_added);
                    // The reply may arrive after the fragment has been detached, when popping the
                    // back stack from it is no longer possible, so the pop is guarded by isAdded.
                    if (isAdded())
                        getFragmentManager().popBackStack();
                }

                @Override
                public void onError(ErrorMessage error) {
                    ToastUtils.toastLong(activity, error.getMessage());
                }
            });
            created = true;
        } else {
            ToastUtils.toastLong(getActivity(), R.string.all_fields);
            created = false;
        }
        return created;
    }

    private boolean validate() {
        // Each field is compared against the empty string exactly, without trimming, so a field
        // holding only spaces passes; the && chain stops at the first empty field.
        return !mFirstName.getText().toString().equals("")
                && !mLastName.getText().toString().equals("")
                && !mAddress1.getText().toString().equals("")
                && !mAddress2.getText().toString().equals("")
                && !mCity.getText().toString().equals("")
                && !mState.getText().toString().equals("")
                && !mCountry.getText().toString().equals("")
                && !mPostalCode.getText().toString().equals("")
                && !mLabel.getText().toString().equals("")
                && !mCardNumber.getText().toString().equals("")
                && !mExpirationMonth.getText().toString().equals("")
                && !mExpirationYear.getText().toString().equals("");
    }
}
