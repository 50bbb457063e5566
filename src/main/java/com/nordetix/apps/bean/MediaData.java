package com.nordetix.apps.bean;

import java.io.Serializable;

/** A picture, song, video or file the media store knows; Serializable, so that a list of them goes in an Intent. */
public class MediaData implements Serializable {
	private int id;
	private String path;
	private String name;
	private long timeAdded;
	private long size;

	public MediaData(int id, String path, String name, long timeAdded, long size) {
		this.id = id;
		this.path = path;
		this.name = name;
		this.timeAdded = timeAdded;
		this.size = size;
	}

	public String getPath() {
		return path;
	}
}
