/*
 * List element Gson fills from DataStore.getPayHistoryList.
 */
package com.norvevik.lawyer.data.entity.m4;

/**
 * 某月收入明细中的一笔。
 */
public class PayHistoryList {
    public int id;
    public String subject;
    public String userName;
    public String totalPrice;
    public String createTime;
}
