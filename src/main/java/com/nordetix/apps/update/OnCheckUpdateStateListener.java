/*
 * Callbacks of an update check: its start, an error, an update found with its details, or no
 * update.
 */
package com.nordetix.apps.update;

public interface OnCheckUpdateStateListener {
	void onCheckStart();

	void onError();

	void onHasUpdate(ApplicationUpdate update);

	void onNoUpdate();
}
