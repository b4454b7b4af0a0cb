/*
 * Builds the logged-in screen. It reads the user from the intent, lays out the content and the
 * drawer, and wires the drawer list to its adapter and click listener. On first creation it shows
 * the home fragment, which also hears the menu open and close. The action bar's home button
 * toggles the menu.
 */
package com.brareren.core.ui;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.user.User;
import com.brareren.core.robosherlockslidingmenu.robosherlockslidingmenu.SlidingMenu;
import com.brareren.core.ui.base.BaseSlidingFragmentActivity;
import com.brareren.core.utils.FragmentUtils;

/**
 * The screen after log in: the content container, with the drawer of CoreActivities in the
 * sliding menu behind it.
 */
public class HomeActivity extends BaseSlidingFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The AUTH_USER extra holds the user as JSON, read with the same Gson as the API.
		User user = APIModule.GSON.fromJson(getIntent().getStringExtra(AppConstants.AUTH_USER), User.class);

		setContentView(R.layout.activity_home);
		setBehindContentView(R.layout.menu_drawer);

		// Found through the activity because the drawer layout sits inside the SlidingMenu, which
		// is now the window content.
		ExpandableListView drawerList = (ExpandableListView) findViewById(R.id.drawer_list);
		TypedArray icons = getResources().obtainTypedArray(R.array.drawer_icons);
		drawerList.setAdapter(new DrawerAdapter(this, CoreActivities.values(), icons));
		DrawerItemClickListener listener = new DrawerItemClickListener(this, drawerList, user);
		drawerList.setOnGroupClickListener(listener);
		drawerList.setOnChildClickListener(listener);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Only on first creation; with saved state the home fragment is not made again here.
		if (savedInstanceState == null) {
			HomeFragment home = HomeFragment.newInstance();
			SlidingMenu menu = getSlidingMenu();
			menu.setOnOpenedListener(home);
			menu.setOnClosedListener(home);
			FragmentUtils.replaceCurrentFragment(home, getSupportFragmentManager(), R.id.container, null, false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			getSlidingMenu().toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
