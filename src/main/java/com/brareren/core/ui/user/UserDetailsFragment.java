/*
 * Shows one user's full name and email address, and offers a logout action in the options menu.
 * newInstance stores the user as a JSON string in the fragment arguments. onCreate parses it back,
 * and onViewCreated writes it into the injected text views, so the fragment must be created
 * through newInstance. Logout drops the API client, opens the login screen and finishes the
 * hosting activity.
 */
package com.brareren.core.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.user.User;
import com.brareren.core.ui.base.BaseFragment;
import com.brareren.core.ui.login.LoginActivity;
import com.brareren.core.utils.ApiUtils;

import roboguice.inject.InjectView;

/**
 * This class displays basic information about the current logged
 * in user.
 */
public class UserDetailsFragment extends BaseFragment {

    public static UserDetailsFragment newInstance(User user) {
        UserDetailsFragment mFragment = new UserDetailsFragment();
        Bundle mArgs = new Bundle();
        // Serialising to a JSON string lets the user sit in the arguments Bundle; onCreate parses
        // it back with the same GSON instance.
        mArgs.putString(USER_ARG, APIModule.GSON.toJson(user));
        mFragment.setArguments(mArgs);
        return mFragment;
    }

    private static final String USER_ARG = "USER_ARG";

    private User mUser;

    @InjectView(R.id.fullName)
    TextView mFullName;

    @InjectView(R.id.email)
    TextView mEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mJson = getArguments().getString(USER_ARG);
        // The arguments Bundle is kept by the framework, so the user is parsed again whenever the
        // fragment is recreated.
        mUser = APIModule.GSON.fromJson(mJson, User.class);
        setTitle(R.string.home_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this, onCreateOptionsMenu is never called and the logout action never appears.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_user_details, container, false);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // For example, first name "Ada" and last name "Lovelace" give "Ada Lovelace".
        String fullName = mUser.getFirstName() + " " + mUser.getLastName();
        mFullName.setText(fullName);
        mEmail.setText(mUser.getEmail());
	}

	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_user_details, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;
        final int itemId = item.getItemId();

        // Only the logout item is handled here; every other item goes to the base class.
        if (itemId == R.id.action_logout) {
            logout();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void logout() {
        // The API client is dropped before the login screen starts.
        ApiUtils.destroyClient(getActivity());
        Intent intent = new Intent(getBaseActivity().getApplicationContext(), LoginActivity.class);
        // With CLEAR_TOP, an existing LoginActivity in the task has the activities above it
        // removed instead of a new copy being stacked. finish then closes this activity, so Back
        // does not return to these details.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getBaseActivity().finish();
    }
}
