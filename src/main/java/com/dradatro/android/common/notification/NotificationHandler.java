package com.dradatro.android.common.notification;

/**
 * Handles the push notifications an app receives; apps without push notifications have none.
 */
public interface NotificationHandler {
}
