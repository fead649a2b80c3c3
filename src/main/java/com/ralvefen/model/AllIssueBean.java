/*
 * Holds a list of ShowAllIssueBean entries plus the status fields from ResponseBean, with a lazily
 * created shared instance that setIntance can replace or clear.
 */
package com.ralvefen.model;

import java.util.ArrayList;

public class AllIssueBean extends ResponseBean{
	public static AllIssueBean intance;
	ArrayList<ShowAllIssueBean> aList=new ArrayList<ShowAllIssueBean>();	

	public static AllIssueBean getIntance(){
		if(intance==null){
			intance=new AllIssueBean();
		}
		return intance;
	}
	public static void setIntance(AllIssueBean intance){
		AllIssueBean.intance=intance;
	}
	public ArrayList<ShowAllIssueBean> getaList() {
		return aList;
	}
	public void setaList(ArrayList<ShowAllIssueBean> aList) {
		this.aList = aList;
	}
	
	
	
}
