/*
 * Callback contract through which device and SDK events reach the UI: bind success, network
 * change, device-list updates, connect and disconnect.
 */
package com.telrivik.happycast;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public interface IUIUpdateListener {
    void onBindSuccess();
    void onNetChanged();
    void onUpdateDevices(List<LelinkServiceInfo> infos);
    void onConnect(LelinkServiceInfo info);
    void onDisconnect(LelinkServiceInfo info);
}
