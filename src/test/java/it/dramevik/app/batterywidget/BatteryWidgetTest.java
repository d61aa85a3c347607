/*
 * Drives BatteryWidget, BatteryService and ServiceTools through Robolectric, with ShadowHomeScreen
 * standing in for the launcher so that placed widgets and their views can be read back. Each test
 * places widgets and sets which services ActivityManager reports as running. It then sends update
 * or battery broadcasts and idles the main looper so that queued work runs before the asserts.
 * Widget images are taken from the R.id.image ImageView and checked with BatteryViewTest's pixel
 * helpers.
 */
package it.dramevik.app.batterywidget;

import static it.dramevik.app.batterywidget.BatteryViewTest.colour;
import static it.dramevik.app.batterywidget.BatteryViewTest.drawn;
import static it.dramevik.app.batterywidget.BatteryViewTest.ringPixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHomeScreen.class, qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryWidgetTest {
	private Application app;
	private ShadowHomeScreen home;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		home = Shadow.extract(AppWidgetManager.getInstance(app));
	}

	/**
	 * Replaces the running-service list that ActivityManager reports with one entry per class name
	 * in this package. A later call drops earlier entries, and no names means nothing is reported
	 * as running. MainActivityTest uses this too.
	 */
	static void running(Context app, String... classNames) {
		List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
		for (String name : classNames) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app.getPackageName(), name);
			services.add(info);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
	}

	/**
	 * Null while the widget has no drawable, as right after placement before any battery data has
	 * arrived.
	 */
	private Bitmap image(int widgetId) {
		ImageView image = home.getViewFor(widgetId).findViewById(R.id.image);
		return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/**
	 * Sent sticky so that a receiver registered later still gets the last value. Idling delivers
	 * it before the caller asserts.
	 */
	private void battery(Intent intent) {
		app.sendStickyBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void placingWidgetStartsServiceThatIsNotRunning() {
		int widgetId = home.createWidget(BatteryWidget.class, R.layout.main);

		// The service is not reported as running, so placing the widget starts it rather than
		// binding, and no image exists yet.
		assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		assertNull(image(widgetId));
	}

	@Test
	public void updateBindsToRunningServiceRedrawsAndUnbinds() {
		int widgetId = home.createWidget(BatteryWidget.class, R.layout.main);
		BatteryService service = Robolectric.buildService(BatteryService.class).create().get();
		running(app, BatteryService.class.getName());
		// Gives bindService for this component the binder of this very service instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BatteryService.class), service.onBind(null));

		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(144, image(widgetId).getWidth());
		// A single unbound connection shows that the widget released its binding after redrawing.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void batteryBroadcastRedrawsEveryWidget() {
		int[] widgetIds = home.createWidgets(BatteryWidget.class, R.layout.main, 2);
		Robolectric.buildService(BatteryService.class).create();

		// Level 37 of scale 50 is 74%, and 74% of 360° is 266.4°. So 260° lies inside the arc and
		// 272° lies past its end. Charging makes the arc green.
		battery(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37)
				.putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		for (int widgetId : widgetIds) {
			Bitmap bitmap = image(widgetId);
			assertEquals(144, bitmap.getHeight());
			assertTrue(drawn(ringPixel(bitmap, 260)));
			assertEquals("green", colour(ringPixel(bitmap, 260)));
			assertFalse(drawn(ringPixel(bitmap, 272)));
		}

		// An intent with no extras must leave even 5° unpainted, so no arc is drawn at all.
		battery(new Intent(Intent.ACTION_BATTERY_CHANGED));
		assertFalse(drawn(ringPixel(image(widgetIds[0]), 5)));
	}

	@Test
	public void tappingWidgetOpensMainActivity() {
		int widgetId = home.createWidget(BatteryWidget.class, R.layout.main);
		// The widget gets its views from a direct updateView call, with no battery broadcast sent
		// first.
		Robolectric.buildService(BatteryService.class).create().get().updateView();

		home.getViewFor(widgetId).findViewById(R.id.frame).performClick();

		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serviceToolsMatchesTheServiceClassName() {
		String name = app.getPackageName() + ".BatteryService";
		// An unrelated service alone gives false. Adding the exact package-qualified name then
		// gives true.
		running(app, "other.Service");
		assertFalse(ServiceTools.isServiceRunning(app, name));
		running(app, "other.Service", name);
		assertTrue(ServiceTools.isServiceRunning(app, name));
	}
}
