package com.brareren.core.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.brareren.core.R;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void emptyFieldGivesBothFieldsRequired() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(activity.findViewById(R.id.login_form));
		((EditText) activity.findViewById(R.id.editTextEmail)).setText("demo@example.com");

		activity.login(activity.findViewById(R.id.login_form));

		assertEquals(activity.getString(R.string.both_fields_required), ShadowToast.getTextOfLatestToast());
	}
}
