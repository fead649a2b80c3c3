/*
 * Holds a download URL, issue name, version and audio flag string for one issue, with a shared
 * instance created lazily by getIntance and replaceable through setIntance.
 */
package com.ralvefen.model;

public class IssueZipBean extends ResponseBean {
	/**
	 * for getting downloading url
	 ***/
	
	String downloading_url;
	String issue_name;
	/**
	 * Hides ResponseBean's issue_version; the overriding accessors below use this field, not the
	 * inherited one.
	 */
	String issue_version;
	public static IssueZipBean intance;
	String audioExist;

	/**
	 * Returns the same instance on every call until setIntance replaces it; a null set makes the
	 * next call build a new one.
	 */
	public static IssueZipBean getIntance() {
		if (intance == null) {
			intance = new IssueZipBean();
		}
		return intance;
	}

	public static void setIntance(IssueZipBean intance) {
		IssueZipBean.intance = intance;
	}
	
	

	public String getIssue_name() {
		return issue_name;
	}

	public void setIssue_name(String issue_name) {
		this.issue_name = issue_name;
	}

	public String getAudioExist() {
		return audioExist;
	}

	public void setAudioExist(String audioExist) {
		this.audioExist = audioExist;
	}

	@Override
	public String getIssue_version() {
		return issue_version;
	}

	@Override
	public void setIssue_version(String issue_version) {
		this.issue_version = issue_version;
	}

	public String getDownloading_url() {
		return downloading_url;
	}

	public void setDownloading_url(String downloading_url) {
		this.downloading_url = downloading_url;
	}
	
}
