package com.dradatro.android.network.assets.data.videos;

/**
 * The exercise videos as the assets service sends them.
 */
public class VideoStructure {
}
