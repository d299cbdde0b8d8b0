package com.norvevik.lawyer.data.entity.m4;

/**
 * 律师某天的可预约时间：AM 上午，PM 下午，AD 全天。
 */
public class LawyerTimes {
    public String time;
    public int year;
    public int month;
    public int day;
}
