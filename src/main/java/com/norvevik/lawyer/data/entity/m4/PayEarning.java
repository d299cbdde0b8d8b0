/*
 * List element Gson fills from DataStore.getPayEarning.
 */
package com.norvevik.lawyer.data.entity.m4;

/**
 * 钱包中的一笔收入。
 */
public class PayEarning {
    public int id;
    public String subject;
    public String userName;
    public String totalPrice;
    public String createTime;
}
