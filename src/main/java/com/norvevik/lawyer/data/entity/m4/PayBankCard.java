/*
 * Returned by getPayBankCard and postPayAddCard; because it is Serializable, it can be put into an
 * Intent or Bundle.
 */
package com.norvevik.lawyer.data.entity.m4;

import java.io.Serializable;

/**
 * 绑定的银行卡；status 1 审核中，2 已通过，其他为未通过。
 */
public class PayBankCard implements Serializable {
    public int id;
    public String userName;
    public String bankCard;
    public String bankName;
    public String province;
    public String city;
    public String area;
    public String imageAdd;
    public int status;
}
