/*
 * Delivers an auditing status as a boxed Boolean plus a message string.
 */
package com.community.callback;

public interface MessageCallback {
	void onAuditingStatusResult(Boolean result,String messages);
}
