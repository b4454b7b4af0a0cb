/*
 * Tests the request layer: how each call is signed, how an error body reaches a listener, that
 * parallel requests each get their own answer, and that a newer request of a method supersedes an
 * older one. Each test logs in through AppTestCase, then triggers calls either through API modules
 * or through PostRequester directly. It then inspects the recorded params with api.lastCall and
 * the number of calls with count, matched by method name.
 */
package com.brareren.core.api.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

import com.brareren.core.AppTestCase;
import com.brareren.core.api.ApiClient;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.domain.Domains;
import com.brareren.core.api.modules.ticket.Tickets;
import com.brareren.core.ui.HomeActivity;

public class RequesterTest extends AppTestCase {

	/**
	 * Returns the digest as lowercase hex padded to 64 digits, because BigInteger drops leading
	 * zero bytes; signum 1 keeps the value non-negative.
	 */
	private static String sha256(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%064x", new BigInteger(1, d));
	}

	@Test
	public void hashCoversTimestampUniqueKeyMethodAndCallerParams() throws Exception {
		logIn();

		Domains.lock(null, new Params().addParams("cuid", "dom-4002"));

		assertCalled("domain.lock");
		Map<String, String> p = api.lastCall("domain.lock").params;
		String ts = p.get("api_timestamp");
		// The unique value is the SHA-256 of the timestamp, so both must come from the same
		// recorded call.
		assertEquals(sha256(ts), p.get("api_unique"));
		assertEquals(ApiClient.publicKey, p.get("api_key"));
		// The signed string joins timestamp, unique value, a fixed key, the method name and the
		// caller's params as JSON that is itself quoted as a JSON string, which is why the inner
		// quotes appear escaped.
		String signed = ts + ":" + p.get("api_unique") + ":sk-demo-9d04e7b3c2:domain.lock:"
				+ "\"{\\\"cuid\\\":\\\"dom-4002\\\"}\"";
		assertEquals(sha256(signed), p.get("api_hash"));
	}

	@Test
	public void errorBodyReachesTheListenersOnError() {
		HomeActivity home = logIn();
		// A public key the account does not have makes the call come back as a 401 ErrorMessage,
		// and its body must reach onError with a message.
		ApiClient.publicKey = "not-the-account-key";
		final ErrorMessage[] error = new ErrorMessage[1];

		Domains.list(home, new Params(), new Domains.OnDomainResponseListener() {
			@Override
			public void onResponse(Domains domains) {
			}

			@Override
			public void onError(ErrorMessage e) {
				error[0] = e;
			}
		});

		await("onError", () -> error[0] != null);
		assertEquals(401, error[0].getCode());
		assertNotNull(error[0].getMessage());
	}

	@Test
	public void requestsRunAtOnceEachGetTheirAnswer() throws Exception {
		logIn();
		ExecutorService two = Executors.newFixedThreadPool(2);
		try {
			// Ten rounds of two simultaneous calls on a two-thread pool raise the chance that
			// requests overlap. Any answer that contains an error key fails the test, and that
			// answer is shown as the assertion message.
			for (int round = 0; round < 10; round++)
				for (Future<String> answer : two.invokeAll(Arrays.asList(
						new PostRequester(new Params().setMethodName("domain.list")),
						new PostRequester(new Params().setMethodName("vps.list")))))
					assertFalse(answer.get(), answer.get().contains("\"error\""));
		} finally {
			two.shutdown();
		}
	}

	@Test
	public void cancellingATagWithNothingPendingCancelsNothing() {
		// A resolver with nothing registered under the tag returns false instead of cancelling
		// anything.
		assertFalse(new FutureResolver(null).cancelFuture("domain.list"));
	}

	@Test
	public void onlyTheLatestRequestOfAMethodIsAnswered() throws Exception {
		HomeActivity home = logIn();
		List<Tickets> heard = new ArrayList<>();
		Tickets.OnTicketResponseListener listener = new Tickets.OnTicketResponseListener() {
			@Override
			public void onResponse(Tickets tickets) {
				heard.add(tickets);
			}

			@Override
			public void onError(ErrorMessage error) {
			}
		};
		Tickets.listTickets(home, new Params().addParams("status", "open"), listener);
		Tickets.listTickets(home, new Params().addParams("status", "closed"), listener);

		// Waits until both ticket.list calls are sent and at least one answer has arrived. The
		// sleep then gives the older request's answer time to arrive, so a second delivery would
		// show up in heard.
		await("both answers", () -> count("ticket.list") == 2 && !heard.isEmpty());
		Thread.sleep(300);
		await("a late answer", () -> true);
		// Only one answer reaches the listener, and it is the later closed-status call, not the
		// earlier open one.
		assertEquals(1, heard.size());
		assertEquals("closed", heard.get(0).getTickets().get(0).getStatus());
	}
}
