/*
 * Keeps two files for sharing one image, with and without a watermark. getImage and setImage pick
 * the slot by the hasWatermark flag, and reset sets both to null, so getImage then returns null
 * either way until a file is set again.
 */
package com.nordetix.rcfont.bean;

import java.io.File;
import java.io.Serializable;

public class ImageShare implements Serializable {

	
	private static final long serialVersionUID = 1L;
	
	private File noWatermarked;
	
	private File watermarked;

	public File getNoWatermarked() {
		return noWatermarked;
	}

	public void setNoWatermarked(File noWatermarked) {
		this.noWatermarked = noWatermarked;
	}

	public File getWatermarkedPath() {
		return watermarked;
	}

	public void setWatermarked(File watermarked) {
		this.watermarked = watermarked;
	}
	
	
	public File getImage(boolean hasWatermark){
		return hasWatermark? watermarked:noWatermarked;
	}
	
	public void setImage(File file,boolean hasWatermark){
		
		if(hasWatermark){
			setWatermarked(file);
		}else{
			setNoWatermarked(file);
		}
	}
	
	public void reset(){
		noWatermarked=null;
		watermarked=null;
	}
	
}
