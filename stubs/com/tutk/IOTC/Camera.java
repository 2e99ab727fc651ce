package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the TUTK IOTC camera SDK (native, not served) and the camera it reaches: no
 * network and no device. connect, start and startShow report at once to the registered listeners,
 * and a shown channel's video is one plain grey frame made here.
 */
public class Camera {
    public static final int CONNECTION_STATE_CONNECTED = 1;
    public boolean mEnableDither;
    private final List<IRegisterIOTCListener> listeners = new ArrayList<IRegisterIOTCListener>();
    private final Set<Integer> channels = new HashSet<Integer>();
    private boolean listening, speaking;

    /** There is no native library to load. */
    public static void init() {
    }

    public static void uninit() {
    }

    public void registerIOTCListener(IRegisterIOTCListener listener) {
        listeners.add(listener);
    }

    public void unregisterIOTCListener(IRegisterIOTCListener listener) {
        listeners.remove(listener);
    }

    public void connect(String uid) {
        for (IRegisterIOTCListener l : listeners) {
            l.receiveSessionInfo(this, CONNECTION_STATE_CONNECTED);
        }
    }

    public void disconnect() {
        channels.clear();
    }

    public void start(int avChannel, String viewAccount, String viewPassword) {
        channels.add(avChannel);
        for (IRegisterIOTCListener l : listeners) {
            l.receiveChannelInfo(this, avChannel, CONNECTION_STATE_CONNECTED);
        }
    }

    public void stop(int avChannel) {
        channels.remove(avChannel);
    }

    public boolean isChannelConnected(int avChannel) {
        return channels.contains(avChannel);
    }

    /** The stand-in camera takes the request and answers none. */
    public void sendIOCtrl(int avChannel, int type, byte[] data) {
    }

    public void startShow(int avChannel, boolean avNoClearBuf) {
        if (!isChannelConnected(avChannel)) {
            return;
        }
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        for (IRegisterIOTCListener l : listeners) {
            l.receiveFrameData(this, avChannel, frame);
        }
    }

    public void stopShow(int avChannel) {
    }

    public void startListening(int avChannel) {
        listening = isChannelConnected(avChannel);
    }

    public void stopListening(int avChannel) {
        listening = false;
    }

    public void startSpeaking(int avChannel) {
        speaking = isChannelConnected(avChannel);
    }

    public void stopSpeaking(int avChannel) {
        speaking = false;
    }

    public boolean isListening() {
        return listening;
    }

    public boolean isSpeaking() {
        return speaking;
    }
}
