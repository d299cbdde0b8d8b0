/*
 * Gson-filled item of the list returned by DataStore.getLawyerAdvices.
 */
package com.norvevik.lawyer.data.entity.m1;

/**
 * 咨询消息列表中的一项：对方用户与最后一条消息。
 */
public class Advices {
    public int userId;
    public String userName;
    public String content;
    public String lastTime;
    public String logo;
}
