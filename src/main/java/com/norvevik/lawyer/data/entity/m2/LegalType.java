/*
 * Gson fills id and name from the getLegalType response.
 */
package com.norvevik.lawyer.data.entity.m2;

/**
 * 法律法规类型。
 */
public class LegalType {
    public int id;
    public String name;
}
