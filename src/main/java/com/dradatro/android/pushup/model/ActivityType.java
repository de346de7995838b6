package com.dradatro.android.pushup.model;

/**
 * The exercise an app of the family trains; its sessions, records and progress are stored under it.
 */
public enum ActivityType {
	PUSH_UP, BETTER_PULL_UP, SIT_UP, EVEN_BETTER_SIT_UP, BETTER_SQUAT
}
