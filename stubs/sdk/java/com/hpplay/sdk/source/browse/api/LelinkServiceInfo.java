// Stand-in for the casting SDK's receiver description (com.hpplay.sdk.source.browse.api.LelinkServiceInfo).
// A TV receiver here is only a name, taken from the "happycast.receivers" system property.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {

    private final String mName;

    public LelinkServiceInfo(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
