/*
 * Serves as a visual preview, not a check: it has no asserts and fails only if a step throws. The
 * battery values come from system properties and default to level 0 of scale 100 with unknown
 * status. The PNGs are written under target relative to the working directory, and their absolute
 * paths are printed.
 */
package it.dramevik.app.batterywidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/**
 * Starts the app as Android would: opens the main screen, places one widget on the home screen,
 * creates the service it asks for and sends it a battery broadcast. Saves both screens as PNG.
 * mvn -q test -Dtest=Launch -Dlevel=37 -Dscale=50 -Dstatus=2
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHomeScreen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();

		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		save(activity.getWindow().getDecorView(), "target/main.png");

		ShadowHomeScreen home = Shadow.extract(AppWidgetManager.getInstance(app));
		// MainActivity starts the service on open, so clearing that start first makes
		// getNextStartedService return the intent the widget sends.
		shadowOf(app).clearStartedServices();
		int widgetId = home.createWidget(BatteryWidget.class, R.layout.main);
		// Builds the service from the exact intent the widget sent, then runs onCreate and
		// onStartCommand with flags 0 and start id 1, as for a first start.
		Robolectric.buildService(BatteryService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 0));
		battery.putExtra(BatteryManager.EXTRA_SCALE, Integer.getInteger("scale", 100));
		battery.putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("status", BatteryManager.BATTERY_STATUS_UNKNOWN));
		app.sendStickyBroadcast(battery);
		shadowOf(Looper.getMainLooper()).idle();
		save(home.getViewFor(widgetId), "target/widget.png");
	}

	private static void save(View view, String path) throws Exception {
		// A home-screen widget view may never have been laid out. Width 0 means that, and
		// createBitmap rejects a zero size, so the view is first measured and laid out at exactly
		// 160 by 160 px.
		if (view.getWidth() == 0) {
			int size = View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY);
			view.measure(size, size);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(new File(path).getAbsolutePath());
	}
}
