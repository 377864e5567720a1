/*
 * Caches lookups of a row's child views. Each getter finds its view by id in the row on the first
 * call and returns the stored reference afterwards, so rebinding a row avoids repeated
 * findViewById. A lookup that returned null is tried again on the next call.
 */
package com.pellavan.ebook.lib.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavan.ebook.lib.R;

/**
 * Helper class to map to the row
 */
public class RowViewHolder {
	private View view;
	private Activity activity;
	
	public RowViewHolder(Activity activity, View row) {
		this.view = row;
		this.activity = activity;
	}
	
	private TextView itemNameTV;
    public TextView getItemNameTV(){
    	if(itemNameTV == null)
    		itemNameTV = view.findViewById(R.id.itemNameTV);
    	return itemNameTV;
    }
    
    private ImageView catImg;
    public ImageView getCatImg(){
    	if(catImg == null)
    		catImg= view.findViewById(R.id.catImg) ;
    	return catImg;
    }
    
    private ImageView emailImg ;
    public ImageView getEmailImg(){
    	if(emailImg == null)
    		emailImg = view.findViewById(R.id.emailImg) ;
    	return emailImg;
    }
    
    private ImageView mapsImg;
    public ImageView getMapsImg(){
    	// Looks up R.id.mapImg, the same id DisplayContentActivity uses for its map icon.
    	if(mapsImg == null)
    		mapsImg= view.findViewById(R.id.mapImg) ;
    	return mapsImg;
    }
    
    private ImageView phoneImg;
    public ImageView getPhoneImg(){
    	if(phoneImg == null)
    		phoneImg = view.findViewById(R.id.phoneImg) ;
    	return phoneImg;
    }
    
    private ImageView websiteImg;
    public ImageView getWebsiteImg(){
    	if(websiteImg == null)
    		websiteImg = view.findViewById(R.id.websiteImg) ;
    	return websiteImg;
    }
    
}
