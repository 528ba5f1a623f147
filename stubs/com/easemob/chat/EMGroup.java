// Stand-in for the EaseMob chat SDK's EMGroup (in-process chat replacement).
package com.easemob.chat;

public class EMGroup {
}
