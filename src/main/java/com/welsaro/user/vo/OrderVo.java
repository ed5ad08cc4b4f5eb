/*
 * Holds an order's details for passing between Android components as a Parcelable; there is no
 * fromJson, so outside the Parcel constructor fields are set only through setters. orderState,
 * orderTitle and products have no setter and hold values only when rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor move ten values, nine strings and the products list, in
 * one fixed order.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderVo implements Parcelable {

    //订单号
    private String orderNo;

    private String orderState;

    //标题
    private String orderTitle;

    //患者姓名
    private String patientName;

    //支付金额
    private String payAmount;

    //退款理由
    private String refundReason;

    /**
     * Written with writeList between refundReason and startTime; a null list is allowed there and
     * reads back as null.
     */
    private List<ProductVo> products;

    // 开始时间
    private String startTime;

    // 结束时间
    private String endTime;

    // 备注
    private String remark;

    /**
     * A new instance has every field null until setters or the Parcel constructor fill them.
     */
    public OrderVo() {
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    /**
     * This order must stay in step with the Parcel constructor below: nine strings, with the
     * products list in seventh position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.orderNo);
        parcel.writeString(this.orderState);
        parcel.writeString(this.orderTitle);
        parcel.writeString(this.patientName);
        parcel.writeString(this.payAmount);
        parcel.writeString(this.refundReason);
        parcel.writeList(products);
        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
        parcel.writeString(this.remark);
    }


    OrderVo(Parcel parcel) {
        this.orderNo = parcel.readString();
        this.orderState = parcel.readString();
        this.orderTitle = parcel.readString();
        this.patientName = parcel.readString();
        this.payAmount = parcel.readString();
        this.refundReason = parcel.readString();
        // read the list written by writeToParcel so the following fields stay aligned
        this.products = parcel.readArrayList(ProductVo.class.getClassLoader());
        this.startTime = parcel.readString();
        this.endTime = parcel.readString();
        this.remark = parcel.readString();
    }

    public static final Parcelable.Creator<OrderVo> CREATOR = new OrderVoCreator();
}
