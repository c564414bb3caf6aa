package com.zenrorel.adapters.ott.util.xml.error;

/**
 * One &lt;Error id=".."&gt; entry of the error message file (ERROR.MESSAGE.FILE):
 * its code, message (with {} place holders), help text and optional image.
 */
public class ErrorMessage {

	private String id;
	private String code;
	private String message;
	private String help;
	private String imageName;
	private String imageHeight;
	private String imageWidth;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setImageHeight(String imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setImageWidth(String imageWidth) {
		this.imageWidth = imageWidth;
	}
}
