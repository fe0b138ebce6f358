/*
 * Robolectric tests of the clock tower chimes. Each test forces day mode and swaps the engine's
 * quarter and hour MediaPlayers for Bell recorders. It then shifts the default time zone so the
 * wall clock reads the chosen time, calls campanadas and runs the main looper for a minute before
 * counting and spacing the strokes. The zone is put back after each test because
 * TimeZone.setDefault affects the whole process.
 */
package quaravan.FeelingGoodLW.village;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The clock tower chimes the quarters and the hours. */
@RunWith(RobolectricTestRunner.class)
public class ChimeTest {

	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void newProcess() {
		Host.newProcess();
		Host.setting("bluelake_modo", "1");
		Host.setting("bluelake_clima", "2");
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Remembers when it was started, on the looper's clock. */
	static class Bell extends MediaPlayer {
		final List<Long> strokes = new ArrayList<>();

		@Override
		public void start() {
			// Records the looper clock instead of playing, so gaps between strokes are measured in
			// the looper's virtual time, not in real time.
			strokes.add(SystemClock.uptimeMillis());
		}
	}

	private Bell quarter;
	private Bell hour;

	/** Shows the wallpaper, lets the clock's own time be hh:mm:00 and lets it ring out. */
	private void ringAt(int hh, int mm) {
		FeelingGoodLW1.CubeEngine engine = Host.showEngine();
		quarter = new Bell();
		hour = new Bell();
		Host.service(engine).mpSonidoCuarto = quarter;
		Host.service(engine).mpSonidoHora = hour;
		long now = System.currentTimeMillis();
		// Wanted time of day in ms, 200 ms past the mark: for 15:00 it is 54,000,000 + 200 =
		// 54,000,200.
		long sinceMidnight = (hh * 3600 + mm * 60) * 1000L + 200;
		// An offset of the wanted time of day minus the current UTC time of day makes local time
		// of day equal sinceMidnight. Its size stays under one day, so it fits an int.
		TimeZone.setDefault(new SimpleTimeZone((int) (sinceMidnight - now % 86400000L), "clock"));
		engine.campanadas();
		// Sixty seconds of looper time let every delayed stroke run. The longest sequence, ending
		// 16 s after the first quarter, fits well inside that.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
	}

	private List<Long> apart(List<Long> strokes, long start) {
		List<Long> times = new ArrayList<>();
		for (long t : strokes) {
			times.add(t - start);
		}
		return times;
	}

	@Test
	public void threeOClockRingsFourQuartersThenThreeHours() {
		ringAt(15, 0);
		long first = quarter.strokes.get(0);
		// Quarters fall 2.5 s apart. The hours start 10 s after the first quarter, which is 2.5 s
		// after the last, and then come 3 s apart.
		assertEquals(Arrays.asList(0L, 2500L, 5000L, 7500L), apart(quarter.strokes, first));
		assertEquals(Arrays.asList(10000L, 13000L, 16000L), apart(hour.strokes, first));
	}

	@Test
	public void quartersAndTwelveHourStrokes() {
		// Rows are hour, minute, quarter strokes, hour strokes. Midnight and noon give 12 hour
		// strokes and 13:00 gives 1, so hours count on a 12-hour dial. Quarter past, half past and
		// quarter to give 1, 2 and 3 quarters, and 10:50 gives nothing.
		int[][] rings = { { 0, 0, 4, 12 }, { 13, 0, 4, 1 }, { 12, 0, 4, 12 }, { 10, 15, 1, 0 }, { 10, 30, 2, 0 }, { 10, 45, 3, 0 }, { 10, 50, 0, 0 } };
		for (int[] ring : rings) {
			ringAt(ring[0], ring[1]);
			String at = ring[0] + ":" + ring[1];
			assertEquals(at, ring[2], quarter.strokes.size());
			assertEquals(at, ring[3], hour.strokes.size());
		}
	}

	@Test
	public void silentWithTheRingerNotNormalOrSoundOff() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Vibrate mode must silence both bells. After that, a normal ringer with bluelake_sound at
		// 10 must silence them too.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		ringAt(15, 0);
		assertEquals(0, quarter.strokes.size() + hour.strokes.size());

		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		Host.setting("bluelake_sound", "10");
		ringAt(15, 0);
		assertEquals(0, quarter.strokes.size() + hour.strokes.size());
	}
}
