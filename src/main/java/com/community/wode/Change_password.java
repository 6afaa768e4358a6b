/*
 * Changes the account password through PasswordRequest. The form has old, new and confirm fields,
 * and the request is sent only when the new and confirm fields match exactly. A loading overlay
 * covers the form from the moment of sending until onResult, which shows a success toast.
 */
package com.community.wode;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.community.api.PasswordRequest;
import com.community.callback.TextResultCallback;
import com.example.community.R;
import com.example.community.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/***
 * 修改密码的Activity
 */
public class Change_password extends BaseActivity implements View.OnClickListener, TextResultCallback {

	private Button backButton, submitButton;
	private LinearLayout loadingView;
	private ScrollView scrollView;
	private EditText oldPasswordField, newPasswordField, confirmPasswordField;
    /**
     * Volley queue created in onCreate and given to each PasswordRequest.
     */
    private RequestQueue requestQueue;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_password);
		
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		
		// 滚动view
		scrollView = (ScrollView)findViewById(R.id.scroll_view);
		// 旧密码
		oldPasswordField = (EditText)findViewById(R.id.old_password);
		// 新密码
		newPasswordField = (EditText)findViewById(R.id.new_password);
		// 重复密码
		confirmPasswordField = (EditText)findViewById(R.id.confirm_password);
		
		backButton = (Button)findViewById(R.id.top_back_button);
		backButton.setOnClickListener(this);
		
		submitButton = (Button)findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		
		loadingView = (LinearLayout)findViewById(R.id.loading_view);
		// The overlay gets its own touch listener, built with this activity, while it is shown.
		loadingView.setOnTouchListener(new PasswordTouchBlocker(Change_password.this));
	}
	
	@Override
	public void onClick(View v) {
		if (v == backButton) finish();
		else if (v == submitButton) {
			// The check is an exact string match. Two empty fields count as equal and pass, and
			// the old password is never checked here.
			if(!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
				Toast.makeText(Change_password.this, "两次输入的密码不一样!", Toast.LENGTH_SHORT).show();
			}
			else {
				// The overlay is shown before sending and hidden again in onResult.
				loadingView.setVisibility(View.VISIBLE);
                PasswordRequest request = new PasswordRequest(getApplicationContext(), requestQueue);
                request.setCallback(this);
                // A new request object is made for every submit, with this activity as its
                // callback.
                request.requestPasswordChange(oldPasswordField.getText().toString(), newPasswordField.getText().toString());
			}
		}
	}

    // 修改密码请求完成
    @Override
    public final void onResult(String result, Boolean status) {
        // Hidden before the status is checked, so the overlay goes away for both outcomes.
        loadingView.setVisibility(View.GONE);

        // Only a true status gives feedback here; a server refusal is shown by PasswordRequest.
        if (status) {
            Toast.makeText(getApplicationContext(), "修改密码成功", Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
