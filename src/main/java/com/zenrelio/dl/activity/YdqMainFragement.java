package com.zenrelio.dl.activity;

/**
 * 主页第四个tab（运动圈）：好友/消息入口与社区动态，红点提示好友请求与未读聊天
 */
public class YdqMainFragement extends FriendMainFragement {

	/**
	 * @param feedCount 社区新动态数
	 * @param chatCount 未读聊天数
	 * @param checkCount 待处理的好友请求数
	 */
	public void setShowRedAll(int feedCount, int chatCount, int checkCount, int communityFeedMsg, int myFeedMsg) {
		setShowRed(0, checkCount > 0);
		setShowRed(1, chatCount > 0);
	}
}
