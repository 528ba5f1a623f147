/*
 * Handles a broadcast carrying the caller's id in extra "from" by opening ChatActivity for that
 * user with chatType 1. Broadcasts without the id are ignored.
 */
package com.zenrelio.dl.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrelio.dl.activity.ChatActivity;

/**
 * 语音来电广播：打开与来电用户（extra "from"）的单聊
 */
public class VoiceCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        if (from == null || from.length() == 0) {
            return;
        }
        Intent chat = new Intent(context, ChatActivity.class);
        chat.putExtra("userId", from);
        chat.putExtra("chatType", 1);
        // Required because a receiver's context is not an activity.
        chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chat);
    }
}
