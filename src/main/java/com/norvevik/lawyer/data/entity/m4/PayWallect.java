/*
 * Gson fills these strings from DataStore.getPayWallect.
 */
package com.norvevik.lawyer.data.entity.m4;

/**
 * 钱包余额。
 */
public class PayWallect {
    public String totalMoney;
    public String totalPrice;
}
