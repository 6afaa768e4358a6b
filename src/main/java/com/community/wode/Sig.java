/*
 * Lets the user edit a signature. The "sig" extra from the caller fills the edit field, and the
 * confirm button returns the edited text under the same "sig" key with RESULT_OK.
 * Settings_my_information starts this screen for result and shows the returned text.
 */
package com.community.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.community.BaseActivity;
import com.example.community.R;
import com.umeng.analytics.MobclickAgent;

public class Sig extends BaseActivity implements View.OnClickListener {
	private EditText signatureEdit;
	private Button confirmButton;
	private LinearLayout rootLayout;
	
	public void onClick(View v) {
		if (v == confirmButton) {
			Intent data = new Intent();
			data.putExtra("sig", signatureEdit.getText().toString());
			// Leaving by Back sends no RESULT_OK, and the caller then ignores the result and keeps
			// its old text.
			this.setResult(Activity.RESULT_OK, data);
			this.finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sig);
		rootLayout = (LinearLayout) findViewById(R.id.loading_layout);
		confirmButton = (Button) this.findViewById(R.id.sig_confirm_button);
		confirmButton.setOnClickListener(this);
		signatureEdit = (EditText) this.findViewById(R.id.signature_edit);
		signatureEdit.setText(getIntent().getStringExtra("sig"));
		findViewById(R.id.account_layout);
		// The keyboard is shown as soon as the screen opens, since editing is its only purpose.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onPause() {
		super.onPause();
		// The analytics pause and resume calls are kept paired with the lifecycle.
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
