package com.dradatro.android.common.viewmodel;

/**
 * One entry of the "what's new" screen shown after an update.
 */
public class WhatsNewViewModel {
}
