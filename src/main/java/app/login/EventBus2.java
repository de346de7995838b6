/*
 * Delivers events to weakly held adapters, which are registered under the exact runtime class of
 * event that each one declares. dispatch drains a FIFO queue. A dispatch made from inside an
 * adapter's onEvent on the same thread only adds to the queue, so the nested event is delivered
 * after the current one. register, unregister and dispatch share the per-class lists under one
 * lock.
 */
package app.login;

import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public final class EventBus2<T extends BaseAdapter, E extends BaseEntity> {
  /**
   * Keyed by the event's getClass(), so an event subclass reaches only the adapters registered for
   * that subclass.
   */
  private final Map<Class<E>, List<WeakReference<T>>> subscribers = new HashMap<>();

  private final Queue<E> eventQueue = new ArrayDeque<>();

  public final synchronized void dispatch(final E event) {
    // A non-empty queue means a delivery is already running on this thread, since the lock is
    // reentrant, so the event is only queued.
    if (eventQueue.isEmpty()) {
      eventQueue.add(event);
      while (!eventQueue.isEmpty()) {
        final E e = eventQueue.peek();
        if (subscribers != null) {
          final List<WeakReference<T>> eventSubscribers = subscribers.get(e.getClass());
          if (eventSubscribers != null) {
            purgeStale(eventSubscribers);
            if (!eventSubscribers.isEmpty()) {
              // Iterating a copy lets adapters register or unregister inside onEvent without a
              // ConcurrentModificationException.
              final List<WeakReference<T>> eventSubscribersCopy =
                  new ArrayList<>(eventSubscribers);
              for (final WeakReference<T> subscriber : eventSubscribersCopy) {
                final T adapter = subscriber.get();
                if (adapter != null) {
                  adapter.onEvent(e);
                }
              }
            }
          }
        }
        // Removed only after delivery, so the queue stays non-empty while onEvent runs.
        eventQueue.remove();
      }
    } else {
      eventQueue.add(event);
    }
  }

  /**
   * Moves live references to the front in order, then trims the tail from the end; for example,
   * [a, cleared, b] becomes [a, b].
   */
  private static <T> void purgeStale(final List<WeakReference<T>> list) {
    if (list != null) {
      int outIndex = 0;
      for (int inIndex = 0; inIndex < list.size(); inIndex++) {
        final WeakReference<T> ref = list.get(inIndex);
        if (ref.get() != null) {
          list.set(outIndex++, ref);
        }
      }
      for (int staleIndex = list.size() - 1; staleIndex >= outIndex; staleIndex--) {
        list.remove(staleIndex);
      }
    }
  }

  @SuppressWarnings("unchecked")
  public final synchronized boolean register(final T subscriber) {
    if (subscriber == null) {
      return false;
    }
    final Class eventClass = subscriber.getEventClass();
    if (subscribers.get(eventClass) == null) {
      final List<WeakReference<T>> classSubscribers = new ArrayList<>();
      subscribers.put(eventClass, classSubscribers);
    }
    final List<WeakReference<T>> classSubscribers = subscribers.get(eventClass);
    purgeStale(classSubscribers);
    final int count = classSubscribers.size();
    for (int i = 0; i < count; i++) {
      if (classSubscribers.get(i).get() == subscriber) {
        return false;
      }
    }
    return classSubscribers.add(new WeakReference<>(subscriber));
  }

  public final synchronized boolean unregister(@Nullable final T subscriber) {
    if (subscriber == null) {
      return false;
    }
    final List<WeakReference<T>> classSubscribers = subscribers.get(subscriber.getEventClass());
    if (classSubscribers == null) {
      return false;
    }
    final int count = classSubscribers.size();
    for (int i = 0; i < count; i++) {
      if (classSubscribers.get(i).get() == subscriber) {
        // Clears the reference instead of removing it; purgeStale drops the entry on the next
        // dispatch or register.
        classSubscribers.get(i).clear();
        return true;
      }
    }
    return false;
  }
}
