/*
 * Checks that choosing the About drawer entry starts AboutActivity and that the launched screen
 * shows the app name in its about_name view.
 */
package com.brareren.core.ui;

import static com.brareren.core.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;

import com.brareren.core.AppTestCase;
import com.brareren.core.R;
import com.brareren.core.ui.about.AboutActivity;

public class AboutTest extends AppTestCase {

	@Test
	public void aboutEntryOpensItsScreen() {
		HomeActivity home = logIn();
		openDrawerEntry(home, CoreActivities.ABOUT);
		Intent about = shadowOf(home).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// The captured intent is replayed through Robolectric, so the screen starts with exactly
		// what the drawer sent.
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals(screen.getString(R.string.app_name), text(screen.getWindow().getDecorView(), R.id.about_name));
	}
}
