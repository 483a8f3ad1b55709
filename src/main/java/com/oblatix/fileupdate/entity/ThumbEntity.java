/*
 * Holds one thumbnail request: the file path, type code, caller tag and two callbacks, all stored
 * as passed to the constructor.
 */
package com.oblatix.fileupdate.entity;

public class ThumbEntity {

	public String path;
	
	public int type;
	
	public ThumbCallback mcallback1;

	public ThumbCallback mcallback2;
	
	public Object tag = null;
	
	public ThumbEntity(String path, int type, Object tag, ThumbCallback callback1,
			ThumbCallback callback2) {
		this.path = path;
		this.type = type;
		this.mcallback1 = callback1;
		this.mcallback2 = callback2;
		this.tag = tag;
	}
	
}
