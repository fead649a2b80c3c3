/*
 * Carries a list of nested GiveAwayBean entries alongside status strings. It redeclares
 * action_success, error_code and response_message, hiding ResponseBean's protected fields of those
 * names, so its overriding accessors read and write only these subclass copies.
 */
package com.ralvefen.model;

import java.util.ArrayList;

public class GiveAwayBean extends ResponseBean{
    
	/**
	 * Self-typed list: each entry is itself a GiveAwayBean with its own list.
	 */
	ArrayList<GiveAwayBean> awaybean=new ArrayList<GiveAwayBean>();
	String action_success ,error_code,response_message;
	public ArrayList<GiveAwayBean> getAwaybean() {
		return awaybean;
	}

	public void setAwaybean(ArrayList<GiveAwayBean> awaybean) {
		this.awaybean = awaybean;
	}

	@Override
	public String getAction_success() {
		return action_success;
	}

	@Override
	public void setAction_success(String action_success) {
		this.action_success = action_success;
	}

	@Override
	public String getError_code() {
		return error_code;
	}

	@Override
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	@Override
	public String getResponse_message() {
		return response_message;
	}

	@Override
	public void setResponse_message(String response_message) {
		this.response_message = response_message;
	}

	

	
}
