package com.dradatro.android.network.assets.data.bundles;

import com.dradatro.android.network.base.data.Resource;

import java.util.List;

/**
 * A bundle as the assets service sends it, with its React Native archives included.
 */
public class BundlesStructure {

    private List<Resource<ReactNativeArchiveAttributes>> included;

    public List<Resource<ReactNativeArchiveAttributes>> getIncluded() {
        return included;
    }
}
