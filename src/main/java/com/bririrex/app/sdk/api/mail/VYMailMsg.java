/*
 * Each constant selects the handling for one kind of pushed message. The tests pass one to
 * handleMailMsg with a JSON body: MSG_ModuleState with {'module':'gps','state':2} stores 2 under
 * gps in moduleStates.
 */
package com.bririrex.app.sdk.api.mail;

/** Mail messages that the device pushes unasked. */
public enum VYMailMsg {
    MSG_TopvdnStatus, MSG_CallTopVdnMedia, MSG_MMCWarning, MSG_IntoAlbum, MSG_RecordSizeWarning, MSG_PrivacyMode,
    MSG_Report_Warning, MSG_PowerDown, MSG_ButtonMatch, MSG_ButtonBattery, MSG_CameraNeedUpdate, MSG_SetRouterAuth,
    MSG_UpdateFailed, MSG_RecordStatusChanged, MSG_TrackInfoChanged, MSG_EDogStatusChanged,
    MSG_OtherWifiStateChanged, MSG_BindWifiResult, MSG_BindWifiBegin, MSG_ModuleState, MSG_FrontCamStateChanged,
    MSG_RearCamStateChanged, MSG_WiFi_To_Sta, MSG_4GStatusChange, MSG_4GPlugStatus, MSG_AR_State_Change,
    MSG_SimState_Change, MSG_DriveInfo
}
