/*
 * Robolectric tests of touch on a 720x1280 screen. A tap at the balloon position releases a
 * balloon into globosSueltos, and a double tap on it pops it with a sound. A double tap on the
 * clock tower opens the settings. Swipes scroll the scene with bluelake_schroll on, while home
 * screen offsets scroll it with the setting off. Event times come from a counter each test
 * advances itself, so gesture spacing never depends on the wall clock.
 */
package quaravan.FeelingGoodLW.village;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Taps, double taps and swipes on the wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchTest {

	private final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
	/**
	 * Event time in ms. Each touch adds 60, so in a double tap the second down comes 120 ms after
	 * the first.
	 */
	private long time = 10000;

	@Before
	public void fairDay() {
		Host.newProcess();
		Host.setting("bluelake_modo", "1");
		Host.setting("bluelake_clima", "2");
	}

	private void touch(FeelingGoodLW1.CubeEngine engine, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		engine.onTouchEvent(event);
		event.recycle();
		time += 60;
	}

	private void tap(FeelingGoodLW1.CubeEngine engine, float x, float y) {
		touch(engine, MotionEvent.ACTION_DOWN, x, y);
		touch(engine, MotionEvent.ACTION_UP, x, y);
	}

	private void doubleTap(FeelingGoodLW1.CubeEngine engine, float x, float y) {
		tap(engine, x, y);
		tap(engine, x, y);
		// The outcome is checked only after a frame has been drawn.
		engine.drawCube(canvas);
	}

	private void swipe(FeelingGoodLW1.CubeEngine engine, float fromX, float toX) {
		touch(engine, MotionEvent.ACTION_DOWN, fromX, 900);
		touch(engine, MotionEvent.ACTION_MOVE, toX, 900);
		touch(engine, MotionEvent.ACTION_UP, toX, 900);
		// An extra second separates this swipe from whatever gesture comes next.
		time += 1000;
	}

	@Test
	public void aTapReleasesABalloonAndADoubleTapPopsIt() {
		FeelingGoodLW1.CubeEngine engine = Host.showEngine();
		ChimeTest.Bell pop = new ChimeTest.Bell();
		Host.service(engine).mpSonidoGlobo = pop;
		// The engine's own list is kept, so later asserts see its changes through this reference.
		ArrayList<FeelingGoodLW1.globo> loose = Host.get(engine, "globosSueltos");

		tap(engine, Host.<Float>get(engine, "globosPosX"), Host.<Float>get(engine, "globosPosY"));
		// A second passes before the frame, and after it one balloon is loose.
		time += 1000;
		engine.drawCube(canvas);
		assertEquals(1, loose.size());

		doubleTap(engine, loose.get(0).x, loose.get(0).y);
		assertEquals(0, loose.size());
		// The pop sound is counted by the Bell recorder that replaced the balloon's MediaPlayer.
		assertEquals(1, pop.strokes.size());
	}

	@Test
	public void aDoubleTapOnTheClockTowerOpensTheSettings() {
		FeelingGoodLW1.CubeEngine engine = Host.showEngine();
		// Swiping from 600 to 240 leaves mOffset at 0.5, as the last test shows, and the tower's
		// tap position below relies on that offset.
		swipe(engine, 600, 240);
		engine.drawCube(canvas);
		// the tower's centre, 1110 design units, less the offset 0.5 of layer c's 1130 px of scroll
		doubleTap(engine, 1110 - 565, 664);
		assertEquals(FeelingGoodLW1Settings.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void swipesScrollWithBluelakeSchrollAndTheHomeScreenWithout() {
		FeelingGoodLW1.CubeEngine swiped = Host.showEngine();
		swipe(swiped, 600, 240);
		assertEquals(0.5f, Host.<Float>get(swiped, "mOffset"), 0.001f);
		swiped.onOffsetsChanged(0.9f, 0, 0.25f, 0, 0, 0);
		// With swipe scrolling on, home screen offsets are ignored and mOffset stays 0.5.
		assertEquals(0.5f, Host.<Float>get(swiped, "mOffset"), 0.001f);

		Host.setting("bluelake_schroll", "false");
		FeelingGoodLW1.CubeEngine home = Host.showEngine();
		swipe(home, 600, 240);
		// With bluelake_schroll false, a swipe does not move the scene, and the 0.9 home screen
		// offset is taken as it is.
		assertEquals(0f, Host.<Float>get(home, "mOffset"), 0.001f);
		home.onOffsetsChanged(0.9f, 0, 0.25f, 0, 0, 0);
		assertEquals(0.9f, Host.<Float>get(home, "mOffset"), 0.001f);
	}
}
