package com.brarevo.main.activity;

import com.tutk.IOTC.Camera;

/**
 * A camera that LiveviewActivity opens by its unique id and password; its name and user are not
 * kept, as nothing reads them.
 */
public class MyCamera extends Camera {
    private String mUID;
    private String mPassword;

    public MyCamera(String name, String uid, String user, String password) {
        mUID = uid;
        mPassword = password;
    }

    public String getUID() {
        return mUID;
    }

    public String getPassword() {
        return mPassword;
    }
}
