/*
 * Unit tests of StringUtils' date formatting and array joining, and of ApiUtils writing the static
 * ApiClient keys to the app's file. The @After hook destroys the client, so keys set here do not
 * reach other tests.
 */
package com.brareren.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.brareren.core.api.ApiClient;

/**
 * The helpers behind the ticket list's dates and the saved API keys.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void prettyTimePadsMinutesAndOrdersDates() {
		Calendar recent = Calendar.getInstance();
		recent.add(Calendar.HOUR_OF_DAY, -1);
		// An hour back with the minute forced to 5 must print as hours, then a zero-padded ":05",
		// then AM or PM.
		recent.set(Calendar.MINUTE, 5);
		assertTrue(StringUtils.getPrettyTimeFromCalendar(recent).matches("\\d{1,2}:05 [AP]M"));

		Calendar old = Calendar.getInstance();
		// Six months ahead, wrapped modulo 12: in October (MONTH 9) this gives (9 + 6) % 12 = 3,
		// April. The date is set in 2024 and expected as "04/05/24", month first and two-digit
		// year.
		int month = (old.get(Calendar.MONTH) + 6) % 12;
		old.set(2024, month, 5);
		assertEquals(String.format("%02d/05/24", month + 1), StringUtils.getPrettyTimeFromCalendar(old));
	}

	@Test
	public void serializingNoFieldsGivesEmptyText() {
		// An empty array gives an empty string, and two items are joined by one separator with
		// none at the ends.
		assertEquals("", StringUtils.serializeArray(new String[0], ":"));
		assertEquals("a:b", StringUtils.serializeArray(new String[] { "a", "b" }, ":"));
	}

	@Test
	public void savingNewKeysReplacesOtherKeysInTheFile() {
		Context context = RuntimeEnvironment.getApplication();
		// The file starts with another key pair so the check shows saving replaces its content
		// with "public:private" rather than appending.
		FileUtils.writeToFile(context, "old-public:old-private");
		ApiClient.publicKey = "new-public";
		ApiClient.privateKey = "new-private";
		assertTrue(ApiUtils.saveKeysToFile(context));
		assertEquals("new-public:new-private", FileUtils.readFromFile(context));
	}

	/** Leaves no keys behind for the tests that log in when none are set. */
	@After
	public void forgetKeys() {
		ApiUtils.destroyClient(RuntimeEnvironment.getApplication());
	}
}
