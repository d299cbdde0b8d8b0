package com.norvevik.lawyer.ui.module.m1;

import android.app.Fragment;

import com.avos.avoscloud.im.v2.AVIMConversation;

/**
 * 聊天内容与输入栏。
 */
public class ChatFragment extends Fragment {

    public void setIsLockedChat(boolean isLockedChat) {
    }

    public void setConversation(AVIMConversation conversation) {
    }
}
