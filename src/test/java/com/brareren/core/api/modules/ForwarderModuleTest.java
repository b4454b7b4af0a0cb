/*
 * Runs the five forwarder calls in one sequence on the same domain, each depending on the state
 * that the previous call left. add makes a third forwarder, set retitles it, disable and enable
 * flip the first, and remove takes the new one away again. Each step also checks the params that
 * the ApiStandIn received.
 */
package com.brareren.core.api.modules;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import android.app.Activity;

import com.brareren.core.api.modules.domain.forwarder.Forwarder;

/** domain.forwarder.add/set/remove/enable/disable, each answered with the domain's forwarders. */
public class ForwarderModuleTest extends ModuleTestCase {

	private static Forwarder[] forwarders(Heard heard) {
		Object[] items = heard.response();
		Forwarder[] out = new Forwarder[items.length];
		// arraycopy checks each element's type, so an item that is not a Forwarder throws
		// ArrayStoreException.
		System.arraycopy(items, 0, out, 0, items.length);
		return out;
	}

	@Test
	public void changesSendTheirParamsAndAnswerTheForwarders() {
		Activity activity = activity();
		Heard added = new Heard(), set = new Heard(), disabled = new Heard(), enabled = new Heard(), removed = new Heard();
		Forwarder.add(activity, new Params().addParams("cuid", "dom-4001").addParams("subdomain", "docs")
				.addParams("destination_url", "https://docs.example.net/"), added.as(Forwarder.OnForwarderListener.class));
		Forwarder[] list = forwarders(added);
		// The two earlier forwarders plus the added one, which comes last.
		assertEquals(3, list.length);
		assertEquals("docs", list[2].getSubdomain());
		Map<String, String> params = sent("domain.forwarder.add");
		assertEquals("dom-4001", params.get("cuid"));
		assertEquals("https://docs.example.net/", params.get("destination_url"));

		Forwarder.set(activity, new Params().addParams("cuid", "dom-4001").addParams("subdomain", "docs").addParams("title", "Docs"),
				set.as(Forwarder.OnForwarderListener.class));
		// Index 2 is still the forwarder added above.
		assertEquals("Docs", forwarders(set)[2].getTitle());
		assertEquals("Docs", sent("domain.forwarder.set").get("title"));

		Forwarder.disable(activity, new Params().addParams("cuid", "dom-4001"), disabled.as(Forwarder.OnForwarderListener.class));
		// getEnabled answers a string, so the check is on "false", not on a boolean.
		assertEquals("false", forwarders(disabled)[0].getEnabled());
		assertEquals("dom-4001", sent("domain.forwarder.disable").get("cuid"));

		Forwarder.enable(activity, new Params().addParams("cuid", "dom-4001"), enabled.as(Forwarder.OnForwarderListener.class));
		assertEquals("true", forwarders(enabled)[0].getEnabled());
		assertEquals("dom-4001", sent("domain.forwarder.enable").get("cuid"));

		Forwarder.remove(activity, new Params().addParams("cuid", "dom-4001").addParams("subdomain", "docs"),
				removed.as(Forwarder.OnForwarderListener.class));
		// Back to two forwarders after the removal.
		assertEquals(2, forwarders(removed).length);
		assertEquals("docs", sent("domain.forwarder.remove").get("subdomain"));
	}
}
