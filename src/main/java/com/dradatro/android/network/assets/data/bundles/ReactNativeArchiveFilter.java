/*
 * Holds three optional string filters for React Native archives: scope, platform and version. It
 * extends QueryMap, and each field is tagged with a QueryKey under the react_native_archives
 * prefix. getKey returns "filter", the same text as KEY.
 */
package com.dradatro.android.network.assets.data.bundles;

import com.dradatro.android.network.base.data.QueryKey;
import com.dradatro.android.network.base.data.QueryMap;

public class ReactNativeArchiveFilter extends QueryMap {

    private static final String KEY = "filter";

    /**
     * Fields stay null until set, and the setters store any value they are given, null or empty
     * included, without checks.
     */
    @QueryKey(name = "react_native_archives.scope")
    private String rnaScope;

    @QueryKey(name = "react_native_archives.platform")
    private String rnaPlatform;

    @QueryKey(name = "react_native_archives.version")
    private String rnaVersion;

    public String getRnaScope() {
        return rnaScope;
    }

    public void setRnaScope(String rnaScope) {
        this.rnaScope = rnaScope;
    }

    public String getRnaPlatform() {
        return rnaPlatform;
    }

    public void setRnaPlatform(String rnaPlatform) {
        this.rnaPlatform = rnaPlatform;
    }

    public String getRnaVersion() {
        return rnaVersion;
    }

    public void setRnaVersion(String rnaVersion) {
        this.rnaVersion = rnaVersion;
    }

    @Override
    protected String getKey() {
        return "filter";
    }
}
