/*
 * Contract for a command handler: the command string sent for an API, the body built from a
 * SendMsg, and how replies and pushed mail change a Device.
 */
package com.bririrex.app.sdk.api;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;

import org.json.JSONObject;

public interface IMsgHandler {

    String getRealCmd(AbsApi api);

    String getSendCmdDetail(AbsApi api, SendMsg sMsg);

    void handleSynMsg(AbsApi cmd, RspMsg rspMsg);

    void handleMailMsg(Device device, Object msgType, JSONObject jsonMsg);
}
