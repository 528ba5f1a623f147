/*
 * Wraps one image file path in a Serializable holder, so it can be put into an Intent or Bundle
 * extra.
 */
package com.zenrelio.dl.community.imagepicker.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {
	private String originalPath;

	public String getOriginalPath() {
		return originalPath;
	}

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}
}
