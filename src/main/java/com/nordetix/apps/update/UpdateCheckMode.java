package com.nordetix.apps.update;

/** AUTO: the check an app runs at start; HAND: the user asked for it. */
public enum UpdateCheckMode {
	/**
	 * AUTO is ordinal 0 and HAND is 1; reordering changes ordinal().
	 */
	AUTO, HAND
}
