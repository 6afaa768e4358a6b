/*
 * Handles the allow and deny buttons of a join request row and receives the server's answer. A
 * click sends an AuditStatusRequest for the request id with the target status. When onResult
 * reports success, the row's map at the saved position gets status "1" or "-1" and the adapter
 * redraws, which hides the buttons and shows the outcome text. On failure it shows a toast
 * instead.
 */
package com.community.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.community.api.AuditStatusRequest;
import com.community.callback.StatusDetailCallback;
import com.example.community.R;

import java.util.HashMap;

final class JoinActionListener implements View.OnClickListener, StatusDetailCallback {

	public JoinActionListener (JoinRequestAdapter adapter, String id, String fid, int position, String auditStatus) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.id = id;
		this.fid = fid;
		this.auditStatus = auditStatus;
	}
	
	final JoinRequestAdapter adapter;
	private String fid;
	private int position;
	private String id;
	private String auditStatus;
	
	@Override
	public void onClick(View view) {
		// Builds a new request for each click from the adapter's context and queue, and registers
		// this object as its callback before calling setAuditStatus.
		AuditStatusRequest request = new AuditStatusRequest(adapter.context, adapter.requestQueue, fid);
		request.setListener(this);
		request.setAuditStatus(id, auditStatus);		
	}

	@Override
	public void onResult(Boolean ret, String statusStr, String errorMsg) {
		if (ret) {
			// Any success status other than "1" is stored as "-1", so the row then shows the
			// rejected text. The saved position has to still point at the same row when the answer
			// arrives, and that map must be a HashMap for the cast.
			if (statusStr.equals("1")) {
				((HashMap) adapter.items.get(position)).put("status", "1");
				adapter.notifyDataSetChanged();
			} else {
				((HashMap) adapter.items.get(position)).put("status", "-1");
				adapter.notifyDataSetChanged();
			}
		} else {
			// A non-empty server message is shown as it is; a null or empty one falls back to the
			// submitFail string.
			if (!TextUtils.isEmpty(errorMsg)) {
				Toast.makeText(adapter.context, errorMsg, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(adapter.context, adapter.context.getString(R.string.submitFail), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
