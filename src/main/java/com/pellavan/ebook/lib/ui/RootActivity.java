/*
 * Base for screens that share a database DAO, the current source with its style, and a floating
 * back button. Both the floating button and the hardware back key are routed to the subclass's
 * backButtonPress. Subclasses call initDao, initFloatingButton and initSource after
 * setContentView, since initSource queries ebDao and passes the source's style to the subclass
 * applyStyle. The DAO is closed in onDestroy. Click helpers send an item's address, coordinates,
 * email, phone or website to other apps through intents.
 */
package com.pellavan.ebook.lib.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.pellavan.ebook.lib.R;
import com.pellavan.ebook.lib.dao.EBDao;
import com.pellavan.ebook.lib.dao.Item;
import com.pellavan.ebook.lib.dao.Source;

/***
 * Root activity, used for the common activity like display style/ back button ,..
 */
public abstract class RootActivity extends AppCompatActivity {
	protected EBDao ebDao;
	/**
	 * Null until initSource runs, and stays null when the DAO has no current source; applyStyle is
	 * then not called.
	 */
	protected Source sourceFromDB = null;
	protected FloatingActionButton fab;
	
	/**
	 * Must precede initSource and any query, and is balanced by close in onDestroy.
	 */
	public void initDao(){
		ebDao = new EBDao(this);
	    ebDao.open();
	}
	
	public void initSource(){
		sourceFromDB = ebDao.getCurrentSource();
	    if(sourceFromDB != null){
	    	String style = sourceFromDB.getStyle();
	    	applyStyle(style);
	    }
	}
	
	
	/**
	 * Looks up the id fab in the current layout, so it only works after setContentView.
	 */
	public void initFloatingButton(){
		fab = findViewById(R.id.fab);
	    fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backButtonPress();
			}
		}); 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ebDao is null when initDao never ran.
		if(ebDao!=null)
			ebDao.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Returning true consumes the back key, so the default finish does not happen and the
		// subclass decides what to do.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected abstract void applyStyle(String style);
	protected abstract boolean displayAd();
	protected abstract void backButtonPress();
	
	/**
	 * True for null or for text that is empty after trim: "  " is blank, "0" is not. Works on any
	 * object through toString.
	 */
	protected boolean isBlank(Object obj){
		return obj == null || obj.toString().trim().length() <= 0;
	}
	/**
	 * The address is URL-encoded into a geo query centred on 0,0, so "Main St 1" becomes
	 * geo:0,0?q=Main%20St%201. The intent is limited to one package, and the click does nothing
	 * when no activity resolves.
	 */
	protected void setOnClickAddress(ImageView img, final Item item){
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String address = item.getAddress();
				Uri gmmIntentUri = Uri.parse("geo:0,0?q="+Uri.encode(address));
				Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
				mapIntent.setPackage("com.google.android.apps.maps");
				if (mapIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(mapIntent);
				}
			}
		});
	}
	/**
	 * The coordinates are inserted as they are, so lat "1.5" and log "2" give geo:1.5,2, with the
	 * same package limit.
	 */
	protected void setOnClickLatLong(ImageView img, final Item item){
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String lat = item.getLat();
				String log = item.getLog();
				Uri gmmIntentUri = Uri.parse("geo:"+lat+","+log);
				Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
				mapIntent.setPackage("com.google.android.apps.maps");
				if (mapIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(mapIntent);
				}
			}
		});
	}
	/**
	 * Opens a chooser for a text/html send to the single address, unlike the WebView mailto path,
	 * which starts the intent directly.
	 */
	protected void setOnClickEmail(ImageView img, final Item item){
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = item.getEmail();
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            	emailIntent.setType("text/html");
            	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
            	startActivity(Intent.createChooser(emailIntent, "Send Email"));
			}
		});
	}
	/**
	 * ACTION_DIAL only fills in the dialer; the trimmed number is prefixed, so " 123 " becomes
	 * tel:123.
	 */
	protected void setOnClickPhone(ImageView img, final Item item){
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = item.getPhone();
				phone = "tel:"+phone.trim();
				
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
				phoneIntent.setData(Uri.parse(phone));
				startActivity(phoneIntent);
			}
		});
	}
	protected void setOnClickWeb(ImageView img, final Item item){
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String web = item.getWebsite();
				if (!web.toLowerCase().startsWith("http://") && !web.toLowerCase().startsWith("https://"))
					web = "http://" + web;
				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(web));
            	startActivity(browserIntent);
			}
		});
	}
}
