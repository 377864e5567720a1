/*
 * Drives the item screen under Robolectric. Each test stores a source style, and sometimes related
 * items, then starts the screen with an Item and a displayAdv flag in its Intent. It then checks
 * colours, section visibility, the loaded HTML, the Intents started by icons and links, and how
 * back and the floating button finish the screen.
 */
package com.pellavan.ebook.lib.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.pellavan.ebook.lib.dao.EBDaoTest.item;
import static com.pellavan.ebook.lib.dao.EBDaoTest.source;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pellavan.ebook.lib.R;
import com.pellavan.ebook.lib.dao.EBDao;
import com.pellavan.ebook.lib.dao.EBDaoTest;
import com.pellavan.ebook.lib.dao.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DisplayContentActivityTest {

	private EBDao dao;

	@Before
	public void openEmpty() {
		dao = EBDaoTest.emptyDao();
	}

	private void storeSource(String style) {
		dao.createSource(source("Guide", style));
	}

	/**
	 * setup runs the screen through create, start and resume, so its views are filled before the
	 * test reads them.
	 */
	private DisplayContentActivity start(Item item, boolean displayAdv) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayContentActivity.class)
				.putExtra("item", item).putExtra("displayAdv", displayAdv);
		return Robolectric.buildActivity(DisplayContentActivity.class, intent).setup().get();
	}

	/**
	 * Throws ClassCastException if the view's background is not a plain colour drawable.
	 */
	private static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private static String html(DisplayContentActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Returns the next Intent the screen started, or null if the click started none.
	 */
	private static Intent click(DisplayContentActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsTheItemInTheSourceStyle() {
		// Each key sets the colour of one part. toolBarText colours the header text, contentText
		// the contact lines, rowBackground the header, parentBackground pSection,
		// contentBackground the WebView, and backButtonBackground the floating button's tint.
		storeSource("toolBarText=#112233\ncontentText=#445566\nrowText=#778899\nrowBackground=#000000\n"
				+ "parentBackground=#FEFEFE\ncontentBackground=#00FF00\nbackButtonBackground=#FF0000");
		dao.createItem(item(5, 5, 1, "Hotels"));
		// Rooms and Pool #2 are children of 6, the shown item, so the HTML lists them by seqNo:
		// Pool #2 (1) before Rooms (2).
		dao.createItem(item(8, 6, 2, "Rooms"));
		dao.createItem(item(7, 6, 1, "Pool #2"));
		// The shown item is passed only in the Intent and never stored; the name Hotels in its
		// header comes from the stored parent 5.
		Item item = item(6, 5, 1, "Sea View");
		item.setPhone("555 1234");
		item.setWebsite("example.org");
		item.setLat("12.5");
		item.setLog("-3.25");

		DisplayContentActivity activity = start(item, true);

		TextView header = activity.findViewById(R.id.itemNameTV);
		assertEquals("Hotels\nSea View", header.getText().toString());
		// #112233 is given without alpha and comes back opaque, as 0xFF112233.
		assertEquals(0xFF112233, header.getCurrentTextColor());
		assertEquals(0xFF445566, ((TextView) activity.findViewById(R.id.phoneText)).getCurrentTextColor());
		assertEquals("555 1234", ((TextView) activity.findViewById(R.id.phoneText)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.infoSection).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.phoneSection).getVisibility());
		// Email is unset, so its section is gone, while the other set fields keep their sections
		// visible; catImg is gone for an item without an image.
		assertEquals(View.GONE, activity.findViewById(R.id.emailSection).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.webSection).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mapSection).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.catImg).getVisibility());
		assertEquals(0xFF000000, background(activity.findViewById(R.id.headerSection)));
		assertEquals(0xFFFEFEFE, background(activity.findViewById(R.id.pSection)));
		assertEquals(0xFF00FF00, shadowOf((WebView) activity.findViewById(R.id.webView)).getBackgroundColor());
		assertEquals(0xFFFF0000, activity.fab.getBackgroundTintList().getDefaultColor());
		String html = html(activity);
		assertTrue(html, html.contains("\nPool #2\nRooms"));
		assertTrue(html, html.contains("#445566") && html.contains("#778899") && html.contains("#FEFEFE"));
	}

	@Test
	public void fallsBackToTheColourResourcesAndHidesEmptySections() {
		// An empty style gives no keys, so every colour falls back to its resource.
		storeSource("");
		Item item = item(5, 5, 1, "Hotels");
		item.setImage(new byte[] { 1 });

		DisplayContentActivity activity = start(item, true);

		TextView header = activity.findViewById(R.id.itemNameTV);
		// With its parent equal to its own id, the item gets a one-line header with just its name.
		assertEquals("Hotels", header.getText().toString());
		int toolBarText = activity.getResources().getColor(R.color.toolBarText);
		assertEquals(toolBarText, header.getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.contentText),
				((TextView) activity.findViewById(R.id.mapText)).getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.rowBackground),
				background(activity.findViewById(R.id.headerSection)));
		int parentBackground = activity.getResources().getColor(R.color.parentBackground);
		assertEquals(parentBackground, background(activity.findViewById(R.id.cSection)));
		// No contact field is set, so the whole info section is gone; the one-byte image makes
		// catImg visible.
		assertEquals(View.GONE, activity.findViewById(R.id.infoSection).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.catImg).getVisibility());
		// The HTML carries the colour as six upper-case hex digits with the alpha dropped, e.g.
		// 0xFFFEFEFE gives #FEFEFE.
		assertTrue(html(activity).contains(String.format("#%06X", 0xFFFFFF & parentBackground)));
	}

	@Test
	public void unreadableStyleFallsBackToTheColourResources() {
		// A null style falls back the same way as an empty one.
		storeSource(null);
		DisplayContentActivity activity = start(item(5, 5, 1, "Hotels"), true);

		assertEquals(activity.getResources().getColor(R.color.rowBackground),
				background(activity.findViewById(R.id.headerSection)));
		assertEquals(activity.getResources().getColor(R.color.parentBackground),
				background(activity.findViewById(R.id.pSection)));
	}

	@Test
	public void contactIconsStartTheirApps() {
		storeSource("");
		Item item = item(5, 5, 1, "Hotels");
		item.setPhone(" 555 1234 ");
		item.setEmail("hotels@example.org");
		item.setWebsite("example.org");
		item.setAddress("1 Main St");
		DisplayContentActivity activity = start(item, true);

		Intent dial = click(activity, R.id.phoneImg);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The spaces around the phone number are trimmed before it goes into the tel: URI.
		assertEquals("tel:555 1234", dial.getDataString());

		Intent chooser = click(activity, R.id.emailImg);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { "hotels@example.org" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

		Intent browser = click(activity, R.id.websiteImg);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.org", browser.getDataString());

		// While no app resolves a geo: VIEW Intent, the map icon starts nothing.
		assertNull(click(activity, R.id.mapImg));
		installMaps();
		Intent map = click(activity, R.id.mapImg);
		assertEquals("com.google.android.apps.maps", map.getPackage());
		// The address goes into the query URL-encoded, with each space as %20.
		assertEquals("geo:0,0?q=1%20Main%20St", map.getDataString());
		assertEquals("1 Main St", ((TextView) activity.findViewById(R.id.mapText)).getText().toString());
	}

	@Test
	public void mapIconWithoutAddressOpensTheCoordinates() {
		storeSource("");
		installMaps();
		Item item = item(5, 5, 1, "Hotels");
		item.setLat("12.5");
		item.setLog("-3.25");

		// With no address set, lat and log give the geo: point directly.
		assertEquals("geo:12.5,-3.25", click(start(item, true), R.id.mapImg).getDataString());
	}

	private static void installMaps() {
		// Registers a VIEW activity with the DEFAULT category for the geo scheme in the maps
		// package the screen targets, so the map icon finds something to start.
		ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.apps.maps.Maps");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("geo");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);
	}

	@Test
	public void linksInTheContentOpenTheirApps() {
		storeSource("");
		DisplayContentActivity activity = start(item(5, 5, 1, "Hotels"), true);
		WebView webView = activity.findViewById(R.id.webView);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		ShadowActivity shadow = shadowOf(activity);

		// tel: and mailto: links are taken over and started as dial and send Intents.
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5551234"));
		assertEquals("tel:5551234", shadow.getNextStartedActivity().getDataString());

		assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:hotels@example.org"));
		Intent send = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { "hotels@example.org" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// An ftp: link is also taken over, but it starts nothing.
		assertTrue(client.shouldOverrideUrlLoading(webView, "ftp://example.org/file"));
		assertNull(shadow.getNextStartedActivity());

		// http and https links return false, so the WebView loads them itself.
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.org"));
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://example.org"));
	}

	@Test
	public void backKeyShowsTheAdAndFinishesWhenItCloses() {
		storeSource("");
		DisplayContentActivity activity = start(item(5, 5, 1, "Hotels"), true);
		assertFalse(activity.isFinishing());

		// With displayAdv true, the screen is already finishing when onKeyDown returns.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertTrue(activity.isFinishing());
	}

	@Test
	public void floatingButtonFinishesAtOnceWithoutAds() {
		storeSource("");
		DisplayContentActivity activity = start(item(5, 5, 1, "Hotels"), false);

		// With displayAdv false, the click alone finishes the screen.
		activity.findViewById(R.id.fab).performClick();

		assertTrue(activity.isFinishing());
	}

	@Test
	public void rowViewHolderFindsTheRowViews() {
		storeSource("");
		DisplayContentActivity activity = start(item(5, 5, 1, "Hotels"), true);
		// content1 is inflated on its own, with no parent, to give the holder a bare row.
		View row = activity.getLayoutInflater().inflate(R.layout.content1, null);
		RowViewHolder holder = new RowViewHolder(activity, row);

		// assertSame checks that the holder returns the very views in the row; getMapsImg returns
		// the mapImg view.
		assertSame(row.findViewById(R.id.itemNameTV), holder.getItemNameTV());
		assertSame(row.findViewById(R.id.catImg), holder.getCatImg());
		assertSame(row.findViewById(R.id.phoneImg), holder.getPhoneImg());
		assertSame(row.findViewById(R.id.emailImg), holder.getEmailImg());
		assertSame(row.findViewById(R.id.websiteImg), holder.getWebsiteImg());
		assertSame(row.findViewById(R.id.mapImg), holder.getMapsImg());
	}
}
