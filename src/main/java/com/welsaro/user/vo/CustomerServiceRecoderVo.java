/*
 * Holds one customer-service record as plain mutable state: each getter returns its field and each
 * setter stores the given value unchanged, with no checks and with Java defaults (null strings,
 * zero numbers) until set. It implements Serializable, so the whole object can go through Java
 * serialization, and all eleven fields are written because none is transient.
 */
package com.welsaro.user.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a member changes it, and data serialized from the earlier shape then fails to
 * deserialize with InvalidClassException.
 */
public class CustomerServiceRecoderVo implements Serializable{

    public String getAskType() {
        return askType;
    }

    public int getBusinessId() {
        return businessId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCustomerServicesUserId() {
        return customerServicesUserId;
    }

    public String getCustomerServicesUserName() {
        return customerServicesUserName;
    }

    public int getNumbers() {
        return numbers;
    }

    public String getReplyStatus() {
        return replyStatus;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setAskType(String askType) {
        this.askType = askType;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCustomerServicesUserId(int customerServicesUserId) {
        this.customerServicesUserId = customerServicesUserId;
    }

    public void setCustomerServicesUserName(String customerServicesUserName) {
        this.customerServicesUserName = customerServicesUserName;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public void setReplyStatus(String replyStatus) {
        this.replyStatus = replyStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Fields follow the accessors; their declaration order does not matter to default
     * serialization, which matches fields by name.
     */
    private String askType ;
    private int  businessId;
    private long createTime;
    private int customerServicesUserId;
    private String  customerServicesUserName;
    private int  numbers;
    private String replyStatus ;
    private String title;
    private long updateTime;
    private String userName;
    private String userType ;
}
