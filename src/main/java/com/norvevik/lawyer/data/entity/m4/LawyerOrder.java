/*
 * List element of getLawyerOrder; Gson fills fields by name, with state as a plain int here.
 */
package com.norvevik.lawyer.data.entity.m4;

/**
 * 律师的预约订单。
 */
public class LawyerOrder {
    public String orderNo;
    public int state;
    public String userName;
    public String nickName;
    public String userPhone;
    public String appointmentTime;
    public String time;
    public String totalPrice;
    public String logo;
}
