package com.bririrex.app.sdk.transport.model;

/** A synchronous reply; faultNo 0 means success. */
public class RspMsg {
    public int faultNo;
    public Object device;
    /**
     * The logon-info reply's ssid and password come back to the caller here.
     */
    public Object cusObj;
}
