/*
 * Checks three License calls. pricing sends the type and answers one price. purchase is answered
 * with 402 until markPaid(true), and then with the bought licence. update, an instance call, sends
 * the licence's own cuid along with the given params.
 */
package com.brareren.core.api.modules;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import android.app.Activity;

import com.brareren.core.api.modules.license.License;

/** license.pricing, license.purchase and license.update, each answered as License[]. */
public class LicenseModuleTest extends ModuleTestCase {

	@Test
	public void pricingAnswersThePricesOfTheType() {
		Heard got = new Heard();
		License.pricing(activity(), new Params().addParams("type", "cpanel"), got.as(License.OnLicenseListener.class));
		Object[] prices = got.response();
		assertEquals(1, prices.length);
		// Bill amounts are strings, compared as text.
		assertEquals("15.00", ((License) prices[0]).getBillAmount());
		assertEquals("cpanel", sent("license.pricing").get("type"));
	}

	@Test
	public void purchaseIsRefusedUntilPaidThenAnswersTheNewLicence() {
		Activity activity = activity();
		Heard refused = new Heard(), bought = new Heard();
		Params params = new Params().addParams("type", "softaculous").addParams("ip", "192.0.2.50");
		License.purchase(activity, params, refused.as(License.OnLicenseListener.class));
		// The refusal reaches the listener's onError as code 402.
		assertEquals(402, refused.error().getCode());

		api.markPaid(true);
		License.purchase(activity, new Params().addParams("type", "softaculous").addParams("ip", "192.0.2.50"),
				bought.as(License.OnLicenseListener.class));
		Object[] licences = bought.response();
		assertEquals(1, licences.length);
		assertEquals("Softaculous", ((License) licences[0]).getName());
		// The bought licence carries the IP sent with the purchase.
		assertEquals("192.0.2.50", ((License) licences[0]).getLicenseIp());
		assertEquals("softaculous", sent("license.purchase").get("type"));
	}

	@Test
	public void updateSendsTheLicenceCuidAndAnswersTheLicence() {
		// Gson builds a License with only a cuid set, as a parsed answer would be.
		License licence = APIModule.GSON.fromJson("{\"cuid\":\"lic-1201\"}", License.class);
		Heard got = new Heard();
		licence.update(activity(), new Params().addParams("new_ip", "192.0.2.99"), got.as(License.OnLicenseListener.class));
		Object[] licences = got.response();
		assertEquals(1, licences.length);
		assertEquals("192.0.2.99", ((License) licences[0]).getLicenseIp());
		Map<String, String> params = sent("license.update");
		// The cuid came from the License object, not from the Params passed in.
		assertEquals("lic-1201", params.get("cuid"));
		assertEquals("192.0.2.99", params.get("new_ip"));
	}
}
