/*
 * Shows the app's main screen and makes sure BatteryService runs so the widget keeps getting
 * updates. Its button opens a store page, and the options menu shows an info dialog. The menu item
 * calls showDialog(0), and onCreateDialog builds that dialog.
 */
package it.dramevik.app.batterywidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity implements View.OnClickListener {

	private Button button;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
			
		// Starts the service only when the running-services check does not find it by its full
		// class name.
		if(!ServiceTools.isServiceRunning(this.getApplicationContext(), this.getPackageName() + ".BatteryService"))
		{
	        Intent intent = new Intent(this, BatteryService.class);	        
	        startService(intent);
    	}
		
		button = this.findViewById(R.id.Main_Button);
		button.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main, menu);
						
		return true;
	}
	
	@Override
	public void onClick(View v)
	{
		// The market: scheme hands the link to an installed store app, which opens its details
		// page.
		Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=com.example.batterywidgetpro" ) );
		startActivity( intent );		
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean results = false;
		
		switch (item.getItemId()) {
		case R.id.Main_Item1:
			showDialog(0);
			results = true;
			break;
		default:
			// Items other than the info entry go to the base class.
			results = super.onOptionsItemSelected(item);
			break;			
		}
		
		return results;		
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog results = null;
				
		switch (id) {
		// Id 0 builds the info dialog, which cannot be cancelled and whose close button dismisses
		// it, while any other id returns null.
		case 0:			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);			
			builder.setTitle(R.string.Menu_InfoTitle);
			builder.setMessage(R.string.Menu_InfoText);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.Menu_CloseButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismissDialog(0);					
				}
			});			
			
			results = builder.create();
			
			break;

		default:
			break;
		}
		
		return results;
	}
}
