// Stand-in for the EaseMob chat SDK's MessageBody, base of the message bodies (in-process chat replacement).
package com.easemob.chat;

import java.io.Serializable;

public abstract class MessageBody implements Serializable {
}
