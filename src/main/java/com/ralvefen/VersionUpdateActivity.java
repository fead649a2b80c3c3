package com.ralvefen;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralvefen.api.BaseActivity;

/**
 * Shown when the server no longer serves this app version: tells the user to update it.
 */
public class VersionUpdateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_update_activity);
		Button okBtn = (Button) findViewById(R.id.okBtn);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.okBtn) {
			finish();
		}
	}
}
