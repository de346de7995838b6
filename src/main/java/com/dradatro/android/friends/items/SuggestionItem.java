package com.dradatro.android.friends.items;

/**
 * A suggested friend as an item of the suggestions' lists.
 */
public interface SuggestionItem {
}
