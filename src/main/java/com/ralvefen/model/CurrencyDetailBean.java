/*
 * Keeps a list of CurrencyDetail items in a lazily created shared instance; it does not extend
 * ResponseBean, and its list is read through getCurrencyList but written through setaList.
 */
package com.ralvefen.model;

import java.util.ArrayList;

public class CurrencyDetailBean {
	public static CurrencyDetailBean intance;
	ArrayList<CurrencyDetail> aList=new ArrayList<CurrencyDetail>();	
	

	public static CurrencyDetailBean getIntance(){
		if(intance==null){
			intance=new CurrencyDetailBean();
		}
		return intance;
	}
	public static void setIntance(CurrencyDetailBean intance){
		CurrencyDetailBean.intance=intance;
	}
	public ArrayList<CurrencyDetail> getCurrencyList() {
		return aList;
	}
	public void setaList(ArrayList<CurrencyDetail> aList) {
		this.aList = aList;
	}
	
	
	
}
