/*
 * Confirmation dialog built from a fixed layout, whose views are exposed through getters so
 * callers can set the message and attach button listeners. The views are looked up in onCreate,
 * which Dialog runs on the first show() or create(), so every getter returns null before then.
 */
package com.community.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.community.R;

public final class ConfirmDialog extends Dialog{
	
	private Context context;
	
	private View contentView;
	private TextView messageView;
	private Button confirmButton;
	private Button cancelButton;
	
	public ConfirmDialog(Context context) {
		// The dialog style resource is fixed here; callers supply only the context.
		super(context,R.style.modefy_dialog);
		this.context = context;
	}
	
	public final View getContentView() {
		return contentView;
	}
	
	public final TextView getMessageView() {
		return messageView;
	}
	
	public final Button getConfirmButton() {
		return confirmButton;
	}
	
	public final Button getCancelButton() {
		return cancelButton;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_confirm_dialog);
		messageView = (TextView) findViewById(R.id.confirm_info);
		confirmButton = (Button) findViewById(R.id.confirm);
		cancelButton = (Button) findViewById(R.id.cancel);
		// Looked up last, alongside the message and the two buttons, all from the same layout.
		contentView = findViewById(R.id.content);
	}

}
