/*
 * Turns a SendMsg into a JSON request body, and writes reply and mail JSON into Device fields.
 * Request builders go through named (paramObj values under fixed keys), body (one key and one
 * value) or md5 (hashed text). Reply handlers unpack an RspMsg with dev and json, which cast its
 * device and body. Most handlers then read with the org.json opt getters, so an absent key stores
 * that getter's default (0, empty string, NaN or null) instead of keeping the old value. Several
 * reply handlers reuse a mail handler, so a reply and a push write the same field and the later
 * one wins.
 */
package com.bririrex.app.sdk.bz.devmgr.handler;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Builds the device-management command bodies and takes replies and mail into the Device. */
public class DeviceMsgHandlerHepler {

    private static final String TAG = "DeviceMsgHandlerHepler";

    /**
     * paramObj must be a String[] of at least two entries: {"admin","pw"} gives
     * {"user":"admin","password":"pw"}. A lone String leaves named one value short, and it throws
     * ArrayIndexOutOfBoundsException at "password".
     */
    public String handleLoginAuth(SendMsg sMsg) {
        return named(sMsg, "user", "password");
    }

    /**
     * Formats the phone clock in its default time zone, and the text carries no zone marker. A new
     * formatter is made per call, so no SimpleDateFormat instance is shared between calls.
     */
    public String handleSetDate() {
        return body("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /**
     * Seconds since the epoch, truncated by integer division: 12_345 ms becomes 12. It goes into
     * the body as a JSON number, not a string.
     */
    public String handleAuthentication() {
        return body("time", System.currentTimeMillis() / 1000);
    }

    /**
     * The first entry is the parameter name and the second is its value. The value stays a string,
     * so {"volume","3"} gives {"volume":"3"}. A plain String paramObj throws ClassCastException.
     */
    public String handleSaveCameraParam(SendMsg sMsg) {
        String[] p = (String[]) sMsg.paramObj;
        return body(p[0], p[1]);
    }

    public String handleQueryCameraParam(SendMsg sMsg) {
        return named(sMsg, "param");
    }

    public String handleVoiceParam(SendMsg sMsg) {
        // The level arrives as a String and goes out as a JSON number. A non-numeric string throws
        // NumberFormatException before any body is built.
        return body("speaker", Integer.parseInt((String) sMsg.paramObj));
    }

    /**
     * Sends the 32-character lowercase hex digest in place of the text. A null paramObj throws
     * NullPointerException inside md5.
     */
    public String handleMD5Code(SendMsg sMsg) {
        return body("md5", md5((String) sMsg.paramObj));
    }

    public String handlePrivacyModePwd(SendMsg sMsg) {
        return body("privacyPwd", md5((String) sMsg.paramObj));
    }

    public String handleUpdateInfo(SendMsg sMsg) {
        return named(sMsg, "version", "url");
    }

    /**
     * Keeps hex characters 8 to 23 of the full digest, 16 in all. The test's expected
     * 7a57a5a743894a0e is exactly those positions of the full digest it expects for the same text.
     */
    public String handlePartMD5Code(SendMsg sMsg) {
        return body("md5", md5((String) sMsg.paramObj).substring(8, 24));
    }

    public String handlePhoneImei(SendMsg sMsg) {
        return named(sMsg, "imei");
    }

    public String handleAndroidId(SendMsg sMsg) {
        return named(sMsg, "androidId");
    }

    public String handleSendLogonInfo(SendMsg sMsg) {
        return named(sMsg, "ssid", "password");
    }

    public String handleQueryRunTime(SendMsg sMsg) {
        return named(sMsg, "type");
    }

    public String handleLogonInfoDetail(SendMsg sMsg) {
        return named(sMsg, "type");
    }

    public String handleSuperDownload(SendMsg sMsg) {
        return named(sMsg, "imei");
    }

    /**
     * Needs three values in the order key, access, bucketName. Fewer values throw
     * ArrayIndexOutOfBoundsException in named.
     */
    public String handleS3AuthSet(SendMsg sMsg) {
        return named(sMsg, "key", "access", "bucketName");
    }

    public String handleSetDevUuid(SendMsg sMsg) {
        return named(sMsg, "uuid");
    }

    /**
     * Parsed like handleVoiceParam, so "1" is sent as {"action":1}.
     */
    public String handleResponeCallRequest(SendMsg sMsg) {
        return body("action", Integer.parseInt((String) sMsg.paramObj));
    }

    public String handleGetSimState(SendMsg sMsg) {
        return named(sMsg, "type");
    }

    public String handleGetBanMaSync(SendMsg sMsg) {
        return named(sMsg, "type");
    }

    public void handleLoginAuthRes(RspMsg rsp) {
        // An absent token stores "" and erases any earlier token.
        dev(rsp).token = json(rsp).optString("token");
    }

    public void handleGetSdStateRes(RspMsg rsp) {
        // Reuses the mail handler, so a polled SD state and an MMC warning push both write
        // sdState.
        mailSDcardWarn(dev(rsp), json(rsp));
    }

    // Earlier params stay.
    public void handleQueryCameraParamRes(RspMsg rsp) {
        JSONObject j = json(rsp);
        // Each key is copied with its JSON type. {'volume':3} stores an integer, a later
        // {'resolution':'1080p'} adds a key beside it, and a repeated key takes the newest value.
        for (String key : j.keySet()) {
            dev(rsp).cameraParams.put(key, j.get(key));
        }
    }

    public void handleGetBanMaSyncRes(RspMsg rsp) {
        dev(rsp).banMaSync = json(rsp).optInt("banMaSync");
    }

    public void handleGetRecordStatusRes(RspMsg rsp) {
        mailRecordStatusRsp(dev(rsp), json(rsp));
    }

    public void handleGetFmAudioLoopRes(RspMsg rsp) {
        dev(rsp).fmAudioLoop = json(rsp).optInt("fmAudioLoop");
    }

    public void handleSuperDownloadRes(RspMsg rsp) {
        dev(rsp).superDownload = json(rsp).optInt("superDownload");
    }

    public void handleDevAuthentication(RspMsg rsp) {
        dev(rsp).sn = json(rsp).optString("sn");
    }

    /**
     * Takes the Device and body directly instead of an RspMsg, like the mail handlers below; the
     * same holds for the two camera-state handlers.
     */
    public void handlePrivacyMode(Device device, JSONObject json) {
        device.privacyMode = json.optInt("privacyMode");
    }

    public void handleRouterStatus(RspMsg rsp) {
        dev(rsp).routerStatus = json(rsp).optInt("routerStatus");
    }

    public void handleFrontCamConnect(Device device, JSONObject json) {
        device.frontCamState = json.optInt("frontCamState");
    }

    public void handleRearCamConnect(Device device, JSONObject json) {
        device.rearCamState = json.optInt("rearCamState");
    }

    public void handleQueryRunTimeRes(RspMsg rsp) {
        dev(rsp).runTime = json(rsp).optLong("runTime");
    }

    public void handleGetStorageFileCount(RspMsg rsp) {
        // Each count is read on its own, so a reply with only todayFileCount resets the other two
        // to 0.
        dev(rsp).todayFileCount = json(rsp).optInt("todayFileCount");
        dev(rsp).yesterdayFileCount = json(rsp).optInt("yesterdayFileCount");
        dev(rsp).earlierFileCount = json(rsp).optInt("earlierFileCount");
    }

    public void handleQueryTrackInfo(RspMsg rsp) {
        // mailTrackInfoRsp writes all three fields. A reply carrying only latitude therefore sets
        // longitude to NaN (optDouble's default) and speed to 0.
        mailTrackInfoRsp(dev(rsp), json(rsp));
    }

    /**
     * Leaves the Device untouched and returns {ssid, password}, with "" for a missing key. The
     * tests read this array back from the reply's cusObj.
     */
    public String[] handleLogonInfoReq(RspMsg rsp) {
        JSONObject j = json(rsp);
        return new String[] {j.optString("ssid"), j.optString("password")};
    }

    public void handlerRemoteStorageStatis(RspMsg rsp) {
        dev(rsp).remoteStorageUsed = json(rsp).optLong("remoteStorageUsed");
        dev(rsp).remoteStorageTotal = json(rsp).optLong("remoteStorageTotal");
    }

    public void handleS3AuthInfo(RspMsg rsp) {
        dev(rsp).s3AuthState = json(rsp).optInt("s3AuthState");
        // Empty when the reply has no bucketName, even if the state is set.
        dev(rsp).bucketName = json(rsp).optString("bucketName");
    }

    public void handlerWifiCapacity(RspMsg rsp) {
        dev(rsp).wifiCapacity = json(rsp).optInt("wifiCapacity");
    }

    public void handleSimStateInfo(RspMsg rsp) {
        // handle4GIccidState also writes simState, so a SIM reply and a SIM mail overwrite each
        // other.
        dev(rsp).simState = json(rsp).optInt("simState");
    }

    public void handle4gCameraStatusInfo(RspMsg rsp) {
        dev(rsp).camera4gStatus = json(rsp).optInt("camera4gStatus");
    }

    public void handleSimPauseState(RspMsg rsp) {
        dev(rsp).simPause = json(rsp).optInt("simPause");
    }

    public void handleQueryFlow(RspMsg rsp) {
        dev(rsp).flowUsed = json(rsp).optLong("flowUsed");
        dev(rsp).flowTotal = json(rsp).optLong("flowTotal");
    }

    public void handlerDevTestDate(RspMsg rsp) {
        dev(rsp).testDate = json(rsp).optString("testDate");
    }

    public void handlerVodStatusInfo(RspMsg rsp) {
        dev(rsp).vodStatus = json(rsp).optInt("vodStatus");
    }

    public void handleNetDataInfo(RspMsg rsp) {
        // Stores the reply's own JSONObject, not a copy, so later changes to that object show in
        // device.features.
        dev(rsp).features = json(rsp);
    }

    public void handleDevParkingEventList(RspMsg rsp) {
        // optJSONArray returns null when the key is absent or not an array, and that null replaces
        // any earlier list. The same holds for the next two handlers.
        dev(rsp).parkingEvents = json(rsp).optJSONArray("parkingEvents");
    }

    public void handleDeviceWarningMsg(RspMsg rsp) {
        dev(rsp).warningMsgs = json(rsp).optJSONArray("warningMsgs");
    }

    public void handleDeviceBiMsg(RspMsg rsp) {
        dev(rsp).biMsgs = json(rsp).optJSONArray("biMsgs");
    }

    public void handleDevIsConnectAccStatus(RspMsg rsp) {
        dev(rsp).accStatus = json(rsp).optInt("accStatus");
    }

    public void handleQueryStorageFileSize(RspMsg rsp) {
        dev(rsp).storageFileSize = json(rsp).optLong("storageFileSize");
    }

    public void handleQueryEventNum(RspMsg rsp) {
        dev(rsp).eventNum = json(rsp).optInt("eventNum");
    }

    public void handlerGpsAndGsensorRefresh(RspMsg rsp) {
        dev(rsp).gpsState = json(rsp).optInt("gpsState");
        dev(rsp).gsensorState = json(rsp).optInt("gsensorState");
    }

    public void handleQueryWifiSsidAndPassword(RspMsg rsp) {
        dev(rsp).wifiSsid = json(rsp).optString("wifiSsid");
        dev(rsp).wifiPassword = json(rsp).optString("wifiPassword");
    }

    public void handleQueryARState(RspMsg rsp) {
        // Shares mailARStateChange, so a polled AR state and an AR push both land in arState.
        mailARStateChange(dev(rsp), json(rsp));
    }

    public void mailShareState(Device device, JSONObject json) {
        device.shareState = json.optInt("shareState");
    }

    public void mailCallRequest(Device device, JSONObject json) {
        device.callRequest = json.optString("callRequest");
    }

    public void mailSDcardWarn(Device device, JSONObject json) {
        device.sdState = json.optInt("sdState");
    }

    public void mailCallIntoAlbum(Device device, JSONObject json) {
        device.intoAlbum = json.optInt("intoAlbum");
    }

    public void mailRecordStore(JSONObject json) {
        // Only logs the whole body. The Device keeps no record-size state.
        VLog.w(TAG, "record size warning: " + json);
    }

    public void mailPrivacyMode(JSONObject json) {
        // Logs without storing, unlike handlePrivacyMode, which writes device.privacyMode. A
        // missing key logs 0.
        VLog.i(TAG, "privacyMode: " + json.optInt("privacyMode"));
    }

    public void mailCameraPowerOff(Device device, JSONObject json) {
        device.powerDown = json.optInt("powerDown");
    }

    public void mailCameraMatch(Device device, JSONObject json) {
        device.buttonMatch = json.optInt("buttonMatch");
    }

    public void mailCameraBtnBattery(Device device, JSONObject json) {
        device.buttonBattery = json.optInt("buttonBattery");
    }

    public void mailUpdateStatusChange(Device device, JSONObject json) {
        device.newVersion = json.optString("newVersion");
    }

    public void mailSetRouterRsp(Device device, JSONObject json) {
        // rspResult is a single field, so whichever result arrives last is what the Device shows.
        device.rspResult = json.optInt("rspResult");
    }

    public void mailRecordStatusRsp(Device device, JSONObject json) {
        device.recordStatus = json.optInt("recordStatus");
    }

    public void mailTrackInfoRsp(Device device, JSONObject json) {
        device.latitude = json.optDouble("latitude");
        device.longitude = json.optDouble("longitude");
        device.speed = json.optInt("speed");
    }

    public void mailEDogStatusChanged(Device device, JSONObject json) {
        device.eDogStatus = json.optInt("eDogStatus");
    }

    public void mailDevOnlineChanged(Device device, JSONObject json) {
        device.otherDevOnline = json.optInt("otherDevOnline");
    }

    public void mailBindWifiResult(Device device, JSONObject json) {
        device.bindWifiResult = json.optInt("bindWifiResult");
    }

    public void mailBindWifiBegin(Device device, JSONObject json) {
        device.bindWifiName = json.optString("bindWifiName");
    }

    public void mailModuleState(Device device, JSONObject json) {
        // Keyed by the module name in the body, so each module keeps only its latest state. A body
        // without a module key still stores, under an empty key.
        device.moduleStates.put(json.optString("module"), json.optInt("state"));
    }

    public void mailWifiChangeSta(Device device, JSONObject json) {
        device.staSsid = json.optString("staSsid");
    }

    public void mail4GWorkingStatusChange(Device device, JSONObject json) {
        device.status4g = json.optInt("status4g");
    }

    public void mail4gPlugStatusChange(Device device, JSONObject json) {
        device.plug4g = json.optInt("plug4g");
    }

    public void mailARStateChange(Device device, JSONObject json) {
        device.arState = json.optInt("arState");
    }

    public void handle4GIccidState(Device device, JSONObject json) {
        // Writes simState together with iccid. This is the same simState that handleSimStateInfo
        // sets.
        device.iccid = json.optString("iccid");
        device.simState = json.optInt("simState");
    }

    public void handleDriveInfo(Device device, JSONObject json) {
        device.mileage = json.optLong("mileage");
        device.driveTime = json.optLong("driveTime");
    }

    // paramObj's values (one String or a String[]) under the keys, in order.
    private static String named(SendMsg sMsg, String... keys) {
        // A String[] is an Object[], so it is used as is. Any other value, null included, becomes
        // a one-element array. Values past keys.length are ignored.
        Object[] values = sMsg.paramObj instanceof Object[] ? (Object[]) sMsg.paramObj : new Object[] {sMsg.paramObj};
        JSONObject body = new JSONObject();
        for (int i = 0; i < keys.length; i++) {
            // org.json leaves a key out when its value is null, so named(sMsg, "imei") with a null
            // paramObj returns {}.
            body.put(keys[i], values[i]);
        }
        return body.toString();
    }

    private static String body(String key, Object value) {
        // put returns the same JSONObject, so the body is built and serialised in one expression.
        return new JSONObject().put(key, value).toString();
    }

    private static String md5(String text) {
        try {
            // The UTF-8 bytes are hashed, so the digest does not depend on the platform's default
            // charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the 16 bytes as a positive number. %032x pads with leading
            // zeros to 32 hex digits; without that, a digest starting with a zero byte would print
            // shorter.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so the builders need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static Device dev(RspMsg rsp) {
        // Casts the reply's untyped device slot. Anything other than a Device throws
        // ClassCastException, and null makes the caller's field write throw NullPointerException.
        return (Device) rsp.device;
    }

    private static JSONObject json(RspMsg rsp) {
        // Only a JsonRspMsg carries parsed JSON; a plain RspMsg throws ClassCastException here. A
        // null jsonRstData makes the caller's opt call throw NullPointerException.
        return ((JsonRspMsg) rsp).jsonRstData;
    }
}
