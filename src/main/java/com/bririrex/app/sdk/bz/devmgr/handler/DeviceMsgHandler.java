/*
 * Routes device command traffic through three switch statements. Each switch hands the real work
 * to one helper object. getSendCmdDetail builds the detail string sent with an outgoing command.
 * handleSynMsg processes the matching synchronous reply, and handleMailMsg processes mail messages
 * pushed by the device without a request. A command that is missing from a switch is passed over:
 * it gets an empty send detail, and its reply or mail is dropped.
 */
package com.bririrex.app.sdk.bz.devmgr.handler;

import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.api.mail.VYMailMsg;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.hicar.HicarSdkMgr;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dispatch table only: each case forwards to the helper or does a small inline step, so adding a
 * command means adding a case here and, usually, a helper method.
 */
public class DeviceMsgHandler implements IMsgHandler {
	
	private static final String TAG = "DeviceMsgHandler";
    /**
     * Created once in the constructor and reused by every send, reply and mail call on this
     * handler, so whatever the helper keeps between calls is shared by all three paths.
     */
    private DeviceMsgHandlerHepler helper;
    
	public DeviceMsgHandler(){
	    helper = new DeviceMsgHandlerHepler();
    }
	
    @Override
    public String getRealCmd(AbsApi api) {
        // The command name goes out exactly as the API constant holds it; there is no per-command
        // renaming.
        return api.cmdName;
    }
    
    @Override
    public String getSendCmdDetail(AbsApi api, SendMsg sMsg) {
        // Starts empty, so a command that matches no case sends an empty detail string rather than
        // null.
        String tmp = "";
        switch (api) {
            case DEV_LOGIN_AUTH: {
                tmp = helper.handleLoginAuth(sMsg);
                break;
            }
            case DEV_LOGIN_MODIFY_AUTH_PWD:
            case DEV_LOGIN_MODIFY_AUTH_USER: {
                // Both user and password changes pass paramObj through unchanged, so the caller
                // must supply a ready-built String. Any other type throws ClassCastException here.
                tmp = (String) sMsg.paramObj;
                break;
            }
            case DEV_GET_EQUIPFMAUDIOLOOP: {
                // Uses whatever the parameter's toString returns as the payload. A null paramObj
                // throws NullPointerException before anything is sent.
                tmp = sMsg.paramObj.toString();
                break;
            }
            case DEV_DEVICE_WARNING_MSG_CLEAR: {
                // Same pass-through as the FM audio loop case: the caller's object text is the
                // whole payload.
                tmp = sMsg.paramObj.toString();
                break;
            }
            case DEV_DEVICE_BI_MSG_CLEAR: {
                tmp = sMsg.paramObj.toString();
                break;
            }
            //设置设备时间
            case DEV_SET_DATE:{
            	// Takes no message argument, so the payload depends only on what the helper
            	// computes itself, not on caller parameters.
            	tmp = helper.handleSetDate();
            	break;
            }
            //盒子认证信息
            case DEV_AUTHENTICATION: {
                // Like the date case, the authentication payload is built without reading sMsg.
                tmp = helper.handleAuthentication();
                break;
            }
            // 保存行车记录仪参数
            case DEV_GENERAL_SAVE_PARAM: {
                // Saving and querying camera parameters both build their payload from sMsg through
                // separate helper methods. The same query command is handled again on reply by
                // handleQueryCameraParamRes.
                tmp = helper.handleSaveCameraParam(sMsg);
                break;
            }
            case DEV_GENERAL_QUERY_PARAM:{
            	tmp = helper.handleQueryCameraParam(sMsg);
                break;
            }
            //设置设备语音
            case DEV_SPERAKER_TURN: {
                tmp = helper.handleVoiceParam(sMsg);
                break;
            }
            //发送密码的md5值
            case DEV_SEND_MD5_CODE: {
                tmp = helper.handleMD5Code(sMsg);
                break;
            }
            //设置密码隐私权限
            case DEV_SEND_PRIVACY_MODE_PWD: {
                // The payload is built here. The device's reply to this command is handled by the
                // same privacy-mode routine as DEV_PRIVACYMODE.
                tmp = helper.handlePrivacyModePwd(sMsg);
                break;
            }
            //发送设置用户设置行车记录仪升级信息
            case DEV_SEND_SET_UPD_INFO: {
                tmp = helper.handleUpdateInfo(sMsg);
                break;
            }
            case DEV_SEND_MD5_CODE_FOR_DEPART: {
                tmp = helper.handlePartMD5Code(sMsg);
                break;
            }
            //发送手机imei
            case DEV_SEND_PHONE_IMEI: {
                tmp = helper.handlePhoneImei(sMsg);
                break;
            }
            //移动设备ID
            case DEV_PRIVACYMODE: {
                tmp =  helper.handleAndroidId(sMsg);
                break;
            }
            //往行车记录仪发送这里AP信息
            case DEV_SEND_LOGON_INFO: {
                tmp = helper.handleSendLogonInfo(sMsg);
                break;
            }
            //查询设备运行时间
            case DEV_QUERY_RUN_TIME: {
                tmp = helper.handleQueryRunTime(sMsg);
                break;
            }
            //往设备发送指令，查询设备端logon信息
            case DEV_GetLogonInfo: {
                // The reply to this command is the one whose parsed result is stored back on the
                // response object.
                tmp = helper.handleLogonInfoDetail(sMsg);
                break;
            }
            //往行车记录仪请求超级下载权限命令
            case DEV_SUPER_DOWNLOAD: {
               tmp = helper.handleSuperDownload(sMsg);
                break;
            }
            //推送key,Access,BucketName 信息给设备
            case DEV_S3_BUCKET_AUTH_SET: {
                tmp = helper.handleS3AuthSet(sMsg);
                break;
            }
            //将生成的UUID时实时通知设备
            case DEV_SET_UUID: {
                tmp = helper.handleSetDevUuid(sMsg);
                break;
            }
            //让手机 回应 来电请求
            case DEV_OPR_CALLREQUEST_ACTION: {
                tmp = helper.handleResponeCallRequest(sMsg);
                break;
            }
            //获取4G模块的是否有Sim卡的状态
            case DEV_GET_SIM_STATE: {
                tmp = helper.handleGetSimState(sMsg);
                break;
            }
            // Unlike the cases around it, this case has no braces, but break still ends it. The
            // reply to the same command is handled by handleGetBanMaSyncRes.
            case DEV_GET_BANMASYNC:
                tmp = helper.handleGetBanMaSync(sMsg);
                break;
            // Every other command, for example DEV_GET_SD_STATE, which only has reply handling,
            // sends the empty string.
            default: {
                break;
            }
        }
        return tmp;
    }
    
    @Override
    public void handleSynMsg(AbsApi cmd, RspMsg rspMsg) {
    	//直接处理此次请求也接口的错误卖弄
        if(rspMsg.faultNo!=0){
        	VLog.w(TAG, "faultNo:"+rspMsg.faultNo);
        	return;
        }
    	
        // 按 AbsApi 的序号分发
        switch (cmd) {
            case DEV_AUTHENTICATION: {
            	helper.handleDevAuthentication(rspMsg);
            	break;
            }
            //获取隐私权限
	        case DEV_SEND_PRIVACY_MODE_PWD:
	        // Both privacy commands share one result handler. rspMsg must actually be a JsonRspMsg
	        // and its device a Device, or the casts throw ClassCastException.
	        case DEV_PRIVACYMODE:{
	        	helper.handlePrivacyMode((Device)rspMsg.device, ((JsonRspMsg)rspMsg).jsonRstData);
	        	break;
	        }
	        //设备运行时间
	        case DEV_QUERY_RUN_TIME:{
	        	helper.handleQueryRunTimeRes(rspMsg);
	        	break;
	        }
	        case DEV_GetLogonInfo:{
	        	// The only reply case that writes a result back onto rspMsg: the helper's return
	        	// value goes into cusObj for whoever waits on this response.
	        	rspMsg.cusObj = helper.handleLogonInfoReq(rspMsg);
	            break;
	        }
	        //开启/暂停4G模块
	        case DEV_SET_4G_PAUSE: {
	            helper.handleSimPauseState(rspMsg);
	            break;
	        }
	        //4G模块状态查询
	        case DEV_GET_SIM_STATE: {
	            helper.handleSimStateInfo(rspMsg);
	            break;
	        }
	        case DEV_LOGIN_AUTH: {
	        	// Only the login reply is handled here; the login request detail came from
	        	// handleLoginAuth on the send side.
	        	helper.handleLoginAuthRes(rspMsg);
	        	break;
	        }
	        case DEV_GET_SD_STATE: {
	        	helper.handleGetSdStateRes(rspMsg);
	        	break;
	        }
	        case DEV_GENERAL_QUERY_PARAM: {
	        	helper.handleQueryCameraParamRes(rspMsg);
	        	break;
	        }
	        case DEV_GET_BANMASYNC: {
	        	helper.handleGetBanMaSyncRes(rspMsg);
	        	break;
	        }
	        case DEV_GET_RECORD_STATUS: {
	        	helper.handleGetRecordStatusRes(rspMsg);
	        	break;
	        }
	        case DEV_GET_EQUIPFMAUDIOLOOP: {
	        	helper.handleGetFmAudioLoopRes(rspMsg);
	        	break;
	        }
	        case DEV_SUPER_DOWNLOAD: {
	        	helper.handleSuperDownloadRes(rspMsg);
	        	break;
	        }
	        // 查询昨天，今天和之前的文件数量
	        case DEV_QUERY_STORAGE_FILE_COUNT: {
	        	// The storage file count result covers the yesterday, today and earlier buckets,
	        	// as the comment above this case says.
	        	helper.handleGetStorageFileCount(rspMsg);
	            break;
	        }
	        case DEV_QUERY_TRACK_INFO:{
	        	helper.handleQueryTrackInfo(rspMsg);
	        	break;
	        }
	        case DEV_GET_ROUTER_STATUS:{
	        	helper.handleRouterStatus(rspMsg);
	            break;
	        }
	        //查询远程后台配置状态
	        case DEV_S3_BUCKET_AUTH_GET: {
	        	helper.handleS3AuthInfo(rspMsg);
	        	break;
	        }
	        case DEV_QUERY_REMOTE_STORAGE_STATIS: {
	        	helper.handlerRemoteStorageStatis(rspMsg);
	        	break;
	        }
	        case DEV_GET_WIFI_CAPACITY:{
	        	helper.handlerWifiCapacity(rspMsg);
	            break;
	        }
	        // 获取行车记录仪vod停止状态
	        case DEV_GET_VOD_STATUS:{
	        	helper.handlerVodStatusInfo(rspMsg);
	        	break;
	        }
	        case DEV_GPS_GSENSOR_REFRESH:{
	        	helper.handlerGpsAndGsensorRefresh(rspMsg);
	        	break;
	        }
	        case DEV_GET_TEST_DATE: {
	        	helper.handlerDevTestDate(rspMsg);
	            break;
	        }
	        //硬件特性一次性获取
	        case DEV_GET_NET_DATA_INFO:{
	        	helper.handleNetDataInfo(rspMsg);
	            break;
	        }
	        case DEV_GET_4G_CAMERA_STATUS:{
	        	helper.handle4gCameraStatusInfo(rspMsg);
	            break;
	        }
	        case DEV_QUERY_FLOW: {
	        	helper.handleQueryFlow(rspMsg);
	            break;
	        }
	        case DEV_QUERY_STORAGE_FILE_SIZE:{
	        	helper.handleQueryStorageFileSize(rspMsg);
	            break;
	        }
	        case DEV_QUERY_WIFI_SSID_PWD:{
	        	helper.handleQueryWifiSsidAndPassword(rspMsg);
	        	break;
	        }
          //查询AR功能状态
	        case DEV_QUERY_AR_STATE: {
	        		helper.handleQueryARState(rspMsg);
	        	break;
        	}
	        //查询行车记录仪未处理紧急事件个数
	        case DEV_QUERY_EVENT_NUM:{
	        	helper.handleQueryEventNum(rspMsg);
	        	break;
	        }
	        case DEV_GET_REAR_CAM_STATE: {
	        	// Takes the device and raw JSON rather than rspMsg, which lets handleMailMsg call
	        	// the same method for pushed camera state changes. It needs the same JsonRspMsg
	        	// cast as the privacy case.
	        	helper.handleRearCamConnect((Device)rspMsg.device, ((JsonRspMsg)rspMsg).jsonRstData);
	        	break;
	        }
	        case DEV_GET_FRONT_CAM_STATE: {
	        	// The front camera works like the rear camera: the same helper method serves the
	        	// reply here and the MSG_FrontCamStateChanged mail.
	        	helper.handleFrontCamConnect((Device)rspMsg.device, ((JsonRspMsg)rspMsg).jsonRstData);
	        	break;
	        }
	        case DEV_GET_PARKING_EVENT_LIST: {
	        	helper.handleDevParkingEventList(rspMsg);
	        	break;
	        }
	        case DEV_GET_DEVICE_WARNING_MSG:{
	        	helper.handleDeviceWarningMsg(rspMsg);
	        	break;
	        }
	        case DEV_GET_DEVICE_BI_MSG:{
	        	helper.handleDeviceBiMsg(rspMsg);
	            break;
	        }
	        //查询ACC是否有供电
	        case DEV_GET_ACC_STATUS: {
	        	helper.handleDevIsConnectAccStatus(rspMsg);
	        	break;
	        }
	        // Replies for commands with no case, such as DEV_LOGIN_MODIFY_AUTH_PWD, are accepted
	        // and dropped.
	        default:
                break;
        }
    }

    @Override
    public void handleMailMsg(Device device, Object msgType, JSONObject jsonMsg) {
        // msgType must be a VYMailMsg constant. Any other type throws ClassCastException, and null
        // throws NullPointerException when switching on the enum.
        switch ((VYMailMsg)msgType) {
           //多屏互动的各种状态
            case MSG_TopvdnStatus: {
            	helper.mailShareState(device, jsonMsg);
            	break;
            }
            //电视请求IVI_MEDIA（邮件返回）
            case MSG_CallTopVdnMedia: {
            	helper.mailCallRequest(device, jsonMsg);
    	    	break;
            }
            //SD卡故障后续处理（SD卡正常or上报新的SD警告）
            case MSG_MMCWarning: {
            	helper.mailSDcardWarn(device, jsonMsg);
            	break;
            }
            //切换到相册界面
            case MSG_IntoAlbum: {
            	helper.mailCallIntoAlbum(device, jsonMsg);
            	break;
            }
            case MSG_RecordSizeWarning: {
            	helper.mailRecordStore(jsonMsg);
            	break;
            }
            case MSG_PrivacyMode: {
            	// Privacy mode and record size mail pass only the JSON to the helper, not the
            	// device.
            	helper.mailPrivacyMode(jsonMsg);
            	break;
            }
            // 上报设备报警
            case MSG_Report_Warning: {
            	// Alarm reports skip the helper. The single message is wrapped in a one-element
            	// JSONArray, because reportDeviceMsg takes an array, and is passed on with its
            	// device.
            	JSONArray array= new JSONArray();
        	    array.put(jsonMsg);
        	    HicarSdkMgr.getInstance().reportDeviceMsg(array, device);
        	    break;
            }
            case MSG_PowerDown: {
            	helper.mailCameraPowerOff(device, jsonMsg);
    	    	break;
            }
            case MSG_ButtonMatch: {
            	helper.mailCameraMatch(device, jsonMsg);
            	break;
            }
            case MSG_ButtonBattery: {
            	helper.mailCameraBtnBattery(device, jsonMsg);
            	break;
            }
            // 设备需要升级 (包含行车记录仪和接收器)
            case MSG_CameraNeedUpdate: {
            	helper.mailUpdateStatusChange(device, jsonMsg);
            	break;
            }
            //设置gw账号密码情况
            case MSG_SetRouterAuth: {
            	helper.mailSetRouterRsp(device, jsonMsg);
            	break;
            }
            //行车记录仪升级失败
            case MSG_UpdateFailed: {
            	// Update failure mail is routed to mailSetRouterRsp, the same method as router
            	// auth mail.
            	helper.mailSetRouterRsp(device, jsonMsg);
            	break;
            }
            // 行车记录仪录像状态改变
            case MSG_RecordStatusChanged: {
            	helper.mailRecordStatusRsp(device, jsonMsg);
            	break;
            }
            //行车记录仪轨迹信息
            case MSG_TrackInfoChanged: {
            	helper.mailTrackInfoRsp(device, jsonMsg);
            	break;
            }
            //EDog 状态改变
            case MSG_EDogStatusChanged: {
            	helper.mailEDogStatusChanged(device, jsonMsg);
            	break;
            }
            //是否有设备上线
            case MSG_OtherWifiStateChanged: {
            	helper.mailDevOnlineChanged(device, jsonMsg);
            	break;
            }
            //车机进来的配对结果
            case MSG_BindWifiResult: {
            	helper.mailBindWifiResult(device, jsonMsg);
            	break;
            }
            // 车机设备配对开始
            case MSG_BindWifiBegin: {
            	helper.mailBindWifiBegin(device, jsonMsg);
            	break;
            }
            // 处理设备错误模块的邮件
            case MSG_ModuleState: {
            	helper.mailModuleState(device, jsonMsg);
            	break;
            }
            case MSG_FrontCamStateChanged: {
            	// Reuses the reply-path handler, so a pushed front camera change and a queried
            	// state are processed the same way.
            	helper.handleFrontCamConnect(device, jsonMsg);
            	break;
            }
            case MSG_RearCamStateChanged: {
            	helper.handleRearCamConnect(device, jsonMsg);
            	break;
            }
            case MSG_WiFi_To_Sta: {
            	helper.mailWifiChangeSta(device, jsonMsg);
            	break;
            }
            case MSG_4GStatusChange: {
            	helper.mail4GWorkingStatusChange(device, jsonMsg);
            	break;
            }
            case MSG_4GPlugStatus: {
            	helper.mail4gPlugStatusChange(device, jsonMsg);
            	break;
            }
            case MSG_AR_State_Change: {
            	helper.mailARStateChange(device, jsonMsg);
            	break;
            }
            case MSG_SimState_Change: {
            	// SIM state change mail is handled by the 4G ICCID routine rather than by a
            	// mail-prefixed method.
            	helper.handle4GIccidState(device, jsonMsg);
            	break;
            }
            case MSG_DriveInfo: {
            	helper.handleDriveInfo(device, jsonMsg);
            	break;
            }
            // Mail types without a case are ignored with no logging.
            default:
            	break;
        }
    }
    
    

}
