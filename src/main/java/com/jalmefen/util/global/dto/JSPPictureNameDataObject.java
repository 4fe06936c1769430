/*
 * Holds two picture-name strings for a page, each set and read through a plain getter and setter;
 * both start as empty strings, so an unset name reads as "" rather than null.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class JSPPictureNameDataObject implements Serializable {

	private static final long serialVersionUID = -4801142932076304366L;

	public String getPicturenamesimple() {
		return picturenamesimple;
	}

	public void setPicturenamesimple(String picturenamesimple) {
		this.picturenamesimple = picturenamesimple;
	}

	public String getPicturenamewithCompressed() {
		return picturenamewithCompressed;
	}

	public void setPicturenamewithCompressed(String picturenamewithCompressed) {
		this.picturenamewithCompressed = picturenamewithCompressed;
	}

	

	private String picturenamesimple ="";
	private String picturenamewithCompressed ="";
}
