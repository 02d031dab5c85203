/*
 * Pairs a path string with a public selection flag that starts false.
 */
package com.evdatro.entity;

public class CustomGallery {
	public String sdcardPath;

	public boolean isSeleted = false;
}
