// Stand-in for the Unity game screen: an empty screen holding the engine stand-in until the app closes it.
package com.google.unity;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class GoogleUnityActivity extends Activity {
	private final UnityPlayer unityPlayer = new UnityPlayer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		if (UnityPlayer.currentActivity == this) {
			UnityPlayer.currentActivity = null;
		}
		super.onDestroy();
	}

	public UnityPlayer getUnityPlayer() {
		return unityPlayer;
	}
}
