package com.dradatro.android.friends.items;

/**
 * A row of the friends overview.
 */
public interface OverviewItem {
}
