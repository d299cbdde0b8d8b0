/*
 * Gson fills these amounts, as strings, from getPayHistoryTotal.
 */
package com.norvevik.lawyer.data.entity.m4;

/**
 * 某月收入合计：总额、平台所得与律师实得。
 */
public class PayHistoryTotal {
    public String totalMoney;
    public String laywerMoney;
    public String totalPrice;
}
