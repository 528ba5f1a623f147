// Stand-in for Unity's UnityPlayer: no 3D engine here. The chase scene is kept as two places on the track, the
// monster's and the camera's (the runner's), each moving in real time toward the place it was sent to at the speed it was given;
// like the game it answers position requests to the app's handler, presses start at once and shoots while the
// shoot button shows and the monster is within the bullets' reach.
package com.unity3d.player;

import android.app.Activity;
import com.zenrelio.dl.util.UnityChaseController;

public class UnityPlayer {
	public static Activity currentActivity;
	private static final float START = 5, REACH = 8;
	private static float ai = START, aiTo = START, aiSpeed, cam, camTo, camSpeed;
	private static boolean shooting;
	private static long last = System.nanoTime();

	public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
		long now = System.nanoTime();
		float dt = (now - last) / 1e9f;
		last = now;
		ai = toward(ai, aiTo, aiSpeed * dt);
		cam = toward(cam, camTo, camSpeed * dt);
		if ("ShowBut".equals(method)) {
			shooting = "1".equals(message);
			if ("2".equals(message))
				UnityChaseController.handler.sendEmptyMessage(6);
			return;
		}
		if (!"SendUnityRequest".equals(method))
			return;
		String[] a = message.split(",");
		String cmd = a[0];
		if (cmd.equals("ChangeAIPos"))
			aiTo = Float.parseFloat(a[3]);
		else if (cmd.equals("SetCamPos"))
			cam = camTo = Float.parseFloat(a[3]);
		else if (cmd.equals("ChangeCamPos"))
			camTo = Float.parseFloat(a[3]);
		else if (cmd.equals("ChangeAISpeed"))
			aiSpeed = Float.parseFloat(a[1].trim());
		else if (cmd.equals("ChangeCamSpeed"))
			camSpeed = Float.parseFloat(a[1].trim());
		else if (cmd.equals("GetAIPos"))
			UnityChaseController.handler.obtainMessage(2, ai).sendToTarget();
		else if (cmd.equals("GetCamPos")) {
			UnityChaseController.handler.obtainMessage(3, cam).sendToTarget();
			if (shooting && Math.abs(ai - cam) < REACH) {
				shooting = false;
				UnityChaseController.handler.sendEmptyMessage(4);
			}
		}
	}

	private static float toward(float from, float to, float step) {
		return from < to ? Math.min(to, from + step) : Math.max(to, from - step);
	}

	/** The game ends: the next one starts a new scene. */
	public void quit() {
		synchronized (UnityPlayer.class) {
			ai = aiTo = START;
			cam = camTo = aiSpeed = camSpeed = 0;
			shooting = false;
		}
	}
}
