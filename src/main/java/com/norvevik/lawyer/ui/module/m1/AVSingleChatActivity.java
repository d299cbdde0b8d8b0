/*
 * Opens a one-to-one chat between the current instant-messaging client and another member and
 * hands the matching conversation to the ChatFragment in the layout. With a conversation id in the
 * intent, getSquare fetches the conversation object by id and queryInSquare searches for a
 * two-member conversation with that id holding both users. Without one, getConversation searches
 * for any conversation containing both users and either reuses the last match through the same two
 * calls or creates a new conversation. Each path needs a client from AVImClientManager and closes
 * the activity when none has been opened.
 */
package com.norvevik.lawyer.ui.module.m1;

import android.os.Bundle;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.util.Constants;

import java.util.Arrays;
import java.util.List;

public class AVSingleChatActivity extends BaseToolbarActivity {
  protected ChatFragment chatFragment;
  /**
   * Set by getSquare; joinSquare dereferences it, so getSquare has to run first.
   */
  private AVIMConversation squareConversation;
  private String memberId;
  private String conversationId;
  @Override
  protected int getLayoutId() {
    return R.layout.activity_avsingle_chat;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    // The layout must hold a ChatFragment with id fragment_chat, because it is used on the next
    // lines.
    chatFragment=(ChatFragment) getFragmentManager().findFragmentById(R.id.fragment_chat);
    memberId = getIntent().getStringExtra(Constants.MEMBER_ID);
    String receiverTitleId=getIntent().getStringExtra(Constants.RECEIVER_TITLE_ID);
    conversationId=getIntent().getStringExtra(Constants.CONVERSATION_ID);
    String title=getIntent().getStringExtra(Constants.CHAT_TITLE_USERNAME);
    boolean isLockedChat=getIntent().getBooleanExtra(Constants.LOCKED_CHAT,false);
    chatFragment.setIsLockedChat(isLockedChat);
    // Falls back to the receiver id when no user name was passed or the name is empty.
    if(TextUtils.isEmpty(title)){
      setToolbarTitle(receiverTitleId);
    }else{
      setToolbarTitle(title);
    }
    if (!TextUtils.isEmpty(conversationId)) {
      getSquare(conversationId);
      queryInSquare(conversationId);
    } else {
      getConversation(memberId);
    }
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initListeners() {

  }

  /**
   * 查询缓存中是否存在对话
   * @param memberId
   */
  private void getConversation(String memberId) {
    AVIMClient client = AVImClientManager.getInstance().getClient();
    if (client == null) {
      // As in getSquare, the activity closes when no client has been opened.
      finish();
      showToast("Please call AVIMClient.open first!");
      return;
    }
    AVIMConversationQuery conversationQuery = client.getQuery();
    // "m" holds the members; whereContainsAll also matches conversations with further members,
    // since no size limit is set here.
    conversationQuery.whereContainsAll("m", Arrays.asList(memberId, client.getClientId()));
    conversationQuery.findInBackground(new AVIMConversationQueryCallback() {
      @Override
      public void done(List<AVIMConversation> list, AVIMException e) {
        if (filterException(e)) {
          if (null != list && list.size() > 0) {
            // With several matches, the last one in the list is used.
            AVSingleChatActivity.this.conversationId = list.get(list.size() - 1).getConversationId();
            getSquare(AVSingleChatActivity.this.conversationId);
            queryInSquare(AVSingleChatActivity.this.conversationId);
          } else {
            // The name joins both ids, so member "u2" and client "u1" give "u2&u1"; this new
            // conversation goes straight to the fragment.
            client.createConversation(Arrays.asList(memberId), memberId+"&"+client.getClientId(), null, false, true,
                new AVIMConversationCreatedCallback() {
                  @Override
                  public void done(AVIMConversation avimConversation, AVIMException e) {
                    if (filterException(e)) {
                      chatFragment.setConversation(avimConversation);
                    }
                  }
                });
          }
        }
      }
    });
  }

  /**
   * 根据会话id查询缓存中是否存在该对话
   * @param conversationId
   */
  private void getSquare(String conversationId) {
    // An empty id is rejected outright instead of being looked up.
    if (TextUtils.isEmpty(conversationId)) {
      throw new IllegalArgumentException("conversationId can not be null");
    }
    AVIMClient client = AVImClientManager.getInstance().getClient();
    if (client != null) {
      squareConversation = client.getConversation(conversationId);
    } else {
      finish();
      showToast("Please call AVIMClient.open first!");
    }
  }

  private void joinSquare() {
    squareConversation.join(new AVIMConversationCallback() {
      @Override
      public void done(AVIMException e) {
        if (filterException(e)) {
          chatFragment.setConversation(squareConversation);
        }
      }
    });
  }

  private void queryInSquare(String conversationId) {
    AVIMClient client = AVImClientManager.getInstance().getClient();
    // getSquare has already closed the activity when no client has been opened.
    if (client == null) {
      return;
    }
    AVIMConversationQuery conversationQuery = client.getQuery();
    conversationQuery.whereEqualTo("objectId", conversationId);
    conversationQuery.whereContainsAll("m",
            Arrays.asList(client.getClientId(),memberId)).whereSizeEqual("m", 2);
    conversationQuery.findInBackground(new AVIMConversationQueryCallback() {
      @Override
      public void done(List<AVIMConversation> list, AVIMException e) {
        if(filterException(e)) {
          if(list != null && list.size() > 0) {
            chatFragment.setConversation(list.get(0));
          }
        }
      }
    });
  }


}
