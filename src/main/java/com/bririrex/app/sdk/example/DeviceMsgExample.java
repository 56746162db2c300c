/*
 * Drives a DeviceMsgHandler from standard input against one Device, taking the place of the
 * transport. "send API args" prints the command name and body. "reply API faultNo JSON" applies a
 * reply, and "mail MSG JSON" applies pushed mail. After each line it prints every Device field
 * whose name=value text changed.
 */
package com.bririrex.app.sdk.example;

import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.mail.VYMailMsg;
import com.bririrex.app.sdk.bz.devmgr.handler.DeviceMsgHandler;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plays the transport for one handler and one Device; each input line stands in for the dashcam. */
public class DeviceMsgExample {

    public static void main(String[] args) throws Exception {
        DeviceMsgHandler handler = new DeviceMsgHandler();
        Device device = new Device();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // The limit keeps the JSON whole even with spaces in it. "reply DEV_QUERY_RUN_TIME 0
            // {'runTime': 5}" splits into four words with the JSON last, a mail line into three. A
            // send line uses 0, meaning no limit.
            String[] w = line.split("\\s+", line.startsWith("reply") ? 4 : line.startsWith("mail") ? 3 : 0);
            // Snapshot taken before handling, so the loop below can print only what the line
            // changed.
            List<String> before = fields(device);
            if (w[0].equals("send")) {
                AbsApi api = AbsApi.valueOf(w[1]);
                SendMsg sMsg = new SendMsg();
                // Matches SendMsg's convention: "send X" gives null, "send X a" gives "a", and
                // "send X a b" gives {"a","b"}.
                sMsg.paramObj = w.length == 2 ? null : w.length == 3 ? w[2] : Arrays.copyOfRange(w, 2, w.length);
                System.out.println(handler.getRealCmd(api) + " " + handler.getSendCmdDetail(api, sMsg));
            } else if (w[0].equals("reply")) {
                JsonRspMsg rsp = new JsonRspMsg();
                rsp.faultNo = Integer.parseInt(w[2]);
                rsp.device = device;
                rsp.jsonRstData = new JSONObject(w[3]);
                handler.handleSynMsg(AbsApi.valueOf(w[1]), rsp);
                // Only a handler that returns data, such as the logon-info reply, fills cusObj.
                if (rsp.cusObj != null) {
                    System.out.println("cusObj=" + Arrays.toString((String[]) rsp.cusObj));
                }
            } else if (w[0].equals("mail")) {
                handler.handleMailMsg(device, VYMailMsg.valueOf(w[1]), new JSONObject(w[2]));
            }
            // A field counts as changed when its exact name=value text is new. A merged
            // cameraParams therefore prints again in full.
            for (String field : fields(device)) {
                if (!before.contains(field)) {
                    System.out.println(field);
                }
            }
        }
    }

    // Each Device field as name=value.
    private static List<String> fields(Device device) throws IllegalAccessException {
        List<String> values = new ArrayList<>();
        for (Field field : Device.class.getFields()) {
            values.add(field.getName() + "=" + field.get(device));
        }
        return values;
    }
}
