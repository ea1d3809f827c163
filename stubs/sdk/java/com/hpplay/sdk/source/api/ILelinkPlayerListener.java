// Stand-in for the casting SDK's playback callback (com.hpplay.sdk.source.api.ILelinkPlayerListener).
// LelinkSourceSDK.startPlayMedia() reports loading/start or an error through it.
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    void onLoading();

    void onStart();

    void onPause();

    void onCompletion();

    void onStop();

    void onSeekComplete(int position);

    void onInfo(int what, int extra);

    void onInfo(int what, String extra);

    void onError(int what, int extra);

    void onPositionUpdate(long duration, long position);

    void onVolumeChanged(float percent);
}
