/*
 * Runs a service that listens for battery broadcasts, keeps the latest level, scale and status,
 * and redraws the home-screen widget from them. Each broadcast goes through batteryReceiver into
 * updateView. updateView renders a BatteryView bitmap into RemoteViews and pushes it to every
 * BatteryWidget instance. BatteryWidget can also bind through LocalBinder to force a redraw.
 */
package it.dramevik.app.batterywidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.TypedValue;
import android.widget.RemoteViews;

public class BatteryService extends Service{
	/**
	 * These hold the last values seen from the battery broadcast, and the defaults make a redraw
	 * before any broadcast show 0%.
	 */
	private int level = 0;
	private int scale = 100;
	private int state = BatteryManager.BATTERY_STATUS_UNKNOWN;
	
	/**
	 * This is the side of the square widget bitmap in dp, so at density 2.0 it becomes 144 px.
	 */
	private final int min_size_dp = 72;
	
	private final IBinder binder = new LocalBinder();
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
		// once and the widget is drawn right after the service starts.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
		
	@Override
	public void onDestroy() {
		unregisterReceiver(batteryReceiver);
		
		super.onDestroy();
	}
	
	BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
	    @Override                
        public void onReceive(Context context, Intent intent) {        	      
			level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
						
			updateView();
        }
	};
	
	public void updateView() 
	{
		RemoteViews thisViews = new RemoteViews(getPackageName(), R.layout.main);

        int px = (int)dpToPx(this, min_size_dp);      
        
		// Converts the raw reading to a percent, so level 90 on scale 200 gives 45.
		BatteryView battery = new BatteryView(level * 100 / scale, state);
				
        Bitmap bitmap = battery.draw(px, px);
        
        thisViews.setImageViewBitmap(R.id.image, bitmap);

        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        // Tapping the widget frame opens MainActivity.
        thisViews.setOnClickPendingIntent(R.id.frame, pendingIntent);

        ComponentName thisWidget = new ComponentName(this, BatteryWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Updating by ComponentName replaces the views of all placed instances of this provider
        // together.
        manager.updateAppWidget(thisWidget, thisViews);        
	}
	
	public float dpToPx(Context context, float dp)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());  
	}
	
	public class LocalBinder extends Binder {
	        /**
	         * Lets a caller bound in the same process reach the service object directly.
	         */
	        BatteryService getService() {	            
	            return BatteryService.this;
	        }
	}

	@Override
	public IBinder onBind(Intent intent)
	{				
		return binder;
	}
}
