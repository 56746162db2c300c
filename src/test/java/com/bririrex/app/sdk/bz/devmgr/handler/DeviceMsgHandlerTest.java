/*
 * Tests DeviceMsgHandler through three helpers. send builds a SendMsg and returns the body. reply
 * wraps JSON in a JsonRspMsg tied to the test's Device and applies it. mail applies pushed JSON.
 * Each test then checks Device fields, the returned body or the reply's cusObj. Bodies are
 * compared as JSON, not as text.
 */
package com.bririrex.app.sdk.bz.devmgr.handler;

import static com.bririrex.app.sdk.api.AbsApi.*;
import static com.bririrex.app.sdk.api.mail.VYMailMsg.*;
import static org.junit.Assert.*;

import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.mail.VYMailMsg;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.hicar.HicarSdkMgr;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;

public class DeviceMsgHandlerTest {

    /**
     * JUnit 4 makes a new instance per test method, so each test starts with a fresh handler and a
     * Device whose fields are all default.
     */
    private final DeviceMsgHandler handler = new DeviceMsgHandler();
    private final Device device = new Device();

    private String send(AbsApi api, Object param) {
        SendMsg sMsg = new SendMsg();
        sMsg.paramObj = param;
        return handler.getSendCmdDetail(api, sMsg);
    }

    /**
     * Returns the reply so a test can read what the handler left in cusObj.
     */
    private RspMsg reply(AbsApi api, int faultNo, String json) {
        JsonRspMsg rsp = new JsonRspMsg();
        rsp.faultNo = faultNo;
        rsp.device = device;
        rsp.jsonRstData = new JSONObject(json);
        handler.handleSynMsg(api, rsp);
        return rsp;
    }

    private void mail(VYMailMsg msg, String json) {
        handler.handleMailMsg(device, msg, new JSONObject(json));
    }

    private static void assertBody(String expected, String body) {
        // similar ignores key order. The single-quoted expected strings are accepted by the
        // org.json parser. The body is the failure message.
        assertTrue(body, new JSONObject(expected).similar(new JSONObject(body)));
    }

    @Test
    public void commandName() {
        assertEquals("DEV_GetLogonInfo", handler.getRealCmd(DEV_GetLogonInfo));
    }

    @Test
    public void loginAndPasswords() {
        assertBody("{'user':'admin','password':'pw'}", send(DEV_LOGIN_AUTH, new String[] {"admin", "pw"}));
        assertBody("{'md5':'21232f297a57a5a743894a0e4a801fc3'}", send(DEV_SEND_MD5_CODE, "admin"));
        assertBody("{'md5':'7a57a5a743894a0e'}", send(DEV_SEND_MD5_CODE_FOR_DEPART, "admin"));
        // This command's body is the raw parameter, not JSON, so it is compared as text.
        assertEquals("newpw", send(DEV_LOGIN_MODIFY_AUTH_PWD, "newpw"));
        reply(DEV_LOGIN_AUTH, 0, "{'token':'t1'}");
        assertEquals("t1", device.token);
    }

    @Test
    public void authenticationAndClock() throws Exception {
        String date = new JSONObject(send(DEV_SET_DATE, null)).getString("date");
        long sent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        // The date text has one-second resolution, so a 5000 ms window allows for truncation and a
        // slow run.
        assertTrue(date, Math.abs(System.currentTimeMillis() - sent) < 5000);
        reply(DEV_AUTHENTICATION, 0, "{'sn':'SN1'}");
        assertEquals("SN1", device.sn);
    }

    @Test
    public void privacyMode() {
        assertBody("{'androidId':'a1'}", send(DEV_PRIVACYMODE, "a1"));
        reply(DEV_PRIVACYMODE, 0, "{'privacyMode':1}");
        assertEquals(1, device.privacyMode);
        // The privacy-password reply also writes privacyMode, so 2 replaces the 1 set above.
        reply(DEV_SEND_PRIVACY_MODE_PWD, 0, "{'privacyMode':2}");
        assertEquals(2, device.privacyMode);
    }

    @Test
    public void dashcamSettings() {
        assertBody("{'volume':'3'}", send(DEV_GENERAL_SAVE_PARAM, new String[] {"volume", "3"}));
        reply(DEV_GENERAL_QUERY_PARAM, 0, "{'volume':3}");
        // A second query adds resolution and keeps volume; the next asserts check both.
        reply(DEV_GENERAL_QUERY_PARAM, 0, "{'resolution':'1080p'}");
        assertEquals(3, device.cameraParams.getInt("volume"));
        assertEquals("1080p", device.cameraParams.getString("resolution"));
        reply(DEV_GET_EQUIPFMAUDIOLOOP, 0, "{'fmAudioLoop':1}");
        assertEquals(1, device.fmAudioLoop);
    }

    @Test
    public void wifiAndPairing() {
        RspMsg rsp = reply(DEV_GetLogonInfo, 0, "{'ssid':'car','password':'pw'}");
        assertArrayEquals(new String[] {"car", "pw"}, (String[]) rsp.cusObj);
        reply(DEV_QUERY_WIFI_SSID_PWD, 0, "{'wifiSsid':'cam','wifiPassword':'12345678'}");
        assertEquals("cam", device.wifiSsid);
        assertEquals("12345678", device.wifiPassword);
        mail(MSG_SetRouterAuth, "{'rspResult':1}");
        assertEquals(1, device.rspResult);
        // A different mail writes the same rspResult, so the newer value wins.
        mail(MSG_UpdateFailed, "{'rspResult':2}");
        assertEquals(2, device.rspResult);
        mail(MSG_BindWifiBegin, "{'bindWifiName':'car'}");
        assertEquals("car", device.bindWifiName);
    }

    @Test
    public void deviceFacts() {
        reply(DEV_QUERY_RUN_TIME, 0, "{'runTime':3600}");
        assertEquals(3600, device.runTime);
        reply(DEV_GET_NET_DATA_INFO, 0, "{'gps':1,'adas':0}");
        assertEquals(1, device.features.getInt("gps"));
    }

    @Test
    public void fourGAndSim() {
        reply(DEV_GET_SIM_STATE, 0, "{'simState':1}");
        assertEquals(1, device.simState);
        // The SIM mail overwrites the simState set by the reply above and adds iccid.
        mail(MSG_SimState_Change, "{'iccid':'8986','simState':2}");
        assertEquals("8986", device.iccid);
        assertEquals(2, device.simState);
        reply(DEV_QUERY_FLOW, 0, "{'flowUsed':10,'flowTotal':100}");
        assertEquals(10, device.flowUsed);
        assertEquals(100, device.flowTotal);
    }

    @Test
    public void storageAndRecording() {
        reply(DEV_QUERY_STORAGE_FILE_COUNT, 0, "{'todayFileCount':1,'yesterdayFileCount':2,'earlierFileCount':3}");
        assertEquals(1, device.todayFileCount);
        assertEquals(2, device.yesterdayFileCount);
        assertEquals(3, device.earlierFileCount);
        reply(DEV_GET_SD_STATE, 0, "{'sdState':1}");
        assertEquals(1, device.sdState);
        // The pushed warning overwrites the sdState that the reply set.
        mail(MSG_MMCWarning, "{'sdState':2}");
        assertEquals(2, device.sdState);
    }

    @Test
    public void cloudAndDownloads() {
        assertBody("{'key':'k','access':'a','bucketName':'b'}", send(DEV_S3_BUCKET_AUTH_SET, new String[] {"k", "a", "b"}));
        reply(DEV_S3_BUCKET_AUTH_GET, 0, "{'s3AuthState':1,'bucketName':'b'}");
        assertEquals(1, device.s3AuthState);
        assertEquals("b", device.bucketName);
        reply(DEV_SUPER_DOWNLOAD, 0, "{'superDownload':1}");
        assertEquals(1, device.superDownload);
    }

    @Test
    public void camerasAndButtons() {
        reply(DEV_GET_FRONT_CAM_STATE, 0, "{'frontCamState':1}");
        mail(MSG_RearCamStateChanged, "{'rearCamState':2}");
        assertEquals(1, device.frontCamState);
        assertEquals(2, device.rearCamState);
        mail(MSG_ButtonBattery, "{'buttonBattery':80}");
        assertEquals(80, device.buttonBattery);
    }

    @Test
    public void warningsAndEvents() {
        reply(DEV_GET_DEVICE_WARNING_MSG, 0, "{'warningMsgs':['overheat']}");
        assertEquals("overheat", device.warningMsgs.getString(0));
        mail(MSG_ModuleState, "{'module':'gps','state':2}");
        assertEquals(2, device.moduleStates.getInt("gps"));
        device.sn = "SN1";
        // HicarSdkMgr is one shared instance whose list grows across tests. The length is noted
        // first so the assert reads this test's own report.
        int before = HicarSdkMgr.getInstance().reported.length();
        mail(MSG_Report_Warning, "{'warning':'collision'}");
        // The report wraps the mail body under msg beside the device's sn.
        assertBody("{'sn':'SN1','msg':{'warning':'collision'}}", HicarSdkMgr.getInstance().reported.get(before).toString());
    }

    @Test
    public void firmwareUpdate() {
        assertBody("{'version':'2.0','url':'fw.bin'}", send(DEV_SEND_SET_UPD_INFO, new String[] {"2.0", "fw.bin"}));
        mail(MSG_CameraNeedUpdate, "{'newVersion':'2.0'}");
        assertEquals("2.0", device.newVersion);
    }

    @Test
    public void driving() {
        // Only latitude is checked, because the missing longitude and speed are written as
        // defaults.
        reply(DEV_QUERY_TRACK_INFO, 0, "{'latitude':31.5}");
        assertEquals(31.5, device.latitude, 0);
        mail(MSG_TrackInfoChanged, "{'latitude':32.5,'longitude':120.5,'speed':60}");
        assertEquals(32.5, device.latitude, 0);
        assertEquals(120.5, device.longitude, 0);
        assertEquals(60, device.speed);
        reply(DEV_GET_ACC_STATUS, 0, "{'accStatus':1}");
        assertEquals(1, device.accStatus);
        mail(MSG_DriveInfo, "{'mileage':12,'driveTime':600}");
        assertEquals(12, device.mileage);
        assertEquals(600, device.driveTime);
    }

    @Test
    public void screenSharingAndCalls() {
        mail(MSG_CallTopVdnMedia, "{'callRequest':'tv'}");
        assertEquals("tv", device.callRequest);
        assertBody("{'action':1}", send(DEV_OPR_CALLREQUEST_ACTION, "1"));
    }

    @Test
    public void arState() {
        reply(DEV_QUERY_AR_STATE, 0, "{'arState':1}");
        assertEquals(1, device.arState);
        mail(MSG_AR_State_Change, "{'arState':2}");
        assertEquals(2, device.arState);
    }

    @Test
    public void failedReplyChangesNothingAndUnhandledCommandSendsEmpty() {
        // A non-zero faultNo must leave the Device alone, so runTime keeps its default 0 instead
        // of 99.
        reply(DEV_QUERY_RUN_TIME, 3, "{'runTime':99}");
        assertEquals(0, device.runTime);
        // A command with no body builder yields an empty string, whatever the parameter.
        assertEquals("", send(DEV_GET_ROUTER_STATUS, "x"));
    }
}
