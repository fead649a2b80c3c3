package com.ralvefen.model;

/**
 * A text page of the app (privacy policy or terms) as the server sends it.
 */
public class TextForApp extends ResponseBean {
	private String page_id, title, description;

	public void setPage_id(String page_id) {
		this.page_id = page_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
