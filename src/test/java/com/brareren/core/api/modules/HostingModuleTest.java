/*
 * Checks that hosting.get and hosting.stats send the asked cuid and each pass one Hosting to the
 * listener.
 */
package com.brareren.core.api.modules;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.app.Activity;

import com.brareren.core.api.modules.hosting.Hosting;

/** hosting.get and hosting.stats, each answered as Hosting[]. */
public class HostingModuleTest extends ModuleTestCase {

	@Test
	public void getAndStatsAnswerTheHosting() {
		Activity activity = activity();
		Heard got = new Heard(), stats = new Heard();
		new Hosting().get(activity, new Params().addParams("cuid", "host-1101"), got.as(Hosting.OnHostingListener.class));
		// response() unwraps the varargs array, so one Hosting gives length 1.
		Object[] hosting = got.response();
		assertEquals(1, hosting.length);
		assertEquals("Business", ((Hosting) hosting[0]).getPackageName());
		assertEquals("host-1101", sent("hosting.get").get("cuid"));

		new Hosting().stats(activity, new Params().addParams("cuid", "host-1102"), stats.as(Hosting.OnHostingListener.class));
		hosting = stats.response();
		assertEquals(1, hosting.length);
		// The cuid differs from the one in the get call, which shows that the answer follows the
		// request.
		assertEquals("host-1102", ((Hosting) hosting[0]).getCuid());
		assertEquals("host-1102", sent("hosting.stats").get("cuid"));
	}
}
