/*
 * Tests the real-weather path against a local HTTP feed that is started once for the class from a
 * places file and shared by every test. Each test makes a new process, sets clima 3 and a manual
 * location, and shows the engine. It then checks the stored result of the last query, the
 * service's weather fields, and the text of the dialog opened by the checkclima preference.
 */
package quaravan.FeelingGoodLW.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.format.DateFormat;
import com.sun.net.httpserver.HttpServer;
import java.nio.file.Path;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import weatherfeed.WeatherFeedStub;

/** Real weather, asked of the weather feed's stand-in through the host name in the code. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	private static HttpServer feed;

	@BeforeClass
	public static void startFeed() throws Exception {
		// Port 80 is the default HTTP port, which the wallpaper uses because it asks the feed by
		// host name.
		feed = WeatherFeedStub.start(Path.of("src/test/resources/weather/places.txt"), 80);
	}

	@AfterClass
	public static void stopFeed() {
		// stop(0) shuts the server down without waiting for open exchanges.
		feed.stop(0);
	}

	@Before
	public void newProcess() {
		Host.newProcess();
		// Any AsyncTask now runs on the calling thread, so a fetch that showEngine starts has
		// finished before the asserts run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static FeelingGoodLW1.CubeEngine realWeatherAt(String latitude, String longitude) {
		Host.setting("bluelake_clima", "3");
		// The location reaches the feed as q=latitude,longitude.
		Host.manualLocation(latitude, longitude);
		return Host.showEngine();
	}

	private static String checkclima() {
		// setup() takes the activity through create, start and resume, so its preference screen
		// exists before the click.
		FeelingGoodLW1Settings settings = Robolectric.buildActivity(FeelingGoodLW1Settings.class).setup().get();
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("checkclima"));
		// The newest dialog is the one the checkclima click just opened.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void aListedRainyPlaceBringsRainAndTheSyncSaysOk() {
		// 1,1 is within 0.1 degrees of a listed place, so the feed returns current conditions, and
		// result 1 goes with "Ok".
		FeelingGoodLW1.CubeEngine engine = realWeatherAt("1", "1");
		assertEquals(Integer.valueOf(1), FeelingGoodLW1.weatherLastQueryResult);
		assertEquals(Integer.valueOf(3), Host.service(engine).weatherMetereologia);
		// The engine's metereologia, read through Host.get, must agree with the service's value.
		assertEquals(3, (int) Host.get(engine, "metereologia"));
		String message = checkclima();
		assertTrue(message.contains("Result of last sync: Ok"));
		assertTrue(message.contains("Time of last sync Ok: "
				+ DateFormat.format("yyyy-MM-dd HH:mm:ss", FeelingGoodLW1.weatherLastQueryOK)));
	}

	@Test
	public void aPlaceTheFeedDoesNotKnowIsRecordedAsFailed() {
		// The feed knows no place near 50,50, so it sends its error XML: result 2 goes with
		// "Failed" and no weather is stored.
		FeelingGoodLW1.CubeEngine engine = realWeatherAt("50", "50");
		assertEquals(Integer.valueOf(2), FeelingGoodLW1.weatherLastQueryResult);
		assertEquals(null, Host.service(engine).weatherMetereologia);
		assertTrue(checkclima().contains("Result of last sync: Failed"));
	}

	@Test
	public void theFeedsAnswerSetsRainCloudsAndWind() {
		// place: rain from 0.5 mm, many clouds over 70 %, few over 10 %, else clear; wind over 10 km/h
		int[][] expected = { { 1, 3, 1 }, { 2, 2, 0 }, { 3, 0, 0 }, { 5, 1, 0 } };
		for (int[] place : expected) {
			// place[0] + "" makes the number a string, used as both latitude and longitude.
			FeelingGoodLW1 service = Host.service(realWeatherAt(place[0] + "", place[0] + ""));
			assertEquals("place " + place[0], Integer.valueOf(place[1]), service.weatherMetereologia);
			// The third column is 1 where weatherViento must be true.
			assertEquals("place " + place[0], place[2] == 1, service.weatherViento);
		}
	}
}
