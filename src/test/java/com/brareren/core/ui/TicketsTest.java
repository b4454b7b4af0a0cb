/*
 * Runs the ticket screens: open and closed lists chosen in the action bar, details with expandable
 * threads, the reply form, and the create form, whose departments spinner is loaded
 * asynchronously. The create test synchronizes on api so that the departments cannot arrive, which
 * shows that the form refuses a send until that list is there. Replies and creates are counted
 * through count(), so the tests also prove that refused sends made no request.
 */
package com.brareren.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brareren.core.ui.Screens.idle;
import static com.brareren.core.ui.Screens.text;

import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brareren.core.AppTestCase;
import com.brareren.core.R;
import com.brareren.core.api.ApiClient;
import com.brareren.core.ui.ticket.TicketCreateFragment;
import com.brareren.core.ui.ticket.TicketDetailsFragment;
import com.brareren.core.ui.ticket.TicketListFragment;
import com.brareren.core.ui.ticket.TicketReplyFragment;

public class TicketsTest extends AppTestCase {

	@Test
	public void openAndClosedListsDetailsWithThreadsAndReply() {
		HomeActivity home = logIn();
		openDrawerEntry(home, CoreActivities.TICKETS);
		TicketListFragment list = (TicketListFragment) content(home);
		// The list starts with open tickets in descending order, as the request params checked
		// next show.
		await("open tickets", () -> api.lastCall("ticket.list") != null && list.getListAdapter().getCount() == 2);
		assertEquals("open", api.lastCall("ticket.list").params.get("status"));
		assertEquals("desc", api.lastCall("ticket.list").params.get("order"));
		assertEquals("Upgrade my plan", subjectOf(list.getListView(), 0));

		home.getSupportActionBar().setSelectedNavigationItem(1);
		// Navigation item 1 reloads the same fragment with status close.
		await("closed tickets", () -> list.getListAdapter().getCount() == 1);
		assertEquals("close", api.lastCall("ticket.list").params.get("status"));
		assertEquals("Invoice question", subjectOf(list.getListView(), 0));

		list.getListView().performItemClick(null, 0, 0);
		idle();
		View details = ((TicketDetailsFragment) content(home)).getView();
		assertEquals("Invoice question", text(details, R.id.subject));
		assertEquals("2", text(details, R.id.reply_count));
		ExpandableListView threads = (ExpandableListView) details.findViewById(R.id.threads);
		ExpandableListAdapter adapter = threads.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		// Group 1 is the second thread; getGroupView and getChildView get a null convertView, so
		// fresh views are read.
		assertEquals("Bea Billing", text(adapter.getGroupView(1, true, null, threads), R.id.author));
		assertEquals("The second charge was refunded today.", text(adapter.getChildView(1, 0, true, null, threads), R.id.body));

		// An empty reply is refused; a written one reaches the stand-in and reopens the ticket.
		shadowOf(home).clickMenuItem(R.id.action_reply);
		idle();
		TicketReplyFragment reply = (TicketReplyFragment) content(home);
		// This first send, with an empty body, only shows a toast; the count check below proves it
		// made no request.
		shadowOf(home).clickMenuItem(R.id.action_send);
		assertEquals(home.getString(R.string.body_cant_be_empty), ShadowToast.getTextOfLatestToast());
		((EditText) reply.getView().findViewById(R.id.editText)).setText("It happened again.");
		shadowOf(home).clickMenuItem(R.id.action_send);
		assertCalled("ticket.reply");
		assertEquals(1, count("ticket.reply"));
		Map<String, String> sent = api.lastCall("ticket.reply").params;
		assertEquals("tk-6003", sent.get("cuid"));
		assertEquals("It happened again.", sent.get("body"));
		// The reply is sent without resolving, which reopens the ticket and leaves no closed ones.
		assertEquals("false", sent.get("mark_as_resolved"));
		idle();
		// After the send, the reply form is gone and the details are shown again.
		assertEquals(TicketDetailsFragment.class, content(home).getClass());

		home.getSupportFragmentManager().popBackStackImmediate();
		TicketListFragment again = (TicketListFragment) content(home);
		shadowOf(home).clickMenuItem(R.id.action_refresh);
		// With that ticket reopened the closed list is empty, and its empty view shows the
		// no-closed message.
		await("no closed tickets", () -> again.getListAdapter().getCount() == 0);
		assertEquals(home.getString(R.string.no_closed_tickets),
				((TextView) again.getListView().getEmptyView()).getText().toString());
	}

	@Test
	public void createNeedsSubjectTakesDepartmentAndIsListed() {
		HomeActivity home = logIn();
		openDrawerEntry(home, CoreActivities.TICKETS);
		View form;
		EditText subject;
		// While the stand-in is held the departments can't arrive: a send is refused, not sent.
		synchronized (api) {
			shadowOf(home).clickMenuItem(R.id.action_create);
			idle();
			form = ((TicketCreateFragment) content(home)).getView();
			subject = (EditText) form.findViewById(R.id.editText);
			((EditText) form.findViewById(R.id.editText2)).setText("Please add a second IP.");
			subject.setText("Extra IP");
			shadowOf(home).clickMenuItem(R.id.action_send);
			// The toast asks for all fields even though subject and body are filled, because no
			// department has arrived yet.
			assertEquals(home.getString(R.string.all_fields), ShadowToast.getTextOfLatestToast());
		}
		Spinner departments = (Spinner) form.findViewById(R.id.spinner);
		// Three departments are expected once the request completes.
		await("departments", () -> api.lastCall("ticket.departments") != null && departments.getAdapter().getCount() == 3);

		subject.setText("");
		shadowOf(home).clickMenuItem(R.id.action_send);
		// With the departments loaded, an empty subject is marked as an error on the field instead
		// of shown in a toast.
		assertEquals(home.getString(R.string.error_field_required), subject.getError());

		// A refused request shows the stand-in's message and keeps the form.
		subject.setText("Extra IP");
		departments.setSelection(2);
		String key = ApiClient.privateKey;
		// A wrong private key makes api refuse the request with its hash message; the key is
		// restored after the check so that the next send succeeds.
		ApiClient.privateKey = "revoked";
		shadowOf(home).clickMenuItem(R.id.action_send);
		await("the refusal", () -> "Invalid hash".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(content(home) instanceof TicketCreateFragment);
		ApiClient.privateKey = key;

		shadowOf(home).clickMenuItem(R.id.action_send);
		await("the created toast", () -> home.getString(R.string.ticket_created).equals(ShadowToast.getTextOfLatestToast()));
		// Two create calls: the refused one and this one; the send made before the departments
		// arrived made none.
		assertEquals(2, count("ticket.create"));
		Map<String, String> sent = api.lastCall("ticket.create").params;
		// Spinner position 2 is the sales department.
		assertEquals("sales", sent.get("department"));
		assertEquals("Extra IP", sent.get("subject"));

		idle();
		TicketListFragment list = (TicketListFragment) content(home);
		shadowOf(home).clickMenuItem(R.id.action_refresh);
		// The new ticket is listed first, given the descending order.
		await("the new ticket", () -> list.getListAdapter().getCount() == 3);
		assertEquals("Extra IP", subjectOf(list.getListView(), 0));
	}

	@Test
	public void rotatedListAndFormAreMadeAgain() {
		ActivityController<HomeActivity> screen = logInRotatable();
		openDrawerEntry(screen.get(), CoreActivities.TICKETS);
		await("open tickets", () -> ((TicketListFragment) content(screen.get())).getListAdapter().getCount() == 2);
		// rotate waits for two rows on the recreated activity.
		HomeActivity home = ServersTest.rotate(screen, 2);

		shadowOf(home).clickMenuItem(R.id.action_create);
		idle();
		await("departments", () -> ((Spinner) content(screen.get()).getView().findViewById(R.id.spinner)).getCount() == 3);
		// The activity is recreated directly, since the form has no list for rotate to wait on.
		home = screen.recreate().get();
		Spinner departments = (Spinner) content(home).getView().findViewById(R.id.spinner);
		// The spinner's row views must use the new activity as their context, so the adapter was
		// rebuilt after recreation.
		assertSame(home, departments.getAdapter().getView(0, null, departments).getContext());
	}

	private static String subjectOf(ListView list, int position) {
		// Reads a row view built by the adapter, so the row need not be laid out.
		return text(list.getAdapter().getView(position, null, list), R.id.subject);
	}
}
