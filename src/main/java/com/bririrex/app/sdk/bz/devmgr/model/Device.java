/*
 * Plain holder of one device's state, written by the handler helpers from replies and mail and
 * read directly by callers. Every field is public and mutable. Numbers start at 0 and the JSON
 * fields other than cameraParams and moduleStates at null until a message sets them.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import org.json.JSONArray;
import org.json.JSONObject;

/** A dashcam's state as its replies and mail report it. */
public class Device {
    public String sn, token, testDate, newVersion;
    public int privacyMode, routerStatus, accStatus, eDogStatus, shareState, intoAlbum, rspResult;
    public int sdState, recordStatus, todayFileCount, yesterdayFileCount, earlierFileCount, eventNum;
    public long runTime, storageFileSize;
    /**
     * Created empty, because the helper merges into it key by key instead of replacing it;
     * moduleStates works the same way.
     */
    public JSONObject cameraParams = new JSONObject();
    public int fmAudioLoop, superDownload, banMaSync, vodStatus, arState;
    public int frontCamState, rearCamState, powerDown, buttonMatch, buttonBattery;
    public double latitude, longitude;
    public int speed, gpsState, gsensorState;
    public long mileage, driveTime;
    public long remoteStorageUsed, remoteStorageTotal;
    public int s3AuthState;
    public String bucketName;
    public int simState, camera4gStatus, simPause, status4g, plug4g;
    public String iccid;
    public long flowUsed, flowTotal;
    public JSONObject features;
    public JSONArray parkingEvents, warningMsgs, biMsgs;
    public JSONObject moduleStates = new JSONObject();
    public int wifiCapacity, otherDevOnline, bindWifiResult;
    public String wifiSsid, wifiPassword, bindWifiName, staSsid, callRequest;
}
