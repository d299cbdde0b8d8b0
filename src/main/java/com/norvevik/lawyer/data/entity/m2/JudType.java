/*
 * Gson fills id and name from the getJudType response.
 */
package com.norvevik.lawyer.data.entity.m2;

/**
 * 司法案例类型。
 */
public class JudType {
    public int id;
    public String name;
}
