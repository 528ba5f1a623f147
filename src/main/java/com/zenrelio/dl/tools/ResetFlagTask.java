/*
 * Clears AppFlag by calling setEnabled(false) when a Timer runs it.
 */
package com.zenrelio.dl.tools;

import com.zenrelio.dl.config.AppFlag;

import java.util.TimerTask;

public class ResetFlagTask extends TimerTask
{
	@Override
	public void run()
	{
		AppFlag.setEnabled(false);
	}
}
