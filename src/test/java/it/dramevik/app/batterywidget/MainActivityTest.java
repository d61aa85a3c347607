/*
 * Opens MainActivity through Robolectric's full create, start and resume setup and checks what the
 * user meets. The activity starts BatteryService only when ActivityManager does not list it as
 * running. Its button leads to a market page. Its menu shows an info dialog that only its button
 * closes.
 */
package it.dramevik.app.batterywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void openingShowsScreenAndStartsServiceUnlessRunning() {
		MainActivity activity = open();
		assertNotNull(activity.findViewById(R.id.textView3));
		assertEquals(BatteryService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

		BatteryWidgetTest.running(RuntimeEnvironment.getApplication(), BatteryService.class.getName());
		// The earlier getNextStartedService already took the first start off the shared queue, so
		// null here means the second open started nothing.
		assertNull(shadowOf(open()).getNextStartedService());
	}

	@Test
	public void buttonOpensProMarketPage() {
		MainActivity activity = open();
		activity.findViewById(R.id.Main_Button).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.batterywidgetpro", intent.getDataString());
	}

	@Test
	public void menuItemShowsInfoDialogThatItsButtonCloses() {
		MainActivity activity = open();
		// clickMenuItem returns true only when the activity handled the item.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.Main_Item1));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.Menu_InfoTitle), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.Menu_InfoText), shadowOf(dialog).getMessage());
		// Not cancelable, so back or an outside tap cannot close it.
		assertFalse(shadowOf(dialog).isCancelable());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dismissal posted by the button runs only once the main looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Null for id 1 shows that no managed dialog is built for that id.
		assertNull(activity.onCreateDialog(1));
	}
}
