/*
 * Adds a single issue_id string to the status fields inherited from ResponseBean.
 */
package com.ralvefen.model;

public class CodeRedemptionBean extends ResponseBean {

	String issue_id;

	public String getIssue_id() {
		return issue_id;
	}

	public void setIssue_id(String issue_id) {
		this.issue_id = issue_id;
	}
}
