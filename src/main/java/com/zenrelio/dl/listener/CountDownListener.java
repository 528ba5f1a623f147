/*
 * Callback that receives an integer with each countdown notification.
 */
package com.zenrelio.dl.listener;

/**
 * 倒计时通知事件
 */
public interface CountDownListener
{
	public void countDownEvent(int i);
}
