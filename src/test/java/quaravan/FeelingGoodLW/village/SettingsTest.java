/*
 * Robolectric tests of the FeelingGoodLW1Settings preference screen. They check that the screen is
 * bound to the preferences named by FeelingGoodLW1.SHARED_PREFS_NAME with the listed defaults,
 * that a running engine picks up changed lists, and that the engine accepts every list value. They
 * also check what the netloc and checklok alerts say and which intents the action entries start.
 * Clicks go through onPreferenceTreeClick as a tap would, and alert texts and started intents are
 * read from the shadows.
 */
package quaravan.FeelingGoodLW.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.ListPreference;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen, its lists and its actions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Each pair is a list key and the value the screen shows before anything is chosen. The value
	 * of bluelake_speed is the string 1.0f.
	 */
	private static final String[][] LISTS = { { "bluelake_sound", "1" }, { "bluelake_landscapeview", "false" },
			{ "bluelake_modo", "0" }, { "bluelake_dark", "2" }, { "bluelake_luci", "60" }, { "bluelake_speed", "1.0f" },
			{ "bluelake_tren", "0" }, { "bluelake_clima", "3" }, { "bluelake_schroll", "true" } };
	/**
	 * Entries that each open a web page; every one must open a different address.
	 */
	private static final String[] LINKS = { "linkbl", "linkre", "linkgl", "linkoc", "linklh", "linkapp", "linkface",
			"linkstars", "linkca", "linkspeccy", "linkri", "linkce" };

	private FeelingGoodLW1Settings settings;

	@Before
	public void open() {
		Host.newProcess();
		settings = Robolectric.buildActivity(FeelingGoodLW1Settings.class).setup().get();
	}

	private ListPreference list(String key) {
		return (ListPreference) settings.findPreference(key);
	}

	private void click(String key) {
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(key));
	}

	private String message(String key) {
		click(key);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private Intent started() {
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void theScreenShowsEveryKeyOnBluelake2settings() {
		assertEquals(FeelingGoodLW1.SHARED_PREFS_NAME, settings.getPreferenceManager().getSharedPreferencesName());
		for (String[] key : LISTS) {
			// The key is the failure message, so a wrong default names its list.
			assertEquals(key[0], key[1], list(key[0]).getValue());
		}
		for (String key : new String[] { "netloc", "checkclima", "checklok", "manuallocation", "linkshare" }) {
			assertNotNull(key, settings.findPreference(key));
		}
	}

	@Test
	public void aChangedSettingIsTakenUpByTheRunningWallpaper() {
		Host.setting("bluelake_modo", "1");
		Host.setting("bluelake_clima", "2");
		FeelingGoodLW1.CubeEngine engine = Host.showEngine();
		assertEquals(true, Host.get(engine, "modoDia"));

		// The engine is hidden while the lists change. darknessSETTINGS updates at once, while
		// modoDia and metereologia are only recomputed when the engine is shown again.
		engine.onVisibilityChanged(false);
		list("bluelake_modo").setValue("2");
		list("bluelake_clima").setValue("1");
		list("bluelake_dark").setValue("4");
		assertEquals(4, (int) Host.get(engine, "darknessSETTINGS"));
		engine.onVisibilityChanged(true);
		assertEquals(false, Host.get(engine, "modoDia"));
		// List value 1 becomes metereologia 3, so the stored value and the engine's code are not
		// the same number.
		assertEquals(3, (int) Host.get(engine, "metereologia"));
	}

	@Test
	public void everyValueOfEachListIsOneTheWallpaperReads() {
		FeelingGoodLW1.CubeEngine engine = Host.showEngine();
		for (String[] key : LISTS) {
			for (CharSequence value : list(key[0]).getEntryValues()) {
				list(key[0]).setValue(value.toString());
				// There is no assertion: the test passes as long as no value makes showing the
				// engine throw.
				engine.onVisibilityChanged(true);
			}
		}
	}

	@Test
	public void netlocTellsEachProviderState() {
		// Rows are GPS on, network on, and a fragment of the expected message. Each state gets its
		// own wording, including which provider is disabled.
		String[][] states = { { "false", "false", "Please, enable Location" }, { "true", "true", "Location is enabled." },
				{ "false", "true", "Network Location is ENABLED.\n\nGPS Location is DISABLED." },
				{ "true", "false", "GPS Location is ENABLED." } };
		for (String[] state : states) {
			Host.providers(Boolean.parseBoolean(state[0]), Boolean.parseBoolean(state[1]));
			assertTrue(state[2], message("netloc").contains(state[2]));
		}
	}

	@Test
	public void checklokShowsTheManualOrLastKnownLocation() {
		// With no manual or last known location, dashes stand for both values.
		assertTrue(message("checklok").contains("Latitude: -\nLongitude: -"));

		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLatitude(3.5);
		gps.setLongitude(4.5);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		Host.setting("bluelake_clima", "2");
		// Showing an engine with bluelake_modo at its default 0 makes it fetch the last known GPS
		// location, which checklok then reports.
		Host.showEngine();
		assertTrue(message("checklok").contains("Last Know Location Info:\n\nLatitude: 3.5\nLongitude: 4.5"));

		FeelingGoodLW1.manualLatitude = 1.5f;
		FeelingGoodLW1.manualLongitude = -2.5f;
		// Once set, the manual location is reported instead of the last known one.
		assertTrue(message("checklok").contains("Manual Location Info:\n\nLatitude: 1.5\nLongitude: -2.5"));
	}

	@Test
	public void actionsOpenTheLocationScreenLinksAndShare() {
		click("manuallocation");
		assertEquals(FeelingGoodLW1Location.class.getName(), started().getComponent().getClassName());
		Set<String> addresses = new HashSet<>();
		for (String key : LINKS) {
			click(key);
			Intent link = started();
			assertEquals(key, Intent.ACTION_VIEW, link.getAction());
			assertTrue(key, link.getDataString().startsWith("http"));
			addresses.add(link.getDataString());
		}
		// A set of the addresses catches two entries opening the same page.
		assertEquals(LINKS.length, addresses.size());
		click("linkshare");
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share opens a chooser that wraps an ACTION_SEND intent.
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}
}
