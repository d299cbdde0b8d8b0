/*
 * Returned by DataStore.getAdviceInfo; state arrives as a nested object whose value holds the
 * text, unlike LawyerOrder where state is an int.
 */
package com.norvevik.lawyer.data.entity.m4;

/**
 * 预约订单详情。
 */
public class AdviceInfo {
    public StateBean state;
    public String orderNo;
    public String logo;
    public String userName;
    public String nickName;
    public String userPhone;
    public String appointmentTime;
    public String time;
    public String totalPrice;

    public static class StateBean {
        public String value;
    }
}
