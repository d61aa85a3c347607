/*
 * Checks the ring that BatteryView draws by sampling single pixels of a 144 px bitmap instead of
 * comparing whole images. ringPixel turns an angle into a point on the ring, drawn tells painted
 * from empty, and colour sorts a pixel into coarse named bands. BatteryWidgetTest reuses all three
 * helpers on the widget's image.
 */
package it.dramevik.app.batterywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BatteryManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryViewTest {
	private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;

	/** The pixel of a 144 px ring, inside the thick arc and clear of the thin circle, at an angle clockwise from 12 o'clock. */
	static int ringPixel(Bitmap bitmap, double degrees) {
		// Subtracting 90 moves 0° to straight up, and y grows downward, so larger angles run
		// clockwise. At 0° the point is (72, 6), and at 90° it is (138, 72).
		double a = Math.toRadians(degrees - 90);
		return bitmap.getPixel((int) Math.round(72 + 66 * Math.cos(a)), (int) Math.round(72 + 66 * Math.sin(a)));
	}

	static boolean drawn(int pixel) {
		// Alpha above 200 counts as painted, so faint antialiased edges and the transparent
		// background both read as empty.
		return Color.alpha(pixel) > 200;
	}

	static String colour(int pixel) {
		int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
		if (g > r + 40 && g > b + 40) return "green";
		if (b > r + 40 && b > g + 40) return "blue";
		if (r > 150 && g > 150 && b < r - 100) return "yellow";
		if (r > g + 100 && r > b + 100) return "red";
		return "other";
	}

	private static String ringColour(int level, int state) {
		return colour(ringPixel(new BatteryView(level, state).draw(144, 144), 5));
	}

	@Test
	public void colourFollowsChargingThenLevelBounds() {
		assertEquals("red", ringColour(10, DISCHARGING));
		assertEquals("yellow", ringColour(11, DISCHARGING));
		assertEquals("yellow", ringColour(20, DISCHARGING));
		assertEquals("blue", ringColour(21, DISCHARGING));
		assertEquals("green", ringColour(5, BatteryManager.BATTERY_STATUS_CHARGING));
	}

	@Test
	public void ringSweepsClockwiseFromTopByLevel() {
		Bitmap bitmap = new BatteryView(25, DISCHARGING).draw(144, 144);
		assertTrue(drawn(ringPixel(bitmap, 85)));
		// Level 25 sweeps 90°, so 85° lies inside the arc and 95° just past its end. 355° shows
		// that the arc does not grow counterclockwise from the top.
		assertFalse(drawn(ringPixel(bitmap, 95)));
		assertFalse(drawn(ringPixel(bitmap, 355)));
	}
}
