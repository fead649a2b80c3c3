package com.ralvefen.model;

/**
 * Reply to a login: the status fields plus the new session and the user's id.
 */
public class LoginBean extends ResponseBean {
	private String session_id, user_id;

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
