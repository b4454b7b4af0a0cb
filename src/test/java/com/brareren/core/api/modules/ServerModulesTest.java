/*
 * Checks the server API modules against the ApiStandIn. Server calls each answer one server that
 * reflects the change. Power calls answer through a callback with no items, or through an error.
 * NullRoute answers the route for a routed IP and nothing for another IP. Reboot calls answer the
 * server's reboots. Every call's params are read back with sent.
 */
package com.brareren.core.api.modules;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import android.app.Activity;

import com.brareren.core.api.modules.server.Server;
import com.brareren.core.api.modules.server.nullroute.NullRoute;
import com.brareren.core.api.modules.server.power.Power;
import com.brareren.core.api.modules.server.reboot.Reboot;

/** server.get/hostname/suspend/unsuspend, server.power.*, server.nullroute.checkstatus, server.reboot.create/cancel. */
public class ServerModulesTest extends ModuleTestCase {

	/**
	 * Fails unless exactly one server came back.
	 */
	private static Server server(Heard heard) {
		Object[] servers = heard.response();
		assertEquals(1, servers.length);
		return (Server) servers[0];
	}

	@Test
	public void serverCallsSendTheirParamsAndAnswerTheServer() {
		Activity activity = activity();
		Heard got = new Heard();
		Server.get(activity, new Params().addParams("cuid", "srv-2001"), got.as(Server.OnServerResponseListener.class));
		assertEquals("Main dedicated", server(got).getLabel());
		assertEquals("srv-2001", sent("server.get").get("cuid"));

		// A fresh Heard is needed for each call: an old one already holds a callback, so waiting
		// on it would return the earlier answer at once.
		got = new Heard();
		Server.hostname(activity, new Params().addParams("cuid", "srv-2001").addParams("hostname", "box.example.com"),
				got.as(Server.OnServerResponseListener.class));
		// The answered server carries the new hostname as its name.
		assertEquals("box.example.com", server(got).getName());
		assertEquals("box.example.com", sent("server.hostname").get("hostname"));

		got = new Heard();
		Server.suspend(activity, new Params().addParams("cuid", "srv-2002"), got.as(Server.OnServerResponseListener.class));
		// After suspend, srv-2002 is answered with status suspended.
		assertEquals("suspended", server(got).getStatus());
		assertEquals("srv-2002", sent("server.suspend").get("cuid"));

		got = new Heard();
		Server.unsuspend(activity, new Params().addParams("cuid", "srv-2002"), got.as(Server.OnServerResponseListener.class));
		// After unsuspend, the same server is answered active again.
		assertEquals("active", server(got).getStatus());
		assertEquals("srv-2002", sent("server.unsuspend").get("cuid"));
	}

	@Test
	public void powerCallsTellTheirListener() {
		Activity activity = activity();
		// One Power object serves all three calls, and each call gets its own Heard.
		Power power = new Power();
		Heard off = new Heard(), on = new Heard(), cycle = new Heard();
		power.off(activity, new Params().addParams("cuid", "srv-2001"), off.as(Power.PowerListener.class));
		// A length of 0 means the success callback ran with no items.
		assertEquals(0, off.response().length);
		power.on(activity, new Params().addParams("cuid", "srv-2001"), on.as(Power.PowerListener.class));
		assertEquals(0, on.response().length);
		power.cycle(activity, new Params().addParams("cuid", "srv-2001"), cycle.as(Power.PowerListener.class));
		assertEquals(0, cycle.response().length);
		// sent reads the latest call of each method, so all three can be checked after the calls.
		for (String method : new String[] {"server.power.off", "server.power.on", "server.power.cycle"})
			assertEquals("srv-2001", sent(method).get("cuid"));
	}

	@Test
	public void powerRefusalReachesTheListener() {
		Heard got = new Heard();
		new Power().cycle(activity(), new Params().addParams("cuid", "srv-2002"), got.as(Power.PowerListener.class));
		// cycle on srv-2002 is refused with 409 through onError.
		assertEquals(409, got.error().getCode());
	}

	@Test
	public void nullRouteCheckStatusAnswersTheActiveRouteOrNone() {
		Activity activity = activity();
		Heard routed = new Heard(), free = new Heard();
		new NullRoute().checkStatus(activity, new Params().addParams("ip", "198.51.100.12"), routed.as(NullRoute.OnNullRouteListener.class));
		Object[] routes = routed.response();
		assertEquals(1, routes.length);
		// The route found for the IP names the server it belongs to.
		assertEquals("srv-2001", ((NullRoute) routes[0]).getCuid());
		assertEquals("198.51.100.12", sent("server.nullroute.checkstatus").get("ip"));

		new NullRoute().checkStatus(activity, new Params().addParams("ip", "198.51.100.10"), free.as(NullRoute.OnNullRouteListener.class));
		// An IP with no route still gets a success callback, with no items.
		assertEquals(0, free.response().length);
		assertEquals("198.51.100.10", sent("server.nullroute.checkstatus").get("ip"));
	}

	@Test
	public void rebootCreateAndCancelAnswerTheReboots() {
		Activity activity = activity();
		Heard created = new Heard(), cancelled = new Heard();
		Reboot.create(activity, new Params().addParams("cuid", "srv-2001").addParams("when", "2030-01-2 3:0:0 UTC"),
				created.as(Reboot.OnRebootResponse.class));
		assertEquals(1, created.response().length);
		Map<String, String> params = sent("server.reboot.create");
		assertEquals("srv-2001", params.get("cuid"));
		// The time string is passed through as given.
		assertEquals("2030-01-2 3:0:0 UTC", params.get("when"));

		// The seeded reboot and the new one are both scheduled for srv-2001.
		Reboot.cancel(activity, new Params().addParams("cuid", "srv-2001"), cancelled.as(Reboot.OnRebootResponse.class));
		assertEquals(2, cancelled.response().length);
		assertEquals("srv-2001", sent("server.reboot.cancel").get("cuid"));
	}

	/**
	 * Passes as long as drop() throws nothing when no list was made first.
	 */
	@Test
	public void dropBeforeAnyListOnlyCancels() {
		// No test lists reboots, so Reboot has no list patcher yet, as on a screen left early.
		Reboot.drop();
	}
}
