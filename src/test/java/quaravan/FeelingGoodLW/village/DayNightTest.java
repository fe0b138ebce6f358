/*
 * Robolectric tests of day and night. They check the SunriseSunset calculator against known Madrid
 * and Tromso times and that the engine's todaySunrise and todaySunset fall on the local day. They
 * also check modoDia and nextModoDiaEvent for a manual location, the switch once that event has
 * passed, and bluelake_modo forcing either mode. Each test starts from Host.newProcess with UTC as
 * the default zone and restores the earlier zone afterwards.
 */
package quaravan.FeelingGoodLW.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Day and night from the location, or forced by bluelake_modo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DayNightTest {

	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void newProcess() {
		Host.newProcess();
		// A fixed default zone keeps engine results the same on every machine. Tests that need
		// another zone set it themselves.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		Host.setting("bluelake_clima", "2");
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private static int hour(Date date, TimeZone tz) {
		Calendar c = Calendar.getInstance(tz);
		c.setTime(date);
		return c.get(Calendar.HOUR_OF_DAY);
	}

	@Test
	public void sunriseAndSunsetOfAKnownPlaceAndDate() {
		// SunriseSunset is an inner class, so it can only be built from a service instance.
		FeelingGoodLW1.SunriseSunset calculator = Robolectric.setupService(FeelingGoodLW1.class).new SunriseSunset();
		TimeZone madrid = TimeZone.getTimeZone("Europe/Madrid");
		Calendar day = Calendar.getInstance(madrid);
		day.set(2026, Calendar.DECEMBER, 21, 12, 0);
		// Madrid, 21 December: sunrise 08:33, sunset 17:51
		assertEquals(8, hour(calculator.getSunrise(40.4168, -3.7038, day.getTime(), 90.833333, madrid), madrid));
		assertEquals(17, hour(calculator.getSunset(40.4168, -3.7038, day.getTime(), 90.833333, madrid), madrid));
		// Tromso has no sunrise in the polar night
		assertNull(calculator.getSunrise(69.65, 18.96, day.getTime(), 90.833333, madrid));
		// Madrid, 21 June, in summer time: sunrise 06:44, sunset 21:48
		day.set(2026, Calendar.JUNE, 21, 12, 0);
		// Hours are read in Madrid's zone, so the summer time shift is already in the expected 6
		// and 21.
		assertEquals(6, hour(calculator.getSunrise(40.4168, -3.7038, day.getTime(), 90.833333, madrid), madrid));
		assertEquals(21, hour(calculator.getSunset(40.4168, -3.7038, day.getTime(), 90.833333, madrid), madrid));
	}

	@Test
	public void theSunriseAndSunsetAreThoseOfTheLocalDay() {
		// this zone's short name, LINT, is no zone ID
		TimeZone kiritimati = TimeZone.getTimeZone("Pacific/Kiritimati");
		// Kiritimati runs 14 hours ahead of UTC, so for most of the UTC day its local date is a
		// different one. The engine must compute sunrise and sunset for the local date to pass.
		TimeZone.setDefault(kiritimati);
		Host.manualLocation("0", "0");
		FeelingGoodLW1.CubeEngine engine = Host.showEngine();
		Calendar today = Calendar.getInstance(kiritimati);
		Calendar sunrise = Calendar.getInstance(kiritimati);
		sunrise.setTime(Host.get(engine, "todaySunrise"));
		Calendar sunset = Calendar.getInstance(kiritimati);
		sunset.setTime(Host.get(engine, "todaySunset"));
		assertEquals(today.get(Calendar.DAY_OF_YEAR), sunrise.get(Calendar.DAY_OF_YEAR));
		assertEquals(today.get(Calendar.DAY_OF_YEAR), sunset.get(Calendar.DAY_OF_YEAR));
	}

	/** The longitude on the equator where the local solar time is now the given hour. */
	private static String longitudeAt(double localHour) {
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		double utcHour = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0;
		// Solar time moves 15 degrees per hour. Adding 540 brings a negative remainder back above
		// zero before wrapping into [-180, 180). At 09:30 UTC, noon gives 2.5 × 15 = 37.5 and
		// midnight gives (-142.5 + 540) % 360 - 180 = -142.5.
		double longitude = ((localHour - utcHour) * 15 % 360 + 540) % 360 - 180;
		return Double.toString(longitude);
	}

	@Test
	public void aManualLocationGivesDayAtNoonAndNightAtMidnightThere() {
		Host.manualLocation("0", longitudeAt(12));
		FeelingGoodLW1.CubeEngine engine = Host.showEngine();
		assertEquals(true, Host.get(engine, "modoDia"));
		// Day and night from a location schedule the next sunrise or sunset.
		assertNotNull(Host.get(engine, "nextModoDiaEvent"));

		Host.manualLocation("0", longitudeAt(0));
		// A fresh engine is needed because the changed preference is read when an engine is shown.
		assertEquals(false, Host.get(Host.showEngine(), "modoDia"));
	}

	@Test
	public void theSceneSwitchesOnceTheNextSunriseOrSunsetHasPassed() {
		Host.manualLocation("0", longitudeAt(12));
		FeelingGoodLW1.CubeEngine engine = Host.showEngine();
		Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
		// Moving the manual longitude to local midnight would mean night, but the first draw must
		// keep day until nextModoDiaEvent has passed.
		FeelingGoodLW1.manualLongitude = Float.parseFloat(longitudeAt(0));
		engine.drawCube(canvas);
		assertEquals(true, Host.get(engine, "modoDia"));
		// An event one second in the past makes the next draw recompute and switch to night.
		Host.set(engine, "nextModoDiaEvent", new Date(System.currentTimeMillis() - 1000));
		engine.drawCube(canvas);
		assertEquals(false, Host.get(engine, "modoDia"));
	}

	@Test
	public void bluelakeModoForcesDayOrNight() {
		Host.setting("bluelake_modo", "1");
		FeelingGoodLW1.CubeEngine day = Host.showEngine();
		assertEquals(true, Host.get(day, "modoDia"));
		// A forced mode schedules no next event.
		assertNull(Host.get(day, "nextModoDiaEvent"));
		Host.setting("bluelake_modo", "2");
		assertEquals(false, Host.get(Host.showEngine(), "modoDia"));
	}
}
