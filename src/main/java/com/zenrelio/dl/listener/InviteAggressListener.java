package com.zenrelio.dl.listener;

import com.zenrelio.dl.mode.InviteMessage;

/**
 好友请求监听器
 */
public interface InviteAggressListener
{
	/**
	 好友请求通知接口
	 @param message  邀请消息
	 */
	public boolean aggressEvent(InviteMessage message);
}
