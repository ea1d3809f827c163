// Stand-in for the casting SDK's bind callback (com.hpplay.sdk.source.api.IBindSdkListener).
// LelinkSourceSDK.bindSdk() reports success through it.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
