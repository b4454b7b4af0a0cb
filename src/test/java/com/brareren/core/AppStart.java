/*
 * Starts the ApiStandIn server, points ApiClient at it, then launches the activity that the
 * manifest names as launcher and dumps it with show, which prints each visible text and writes a
 * PNG. When both the email and password properties are set, it fills the login form and clicks the
 * first button. It then polls the main looper until an activity is started, a toast appears or ten
 * seconds pass, and shows whichever screen resulted.
 */
package com.brareren.core;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brareren.core.api.ApiClient;

import stubs.ApiStandIn;

/**
 * Starts the app as its host does: the API stand-in on a free loopback port, then the manifest's
 * launcher activity under Robolectric. Prints what each screen shows and writes a PNG of it to
 * target/. With -Demail=… -Dpassword=… it logs in through the form and shows the next screen.
 * Run it with: mvn test -Dtest=AppStart [-Demail=demo@example.com -Dpassword=secret]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Port 0 lets the ApiStandIn take any free port; url() reports the one it got.
		ApiStandIn api = ApiStandIn.start(0);
		// Set before any activity exists so that every request goes to the ApiStandIn.
		ApiClient.overrideApiURL(api.url());
		System.out.println("API stand-in at " + api.url());

		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume and makes it visible.
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		show(screen, "screen-1");

		String email = System.getProperty("email");
		String password = System.getProperty("password");
		if (email != null && password != null) {
			((EditText) screen.findViewById(R.id.editTextEmail)).setText(email);
			((EditText) screen.findViewById(R.id.editTextPassword)).setText(password);
			// The first Button in a depth-first walk of the window is taken as the login button.
			findButton(screen.getWindow().getDecorView()).performClick();
			Intent next = null;
			long end = System.currentTimeMillis() + 10000;
			// Each pass runs the work posted to the main looper, then checks for a started
			// activity; the 10 ms sleep gives other threads time to answer.
			while (next == null && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(screen).getNextStartedActivity();
				Thread.sleep(10);
			}
			if (next != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				show(Robolectric.buildActivity(type, next).setup().get(), "screen-2");
			} else {
				// With no started activity, the latest toast's text is printed (null when the wait
				// timed out without one), and the login screen is shown again.
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
				show(screen, "screen-2");
			}
		}
		api.stop();
	}

	private static Button findButton(View view) {
		// Returns the view itself if it is a Button, else searches the children in order; returns
		// null when the tree has none.
		if (view instanceof Button)
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) view).getChildAt(i));
				if (b != null)
					return b;
			}
		return null;
	}

	private static void show(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
		print(decor);
		// The decor must already be laid out, as createBitmap rejects a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/" + name + ".png");
	}

	private static void print(View view) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text shows its hint in brackets; with no hint that gives "[null]", which
			// the next check then leaves out.
			String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
			if (shown.length() > 0 && !shown.equals("[null]"))
				System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
