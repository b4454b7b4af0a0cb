/*
 * Lets module tests call API modules directly. activity() makes sure a login has set the API keys.
 * Heard answers for any listener interface through a dynamic proxy and records the last callback.
 * sent reads what the ApiStandIn received. Results are read only after await has seen a callback
 * on the main thread.
 */
package com.brareren.core.api.modules;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.os.Looper;

import com.brareren.core.AppTestCase;
import com.brareren.core.api.ApiClient;

/**
 * Calls a module straight, as its caller does, with a listener that records the callback it gets.
 */
public abstract class ModuleTestCase extends AppTestCase {

	/** An activity for the ResponseBinder, once the API keys are set by logging in. */
	protected static Activity activity() {
		// Logs in only while no public key is set, so later tests in the same process reuse the
		// keys.
		if (ApiClient.publicKey == null || ApiClient.publicKey.isEmpty())
			logIn();
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** What the stand-in received for the method, once it has. */
	protected static Map<String, String> sent(String method) {
		assertCalled(method);
		return api.lastCall(method).params;
	}

	/** A listener of any module's interface that records its one callback. */
	protected static final class Heard implements InvocationHandler {
		/**
		 * Volatile because the proxy may be called on a different thread from the test that reads
		 * these fields.
		 */
		private volatile String callback;
		private volatile Object[] args;
		private volatile boolean onUiThread;

		public <T> T as(Class<T> type) {
			return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this));
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] a) {
			if (method.getDeclaringClass() == Object.class)
				return method.getName().equals("equals") ? proxy == a[0] : method.getName().equals("hashCode") ? 0 : "Heard";
			onUiThread = Looper.myLooper() == Looper.getMainLooper();
			// A method with no arguments gets null from the proxy, which is kept as an empty
			// array.
			args = a == null ? new Object[0] : a;
			callback = method.getName();
			return null;
		}

		private String waitFor() {
			await("a callback", () -> callback != null);
			assertTrue(callback + " ran off the UI thread", onUiThread);
			return callback;
		}

		/** The items a success callback got (its varargs), failing on onError. */
		public Object[] response() {
			if (waitFor().equals("onError"))
				fail("onError: " + (args[0] == null ? null : ((ErrorMessage) args[0]).getMessage()));
			// A varargs callback gets one array argument, which is unwrapped: two items give a
			// length-2 array and none give length 0, as does a callback with no parameters.
			return args.length == 1 && args[0] instanceof Object[] ? (Object[]) args[0] : args;
		}

		public ErrorMessage error() {
			assertTrue(waitFor().equals("onError"));
			return (ErrorMessage) args[0];
		}
	}
}
