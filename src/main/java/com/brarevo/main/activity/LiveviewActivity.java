/*
 * Shows live video and two-way audio from one camera on AV channel 0, using the IOTC camera
 * library. onCreate registers this activity as the camera's listener, attaches the Monitor view
 * and calls Camera.init before connecting, starting the channel, requesting the audio format and
 * starting the display. onDestroy undoes these steps in roughly reverse order and ends with
 * Camera.uninit. The options menu switches the channel between listening and speaking.
 */
package com.brarevo.main.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.brarevo.main.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;

/**
 * Implements the IOTC listener interface so that it can be registered on the camera; every
 * callback body is empty, so session, frame and IO-control events are received but ignored.
 */
public class LiveviewActivity extends Activity implements IRegisterIOTCListener {
    MyCamera camera;
    Monitor monitor;
    private static final int OPT_MENU_ITEM_LISTENING = (Menu.FIRST + 0);
    private static final int OPT_MENU_ITEM_SPECKING = (Menu.FIRST + 1);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_view);

        camera = new MyCamera("Camera","YOUR_DEVICE_UID","admin","YOUR_PASSWORD");
        camera.registerIOTCListener(this);

        monitor = (Monitor) findViewById(R.id.monitor);
        // The Monitor is attached before the connection starts, so it is already bound to channel
        // 0 when startShow begins delivering frames.
        monitor.attachCamera(camera, 0);

        // The library is initialised once here, before connect, and released by Camera.uninit in
        // onDestroy.
        Camera.init();
        camera.connect(camera.getUID());
        camera.start(0, "admin", camera.getPassword());
        // 810: audio output format request
        camera.sendIOCtrl(0, 810,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
        camera.startShow(0, true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is detached and the listener removed before the channel is stopped and the
        // camera disconnected, so no callbacks reach the activity while it is torn down.
        monitor.deattachCamera();
        camera.unregisterIOTCListener(this);
        camera.stopListening(0);
        camera.stopShow(0);
        camera.stop(0);
        camera.disconnect();
        camera = null;
        Camera.uninit();
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, OPT_MENU_ITEM_LISTENING, 1, "Listening").setIcon(R.drawable.mic_on);
        // The speaker icon is on only when the camera exists and channel 0 reports connected;
        // otherwise, including after onDestroy sets camera to null, it is off.
        menu.add(0, OPT_MENU_ITEM_SPECKING, 2, "Speaking").setIcon(camera == null ? R.drawable.speaker_off : (camera.isChannelConnected(0) ? R.drawable.speaker_on : R.drawable.speaker_off));

        return true;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        int menuid = item.getItemId();

        // Listening and speaking exclude each other: each branch stops the other direction on
        // channel 0 before starting its own, and both set mEnableDither.
        if(menuid == OPT_MENU_ITEM_LISTENING) {
            camera.stopSpeaking(0);
            camera.startListening(0);
            camera.mEnableDither = true;
        } else if(menuid == OPT_MENU_ITEM_SPECKING) {
            camera.stopListening(0);
            camera.startSpeaking(0);
            camera.mEnableDither = true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void receiveSessionInfo(Camera camera, int resultCode) {

    }

    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

    }

    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

    }

    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
                                 int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }

    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {

    }
}
