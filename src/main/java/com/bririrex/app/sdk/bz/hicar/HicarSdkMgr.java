package com.bririrex.app.sdk.bz.hicar;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in: no HiCar head unit is connected here, so each report is kept in {@link #reported}. */
public class HicarSdkMgr {

    private static final String TAG = "HicarSdkMgr";
    private static final HicarSdkMgr INSTANCE = new HicarSdkMgr();

    /**
     * Grows with every report and is shared through the single instance, so callers read from an
     * index they noted earlier.
     */
    public final JSONArray reported = new JSONArray();

    public static HicarSdkMgr getInstance() {
        return INSTANCE;
    }

    public void reportDeviceMsg(JSONArray msgs, Device device) {
        for (int i = 0; i < msgs.length(); i++) {
            // When device.sn is null, put drops the key and the report carries only msg.
            JSONObject report = new JSONObject().put("sn", device.sn).put("msg", msgs.get(i));
            reported.put(report);
            VLog.i(TAG, "report " + report);
        }
    }
}
