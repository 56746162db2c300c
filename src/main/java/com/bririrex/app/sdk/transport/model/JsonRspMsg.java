/*
 * Reply carrying a parsed JSON body for the handlers to read.
 */
package com.bririrex.app.sdk.transport.model;

import org.json.JSONObject;

public class JsonRspMsg extends RspMsg {
    public JSONObject jsonRstData;
}
