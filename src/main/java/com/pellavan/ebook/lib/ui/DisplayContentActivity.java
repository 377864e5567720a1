/*
 * Shows one item passed in the launching intent under the extra "item". Its phone, email, website
 * and map sections are shown or hidden by which fields are non-blank. The names of all items in
 * its category are sorted and put into an HTML template read from assets, which is then loaded
 * into a WebView. Colours come from key=value pairs in the current source's style string, each
 * falling back to a colour resource. The back key and the floating button both go through
 * backButtonPress, which either shows a loaded interstitial and finishes when it closes, or
 * finishes at once.
 */
package com.pellavan.ebook.lib.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavan.ebook.lib.R;
import com.pellavan.ebook.lib.dao.Item;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/***
 * Displays an item: the contact sections are filled from the item, and the
 * item list is rendered into the index.html template from the assets.
 */
public class DisplayContentActivity extends RootActivity {

	/**
	 * Set from the intent extra in onCreate; when it is null, displayItem leaves the layout
	 * untouched.
	 */
	Item item;
	private WebView webView;
	private InterstitialAd mInterstitialAd;
	/**
	 * Read from the "displayAdv" extra, defaulting to true; displayAd returns it to decide whether
	 * backButtonPress may show the interstitial.
	 */
	private boolean displayAdv = true;
	
	/**
	 * Static, so the template is read from assets once per process and shared by every instance.
	 * If reading fails it stays null, the next onCreate retries, and displayItem loads no page
	 * meanwhile.
	 */
	private static String fileContent=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features have to be requested before setContentView installs the decor, so these
		// calls come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    super.onCreate(savedInstanceState);

		setContentView(R.layout.content1);
		
		// loadAd creates mInterstitialAd, which requestNewInterstitial then uses, so this order is
		// required.
		loadAd();
		requestNewInterstitial();
		
		/** loading the initial content only once */
		if(fileContent == null){
			final AssetManager assetManager = getAssets();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			try {
				InputStream in = assetManager.open("index.html");
				// Read byte to break at end of file
				for (int i = in.read(); i != -1; i = in.read()) {
					baos.write(i);
				}

				in.close();

				// Decodes the bytes with the platform default charset, while the page is later
				// loaded declaring UTF-8.
				fileContent  = baos.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		webView = findViewById(R.id.webView);
		webView.setBackgroundColor(Color.WHITE);
	    // Handles links clicked inside the page. http and https URLs return false and load in the
	    // WebView. Every other scheme returns true and is consumed: tel: opens the dialer, mailto:
	    // opens a send intent addressed to everything after the prefix, and any other scheme is
	    // ignored.
	    webView.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url)
	        {
	            boolean response = false;
	            if ((url.startsWith("http:") || url.startsWith("https:")) == false) {
	                if (url.startsWith("tel:"))
	                {
	                    Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
	                    startActivity(tel);
	                    response = true;
	                } 
	                else if (url.startsWith("mailto:"))
	                {   
	                	String[] mailto = new String[1];
	                	mailto[0] = url.substring("mailto:".length());
	                	
	                	final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	                	emailIntent.setType("application/octet-stream");
	                	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);
	                	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
	                	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
	                	startActivity(emailIntent);
	                	
	                }
	                response = true;
	            }
	            return response;
	        }

	    });

	    // Nothing is cached and no form data is saved. Images fetched over the network are
	    // blocked, while other images still load automatically. Pinch zoom works with the
	    // on-screen zoom buttons hidden.
	    WebSettings webSettings = webView.getSettings();
	    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    webSettings.setAppCacheEnabled(false);
	    webSettings.setBlockNetworkImage(true);
	    webSettings.setLoadsImagesAutomatically(true);
	    webSettings.setSaveFormData(false);
	    webSettings.setSupportZoom(true);
	    webSettings.setBuiltInZoomControls(true);
	    webSettings.setDisplayZoomControls(false);
	    
	    // initSource calls applyStyle, which tints fab, so initFloatingButton must run first for
	    // the tint to take effect. displayItem then relies on ebDao and sourceFromDB set by these
	    // calls.
	    initDao();
	    initFloatingButton();
	    initSource();
		
		item = (Item) getIntent().getSerializableExtra("item");
		displayAdv = getIntent().getBooleanExtra("displayAdv", true);
	    
		displayItem();
		
	}

	

	
	/**
	 * Creates the interstitial for the ad unit in resources. When the ad is closed, another ad is
	 * requested and the activity finishes, which completes the back action begun in
	 * backButtonPress.
	 */
	private void loadAd(){
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
		
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				finish();
			}
		});
		
		
	}
	
	/**
	 * Requests an ad with the emulator registered as a test device; backButtonPress later checks
	 * isLoaded before showing it.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.build();
		
		mInterstitialAd.loadAd(adRequest);
	}

	
	/**
	 * Fills the contact sections, header, image and colours from item, then renders the category
	 * list into the WebView.
	 */
	private void displayItem(){
		if(item != null){
			
			ImageView catImg = findViewById(R.id.catImg);
			
			View infoSection = findViewById(R.id.infoSection);
			
			View phoneSection = findViewById(R.id.phoneSection);
			View emailSection = findViewById(R.id.emailSection);
			View webSection = findViewById(R.id.webSection);
			View mapSection = findViewById(R.id.mapSection);
			
			TextView phoneText = findViewById(R.id.phoneText);
			TextView emailText = findViewById(R.id.emailText);
			TextView webText = findViewById(R.id.webText);
			TextView mapText = findViewById(R.id.mapText);
			
			ImageView phoneImg = findViewById(R.id.phoneImg) ;
			ImageView emailImg = findViewById(R.id.emailImg) ;
			ImageView webImg = findViewById(R.id.websiteImg) ;
			ImageView mapImg = findViewById(R.id.mapImg) ;
			
			View pSection = findViewById(R.id.pSection);
			View cSection = findViewById(R.id.cSection);
			
			View headerSection = findViewById(R.id.headerSection);
			
			// The whole info block hides only when every contact field is blank, including the
			// address and both coordinates.
			if(isBlank(item.getPhone()) && isBlank(item.getEmail()) && isBlank(item.getWebsite())
					&& isBlank(item.getLat()) && isBlank(item.getLog()) && isBlank(item.getAddress())
					){
				infoSection.setVisibility(View.GONE);
			}else{
				infoSection.setVisibility(View.VISIBLE);
			}
			
			if(isBlank(item.getPhone())){
				phoneSection.setVisibility(View.GONE);
			}else{
				phoneSection.setVisibility(View.VISIBLE);
				phoneText.setText(item.getPhone());
				
				setOnClickPhone(phoneImg, item);
			}
			if(isBlank(item.getEmail())){
				emailSection.setVisibility(View.GONE);
			}else{
				emailSection.setVisibility(View.VISIBLE);
				emailText.setText(item.getEmail());
				setOnClickEmail(emailImg, item);
			}
			
			if(isBlank(item.getWebsite())){
				webSection.setVisibility(View.GONE);
			}else{
				webSection.setVisibility(View.VISIBLE);
				webText.setText(item.getWebsite());
				setOnClickWeb(webImg, item);
			}
			
			// The map section shows when there is an address, or when both lat and log are set.
			// The address takes precedence: with an address the click searches for it, while with
			// coordinates only the click opens them and mapText is left as it was.
			if(isBlank(item.getAddress()) 
					&& (isBlank(item.getLat()) || isBlank(item.getLog()))){
				mapSection.setVisibility(View.GONE);
			}else{
				mapSection.setVisibility(View.VISIBLE);
				if(!isBlank(item.getAddress())){
					mapText.setText(item.getAddress());
					setOnClickAddress(mapImg, item);
				}else{
					setOnClickLatLong(mapImg, item);
				}
			}
			
			List<Item> list = ebDao.getAllItemsInCategory(item.getCategoryId());
			Collections.sort(list);
			
			// When the parent category differs from the item's own category, the parent item's
			// name goes on a line above. For example, parent "A" and item "B" give "A<br/>B",
			// which Html.fromHtml renders as two lines.
			int parentId = item.getParentCategoryId();
			String header = item.getName();
			if(parentId != item.getCategoryId()){
				Item i = ebDao.getItemById(parentId);
				if(i != null){
					header = i.getName() +"<br/>" + header;
				}
			}
			
			TextView itemName = findViewById(R.id.itemNameTV);
			
			itemName.setText(Html.fromHtml(header));
			
			// getStyle yields null for a missing key; a null or blank value falls back to the
			// resource colour.
			String toolBarText = getStyle(sourceFromDB.getStyle(), "toolBarText");
			
			if(!isBlank(toolBarText)){
				itemName.setTextColor(Color.parseColor(toolBarText));
			}else{
				itemName.setTextColor(getResources().getColor(R.color.toolBarText));
			}
			
			
			// decodeByteArray returns null for bytes it cannot decode, which leaves the image view
			// visible but empty.
			if(item.getImage() != null && item.getImage().length > 0){
				catImg.setVisibility(View.VISIBLE);
				Bitmap bmp = BitmapFactory.decodeByteArray(item.getImage(), 0, item.getImage().length);
	    		
	    		catImg.setImageBitmap(bmp);
	    		
			}else{
				catImg.setVisibility(View.GONE);
				
			}
			
			// contentText colours the four contact texts and also fills @FONT_COLOR@ in the
			// template.
			String backgroundTextColor = getStyle(sourceFromDB.getStyle(), "contentText");
			
			if(!isBlank(backgroundTextColor)){
				phoneText.setTextColor(Color.parseColor(backgroundTextColor));
				emailText.setTextColor(Color.parseColor(backgroundTextColor));
				webText.setTextColor(Color.parseColor(backgroundTextColor));
				mapText.setTextColor(Color.parseColor(backgroundTextColor));
				
			}else{
				phoneText.setTextColor(getResources().getColor(R.color.contentText));
				emailText.setTextColor(getResources().getColor(R.color.contentText));
				webText.setTextColor(getResources().getColor(R.color.contentText));
				mapText.setTextColor(getResources().getColor(R.color.contentText));
			}
			
			
			// rowText only fills @HEADER_FONT@, while rowBackground colours the header section.
			String rowText = getStyle(sourceFromDB.getStyle(), "rowText");
			String rowBackground = getStyle(sourceFromDB.getStyle(), "rowBackground");
			
			// A missing or blank value falls back to the resource colour with alpha stripped. For
			// example, 0xFF336699 becomes "#336699".
			if(isBlank(rowBackground))
				rowBackground = String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.rowBackground)));
			
			// parentBackground colours both sections and also fills @BACKGROUND_COLOR@, so it is
			// never null by the time it reaches the template.
			String parentBackground = getStyle(sourceFromDB.getStyle(), "parentBackground");
			if(isBlank(parentBackground))
				parentBackground = String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.parentBackground)));
			
			pSection.setBackgroundColor(Color.parseColor(parentBackground));
			cSection.setBackgroundColor(Color.parseColor(parentBackground));
			headerSection.setBackgroundColor(Color.parseColor(rowBackground));
						
			// Each name is preceded by a newline, so names "A" and "B" give "\nA\nB", and an empty
			// category gives an empty string.
			StringBuilder content = new StringBuilder();
			
			for(Item i : list){
				content.append("\n").append(i.getName());
			}
			
			if(fileContent !=null){
				// replace substitutes every @CONTENT@ literally. The colour placeholders use
				// replaceAll, which rejects a null replacement, so null style values are turned
				// into "" first and the placeholder is simply removed.
				String html = fileContent.replace("@CONTENT@", content.toString());
				
				if(backgroundTextColor == null) backgroundTextColor = "";
				
				html = html.replaceAll("@FONT_COLOR@", backgroundTextColor);
				
				if(rowText == null) rowText = "";
				
				html = html.replaceAll("@HEADER_FONT@", rowText);
				
				html = html.replaceAll("@BACKGROUND_COLOR@", parentBackground);
				
				// Loaded as a page, not as a data: URL, so a hash in a colour or a name does not
				// start a fragment and cut the page off.
				webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

			}
		}
			
	}
	
	/**
	 * Lets the intent extra decide whether the back press may show an ad.
	 */
	@Override
	protected boolean displayAd(){
		return displayAdv;
	}
	
	/**
	 * Parses style as key=value Properties. contentBackground colours the WebView and
	 * backButtonBackground tints the floating button. Any exception, such as a null style or an
	 * unparsable colour, is swallowed, and any keys after the failure are skipped.
	 */
	@Override
	protected void applyStyle(String style){
		try {
			Properties p = new Properties();
			p.load(new StringReader(style));
			
			String contentBackground = p.getProperty("contentBackground");
			if(!isBlank(contentBackground)){
				webView.setBackgroundColor(Color.parseColor(contentBackground));
			}
			
			String backButtonBackground = p.getProperty("backButtonBackground");
			if(!isBlank(backButtonBackground)){
				fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backButtonBackground)));
			}
		} catch (Exception e) {
		}  
	}
	
	
	/**
	 * Parses the whole style string again on each call. Returns the value for sName, or null when
	 * the key is absent. A null style makes StringReader throw, so the catch keeps the initial "".
	 */
	private String getStyle(String style, String sName){
		String s = "";
		try {
			Properties p = new Properties();
			p.load(new StringReader(style));
			
			s = p.getProperty(sName);
		} catch (Exception e) {
		}  
		
		return s;
	}
			
	/**
	 * When an ad is shown, finishing is deferred to onAdClosed; otherwise the activity finishes at
	 * once.
	 */
	@Override
	public void backButtonPress() {
		if (mInterstitialAd.isLoaded() && displayAd()) {
			mInterstitialAd.show();
		} else {
            finish();
		}
	}

}
