package com.dradatro.android.network.assets.data.bundles;

import com.dradatro.android.network.base.data.Attributes;

/**
 * A React Native archive: its version and platform, where to download it and the MD5 of the
 * download.
 */
public class ReactNativeArchiveAttributes extends Attributes {

    public String version;
    public String platform;
    public String downloadUrl;
    public String md5Checksum;
}
