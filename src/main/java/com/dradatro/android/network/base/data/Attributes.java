package com.dradatro.android.network.base.data;

/**
 * The attributes of a {@link Resource}; each kind of resource has its own.
 */
public abstract class Attributes {
}
