/*
 * Holds one issue entry: string fields for id, name, cover image variants, purchase and audio
 * flags and version, plus a list of inner ArticleList entries. Every flag is a String rather than
 * a boolean, leaving interpretation to callers. Unlike AllIssueBean, it neither extends
 * ResponseBean nor keeps a shared instance, and its issue_version is a plain field with no
 * override.
 */
package com.ralvefen.model;

import java.util.ArrayList;

public class ShowAllIssueBean {

	/**
	 * is_purchased is stored as text; no value is checked here.
	 */
	String issue_id,name,cover_image_thumb,cover_image_full,is_purchased;
	String cover_image_crop;
	String description;
	String issue_type;
	String foreword_image_full;
	/**
	 * Plain fields here; nothing hides or overrides an inherited copy.
	 */
	String issue_version, is_recent_issue,audioExist;
	/**
	 * Three separate purchase flags for article audio, article text and both; the class does not
	 * keep them consistent with each other.
	 */
	String isArticleAudioPurchsed,isArticleTextPurchsed,isBothArticleAudioPurchsed;
	/**
	 * Starts as an empty list, so iteration needs no null check unless setArticleList is given
	 * null.
	 */
	ArrayList<ArticleList> articleList=new ArrayList<ArticleList>();
	
	public String getAudioExist() {
		return audioExist;
	}
	public void setAudioExist(String audioExist) {
		this.audioExist = audioExist;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCover_image_crop() {
		return cover_image_crop;
	}
	public void setCover_image_crop(String cover_image_crop) {
		this.cover_image_crop = cover_image_crop;
	}
	public String getIssue_type() {
		return issue_type;
	}
	public void setIssue_type(String issue_type) {
		this.issue_type = issue_type;
	}
	public String getIssue_version() {
		return issue_version;
	}
	public void setIssue_version(String issue_version) {
		this.issue_version = issue_version;
	}
	public String getForeword_image_full() {
		return foreword_image_full;
	}
	public void setForeword_image_full(String foreword_image_full) {
		this.foreword_image_full = foreword_image_full;
	}
	public String getIs_recent_issue() {
		return is_recent_issue;
	}
	public void setIs_recent_issue(String is_recent_issue) {
		this.is_recent_issue = is_recent_issue;
	}
	/**
	 * Returns the live list, so entries a caller adds or removes change this bean.
	 */
	public ArrayList<ArticleList> getArticleList() {
		return articleList;
	}
	/**
	 * Replaces the reference; the old list is no longer linked to this bean.
	 */
	public void setArticleList(ArrayList<ArticleList> articleList) {
		this.articleList = articleList;
	}
	
	public String getIsArticleAudioPurchsed() {
		return isArticleAudioPurchsed;
	}
	public void setIsArticleAudioPurchsed(String isArticleAudioPurchsed) {
		this.isArticleAudioPurchsed = isArticleAudioPurchsed;
	}
	public String getIsArticleTextPurchsed() {
		return isArticleTextPurchsed;
	}
	public void setIsArticleTextPurchsed(String isArticleTextPurchsed) {
		this.isArticleTextPurchsed = isArticleTextPurchsed;
	}
	public String getIsBothArticleAudioPurchsed() {
		return isBothArticleAudioPurchsed;
	}
	public void setIsBothArticleAudioPurchsed(String isBothArticleAudioPurchsed) {
		this.isBothArticleAudioPurchsed = isBothArticleAudioPurchsed;
	}
	public String getIssue_id() {
		return issue_id;
	}
	public void setIssue_id(String issue_id) {
		this.issue_id = issue_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIs_purchased() {
		return is_purchased;
	}
	public void setIs_purchased(String is_purchased) {
		this.is_purchased = is_purchased;
	}
	public String getCover_image_thumb() {
		return cover_image_thumb;
	}
	public void setCover_image_thumb(String cover_image_thumb) {
		this.cover_image_thumb = cover_image_thumb;
	}
	public String getCover_image_full() {
		return cover_image_full;
	}
	public void setCover_image_full(String cover_image_full) {
		this.cover_image_full = cover_image_full;
	}
	/**
	 * Non-static inner class, so each instance must be created with an enclosing ShowAllIssueBean.
	 */
	public class ArticleList{
		/**
		 * audio_url is held as an unchecked string and may be null when never set.
		 */
		String article_id,name,description,audio_url;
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
		
	}
	
}
