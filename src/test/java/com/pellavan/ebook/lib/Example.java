/*
 * Loads a catalog JSON file through Jackson into the shared database and stores one source record
 * for it. It then opens the item screen for one item and prints the header, the visible contact
 * lines and the content HTML before pressing back. System properties choose the files and the
 * item; without them it reads the bundled example catalog.
 */
package com.pellavan.ebook.lib;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pellavan.ebook.lib.dao.EBDao;
import com.pellavan.ebook.lib.dao.Item;
import com.pellavan.ebook.lib.dao.Source;
import com.pellavan.ebook.lib.json.ItemEmbeddedWrapper;
import com.pellavan.ebook.lib.ui.DisplayContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does a host app's part, under Robolectric: fills the catalog from a JSON file and opens the item
 * screen, then prints what the screen shows. Not part of the default test run:
 * mvn -q test -Dtest=Example [-Dcatalog=FILE] [-Dstyle=FILE] [-Ditem=ID]
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		String catalog = System.getProperty("catalog", "src/test/resources/example/catalog.json");
		String style = System.getProperty("style");
		String id = System.getProperty("item");

		List<Item> items = new ObjectMapper().readValue(new File(catalog), ItemEmbeddedWrapper.class)
				.getItemWrapper().getItems();
		EBDao dao = new EBDao(RuntimeEnvironment.getApplication());
		dao.open();
		Source source = new Source();
		// The source id comes from the first item, so an empty items array fails here with
		// IndexOutOfBoundsException.
		source.setSourceId(items.get(0).getSourceId());
		source.setName(new File(catalog).getName());
		// Without -Dstyle the style is empty, which leaves the screen on its colour resources.
		source.setStyle(style == null ? "" : new String(Files.readAllBytes(Paths.get(style)), "UTF-8"));
		dao.createSource(source);
		for (Item item : items) {
			dao.createItem(item);
		}

		// Without -Ditem the first master item is shown; a non-numeric id throws
		// NumberFormatException.
		Item item = id == null ? dao.getMasterItems().get(0) : dao.getItemById(Integer.parseInt(id));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayContentActivity.class)
				.putExtra("item", item).putExtra("displayAdv", true);
		DisplayContentActivity activity = Robolectric.buildActivity(DisplayContentActivity.class, intent).setup().get();

		// The header holds the parent name and the item name on two lines, printed as e.g.
		// Hotels/Sea View.
		System.out.println("header: " + text(activity, R.id.itemNameTV).replace('\n', '/'));
		String[] labels = { "phone", "email", "web", "map" };
		int[] sections = { R.id.phoneSection, R.id.emailSection, R.id.webSection, R.id.mapSection };
		int[] texts = { R.id.phoneText, R.id.emailText, R.id.webText, R.id.mapText };
		// The three arrays are read by the same index, so they must keep the same length and
		// order. Hidden sections, such as email when it is unset, are skipped.
		for (int i = 0; i < labels.length; i++) {
			if (activity.findViewById(sections[i]).isShown()) {
				System.out.println(labels[i] + ": " + text(activity, texts[i]));
			}
		}
		System.out.println("html:\n" + shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		System.out.println("back pressed, screen finished: " + activity.isFinishing());
	}

	private static String text(DisplayContentActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
