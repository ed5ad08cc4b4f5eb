package com.welsaro.user.net;

/**
 * 地址名称类
 */
public enum UrlType {
    /*********************************** 基础信息相关 ***********************************************/

    system_vserion_message, // 获取版本
    /**
     * The constants carry no fields. Only name() and ordinal() tell them apart, so inserting one
     * shifts the ordinal of every constant after it, including those in later groups.
     */
    system_app_Activate, // 激活app

    /**********************************    用户相关 *************************************************/


    send_authCode, // 验证发送验证码
    user_login,   //   登录
    user_get_code,// 获取验证码

    verify_user_mobilenumber, // 检测手机号是否存在
    user_register, // 用户注册
    user_validate, // 检测验证码是否对

    verify_validation, // 检测验证码是否可用
    user_sendAuthCode, //发送验证码
    user_retrievePassword, // 找回密码
    user_setNewPassword, // 设置新密码

    user_findpasswordIDentity, // 找回密码时验证用户身份证和真实姓名是否一致
    user_balance,  // 账户余额
    user_searchUserInfo,  // 获取用户信息
    user_deviceList,  // 获取用户绑定的设备列表 TODO

    user_accountPassword,    // 修改用户密码
    user_updataBase,      // 修改个人信息
    user_guardianBindUserList,  // 绑定与监护用户名字选择时列表
    user_guardianUNBind,  // 解除监护绑定
    // 充值卡
    user_rechargeCard,

    user_Location,     // 用户位置

    user_updateUserMobile,

    /*********************************     产品相关 *****************************************************/
    product_list,    // 获取产品列表
    product_packageList,  // 获取包列表  产品下的包列表  TODO
    product_searchUserOrder,  // 获取用户订单列表
    product_createOrder,  // 创建订单信息
    product_alipayReturn,  // 获取支付宝回调信息

    product_balance,    // 获取用户账户中的余额
    product_getShopMessage,   //  获取商场列表
    product_updateOrder,   //  修改订单状态
    product_deleteUserOrder,   //  删除用户订单

    /**********************************  下单信息保存相关 **********************************************/

    order_createConsignee,     //    收货人和 收货地址下单保存信息
    order_updateConsignee,    //   修改收货人和收货地址信息
    order_selectConsignee,    //   获取收货地址列表
    order_deleteConsignee,    //   删除收货人和收货地址信息

    order_detail,        // 订单详情



    /**********************************  身体数值相关 ***************************************************/

    ecg_commondeviceList,    // 获取当前用户设备列表

    ecg_deviceValidate,       // 检测绑定设备 是否存在和激活

    ecg_detectionList,        // 获取心电检测列表
    ecg_diagnoseList,         //  心电诊断信息列表
    ecg_caseView,             //  心电诊断详情

    ecg_commondeviceActive,   //  激活设备
    /**
     * Spellings must stay as written, because name() returns them verbatim. Correcting one, here
     * or in names like submint_BG, changes the string any caller receives.
     */
    ecg_detectionDieaseSubmit,
    ecg_deviceselect ,          // 获取心电的信息

    /**********************************  月 ： 心电 ***************************************************/
    ecg_searchMonthlyEcg,         // 获取用户订制包周数信息
    ecg_checkMonthlyEcgNumber,     //  检测用户订制包激活次数和过期时间
    ecg_SubmintMonthlyEcg,        //  提交监测日期和备注信息

    ecg_SelectMonthlyEcg,      // 获取用户订制包所有

    ecg_checkOncelyEcgNumber,   //  验证单次心电包

    /**********************************  文字门诊  ***************************************************/

    textOutPatient_hospitalSelect,             // 获取医院列表 TODO
    textOutPatient_deptSelect,          // 获取科室列表 TODO
    textOutPatient_doctorlevelSelect,  // 获取医生级别列表 TODO

    textOutPatient_diseaseSubmit,   // 提交文字门诊需要的参数

    textOutPatient_recordList,    // 文字门诊的列表
    textOutPatient_chatDetails,    // 文字门诊沟通详情

    textOutPatient_diagnoseResult,   // 患者获取诊断结果

    textOutPatient_balanceSelect,      //   验证用户余额是否够  TODO

    textOutPatient_payCount,      //  视频门诊 和 文字门诊 的验证是否能多次就诊

    textOutPatient_nonePayLook,  // 文字门诊 和 医嘱免费获取

    textOutPatient_cancelOrder,   //  用户支付前取消订单

    textOutPatient_payByPrivilegeCode,   //    使用优惠码支付



    /**********************************  其他  ***************************************************/
    other_information,           //      App问题及建议提交
    other_sysmessageSelect,      //      系统消息查看
    other_outpatientDoctorList,   //      在线门诊医生列表查看 TODO
    other_outpatientDoctorOutCallTime, //文字出诊医生列表 刷新时间接口
    other_sysversionSelect,
    other_unBindDevice,  //     解绑定设备
    other_getUserTypeDevice,



    /*********************************  视频门诊 ************************************************/
    videoOutPatient_hospitalSelect,  // 视频门诊获取医院列表  TODO
    videoOutPatient_deptSelect,      // 视频门诊  获取科室 TODO
    videoOutPatient_doctorlevelSelect, // 视频门诊获取医生级别列表 TODO
    /**
     * This constant and the next use the prefix videoOutPatien_ rather than videoOutPatient_, so a
     * prefix match on name() for the video group would miss them.
     */
    videoOutPatien_doctorList,      //  视频门诊获取医生列表 TODO
    videoOutPatien_daterangeSelect,   //  视频门诊获取排班信息 TODO

    videoOutPatient_doctorDetail,     //  视频门诊 获取医生信息 TODO

    videoOutPatient_recordCreate,       //  视频门诊创建记录

    videoOutPatient_diseaseSubmit,     //  提交用户视频门诊信息 页面信息

    videoOutPatient_pay,             // 视频门诊支付获取
    videoOutPatient_recordList,      // 视频门诊问诊列表

    videoOutPatient_chatDetails,      // 视频门诊问诊记录/视频门诊沟通详情

    videoOutPatient_diagnoseResult,      // 诊断结果的查询

    videoOutPatient_balanceSelect,      // 视频门诊获取账户余额

    videoOutPatient_audioopinionSelect,     //  视频门诊 患者获取主任医师审核后音频和建议 TODO

    videoOutPatient_updataState,   //    更新状态

    videoOutPatient_nonePayLook,   // 视频门诊 免费获取

    videoOutPatient_cancelOrder,   //  用户支付前取消订单

    videoOutPatient_clinicType,      // 检测当前就看信息是文字还是视频门诊

    /* 血压相关 TODO */
    bp_submit,
    bp_list,
    bp_detail,
    bp_deviceSelect,

    /** 客服相关 */
    customerService_List,
    customerService_GetAskType,
    customerService_Submit,
    customerService_GetRecord,
    customerService_Delete,
    /* 上传文件 */
    upload_EcgFile,
    upload_File,
    /**
     * This name has no underscore, unlike the other upload names. Splitting name() on '_' gives it
     * no group prefix.
     */
    uploadDatumFile,
    upload_AudioFile,
    upload_UserHeadImage,
    /* 上传多个参数 */
    save_MultParamers,


    /** 获取多个参数 */
    search_MultParamers,
    get_OneMultParamers,

    /** 健康管理 */
    search_UsersHealthManagement,
    submit_HealthManagementToDoctor,
    health_ManagementChatByHealthId,

    /**
     * These three put the group tag last as a suffix, unlike the prefixed names elsewhere. Any
     * grouping by name() has to handle both forms.
     */
    submint_BG,
    searchList_BG,
    search_BG,
    /**
     * The comma after the last constant is legal Java, so a new constant can be added after it
     * without editing this line.
     */
    error_upload,
}
