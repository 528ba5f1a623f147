/*
 * MapImageView posts each call to its UI thread, where onMove shifts the matrix.
 */
package com.zenrelio.dl.custom.custommap;

/**
 * MapFlingAnimation 每一步的位移，以及最后一步。
 */
public interface MapFlingAnimationListener {
	void onMove(float dx, float dy);

	void onComplete(float dx, float dy);
}
