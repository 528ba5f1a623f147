/*
 * Decays a reported speed toward zero and posts each value to the Handler as message 0 with the
 * Float in obj. Each post removes any pending message 0 first, so only the latest value waits in
 * the queue. startSmoothing posts the new speed at once. Unless first is true, it replaces the
 * timer with one that shrinks the speed every 500 ms on the Timer's thread. stop cancels the
 * timer.
 */
package com.zenrelio.dl.tools;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 进度平滑处理软件处理
 * 
 */
public class ProgressSmoother
{
	private Handler handler;
	private Timer timer = null;
	private float speed = 0;
	private int tick = 0;

	public ProgressSmoother(Handler h)
	{
		handler = h;
	}

	private void notifySpeed()
	{
		if (handler != null)
		{
			handler.removeMessages(0);
			Message message = new Message();
			message.obj = speed;
			message.what = 0;
			handler.sendMessage(message);
		}
	}

	public void startSmoothing(float s, boolean first)
	{
		speed = s;
		tick = 0;
		notifySpeed();

		if (speed <= 0)
			return;

		if (timer != null)
			timer.cancel();
		if (!first)
		{
			// Speed 5 gives 1000 + (2 + 0.5) × 1000 = 3500 ms before the first step.
			long time = 1000 + (long) ((10.0f / speed + 0.5) * 1000);// 延迟后开始，之后每1/2秒执行一次
			if (time < 0)
				time = 1000;

			timer = new Timer();
			timer.schedule(new SmoothTask(), time, 500);
		}
	}

	public void start(float s)
	{
		startSmoothing(s, false);
	}

	public void stop()
	{
		if (timer != null)
			timer.cancel();
		handler.removeMessages(0);
	}

	class SmoothTask extends TimerTask
	{

		@Override
		public void run()
		{
			if (0 == speed)
			{
				notifySpeed();
				return;
			}

			tick++;
			// Uses the already decayed speed each time: from 5, tick 1 gives 10/2.5 = 4, then tick
			// 2 gives 10/3.5 ≈ 2.86.
			float time = (float) (10.0f / speed + tick * 0.5);
			if (0 != time)
				speed = 10.0f / time;

			// Below 0.5 the speed snaps to 0. The timer keeps running and posts 0 every 500 ms
			// until it is cancelled.
			if (speed < 0.5)
				speed = 0;

			notifySpeed();

		}

	}
}
