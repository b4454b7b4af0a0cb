/*
 * Shows the activity_about layout and nothing more; it holds no state and handles no input.
 */
package com.brareren.core.ui.about;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.brareren.core.R;

/**
 * A plain screen with the app's name.
 */
public class AboutActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
