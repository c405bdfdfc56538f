package com.valvora.Books;

import android.content.Context;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Log;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Registers this installation of the app with the server for its notifications (SplashActivity calls
 * onTokenRefresh() on a background thread while "is_device_regs" is false). The device's token is this
 * installation's own id, made once and kept in the preferences; once the server has it,
 * "is_device_regs" is set (login and logout clear it, so the device is registered again for the next user).
 */
public class MyFirebaseInstanceIDService {

    private static final String TAG = "MyFirebaseIIDService";
    private final Context context;

    public MyFirebaseInstanceIDService(Context context) {
        this.context = context;
    }

    public void onTokenRefresh() {
        String token = AELUtil.getPreference(context, "device_token", "");
        if (token.equals("")) {
            token = UUID.randomUUID().toString();
            AELUtil.setPreference(context, "device_token", token);
        }
        Log.i(TAG, "Refreshed token: " + token);
        try {
            String mResponse = new LektzService(context).userDeviceRegistration(token);
            JSONObject result = new JSONObject(mResponse).getJSONObject("output").getJSONObject("Result");
            if (result.getString("status").equalsIgnoreCase("Success")) {
                AELUtil.setPreference(context, "is_device_regs", true);
            }
        } catch (Exception e) {
            Log.e(TAG, "device registration failed: " + e);
        }
    }
}
