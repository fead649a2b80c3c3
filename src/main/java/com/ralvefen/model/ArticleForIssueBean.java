/*
 * Holds one issue's details: image URLs, purchase and audio flags kept as strings, amount and
 * purchase date, plus lists of ArticleDetail and AdvertisementDetail entries and an untyped
 * dataList. A static instance is created on first getIntance and reused until setIntance replaces
 * it. The class declares its own issue_version field, so the overridden accessors use that copy
 * and leave ResponseBean's field of the same name untouched. Lists start empty rather than null,
 * and getters return the live list, not a copy.
 */
package com.ralvefen.model;

import java.util.ArrayList;

public class ArticleForIssueBean extends ResponseBean{

	/**
	 * Element type is Object, so readers must cast each entry to whatever type was stored.
	 */
	ArrayList<Object> dataList=new ArrayList<Object>();
	/**
	 * Null until the first getIntance call or a setIntance call.
	 */
	public static ArticleForIssueBean intance;
	ArrayList<ArticleDetail> articleDetail=new ArrayList<ArticleDetail>();
	ArrayList<AdvertisementDetail> advDetail=new ArrayList<AdvertisementDetail>();
	String foreword_image_full;
	String description;
	String image_full;
	String cover_image_full;
	String issue_type;
	/**
	 * Purchase and audio flags are strings, not booleans; this class gives them no meaning of its
	 * own.
	 */
	String issue_id,name,isArticleAudioPurchsed,isArticleTextPurchsed,isBothArticleAudioPurchsed,audioExist;
	String cover_image_thumb;
	String charity_image_full;
	String charity_image_crop;
	String charity_image_thumb;
	String amount;
	String purchase_date;
	String issue_version;
	
	/**
	 * Creates an empty instance on the first call and returns that same one afterwards; after
	 * setIntance(null) the next call creates a fresh, empty one.
	 */
	public static ArticleForIssueBean getIntance(){
		if(intance==null){
			intance=new ArticleForIssueBean();
		}
		return intance;
	}
	public static void setIntance(ArticleForIssueBean intance){
		ArticleForIssueBean.intance=intance;
	}

	

	
	public String getAudioExist() {
		return audioExist;
	}
	public void setAudioExist(String audioExist) {
		this.audioExist = audioExist;
	}
	public String getForeword_image_full() {
		return foreword_image_full;
	}
	public void setForeword_image_full(String foreword_image_full) {
		this.foreword_image_full = foreword_image_full;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getImage_full() {
		return image_full;
	}
	public void setImage_full(String image_full) {
		this.image_full = image_full;
	}
	
	public String getIssue_type() {
		return issue_type;
	}
	public void setIssue_type(String issue_type) {
		this.issue_type = issue_type;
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
	
	public String getCharity_image_thumb() {
		return charity_image_thumb;
	}
	public void setCharity_image_thumb(String charity_image_thumb) {
		this.charity_image_thumb = charity_image_thumb;
	}
	public String getCharity_image_crop() {
		return charity_image_crop;
	}
	public void setCharity_image_crop(String charity_image_crop) {
		this.charity_image_crop = charity_image_crop;
	}
	public String getCharity_image_full() {
		return charity_image_full;
	}
	public void setCharity_image_full(String charity_image_full) {
		this.charity_image_full = charity_image_full;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getPurchase_date() {
		return purchase_date;
	}
	public void setPurchase_date(String purchase_date) {
		this.purchase_date = purchase_date;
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
	/**
	 * Returns the stored list itself, so changes made by a caller show up in this bean.
	 */
	public ArrayList<ArticleDetail> getArticleDetail() {
		return articleDetail;
	}
	public void setArticleDetail(ArrayList<ArticleDetail> articleDetail) {
		this.articleDetail = articleDetail;
	}
	/**
	 * Reads this class's own issue_version field, which hides ResponseBean's protected field; a
	 * value set through ResponseBean's field directly is not seen here.
	 */
	@Override
	public String getIssue_version() {
		return issue_version;
	}
	@Override
	public void setIssue_version(String issue_version) {
		this.issue_version = issue_version;
	}
	public ArrayList<Object> getDataList() {
		return dataList;
	}
	/**
	 * Replaces the list reference; passing null makes later getDataList calls return null.
	 */
	public void setDataList(ArrayList<Object> dataList) {
		this.dataList = dataList;
	}
	public ArrayList<AdvertisementDetail> getAdvDetail() {
		return advDetail;
	}
	public void setAdvDetail(ArrayList<AdvertisementDetail> advDetail) {
		this.advDetail = advDetail;
	}
	/**
	 * Non-static inner class, so each instance must be created with an enclosing
	 * ArticleForIssueBean.
	 */
	public class AdvertisementDetail{
		String advertisement_id;
		String title;
		String image_thumb;
		String image_crop;
		String image_full;
		String target_url;
		/**
		 * Kept as a raw string; this class does not check or interpret its value.
		 */
		String is_type;
		public String getAdvertisement_id() {
			return advertisement_id;
		}
		public void setAdvertisement_id(String advertisement_id) {
			this.advertisement_id = advertisement_id;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getImage_thumb() {
			return image_thumb;
		}
		public void setImage_thumb(String image_thumb) {
			this.image_thumb = image_thumb;
		}
		public String getImage_crop() {
			return image_crop;
		}
		public void setImage_crop(String image_crop) {
			this.image_crop = image_crop;
		}
		public String getImage_full() {
			return image_full;
		}
		public void setImage_full(String image_full) {
			this.image_full = image_full;
		}
		public String getTarget_url() {
			return target_url;
		}
		public void setTarget_url(String target_url) {
			this.target_url = target_url;
		}
		public String getIs_type() {
			return is_type;
		}
		public void setIs_type(String is_type) {
			this.is_type = is_type;
		}
		
	}
}
