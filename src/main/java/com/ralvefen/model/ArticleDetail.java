/*
 * Holds one article's data as package-private fields, each with a getter and setter that just
 * store or return the value without checks, so code in the same package may also read or write the
 * fields directly.
 */
package com.ralvefen.model;

import java.util.ArrayList;

/**
 * One article of an issue. The image and audio fields hold URLs, or paths inside the issue's
 * folder for a downloaded issue.
 */
public class ArticleDetail {
	/**
	 * These strings stay null until set; audio_duration is kept as text, not parsed into a number.
	 */
	String article_id, name, description, audio_url, audio_duration, thumb_image;
	String authorName, shortDescription, is_type, forwordImage, charityImage;
	/**
	 * Starts as an empty list, so getImageUrl returns null only after setImageUrl(null).
	 */
	ArrayList<String> imageUrl = new ArrayList<String>();
	/** Last scroll offset of the article's text page. */
	int scrollPosition;

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public String getAudio_duration() {
		return audio_duration;
	}

	public void setAudio_duration(String audio_duration) {
		this.audio_duration = audio_duration;
	}

	public String getThumb_image() {
		return thumb_image;
	}

	public void setThumb_image(String thumb_image) {
		this.thumb_image = thumb_image;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getIs_type() {
		return is_type;
	}

	public void setIs_type(String is_type) {
		this.is_type = is_type;
	}

	public String getForwordImage() {
		return forwordImage;
	}

	public void setForwordImage(String forwordImage) {
		this.forwordImage = forwordImage;
	}

	public String getCharityImage() {
		return charityImage;
	}

	public void setCharityImage(String charityImage) {
		this.charityImage = charityImage;
	}

	/**
	 * Returns the held list itself, so adding to it changes this article's images.
	 */
	public ArrayList<String> getImageUrl() {
		return imageUrl;
	}

	/**
	 * Keeps the given list by reference, so the caller's later changes to it show here.
	 */
	public void setImageUrl(ArrayList<String> imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getScrollPosition() {
		return scrollPosition;
	}

	/**
	 * scrollPosition is 0, the top of the page, until an offset is stored.
	 */
	public void setScrollPosition(int scrollPosition) {
		this.scrollPosition = scrollPosition;
	}
}
