/*
 * Builds every backend URL and sends requests through one shared AsyncHttpClient, in four styles:
 * a JSON body from a flat map, form fields, a Gson-serialized map and multipart uploads. Each
 * sender calls onRequestStart, then builds its body. It resolves the endpoint with buildUrl, which
 * appends the current user's token and the channel code, and posts with a handler that later calls
 * onRequestFinish and one result method. The JSON and form handlers share handleFailure for HTTP
 * errors, and logs show the URL with its token masked by urlForLog.
 */
package com.welsaro.user.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.LogUtil;

import java.io.File;
import java.util.Map;
import java.util.Map.Entry;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求
 */
public class ServerRequest {

    /**
     * A single client serves every request, so headers added by one sender stay on it for later
     * requests until uploadFiles calls removeAllHeaders.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();

    public final static String serverHost = AppConfig.apiHost.getServerHost();
    public final static String fileHost = AppConfig.apiHost.getFileHost();
    /**
     * currentHost is read while the static fields below are initialised, which run in source order
     * after this one.
     */
    public static String currentHost = serverHost;
    /**
     * servicesUrl and the public URL constants are computed once at class load; assigning
     * currentHost later leaves them unchanged, while the upload branches of buildUrl read
     * currentHost again on every call.
     */
    private static String servicesUrl = currentHost
            + "/services/rs";
    private static String serverUrlWithPort = "http://"
            + currentHost + ":8101";
    public final static String agednessListUrl = currentHost
            + "/information/agednessList.shtml";
    public final static String healthRecordUrl = currentHost
            + "/healthManagement/goToHealthRecord.shtml";
    public final static String showHealthRecordUrl = currentHost
            + "/healthManagement/showHealthRecord.shtml";
    public static String sessionKey = AppConfig.apiHost.getSessionKey();

    public final static String uploadEcgFileUrl = currentHost
            + "/fileUtils/uploadEcgFile.shtml";
    public final static String uploadMonthlyEcgFileUrl = currentHost
            + "/fileUtils/uploadMonthlyEcgFile.shtml";
    public final static String agednessListAltUrl = currentHost
            + "/information/agednessList.shtml";
    public final static String uploadFileUrl = currentHost
            + "/fileUtils/uploadFile.shtml";
    public final static String healthRecordDetailUrl = currentHost
            + "/healthManagement/showHealthRecordDetail.shtml";

    /**
     * Maps a UrlType to its endpoint by testing each constant in turn; most paths sit under
     * servicesUrl. A type with no branch leaves url as "", so the result is just the query string,
     * for example "?channel=X". Some types share a path, such as system_vserion_message and
     * other_sysversionSelect, or product_alipayReturn and product_updateOrder.
     */
    private static String buildUrl(UrlType api) {
        String url = "";
        //系统
        if (UrlType.system_vserion_message.equals(api)) {
            url = servicesUrl + "/sysVersion/versionSelect";
        } else if (UrlType.system_app_Activate.equals(api)) {
            url = servicesUrl + "/user/activate";
        }
        else if (UrlType.send_authCode.equals(api)) {
            url = servicesUrl + "/authCode/send";
        } else if (UrlType.user_login.equals(api)) {
            url = servicesUrl + "/user/login";
        } else if (UrlType.verify_user_mobilenumber.equals(api)) {
            url = servicesUrl + "/user/register/mobile/validate";
        } else if (UrlType.user_get_code.equals(api)) {
            url = servicesUrl
                    + "/user/register/authCode/send";
        }
        else if (UrlType.user_register.equals(api)) {
            url = servicesUrl + "/user/register";
        } else if (UrlType.verify_validation.equals(api)) {
            url = servicesUrl + "/user/checkMobileVerificationCode";
        }

        else if (UrlType.user_sendAuthCode.equals(api)) {
            url = servicesUrl
                    + "/user/retrievePassword/authCode/send";
        } else if (UrlType.user_retrievePassword.equals(api)) {
            url = servicesUrl
                    + "/user/retrievePassword/authCode/verification";
        } else if (UrlType.user_setNewPassword.equals(api)) {
            url = servicesUrl + "/user/retrievePassword";
        } else if (UrlType.user_findpasswordIDentity.equals(api)) {
            url = servicesUrl
                    + "/user/retrievePassword/identity/verification";
        } else if (UrlType.user_validate.equals(api)) {
            url = servicesUrl + "/user/register/mobile/validate";
        } else if (UrlType.user_balance.equals(api)) {
            url = servicesUrl + "/user/account/balance/list";
        } else if (UrlType.user_searchUserInfo.equals(api)) {
            url = servicesUrl + "/user/selectV2";
        } else if (UrlType.user_deviceList.equals(api)) {
			/*查询设备列表*/
            url = servicesUrl + "/commonDevice/listV2";
        } else if (UrlType.user_accountPassword.equals(api)) {
			/*设置/修改支付密码*/
            url = servicesUrl + "/user/account/newPassword/set";
        } else if (UrlType.user_updataBase.equals(api)) {
			/*提交分组资料信息*/
            url = servicesUrl + "/user/organizingDataV2";
        } else if (UrlType.user_guardianBindUserList.equals(api)) {
			/*查询监护人绑定用户*/
            url = servicesUrl + "/user/getGuardianBindUserList";
        } else if (UrlType.user_guardianUNBind.equals(api)) {
			/*解除监护和绑定用户*/
            url = servicesUrl + "/user/unwrapGuardianBind";
        } else if (UrlType.user_rechargeCard.equals(api)) {
			/*充值卡充值*/
            url = servicesUrl + "/testProductCard/cardActivate";
        } else if (UrlType.user_Location.equals(api)) {
            //添加位置数据
            url = servicesUrl + "/user/usersLocationSubmit";
        } else if (UrlType.user_updateUserMobile.equals(api)) {
			/*变更用户账号*/
            url = servicesUrl + "/user/updateUserMobile";
        } else if (UrlType.product_list.equals(api)) {
            url = servicesUrl + "/product/list";
        } else if (UrlType.product_packageList.equals(api)) {
            url = servicesUrl + "/product/package/list";
        } else if (UrlType.product_searchUserOrder.equals(api)) {
            url = servicesUrl + "/order/search/user";
        } else if (UrlType.product_createOrder.equals(api)) {
            url = servicesUrl + "/order/create";
        } else if (UrlType.product_alipayReturn.equals(api)) {
            /*支付宝充值回调*/
            url = servicesUrl + "/order/alipay/return";

        } else if (UrlType.product_balance.equals(api)) {
            url = servicesUrl + "/user/product/balance";
        } else if (UrlType.product_getShopMessage.equals(api)) {
            url = servicesUrl + "/order/alipay/getConfig";
        } else if (UrlType.product_updateOrder.equals(api)) {
            url = servicesUrl + "/order/alipay/return";
        } else if (UrlType.product_deleteUserOrder.equals(api)) {
            url = servicesUrl + "/order/deleteNoPayOrder";
        }

        else if (UrlType.order_createConsignee.equals(api)) {
            url = servicesUrl + "/order/createConsignee";
        } else if (UrlType.order_updateConsignee.equals(api)) {
            url = servicesUrl + "/order/updateConsignee";
        } else if (UrlType.order_selectConsignee.equals(api)) {
            url = servicesUrl + "/order/selectConsignee";
        } else if (UrlType.order_deleteConsignee.equals(api)) {
            url = servicesUrl + "/order/deleteConsignee";
        } else if (UrlType.order_detail.equals(api)) {
            url = servicesUrl + "/order/detail";
        } else if (UrlType.ecg_commondeviceList.equals(api)) {
            url = servicesUrl + "/commonDevice/list";
        } else if (UrlType.ecg_deviceValidate.equals(api)) {
			/*验证设备是否可以检测*/
            url = servicesUrl + "/ecgDevice/detection/validate";
        } else if (UrlType.ecg_detectionList.equals(api)) {
            url = servicesUrl + "/ecgDevice/detection/listV2";
        } else if (UrlType.ecg_diagnoseList.equals(api)) {
            url = servicesUrl + "/ecgDevice/diagnose/listV2";
        } else if (UrlType.ecg_caseView.equals(api)) {
            url = servicesUrl + "/ecgDevice/case/view";
        } else if (UrlType.ecg_commondeviceActive.equals(api)) {
            url = servicesUrl + "/commonDevice/active";
        } else if (UrlType.ecg_detectionDieaseSubmit.equals(api)) {
			/*提交疾病史*/
            url = servicesUrl + "/ecgDevice/detection/disease/submit";
        } else if (UrlType.ecg_deviceselect.equals(api)) {
            url = servicesUrl + "/ecgDevice/device/select";
        } else if (UrlType.ecg_searchMonthlyEcg.equals(api)) {
            url = servicesUrl + "/monthlyEcg/searchMonthlyEcg";
        } else if (UrlType.ecg_checkMonthlyEcgNumber.equals(api)) {
            url = servicesUrl + "/monthlyEcg/checkUserMonthlyEcgNumber";
        } else if (UrlType.ecg_SubmintMonthlyEcg.equals(api)) {
            url = servicesUrl + "/monthlyEcg/submitMonthlyEcgToDoctor";
        } else if (UrlType.ecg_SelectMonthlyEcg.equals(api)) {
            url = servicesUrl + "/monthlyEcg/getMonthlyEcg";
        } else if (UrlType.ecg_checkOncelyEcgNumber.equals(api)) {
            url = servicesUrl + "/ecgDevice/residue/degree";
        } else if (UrlType.textOutPatient_hospitalSelect.equals(api)) {
            url = servicesUrl + "/textOutPatient/hospital/select";
        } else if (UrlType.textOutPatient_deptSelect.equals(api)) {
            url = servicesUrl + "/textOutPatient/dept/select";
        } else if (UrlType.textOutPatient_doctorlevelSelect.equals(api)) {
			/*查询医生等级和价格*/
            url = servicesUrl + "/textOutPatient/doctorlevel/select";
        } else if (UrlType.textOutPatient_diseaseSubmit.equals(api)) {
			/*提交疾病史*/
            url = servicesUrl + "/textOutPatient/disease/submit";
        } else if (UrlType.textOutPatient_recordList.equals(api)) {
            url = servicesUrl + "/textOutPatient/record/listV2";
        } else if (UrlType.textOutPatient_chatDetails.equals(api)) {
            url = servicesUrl + "/textOutPatient/chat/details";
        } else if (UrlType.textOutPatient_diagnoseResult.equals(api)) {
            url = servicesUrl + "/textOutPatient/diagnose/result";
        } else if (UrlType.textOutPatient_balanceSelect.equals(api)) {
			/*获取医生信息，配置信息，数值*/
            url = servicesUrl + "/textOutPatient/balance/select";
        } else if (UrlType.textOutPatient_payCount.equals(api)) {
            url = servicesUrl + "/textOutPatient/pay";
        } else if (UrlType.textOutPatient_nonePayLook.equals(api)) {
            url = servicesUrl + "/textOutPatient/getTextOutPatientById";
        } else if (UrlType.textOutPatient_cancelOrder.equals(api)) {
            url = servicesUrl + "/textOutPatient/cancelOrder";
        } else if (UrlType.textOutPatient_payByPrivilegeCode.equals(api)) {
			/*用免费劵、礼券支付*/
            url = servicesUrl + "/textOutPatient/payByPrivilegeCode";
        } else if (UrlType.other_information.equals(api)) {
            url = servicesUrl + "/information/agednessList.html";
        } else if (UrlType.other_sysmessageSelect.equals(api)) {
			/*查询系统通知*/
            url = servicesUrl + "/sysMessage/select";
        } else if (UrlType.other_outpatientDoctorList.equals(api)) {
            url = servicesUrl + "/outPatient/doctor/listV2";
        } else if (UrlType.other_outpatientDoctorOutCallTime.equals(api)) {
			/*查询门诊医生外呼时间*/
            url = servicesUrl + "/outPatient/doctor/outCallList";
        } else if (UrlType.other_sysversionSelect.equals(api)) {
			/*查询系统版本*/
            url = servicesUrl + "/sysVersion/versionSelect";
        } else if (UrlType.other_unBindDevice.equals(api)) {
			/*解绑设备*/
            url = servicesUrl + "/commonDevice/unwrapDevice";
        } else if (UrlType.other_getUserTypeDevice.equals(api)) {
			/*通过类型查询设备*/
            url = servicesUrl + "/commonDevice/getUserDevicesByDeviceType";
        } else if (UrlType.videoOutPatient_hospitalSelect.equals(api)) {
            url = servicesUrl + "/videoOutPatient/hospital/select";
        } else if (UrlType.videoOutPatient_deptSelect.equals(api)) {
            url = servicesUrl + "/videoOutPatient/dept/selectV2";
        } else if (UrlType.videoOutPatient_doctorlevelSelect.equals(api)) {
            url = servicesUrl
                    + "/videoOutPatient/doctorlevel/selectV2";
        } else if (UrlType.videoOutPatien_doctorList.equals(api)) {
			/*获取视频问诊医生*/
            url = servicesUrl + "/videoOutPatient/doctor/list";
        } else if (UrlType.videoOutPatien_daterangeSelect.equals(api)) {
			/*获取医生服务时间*/
            url = servicesUrl + "/videoOutPatient/daterange/select";
        } else if (UrlType.videoOutPatient_doctorDetail.equals(api)) {
            url = servicesUrl
                    + "/videoOutPatient/doctor/detailV2";
        } else if (UrlType.videoOutPatient_recordCreate.equals(api)) {
            url = servicesUrl
                    + "/videoOutPatient/record/createV2";
        } else if (UrlType.videoOutPatient_diseaseSubmit.equals(api)) {
			/*提交疾病史*/
            url = servicesUrl + "/videoOutPatient/disease/submit";
        } else if (UrlType.videoOutPatient_pay.equals(api)) {
            url = servicesUrl + "/videoOutPatient/pay";
        } else if (UrlType.videoOutPatient_recordList.equals(api)) {
            url = servicesUrl + "/videoOutPatient/record/listV2";
        } else if (UrlType.videoOutPatient_chatDetails.equals(api)) {
            url = servicesUrl + "/videoOutPatient/chat/details";
        } else if (UrlType.videoOutPatient_diagnoseResult.equals(api)) {
            url = servicesUrl + "/videoOutPatient/diagnose/result";
        } else if (UrlType.videoOutPatient_balanceSelect.equals(api)) {
            url = servicesUrl
                    + "/videoOutPatient/balance/selectV2";
        } else if (UrlType.videoOutPatient_audioopinionSelect.equals(api)) {
            url = servicesUrl + "/videoOutPatient/auditopinion/select";
        } else if (UrlType.videoOutPatient_updataState.equals(api)) {
            url = servicesUrl + "/videoOutPatient/furtherInformation/submit";
        } else if (UrlType.videoOutPatient_nonePayLook.equals(api)) {
            url = servicesUrl + "/videoOutPatient/getVideoOutPatientById";
        } else if (UrlType.videoOutPatient_cancelOrder.equals(api)) {
            url = servicesUrl + "/videoOutPatient/cancelOrder";
        } else if (UrlType.videoOutPatient_clinicType.equals(api)) {
            url = servicesUrl + "/videoOutPatient/hospitalDeptType/select";
        } else if (UrlType.bp_submit.equals(api)) {
            url = servicesUrl + "/bloodPressure/submit";
        } else if (UrlType.bp_list.equals(api)) {
            url = servicesUrl + "/bloodPressure/listV2";
        } else if (UrlType.bp_detail.equals(api)) {
            url = servicesUrl + "/bloodPressure/detail";
        } else if (UrlType.bp_deviceSelect.equals(api)) {
            url = servicesUrl + "/bloodPressure/device/select";
        } else if (UrlType.customerService_List.equals(api)) {
            url = servicesUrl + "/customerservices/getCustomerServicesList";
        } else if (UrlType.customerService_GetAskType.equals(api)) {
            url = servicesUrl + "/customerservices/getAskType";
        } else if (UrlType.customerService_Submit.equals(api)) {
            url = servicesUrl + "/customerservices/submit";
        } else if (UrlType.customerService_GetRecord.equals(api)) {
            url = servicesUrl + "/customerservices/getCustomerServicesChat";
        } else if (UrlType.customerService_Delete.equals(api)) {
            url = servicesUrl + "/customerservices/deleteCustomerServices";
        } else if (UrlType.upload_EcgFile.equals(api)) {
            // File upload endpoints use the host root rather than the /services/rs prefix, and
            // take currentHost at call time.
            url = currentHost
                    + "/fileUtils/uploadEcgFile.shtml";
        } else if (UrlType.upload_File.equals(api)) {
            url = currentHost + "/fileUtils/uploadMoreFile.shtml";
        } else if (UrlType.uploadDatumFile.equals(api)) {
            url = currentHost + "/fileUtils/uploadDatumFile.shtml";
        } else if (UrlType.upload_AudioFile.equals(api)) {
            url = currentHost + "/fileUtils/uploadFile.shtml";
        } else if (UrlType.upload_UserHeadImage.equals(api)) {
            url = currentHost
                    + "/fileUtils/updateHeadImg.shtml";
        } else if (UrlType.save_MultParamers.equals(api)) {
			/*保存血糖/尿酸/胆固醇*/
            url = servicesUrl + "/multParamers/saveMultParamers";
        }  else if (UrlType.search_MultParamers.equals(api)) {
            url = servicesUrl + "/multParamers/searchMultParamersV2";
        } else if (UrlType.get_OneMultParamers.equals(api)) {
			/*查询单个血糖/胆固醇/尿酸*/
            url = servicesUrl + "/multParamers/getOneMultParamers";
        } else if (UrlType.search_UsersHealthManagement.equals(api)) {
			/*查询用户健康干预数据*/
            url = servicesUrl + "/healthManagement/searchUsersHealthManagement";
        } else if (UrlType.submit_HealthManagementToDoctor.equals(api)) {
			/*提交健康数据给医生*/
            url = servicesUrl + "/healthManagement/submitHealthManagementToDoctor";
        } else if (UrlType.health_ManagementChatByHealthId.equals(api)) {
			/*查询健康数据下的对话记录*/
            url = servicesUrl + "/healthManagement/getHealthManagementChatByHealthId";
        } else if (UrlType.submint_BG.equals(api)) {
			/*提交血糖接口*/
            url = servicesUrl + "/bloodSugar/submit";
        } else if (UrlType.searchList_BG.equals(api)) {
			/*查询血糖列表接口*/
            url = servicesUrl + "/bloodSugar/list";
        } else if (UrlType.search_BG.equals(api)) {
			/*查询血糖详情接口*/
            url = servicesUrl + "/bloodSugar/detail";
        } else if (UrlType.error_upload.equals(api)) {
            url = servicesUrl + "/appError/upload";
        }
        // The token is attached only when a user is logged in and has a non-empty token, so
        // requests before login carry only the channel.
        if (MyApplication.currentUser != null && !TextUtils.isEmpty(MyApplication.currentUser.getToken())) {
            url = url.concat("?token=" + MyApplication.currentUser.getToken());
        }
        // Chooses "&" or "?" so the query stays valid either way: a token "t1" on user_login gives
        // servicesUrl + "/user/login?token=t1&channel=X", and without a token it gives
        // "/user/login?channel=X".
        if (url.contains("token=")) {
            url = url.concat("&channel=" + AppConfig.channel.getCode());
        } else {
            url = url.concat("?channel=" + AppConfig.channel.getCode());
        }
        return url;
    }

    /**
     * Replaces the token value up to the next "&" for logging, so "...?token=abc&channel=X"
     * becomes "...?token=***&channel=X"; the unmasked URL is still the one requested.
     */
    private static String urlForLog(String url) {
        return url.replaceAll("token=[^&]*", "token=***");
    }

    /********** HTTP JSON 请求 **********/

    /***
     * json 请求
     *
     * @param callback 此回调可为空
     */
    public static void postJson(Map<String, ?> params, UrlType api,
                                NetCallback callback, Object tag) {
        try {
            // The start callback fires before the body is built, so if building throws, the
            // callback has had onRequestStart and gets no finish or result call.
            if (callback != null) {
                callback.onRequestStart(api, tag);
            }
            JSONObject json = new JSONObject();
            // A null or empty map still sends a body, the empty object "{}".
            if (params != null && !params.isEmpty()) {
                for (Entry<String, ?> entry : params.entrySet()) {
                    final String key = entry.getKey();
                    // Every value is turned into its string form, so numbers and booleans arrive
                    // as JSON strings; a null value is put as null, which makes org.json drop the
                    // key.
                    String value = entry.getValue() == null ? null : String.valueOf(entry.getValue());
                    // Keys with the "array_" prefix lose it and their string value is parsed as a
                    // JSON array, for example "array_ids" with "[1,2]" becomes "ids":[1,2].
                    // replace removes every occurrence of the prefix in the key, and a null or
                    // malformed value throws, which the outer catch only prints.
                    if (key.startsWith("array_")) {
                        json.put(key.replace("array_", ""), new JSONArray(value));
                    } else {
                        json.put(key, value);
                    }

                }
            }
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            String url = buildUrl(api);
            // The request goes to the real URL, while the handler gets the masked form because it
            // only writes it to the logs.
            String logUrl = urlForLog(url);
            LogUtil.logInfo("ServerRequest", "request url = " + logUrl
                    + ", params = " + (params != null ? params.keySet() : null));
            // These headers are set on the shared client, not on this request alone.
            httpClient.addHeader("charset", "UTF-8");
            httpClient.addHeader("Content-Type", "application/json");
            httpClient.post(MyApplication.appContext, url, entity,
                    "application/json",
                    new JsonResponseHandler(api, callback, tag, logUrl));
        } catch (Exception e) {
            // Errors while building or sending are only printed; the caller is not told through
            // the callback.
            e.printStackTrace();
        }

    }

    /**
     * Shared failure path for the JSON and form handlers. With a callback, it calls
     * onRequestFinish before onRequestError, and then it logs. The log is written even when
     * callback is null.
     */
    static void handleFailure(UrlType type, NetCallback callback, Object tag, String url, int statusCode,
                              Header[] headers, String responseString, Throwable throwable) {
        if (callback != null) {
            callback.onRequestFinish(type, tag);
            // Any status of 500 or above replaces the server text with a fixed message: 503 is
            // replaced, while 404, or 0 when no response arrived, passes the original text on.
            // With no callback the replacement is skipped, so the log shows the raw text.
            if (statusCode > 500 || statusCode == 500) {
                responseString = "服务器内部错误，请联系客服!";
            }
            callback.onRequestError(type, statusCode, responseString, throwable, tag);
        }
        LogUtil.logError("ServerRequest", "onFailure url = " + url
                + "\n,statusCode = " + statusCode + ",headers = " + headers
                + ",responseString = \n " + responseString + ",throwable = "
                + throwable);
    }
	
	/********** HTTP FORM 请求 **********/

    /***
     * 表单部分提交数据
     *
     * @param callback 此回调可为空
     */

    public static void postForm(Map<String, ?> params, UrlType api,
                                NetCallback callback, Object tag) {

        // The callback may be null. Every value is sent as a string form field (String.valueOf).
        // Exceptions are only printed, with no further callback call.
        try {
            if (callback != null) {
                callback.onRequestStart(api, tag);
            }

            // Each entry becomes one form field holding its string value, so nested maps or lists
            // are sent as their toString text, not as structured data.
            RequestParams paramsform = new RequestParams();
            if (params != null) {
                for (Entry<String, ?> entry : params.entrySet()) {
                    paramsform.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
            }
            String url = buildUrl(api);
            String logUrl = urlForLog(url);
            LogUtil.logInfo("ServerRequest", "request url = " + logUrl
                    + ", params = " + (params != null ? params.keySet() : null));
            httpClient.addHeader("charset", "UTF-8");
            httpClient.addHeader("Content-Type",
                    "application/json");
            // The form variant posts the masked logUrl to FormResponseHandler, which reports
            // through the same callback methods as the JSON path.
            httpClient.post(MyApplication.appContext, url, paramsform,
                    new FormResponseHandler(api, callback, tag, logUrl));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 使用json传递对象。
     */
    public static void postGson(Map<String, Object> params, UrlType api,
                                NetCallback callback, Object tag) {
        try {
            // Unlike the other senders, this one requires a non-null callback: a null one throws
            // here, and the catch below only prints it, so no request is sent.
            callback.onRequestStart(api, tag);
            Gson gson = new Gson();
            // Gson serialises the whole map, so nested objects and lists keep their JSON structure
            // and values keep their types; the "array_" rule of postJson does not apply, and a
            // null map gives the body "null".
            String key = gson.toJson(params);

            StringEntity entity = new StringEntity(key, "UTF-8");
            String url = buildUrl(api);
            LogUtil.logInfo("wsc", "request url = " + urlForLog(url) + ", params = "
                    + (params != null ? params.keySet() : null));
            httpClient.addHeader("charset", "UTF-8");
            httpClient.addHeader("Content-Type", "application/json");
            // This sender passes the unmasked URL to its handler and uses MyApplication.instance
            // as the context.
            httpClient.post(MyApplication.instance, url, entity,
                    "application/json", new StringResponseHandler(
                            callback, api, tag, url));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/********** HTTP FORM 请求 完成 **********/

    /**
     * 上传文件
     */
    public static void uploadFiles(Map<String, Object> params, UrlType api,
                                   NetCallback callback, Object tag) {
        // Sends multipart form data and reports back through BytesResponseHandler; params must not
        // be null, since its entries and keys are read without a check.
        if (callback != null) {
            callback.onRequestStart(api, tag);
        }
        RequestParams _params = new RequestParams();
        for (Entry<String, Object> entry : params.entrySet()) {
            try {
                // File values become file parts and any other value goes in as an ordinary field;
                // an entry whose put throws is printed and skipped, and the rest are still sent.
                if (entry.getValue() instanceof File) {
                    _params.put(entry.getKey(), (File) entry.getValue());
                } else {
                    _params.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String url = buildUrl(api);
        LogUtil.logInfo("ServerRequest", "request url = " + urlForLog(url) + ", params = "
                + params.keySet());
        // Clears every header the other senders left on the shared client, so the application/json
        // Content-Type from an earlier post is not sent with this multipart body; the next
        // postJson, postForm or postGson adds its headers again.
        httpClient.removeAllHeaders();
        // No context is passed here, and the handler gets the full URL including the token.
        httpClient.post(url, _params, new BytesResponseHandler(url,
                callback, api, tag));
    }
}
