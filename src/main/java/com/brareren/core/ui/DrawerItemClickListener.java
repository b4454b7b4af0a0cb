/*
 * Turns taps in the drawer's expandable list into screen changes. A group or child position is
 * mapped through CoreActivities and BillingSubActivities to a new list fragment and its tag.
 * startFragment then closes the sliding menu, clears the back stack and swaps the fragment into
 * the main container. The listener remembers the current group and subsection, so tapping the
 * screen already shown only closes the menu. Billing and About produce no fragment and return
 * false, which leaves the list to handle the group itself; About opens a separate activity
 * instead.
 */
package com.brareren.core.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.brareren.core.R;
import com.brareren.core.api.modules.user.User;
import com.brareren.core.robosherlockslidingmenu.robosherlockslidingmenu.SlidingMenu;
import com.brareren.core.ui.AppConstants.Fragments;
import com.brareren.core.ui.CoreActivities.BillingSubActivities;
import com.brareren.core.ui.about.AboutActivity;
import com.brareren.core.ui.backups.BackupListFragment;
import com.brareren.core.ui.base.BaseSlidingFragmentActivity;
import com.brareren.core.ui.billing.InvoiceListFragment;
import com.brareren.core.ui.billing.card.CardListFragment;
import com.brareren.core.ui.billing.credit.CreditListFragment;
import com.brareren.core.ui.domain.DomainListFragment;
import com.brareren.core.ui.hosting.HostingListFragment;
import com.brareren.core.ui.license.LicenseListFragment;
import com.brareren.core.ui.server.ServerListFragment;
import com.brareren.core.ui.ticket.TicketListFragment;
import com.brareren.core.ui.user.UserDetailsFragment;
import com.brareren.core.ui.vps.VPSListFragment;
import com.brareren.core.utils.FragmentUtils;

/**
 * Manages the expanded menu functionality
 */
public class DrawerItemClickListener implements OnGroupClickListener, OnChildClickListener {

	// --------------------------------------------------------------------------------------------------------
	// IMPLEMENTATION
	// --------------------------------------------------------------------------------------------------------
	private BaseSlidingFragmentActivity mActivity;
	private ExpandableListView mDrawerList;
	/**
	 * -1 means nothing is selected yet, so the first tap on any group always replaces the content.
	 */
	private int mSelected = -1;
	private int mSelectedSub = -1;
	private SlidingMenu mSlidingMenu;
	private FragmentManager mFragmentManager;
	private int mContainer;
	private User mUser;

	public DrawerItemClickListener(BaseSlidingFragmentActivity activity, ExpandableListView drawerList, User user) {
		mActivity = activity;
		mDrawerList = drawerList;
		mSlidingMenu = activity.getSlidingMenu();
		mFragmentManager = activity.getSupportFragmentManager();
		mUser = user;
		// Change the default container
		mContainer = R.id.container;
	}

	/**
	 * The return value tells the list whether the tap was consumed. For Billing it is false, so
	 * the list expands the group to show its children.
	 */
	public boolean onGroupClick(ExpandableListView listView, View view, int position, long id) {
		Fragment fragment = null;
		String tag = "";

		switch (CoreActivities.valueOf(position)) {
		case HOME:
			fragment = UserDetailsFragment.newInstance(mUser);
			tag = Fragments.HOME_DETAILS;
			break;
		case VPS:
			fragment = new VPSListFragment();
			tag = Fragments.VPS_LIST;
			break;
		case SERVERS:
			fragment = new ServerListFragment();
			tag = Fragments.SERVER_LIST;
			break;
		case DOMAINS:
			fragment = new DomainListFragment();
			tag = Fragments.DOMAINS_LIST;
			break;
		case TICKETS:
			fragment = new TicketListFragment();
			tag = Fragments.TICKETS_LIST;
			break;
		case BILLING:
			fragment = null;
			tag = Fragments.BILLING_LIST;
			break;
		case HOSTING:
			fragment = new HostingListFragment();
			tag = Fragments.HOSTING_LIST;
			break;
        case LICENSE:
            fragment = new LicenseListFragment();
            tag = Fragments.LICENSE_LIST;
            break;
		case BACKUPS:
			fragment = BackupListFragment.newInstance();
			tag = Fragments.BACKUP_LIST;
			break;
		case ABOUT:
			startAbout();
			break;
		default:
			break;
		}

		// About also arrives here with no fragment, so its activity starts while the tap is
		// reported as unhandled.
		boolean handled = fragment != null;

		if(handled)
			startFragment(fragment, tag, position);

		return handled;
	}

	public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
		Fragment fragment = null;
		String tag = "";
		switch (CoreActivities.valueOf(groupPosition)) {
		case BILLING:
			// Child positions follow the BillingSubActivities codes; for example, child 1 is
			// CARDS.
			switch (BillingSubActivities.valueOf(childPosition)){
			case INVOICES:
				fragment = new InvoiceListFragment();
				tag = Fragments.INVOICE_LIST;
				break;
			case CARDS:
				fragment = new CardListFragment();
				tag = Fragments.CARD_LIST;
				break;
			case CREDITS:
				fragment = new CreditListFragment();
				tag = Fragments.CREDIT_LIST;
				break;
			}
			break;
		default:
			break;
		}
		boolean handled = fragment != null;

		if(handled){
			startFragment(fragment, tag, groupPosition, childPosition);
			// Collapsing Billing after a subsection is chosen means the drawer shows only
			// top-level sections when it is reopened.
			expandableListView.collapseGroup(groupPosition);
		}
		return handled;
	}

	public void setSelectedPosition(int position, int sub) {
		mSelected = position;
		mSelectedSub = sub;
		// Checked by its flat position, which counts the rows of an expanded group above it.
		mDrawerList.setItemChecked(mDrawerList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(mSelected)), true);
	}

	public int getSelectedPosition() {
		return mSelected;
	}

	private void startFragment(Fragment fragment, String tag, int position) {
		startFragment(fragment, tag, position, -1);
	}

	private void startFragment(Fragment fragment, String tag, int position, int sub) {
		// close menu when an item of it is selected
		mSlidingMenu.toggle();

		// With VPS current (1, -1), tapping VPS again only closes the menu. With Cards current (5,
		// 1), tapping Invoices (5, 0) differs only in sub, so the content is replaced. A sub of -1
		// never counts as a change, so group taps are compared by group alone.
		if(position != mSelected || (sub != mSelectedSub && sub != -1)){

			// The new selection is stored first, so a repeated tap on the same item is then seen
			// as no change.
			setSelectedPosition(position, sub);

			// Clear backstack
			FragmentUtils.clearBackStack(mFragmentManager);

			// Replace action content
			FragmentUtils.replaceCurrentFragment(fragment, mFragmentManager, mContainer, tag, false);
		}
	}

	private void startAbout(){
		mActivity.startActivity(new Intent(mActivity, AboutActivity.class));
	}
}
