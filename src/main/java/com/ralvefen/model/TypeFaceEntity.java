/*
 * Holds shared typefaces in one lazily created instance, loading the regular font from app assets
 * on first request and reusing it afterwards.
 */
package com.ralvefen.model;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFaceEntity {
	
	public Typeface normalText;
	public Typeface boldText;
	public Typeface normalText_ch;
	public Typeface BoldText_ch;
	public static TypeFaceEntity instance;
	
	public static TypeFaceEntity getInstance() {
		if(instance == null){
			instance = new TypeFaceEntity();
		}
		return instance;
	}

	public static void setInstance(TypeFaceEntity instance) {
		TypeFaceEntity.instance = instance;
	}

	/**
	 * The context is used only on the first call, while the cached field is null; later calls
	 * return the same Typeface without reading assets.
	 */
	public Typeface getNormalText(Context mContext) {
		if(normalText == null){
			normalText  = Typeface.createFromAsset(mContext.getAssets(), "fonts/helvetica.ttf");
		}
		return normalText;
	}
	
	public void setNormalText_ch(Typeface nornalText_ch) {
		this.normalText_ch = nornalText_ch;
	}
	
}
