// Stand-in for the EaseMob chat SDK's CmdMessageBody (in-process chat replacement).
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}

	@Override
	public String toString() {
		return action;
	}
}
