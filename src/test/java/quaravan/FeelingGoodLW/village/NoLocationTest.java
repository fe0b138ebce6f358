/*
 * Robolectric tests of the location prompt. With real weather (bluelake_clima 3) and no location
 * known, showing the engine starts ShowDialog. Hiding and showing it again starts nothing, and
 * only clearing pantallaDialogOpened lets the next show start the prompt once more. ShowDialog's
 * own buttons are checked to open location settings or only close.
 */
package quaravan.FeelingGoodLW.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The wallpaper asks for a location once when a mode needs one and none is known. */
@RunWith(RobolectricTestRunner.class)
public class NoLocationTest {

	@Before
	public void newProcess() {
		Host.newProcess();
	}

	private static Intent nextStarted() {
		// Activities started by the engine go through the application, so they are read from its
		// shadow. Each call takes one intent off the queue, and null means none was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void realWeatherWithoutALocationOpensShowDialogOnce() {
		Host.setting("bluelake_clima", "3");
		FeelingGoodLW1.CubeEngine engine = Host.showEngine();
		assertEquals(ShowDialog.class.getName(), nextStarted().getComponent().getClassName());

		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		assertNull(nextStarted());

		// Clearing the static flag is what allows the prompt again, even on the same engine.
		FeelingGoodLW1.pantallaDialogOpened = false;
		engine.onVisibilityChanged(true);
		assertEquals(ShowDialog.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void showDialogOpensLocationSettingsOrClosesLater() {
		Activity dialog = Robolectric.buildActivity(ShowDialog.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(dialog).getNextStartedActivity().getAction());
		assertTrue(dialog.isFinishing());

		Activity later = Robolectric.buildActivity(ShowDialog.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(later).getNextStartedActivity());
		assertTrue(later.isFinishing());
	}
}
