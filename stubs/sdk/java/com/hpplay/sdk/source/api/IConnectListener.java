// Stand-in for the casting SDK's connection callback (com.hpplay.sdk.source.api.IConnectListener).
// LelinkSourceSDK.connect() reports the outcome through it.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    void onConnect(LelinkServiceInfo info, int connectType);

    void onDisconnect(LelinkServiceInfo info, int code, int extra);
}
