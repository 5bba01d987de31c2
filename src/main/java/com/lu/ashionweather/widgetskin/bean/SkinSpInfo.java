/*
 * Holds what is kept about one installed or default widget skin: its id, file path, in-use flag,
 * widget size, preview URL, name and an optional link to its SkinDownloadInfo. getWidgetType turns
 * the size into a key string, either for this object or, through the static overload, for any
 * size, and both give the same key for the same size.
 */
package com.lu.ashionweather.widgetskin.bean;

import com.lu.ashionweather.widgetskin.EWidgetSize;

public class SkinSpInfo {
	/**
	 * Id marking the built-in skin, which has no file path.
	 */
	public static final int DEFAULT_SKIN_ID = -1;
	
	private int skinId;
	private String filePath;
	private boolean isInUsed; 
	private EWidgetSize eWidgetSize;
	private String imagePreviewUrl;
	/**
	 * Stays null unless set, since no constructor fills it.
	 */
	private SkinDownloadInfo skinDownloadInfo;

	private String skinName;

	public static SkinSpInfo createDefaultSkin(EWidgetSize eWidgetSize, String name){
		// The default skin has an empty path and preview URL and starts as not in use; only its
		// size and name vary.
		return new SkinSpInfo(DEFAULT_SKIN_ID, "", false, eWidgetSize,"", name);
	}
	
	
	public SkinSpInfo(int skinId, String filePath, boolean isInUsed,
			EWidgetSize eWidgetSize, String imagePreviewUrl, String skinName) {
		super();
		this.skinId = skinId;
		this.filePath = filePath;
		this.isInUsed = isInUsed;
		this.eWidgetSize = eWidgetSize;
		this.imagePreviewUrl = imagePreviewUrl;
		this.skinName = skinName;
	}


	public int getSkinId() {
		return skinId;
	}

	/**
	 * Maps ST_4x1 to "KEY_41" and so on, and a size outside the four cases gives an empty string;
	 * it must stay in step with the static overload below.
	 */
	public String getWidgetType(){
		String WidgetType = "";
		switch (eWidgetSize){
			case ST_4x1:
				WidgetType = "KEY_41";
				break;
			case ST_5x1:
				WidgetType = "KEY_51";
				break;
			case ST_4x2:
				WidgetType = "KEY_42";
				break;
			case ST_5x2:
				WidgetType = "KEY_52";
				break;
		}
		return WidgetType;
	}

	public static String getWidgetType(EWidgetSize eWidgetSize){
		String WidgetType = "";
		switch (eWidgetSize){
			case ST_4x1:
				WidgetType = "KEY_41";
				break;
			case ST_5x1:
				WidgetType = "KEY_51";
				break;
			case ST_4x2:
				WidgetType = "KEY_42";
				break;
			case ST_5x2:
				WidgetType = "KEY_52";
				break;
		}
		return WidgetType;
	}
	
	public void setSkinId(int skinId) {
		this.skinId = skinId;
	}


	public String getFilePath() {
		return filePath;
	}


	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}


	public boolean isInUsed() {
		return isInUsed;
	}


	public void setInUsed(boolean isInUsed) {
		this.isInUsed = isInUsed;
	}


	public EWidgetSize geteWidgetSize() {
		return eWidgetSize;
	}


	public void seteWidgetSize(EWidgetSize eWidgetSize) {
		this.eWidgetSize = eWidgetSize;
	}


	public String getImagePreviewUrl() {
		return imagePreviewUrl;
	}


	public void setImagePreviewUrl(String imagePreviewUrl) {
		this.imagePreviewUrl = imagePreviewUrl;
	}


	public SkinDownloadInfo getSkinDownloadInfo() {
		return skinDownloadInfo;
	}

	public void setSkinDownloadInfo(SkinDownloadInfo skinDownloadInfo) {
		this.skinDownloadInfo = skinDownloadInfo;
	}

	public String getSkinName() {
		// A null name comes back as an empty string.
		return null==skinName?"":skinName;
	}

	public void setSkinName(String skinName) {
		this.skinName = skinName;
	}


}
