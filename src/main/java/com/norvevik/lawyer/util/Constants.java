/*
 * Holds app-wide constants: a toolbar elevation, cloud app keys, photo key names, prefixed key
 * names, paging settings, a conversation id and a push channel tag. The prefixed names are built
 * when the class initialises, by joining a shared prefix to each short name.
 */
package com.norvevik.lawyer.util;

/**
 * Constants
 */
public class Constants {

    public static final float ELEVATION_TOOLBAR = 12f;
    public static final String AVOSCloud_AppKey = "YOUR_AVOSCLOUD_APP_KEY";
    public static final String AVOSCloud_ApplicationID = "YOUR_AVOSCLOUD_APPLICATION_ID";
    /**PHOTO*/
    public static final String PHOTO_ARRAYLIST_DATA = "listPicName";
    public static final String PHOTO_CURRENT_DATA = "currentItem";
    public static final String PHOTO_IS_LOCAL_DATA = "isLocal";
    /**
     * As a compile-time constant, this prefix is already set when the initialisers below call
     * getPrefixConstant, so no prefixed key starts with null.
     */
    private static final String LEANMESSAGE_CONSTANTS_PREFIX = "com.norvevik.lawyer";
    /**
     * Joins with no separator, so MEMBER_ID is "com.norvevik.lawyermember_id"; changing the prefix
     * changes every stored key.
     */
    private static String getPrefixConstant(String constantName) {
        return LEANMESSAGE_CONSTANTS_PREFIX + constantName;
    }
    /**CONTANTS_FOR_KEY_VALUE*/
    public static final String MEMBER_ID = getPrefixConstant("member_id");
    public static final String RECEIVER_TITLE_ID = getPrefixConstant("receiver_title_id");
    public static final String CHAT_TITLE_USERNAME = getPrefixConstant("chat_title_username");
    public static final String CONVERSATION_ID = getPrefixConstant("conversation_id");
    public static final String ACTIVITY_TITLE = getPrefixConstant("activity_title");
    /**会话管理*/
    public static final String LOCKED_CHAT = getPrefixConstant("locked_chat");
    /**
     * 刷新信息数到首条信息
     */
    public static final int REFRESH_INFO_ID_DEFAULT = 0;
    /**
     * 刷新数据限制（单次）
     */
    public static final int REFRESH_DATA_LIMIT = 15;
    /**
     * 首次加载
     */
    public static final int INITIALIZE_REFRESH = 0;
    /**
     * 分页加载
     */
    public static final int INITIALIZE_LOADMORE = 1;

    /**
     * 免费咨询聊天id
     */
    public static final String SQUARE_CONVERSATION_ID = "2f0e7561344f10ace63d8776edf9c04c";
    /**
     * LeanCloud推送发送消息的渠道channel-tag
     */
    public static final String PUSH_CHANNEL_LAWYER = "lawyer";
}
