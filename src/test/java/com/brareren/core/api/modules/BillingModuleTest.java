/*
 * Checks the Billing calls against the ApiStandIn. get and pdf answer one invoice for the asked
 * cuid. charge is answered with error code 402 until markPaid(true), and after that with the
 * invoice and its payment.
 */
package com.brareren.core.api.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import android.app.Activity;

import com.brareren.core.api.modules.billing.Billing;

/** billing.get, billing.charge and billing.pdf, each answered as Billing[]. */
public class BillingModuleTest extends ModuleTestCase {

	/**
	 * Fails unless exactly one invoice came back.
	 */
	private static Billing invoice(Heard heard) {
		Object[] invoices = heard.response();
		assertEquals(1, invoices.length);
		return (Billing) invoices[0];
	}

	@Test
	public void getAndPdfAnswerTheInvoice() {
		Activity activity = activity();
		Heard got = new Heard(), pdf = new Heard();
		new Billing().get(activity, new Params().addParams("cuid", "inv-7001"), got.as(Billing.OnBillingListener.class));
		Billing invoice = invoice(got);
		assertEquals("inv-7001", invoice.getCuid());
		assertEquals(2, invoice.getItems().size());
		assertEquals("inv-7001", sent("billing.get").get("cuid"));

		new Billing().pdf(activity, new Params().addParams("cuid", "inv-7002"), pdf.as(Billing.OnBillingListener.class));
		// pdf answers a Billing just as get does, here the second invoice, whose grand total is
		// 18.15.
		assertEquals("18.15", invoice(pdf).getTotalGrand());
		assertEquals("inv-7002", sent("billing.pdf").get("cuid"));
	}

	@Test
	public void chargeIsRefusedUntilPaidThenAnswersThePaidInvoice() {
		Activity activity = activity();
		Heard refused = new Heard(), paid = new Heard();
		new Billing().charge(activity, new Params().addParams("cuid", "inv-7001"), refused.as(Billing.OnBillingListener.class));
		// error() fails the test unless onError ran, so a success here also fails.
		assertEquals(402, refused.error().getCode());

		// From here on, charge is answered as paid.
		api.markPaid(true);
		new Billing().charge(activity, new Params().addParams("cuid", "inv-7001"), paid.as(Billing.OnBillingListener.class));
		Billing invoice = invoice(paid);
		assertNotNull(invoice.getPayment().getPaymentId());
		assertEquals("inv-7001", sent("billing.charge").get("cuid"));
	}
}
