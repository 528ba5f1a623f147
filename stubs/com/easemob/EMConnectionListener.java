// Stand-in for the EaseMob chat SDK's EMConnectionListener (in-process chat replacement).
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
