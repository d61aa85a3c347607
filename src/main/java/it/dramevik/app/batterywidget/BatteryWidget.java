/*
 * Refreshes the widget on every broadcast it receives. If BatteryService is already running, it
 * binds, asks the service to redraw and unbinds. Otherwise it starts the service, and the
 * service's first battery broadcast draws the widget.
 */
package it.dramevik.app.batterywidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BatteryWidget extends AppWidgetProvider {
	
	private Context context;
	
	@Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        update(context);    
    }
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		update(context);
	}
	
	public void update(Context context)
	{
		// Binding needs the application context, because a receiver's own context may not bind
		// services. The field keeps that context so mConnection can unbind from the same one.
		this.context = context.getApplicationContext();
		
		// binding service	
		if(ServiceTools.isServiceRunning(this.context, this.context.getPackageName() + ".BatteryService"))
		{
			Intent intent = new Intent(this.context, BatteryService.class);
			this.context.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}
		else
		{
			// No service status... start the service
	        Intent intent = new Intent(this.context, BatteryService.class);	        
	        this.context.startService(intent);
		}		
	}
		
	private ServiceConnection mConnection = new ServiceConnection() {
	    public void onServiceConnected(ComponentName className, IBinder service) {
	        BatteryService.LocalBinder binder = (BatteryService.LocalBinder)service;
	        BatteryService batteryService = binder.getService();	        
	        
	        batteryService.updateView();
	        
	        // The binding lasts only for this one redraw.
	        BatteryWidget.this.context.unbindService(mConnection);
	    }

	    public void onServiceDisconnected(ComponentName className) {
	    	
	    }
	};

}
