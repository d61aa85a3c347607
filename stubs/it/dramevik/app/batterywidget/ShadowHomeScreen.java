// Stand-in for the home screen's widget host, which Robolectric (Android's stand-in here) lacks:
// its AppWidgetManager has no updateAppWidget(ComponentName, RemoteViews), so this shadow applies
// the views to every widget that the provider has on the home screen.
package it.dramevik.app.batterywidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class ShadowHomeScreen extends ShadowAppWidgetManager {
	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
