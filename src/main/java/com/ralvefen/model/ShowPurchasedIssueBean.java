/*
 * Keeps one shared, lazily created bean whose list holds purchased issues, each as an inner record
 * of plain string fields with a getter and setter per field. getIntance creates the bean on first
 * use and returns that same bean on later calls. setIntance replaces it, and after
 * setIntance(null) the next getIntance call starts over with a new bean and an empty list. None of
 * the fields are checked or converted, so flags such as is_purchased and amounts stay as text,
 * exactly as stored.
 */
package com.ralvefen.model;

import java.util.ArrayList;

public class ShowPurchasedIssueBean extends ResponseBean {
	/**
	 * Public and static, so code can read or replace it directly as well as through the accessors
	 * below.
	 */
	public static ShowPurchasedIssueBean intance;

	public static ShowPurchasedIssueBean getIntance() {
		if (intance == null) {
			intance = new ShowPurchasedIssueBean();
		}
		return intance;
	}

	public static void setIntance(ShowPurchasedIssueBean intance) {
		ShowPurchasedIssueBean.intance = intance;
	}
	/**
	 * Starts empty for every new bean; setPursIssueList stores the given list reference as it is,
	 * so later changes to that list show through here.
	 */
	ArrayList<PurchasedIssue> pursIssueList = new ArrayList<ShowPurchasedIssueBean.PurchasedIssue>();

	public ArrayList<PurchasedIssue> getPursIssueList() {
		return pursIssueList;
	}

	public void setPursIssueList(ArrayList<PurchasedIssue> pursIssueList) {
		this.pursIssueList = pursIssueList;
	}

	// Sub class
	public class PurchasedIssue {
		/**
		 * PurchasedIssue is a non-static inner class, so each record needs an enclosing bean to be
		 * created, for example bean.new PurchasedIssue(). All its fields stay null until set.
		 */
		String issue_type, issue_version, issue_id, name, cover_image_thumb, cover_image_full, foreword_image_thumb, foreword_image_crop, foreword_image_full, is_purchased, amount, description,audioExist;
		String isBothArticleAudioPurchsed;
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

		public String getForeword_image_thumb() {
			return foreword_image_thumb;
		}

		public void setForeword_image_thumb(String foreword_image_thumb) {
			this.foreword_image_thumb = foreword_image_thumb;
		}

		public String getForeword_image_crop() {
			return foreword_image_crop;
		}

		public void setForeword_image_crop(String foreword_image_crop) {
			this.foreword_image_crop = foreword_image_crop;
		}

		public String getForeword_image_full() {
			return foreword_image_full;
		}

		public void setForeword_image_full(String foreword_image_full) {
			this.foreword_image_full = foreword_image_full;
		}

		public String getIs_purchased() {
			return is_purchased;
		}

		public void setIs_purchased(String is_purchased) {
			this.is_purchased = is_purchased;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		/**
		 * These text and audio purchase flags are separate from the combined flag declared above,
		 * and nothing in this class keeps the three consistent.
		 */
		String isArticleTextPurchsed, isArticleAudioPurchsed;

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

	}
}
