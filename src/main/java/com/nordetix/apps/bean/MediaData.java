package com.nordetix.apps.bean;

public class MediaData {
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
