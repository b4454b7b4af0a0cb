/*
 * Checks that utility.echo sends the caller's message param under the utility.echo method name and
 * then calls the OnEcho listener with an empty response array.
 */
package com.brareren.core.api.modules;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.brareren.core.api.modules.utility.Utility;

/** utility.echo. */
public class UtilityModuleTest extends ModuleTestCase {

	@Test
	public void echoSendsItsParamsAndTellsTheListener() {
		Heard got = new Heard();
		Utility.echo(activity(), new Params().addParams("message", "hello"), got.as(Utility.OnEcho.class));
		assertEquals(0, got.response().length);
		assertEquals("hello", sent("utility.echo").get("message"));
	}
}
