package com.bririrex.app.sdk.transport.model;

/** A command to send; paramObj is a String for one value and a String[] for several. */
public class SendMsg {
    /**
     * named() wraps a lone String so both shapes index alike.
     */
    public Object paramObj;
}
