// Stand-in for Unity's UnityPlayer: no game engine runs here; messages to it go nowhere.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;

	/** Nothing in the app reads back what the engine would have done. */
	public static void UnitySendMessage(String gameObject, String method, String message) {
	}

	public void quit() {
	}
}
