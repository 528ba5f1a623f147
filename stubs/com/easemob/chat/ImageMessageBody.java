// Stand-in for the EaseMob chat SDK's ImageMessageBody (in-process chat replacement).
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
	private final String localUrl;

	public ImageMessageBody(File localFile) {
		localUrl = localFile.getAbsolutePath();
	}

	public String getFileName() {
		return new File(localUrl).getName();
	}

	@Override
	public String toString() {
		return localUrl;
	}
}
