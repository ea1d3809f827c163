// Stand-in for the casting SDK's browse callback (com.hpplay.sdk.source.browse.api.IBrowseListener).
// LelinkSourceSDK reports the receivers it found through it.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
