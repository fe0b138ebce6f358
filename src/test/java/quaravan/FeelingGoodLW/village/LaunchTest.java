/*
 * Robolectric tests of the launcher activity FeelingGoodLW1Launch. With both location providers
 * off, it sets bluelake_schroll for a small screen and shows the location alert. There, Manually
 * later goes on to the live wallpaper chooser, and Enable automatic opens location settings and
 * checks again on return. With a provider on, it shows a toast, opens the chooser at once and
 * finishes when the chooser returns.
 */
package quaravan.FeelingGoodLW.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private static IntentForResult chooserStarted(Activity launch) {
		IntentForResult started = shadowOf(launch).getNextStartedActivityForResult();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, started.intent.getAction());
		// Request code 2 is the one under which the chooser's result comes back to the launcher.
		assertEquals(2, started.requestCode);
		return started;
	}

	@Test
	public void withBothProvidersOffItAsksAndManuallyLaterOpensTheChooser() {
		Host.providers(false, false);
		Activity launch = Robolectric.buildActivity(FeelingGoodLW1Launch.class).setup().get();
		// Robolectric's default screen, 320x470, is a small one
		assertEquals("false", Host.prefs("bluelake2settings").getString("bluelake_schroll", null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Please, enable Location"));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// A dialog button click is handled through the main looper, so the looper is idled before
		// looking for the started activity.
		ShadowLooper.idleMainLooper();
		chooserStarted(launch);
	}

	@Test
	public void withAProviderOnItOpensTheChooserAndFinishesWhenItReturns() {
		Host.providers(false, true);
		Activity launch = Robolectric.buildActivity(FeelingGoodLW1Launch.class).setup().get();
		assertEquals("Choose 'Village PREMIUM LW' in the list to start the Live Wallpaper.", ShadowToast.getTextOfLatestToast());
		IntentForResult chooser = chooserStarted(launch);
		// Delivering the chooser's result is what makes the launcher finish.
		shadowOf(launch).receiveResult(chooser.intent, Activity.RESULT_OK, null);
		assertTrue(launch.isFinishing());
	}

	@Test
	public void enableAutomaticOpensLocationSettingsAndChecksAgainOnReturn() {
		Host.providers(false, false);
		Activity launch = Robolectric.buildActivity(FeelingGoodLW1Launch.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		IntentForResult settings = shadowOf(launch).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
		// A provider is switched on before the settings result arrives, so the launcher's recheck
		// finds one and opens the chooser.
		Host.providers(true, false);
		shadowOf(launch).receiveResult(settings.intent, Activity.RESULT_OK, null);
		chooserStarted(launch);
	}
}
