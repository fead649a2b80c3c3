/*
 * Base for the model beans here, holding four plain status strings with matching accessors. The
 * fields are protected, and some subclasses redeclare them, hiding these copies behind their own
 * overriding accessors.
 */
package com.ralvefen.model;

public class ResponseBean {
	protected String action_success, error_code, response_message, issue_version;

	public String getIssue_version() {
		return issue_version;
	}

	public void setIssue_version(String issue_version) {
		this.issue_version = issue_version;
	}
	public String getResponse_message() {
		return response_message;
	}

	public void setResponse_message(String response_message) {
		this.response_message = response_message;
	}

	public String getAction_success() {
		return action_success;
	}

	public void setAction_success(String action_success) {
		this.action_success = action_success;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

}
