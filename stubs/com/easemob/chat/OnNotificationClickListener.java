// Stand-in for the EaseMob chat SDK's OnNotificationClickListener (in-process chat replacement).
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {
	Intent onNotificationClick(EMMessage message);
}
