/*
 * Forwards player events from the casting SDK to many screens. The constructor registers one
 * dispatcher listener with the SDK, and each of its callbacks passes the same arguments to every
 * listener in a shared list, in order of addition. Screens add themselves with addPlayerListener
 * and must remove themselves with removePlayerListener, because the list holds them strongly.
 * getInstance must have been called once before any event can reach a listener.
 */
package com.telrivik.happycast.manager;

import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers one player listener with the casting SDK and hands every player event on to all
 * listeners the screens have added.
 */
public class CastManager {
    private static CastManager sInstance;

    /**
     * Copy-on-write, so a listener may add or remove listeners while an event is being dispatched;
     * the loop iterates over a snapshot and sees such a change only from the next event on.
     */
    private final CopyOnWriteArrayList<ILelinkPlayerListener> mPlayerListeners =
            new CopyOnWriteArrayList<>();

    private final ILelinkPlayerListener mDispatcher = new ILelinkPlayerListener() {
        @Override
        public void onLoading() {
            for (ILelinkPlayerListener listener : mPlayerListeners) {
                listener.onLoading();
            }
        }

        @Override
        public void onStart() {
            for (ILelinkPlayerListener listener : mPlayerListeners) {
                listener.onStart();
            }
        }

        @Override
        public void onPause() {
            for (ILelinkPlayerListener listener : mPlayerListeners) {
                listener.onPause();
            }
        }

        @Override
        public void onCompletion() {
            for (ILelinkPlayerListener listener : mPlayerListeners) {
                listener.onCompletion();
            }
        }

        @Override
        public void onStop() {
            for (ILelinkPlayerListener listener : mPlayerListeners) {
                listener.onStop();
            }
        }

        @Override
        public void onSeekComplete(int position) {
            for (ILelinkPlayerListener listener : mPlayerListeners) {
                listener.onSeekComplete(position);
            }
        }

        @Override
        public void onInfo(int what, int extra) {
            // There are two onInfo overloads, one with an int extra and one with a String extra;
            // each is forwarded as is.
            for (ILelinkPlayerListener listener : mPlayerListeners) {
                listener.onInfo(what, extra);
            }
        }

        @Override
        public void onInfo(int what, String extra) {
            for (ILelinkPlayerListener listener : mPlayerListeners) {
                listener.onInfo(what, extra);
            }
        }

        @Override
        public void onError(int what, int extra) {
            for (ILelinkPlayerListener listener : mPlayerListeners) {
                listener.onError(what, extra);
            }
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
            for (ILelinkPlayerListener listener : mPlayerListeners) {
                listener.onPositionUpdate(duration, position);
            }
        }

        @Override
        public void onVolumeChanged(float percent) {
            for (ILelinkPlayerListener listener : mPlayerListeners) {
                listener.onVolumeChanged(percent);
            }
        }
    };

    private CastManager() {
        // Registered once, when the singleton is first created.
        LelinkSourceSDK.getInstance().setPlayListener(mDispatcher);
    }

    public static synchronized CastManager getInstance() {
        if (sInstance == null) {
            sInstance = new CastManager();
        }
        return sInstance;
    }

    public void addPlayerListener(ILelinkPlayerListener listener) {
        if (listener != null) {
            // addIfAbsent keeps a listener from being added twice, which would deliver each event
            // to it twice; null is ignored.
            mPlayerListeners.addIfAbsent(listener);
        }
    }

    public void removePlayerListener(ILelinkPlayerListener listener) {
        // Removing a listener that is not present does nothing.
        mPlayerListeners.remove(listener);
    }
}
