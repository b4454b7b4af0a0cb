/*
 * Walks the billing screens reached through the drawer. It covers invoices filtered by the action
 * bar's status navigation with their details, cards listed, deleted after confirmation and added
 * through a form, and credits listed and converted through a dialog. Each test logs in, opens a
 * child of the BILLING group with openBilling, then drives menu items and dialogs and waits with
 * await for rows or toasts. Requests are checked through api.lastCall and count by method name.
 * The helpers at the end assume that the screen they act on is already shown.
 */
package com.brareren.core.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.brareren.core.ui.Screens.idle;
import static com.brareren.core.ui.Screens.row;
import static com.brareren.core.ui.Screens.shown;
import static com.brareren.core.ui.Screens.text;

import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.brareren.core.AppTestCase;
import com.brareren.core.R;
import com.brareren.core.ui.CoreActivities.BillingSubActivities;
import com.brareren.core.ui.billing.InvoiceDetailsFragment;
import com.brareren.core.ui.billing.InvoiceListFragment;
import com.brareren.core.ui.billing.card.CardCreateFragment;
import com.brareren.core.ui.billing.card.CardDetailsFragment;
import com.brareren.core.ui.billing.card.CardListFragment;
import com.brareren.core.ui.billing.credit.CreditListFragment;

public class BillingTest extends AppTestCase {

	@Test
	public void invoicesByStatusAndDetailsWithItems() {
		HomeActivity home = logIn();
		// The first load asks for the open status at navigation index 0; indexes 1 and 2 below
		// switch to closed and paid, and each switch sends a new billing.list.
		ListFragment list = (InvoiceListFragment) openBilling(home, BillingSubActivities.INVOICES);
		await("open invoices", () -> api.lastCall("billing.list") != null && list.getListAdapter().getCount() == 2);
		assertEquals("open", api.lastCall("billing.list").params.get("status"));

		home.getSupportActionBar().setSelectedNavigationItem(1);
		await("closed invoices", () -> list.getListAdapter().getCount() == 3);
		assertEquals("closed", api.lastCall("billing.list").params.get("status"));
		home.getSupportActionBar().setSelectedNavigationItem(2);
		await("paid invoices", () -> list.getListAdapter().getCount() == 2);
		assertEquals("paid", api.lastCall("billing.list").params.get("status"));
		// The row is bound fresh from the adapter with no convertView, so the text checks see the
		// paid list's first invoice only.
		View row = list.getListAdapter().getView(0, null, list.getListView());
		assertEquals("180.23", text(row, R.id.grand_total));
		assertEquals(home.getString(R.string.paid), text(row, R.id.status));

		// A null view at position 0 is enough for the list's item-click handling to open that
		// invoice's details; idle lets the fragment transaction finish before content is read.
		list.getListView().performItemClick(null, 0, 0);
		idle();
		View details = ((InvoiceDetailsFragment) content(home)).getView();
		assertEquals("2024-02-15", text(details, R.id.due_on));
		assertEquals("card Visa ending 4242", text(details, R.id.paymentMethod));
		LinearLayout items = (LinearLayout) details.findViewById(R.id.items);
		assertEquals(2, items.getChildCount());
		assertEquals("srv-2001 February", text(items.getChildAt(0), R.id.description));
	}

	@Test
	public void cardsListDetailsDeleteAfterConfirmationAndAdd() {
		HomeActivity home = logIn();
		ListFragment list = (CardListFragment) openBilling(home, BillingSubActivities.CARDS);
		// Refresh is pressed so that a billing.cards.list call is recorded for the wait below.
		shadowOf(home).clickMenuItem(R.id.action_refresh);
		await("cards", () -> api.lastCall("billing.cards.list") != null && list.getListAdapter().getCount() == 2);
		assertEquals("Company Mastercard", text(list.getListAdapter().getView(1, null, list.getListView()), R.id.cardLabel));

		// Position 1 is the second card; its details show the last four digits checked next.
		list.getListView().performItemClick(null, 1, 1);
		idle();
		View details = ((CardDetailsFragment) content(home)).getView();
		assertEquals("4444", text(details, R.id.last4));
		// Cancel keeps the card; OK deletes it.
		pressConfirmation(home, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(CardDetailsFragment.class, content(home).getClass());
		// The Cancel press just before leaves the details screen in place and sends no delete, so
		// the single delete counted below comes from this OK press.
		pressConfirmation(home, DialogInterface.BUTTON_POSITIVE);
		assertCalled("billing.cards.delete");
		assertEquals(1, count("billing.cards.delete"));
		assertEquals("card-9002", api.lastCall("billing.cards.delete").params.get("cuid"));
		idle();
		// Refresh reloads the list so the wait sees the deleted card gone.
		shadowOf(home).clickMenuItem(R.id.action_refresh);
		await("one card left", () -> list.getListAdapter().getCount() == 1);

		// The empty year leaves one field blank, so save is refused with the all-fields toast and
		// no add call is sent.
		View form = openCardForm(home, "");
		shadowOf(home).clickMenuItem(R.id.action_save);
		assertEquals(home.getString(R.string.all_fields), ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.expirationYear)).setText("2099");
		// The form view returned by openCardForm is reused, since the create fragment stays shown
		// after the refused save.
		shadowOf(home).clickMenuItem(R.id.action_save);
		assertCalled("billing.cards.add");
		// A count of one confirms that the refused save never reached the API.
		assertEquals(1, count("billing.cards.add"));
		Map<String, String> sent = api.lastCall("billing.cards.add").params;
		assertEquals("4111111111111111", sent.get("card_number"));
		assertEquals("Floor 2", sent.get("address_line2"));
		// The success toast comes after the answer, so it is awaited rather than read at once.
		await("the toast", () -> home.getString(R.string.card_added).equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(home).clickMenuItem(R.id.action_refresh);
		await("the new card", () -> list.getListAdapter().getCount() == 2);
		// The added card appears at position 1 with the label typed into the form.
		assertEquals("Travel Visa", text(list.getListAdapter().getView(1, null, list.getListView()), R.id.cardLabel));
	}

	@Test
	public void cardRefusedByTheStandInShowsItsMessageAndKeepsTheForm() {
		HomeActivity home = logIn();
		openBilling(home, BillingSubActivities.CARDS);
		// A past expiry year makes the add call fail. The answer's message is shown as a toast,
		// and the form stays open with its input intact.
		View form = openCardForm(home, "2000");
		shadowOf(home).clickMenuItem(R.id.action_save);
		await("the error toast", () -> "Card has expired".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(CardCreateFragment.class, content(home).getClass());
		assertEquals("4111111111111111", text(form, R.id.cardNumber));
	}

	@Test
	public void invoicesRecreatedOnAStatusFetchItAgain() {
		// logInRotatable returns the controller so the activity can be recreated as on a
		// configuration change.
		ActivityController<HomeActivity> home = logInRotatable();
		ListFragment list = (InvoiceListFragment) openBilling(home.get(), BillingSubActivities.INVOICES);
		home.get().getSupportActionBar().setSelectedNavigationItem(1);
		await("closed invoices", () -> shown(list) && list.getListAdapter().getCount() == 3);

		// After recreation the chosen status must survive: the new fragment shows three closed
		// invoices, and the last request still asks for closed.
		home.recreate();
		ListFragment again = (InvoiceListFragment) content(home.get());
		await("closed invoices again", () -> shown(again) && again.getListAdapter().getCount() == 3);
		assertEquals("closed", api.lastCall("billing.list").params.get("status"));
	}

	@Test
	public void creditsOpenedAgainLoadAgainWithMonthFirstDates() {
		HomeActivity home = logIn();
		ListFragment first = (CreditListFragment) openBilling(home, BillingSubActivities.CREDITS);
		await("credits", () -> shown(first) && first.getListAdapter().getCount() == 3);
		// Loads are counted before switching away, so the next wait needs a request made by
		// reopening.
		long loads = count("billing.credits.list");
		openBilling(home, BillingSubActivities.INVOICES);
		ListFragment list = (CreditListFragment) openBilling(home, BillingSubActivities.CREDITS);
		await("a new load", () -> count("billing.credits.list") > loads && shown(list) && list.getListAdapter().getCount() == 3);

		// Dates read month/day/year; a row reused for a credit never used shows no used date.
		View row = row(list, 0);
		assertEquals("02/03/24", text(row, R.id.used_at));
		// Passing row 0's view as convertView makes the adapter rebind it for row 1, so a used
		// date left from row 0 would show up here.
		row = list.getListAdapter().getView(1, row, list.getListView());
		assertEquals("02/11/24", text(row, R.id.created_at));
		assertEquals("", text(row, R.id.used_at));
	}

	@Test
	public void creditsListAndConvert() {
		HomeActivity home = logIn();
		ListFragment list = (CreditListFragment) openBilling(home, BillingSubActivities.CREDITS);
		shadowOf(home).clickMenuItem(R.id.action_refresh);
		await("credits", () -> api.lastCall("billing.credits.list") != null && list.getListAdapter().getCount() == 3);
		assertEquals("Referral bonus", text(list.getListAdapter().getView(0, null, list.getListView()), R.id.comment));

		// The convert dialog opens from the add item; the amount is typed into its own field
		// before the positive button is pressed.
		AlertDialog dialog = openConvertDialog(home);
		((EditText) dialog.findViewById(R.id.amount)).setText("30.00");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertCalled("billing.credits.convert");
		// The amount is sent exactly as typed, keeping both decimals.
		assertEquals("30.00", api.lastCall("billing.credits.convert").params.get("amount"));
		await("the toast", () -> home.getString(R.string.amount_converted).equals(ShadowToast.getTextOfLatestToast()));

		shadowOf(home).clickMenuItem(R.id.action_refresh);
		// Converting adds a fourth credit entry, which shows last with the converted amount after
		// a refresh.
		await("the converted entry", () -> list.getListAdapter().getCount() == 4);
		assertEquals("30.00", text(list.getListAdapter().getView(3, null, list.getListView()), R.id.amount));
	}

	@Test
	public void convertRefusedByTheStandInShowsItsMessage() {
		HomeActivity home = logIn();
		openBilling(home, BillingSubActivities.CREDITS);
		AlertDialog dialog = openConvertDialog(home);
		((EditText) dialog.findViewById(R.id.amount)).setText("500");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An amount above the payable balance is refused, and the answer's message becomes the
		// toast text.
		await("the error toast", () -> "Amount exceeds the payable balance of 75.00".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The add item shows the convert dialog as a DialogFragment tagged CREDIT_CREATE_DIALOG; idle
	 * runs the pending commit so that the tag lookup finds it.
	 */
	private static AlertDialog openConvertDialog(HomeActivity home) {
		shadowOf(home).clickMenuItem(R.id.action_add);
		idle();
		return (AlertDialog) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CREDIT_CREATE_DIALOG")).getDialog();
	}

	/**
	 * Discard opens the dialog tagged CONFIRMATION_DIALOG, and button picks which AlertDialog
	 * button is clicked. The final idle lets whatever the press starts run before the caller
	 * checks.
	 */
	private static void pressConfirmation(HomeActivity home, int button) {
		shadowOf(home).clickMenuItem(R.id.action_discard);
		idle();
		DialogFragment confirm = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CONFIRMATION_DIALOG");
		((AlertDialog) confirm.getDialog()).getButton(button).performClick();
		idle();
	}

	/** Opens the add-card form from the cards list and fills it, the expiry year as given. */
	private static View openCardForm(HomeActivity home, String year) {
		// Add replaces the card list with the create fragment, so this helper must be called while
		// the card list is shown.
		shadowOf(home).clickMenuItem(R.id.action_add);
		idle();
		View form = ((CardCreateFragment) content(home)).getView();
		// fields and values are parallel arrays, so index i of one goes with index i of the other;
		// the year comes last so that callers can choose it.
		int[] fields = {R.id.firstName, R.id.lastName, R.id.addressLine1, R.id.addresssLine2, R.id.city, R.id.state,
				R.id.country, R.id.postalCode, R.id.label, R.id.cardNumber, R.id.expirationMonth, R.id.expirationYear};
		String[] values = {"Dana", "Demo", "1 Sample Street", "Floor 2", "Springfield", "IL", "US", "62701",
				"Travel Visa", "4111111111111111", "12", year};
		for (int i = 0; i < fields.length; i++)
			((EditText) form.findViewById(fields[i])).setText(values[i]);
		return form;
	}

	/** Expands BILLING in the drawer and clicks the child, as the list does for a tap on it. */
	private static Object openBilling(HomeActivity home, BillingSubActivities child) {
		// The group is opened first so that its children get flat positions in the drawer.
		openDrawerEntry(home, CoreActivities.BILLING);
		ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.drawer_list);
		// The packed group-and-child position is turned into the flat position of visible rows
		// that performItemClick needs.
		int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(CoreActivities.BILLING.ordinal(), child.ordinal()));
		// Clicking at that flat position reaches the drawer's child-click handling, as a tap
		// would.
		drawer.performItemClick(null, flat, 0);
		idle();
		// Returns whatever fragment now fills the content area; callers cast it to the type they
		// expect.
		return content(home);
	}
}
