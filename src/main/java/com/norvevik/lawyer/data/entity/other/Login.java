/*
 * User data Gson fills from postLogin, postRegister and getLawyerAuthBasic; LoginShared stores it
 * as JSON and reads back only id.
 */
package com.norvevik.lawyer.data.entity.other;

import java.util.List;

/**
 * 登录用户（律师）的资料。
 */
public class Login {
    public int id;
    public String userName;
    public String realName;
    public SexBean sex;
    public String code;
    public int workTime;
    public String company;
    public String province;
    public String city;
    public String district;
    public String street;
    public IsAuthBean isAuth;
    public List<CaseTypes> caseTypes;

    /**
     * The server sends sex as an object whose value holds the text, not as a plain string.
     */
    public static class SexBean {
        public String value;
    }

    public static class IsAuthBean {
    }

    public static class CaseTypes {
        public int id;
        public String name;
        public int goodAt;
    }
}
