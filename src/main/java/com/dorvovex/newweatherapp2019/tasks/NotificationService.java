/*
 * Keeps an ongoing notification showing the current weather for the city id stored in
 * SettingsStore. Each start command, and each "com.weather.update" broadcast sent by tapping the
 * notification's refresh area, runs updateNotification on an AsyncTask thread. It builds collapsed
 * and expanded RemoteViews, fills them from WeatherTasks.fetchWeatherById when the network is
 * available, and posts them under id 2 on channel notify_02. onDestroy sets the destroyed flag
 * under the service's monitor, cancels id 2 and unregisters the receiver that onCreate registered.
 */
package com.dorvovex.newweatherapp2019.tasks;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dorvovex.newweatherapp2019.R;
import com.dorvovex.newweatherapp2019.activities.SplashActivity;
import com.dorvovex.newweatherapp2019.models.weather.Weather;
import com.dorvovex.newweatherapp2019.utilities.SettingsStore;
import com.dorvovex.newweatherapp2019.utilities.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NotificationService extends Service {

	// counts updates so the refresh icon alternates between rotated and upright
	private static int flipCounter = 0;

	// Set at destroy, after which an update still under way posts nothing.
	private boolean destroyed = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public class WeatherUpdateReceiver extends BroadcastReceiver {
		NotificationService service;
		@Override
		public void onReceive(Context context, Intent intent) {
			service.updateNotification();
			Log.i("notser", "onReceive");
		}
	}
	
/**
 * Registered in onCreate; onReceive runs on the main thread, so the network-bound update is handed
 * to AsyncTask's executor.
 */
private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			AsyncTask.execute(NotificationService.this::updateNotification);
			Log.i("notser", "onReceive new");
			
		}
	};
	
	@Override
	public void onCreate() {
		// The filter matches the action of the refresh PendingIntent built in updateNotification,
		// so refresh taps reach this running instance.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.weather.update");
		registerReceiver(updateReceiver, filter);
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The update fetches the weather over the network, so it runs on a background thread.
		AsyncTask.execute(this::updateNotification);
		return super.onStartCommand(intent, flags, startId);
	}

	private void updateNotification() {

		// bindCurrentWeather fetches synchronously on this thread, a background one, which the
		// policy below lets touch the network.
		StrictMode.ThreadPolicy policy =
				new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
		StrictMode.setThreadPolicy(policy);
		final RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification);
		final RemoteViews viewsExpanded = new RemoteViews(getPackageName(), R.layout.notification_expanded);
		// Without a network the views stay unfilled and flipCounter unchanged, yet the
		// notification is still posted with the bare layouts.
		if (WeatherUtils.isNetworkAvailable(this)) {
			flipCounter++;
			// Each call fetches on its own, so one update makes two requests; a view whose fetch
			// returns null keeps its layout defaults.
			bindCurrentWeather(this, views);
			bindCurrentWeather(this, viewsExpanded);
		}

		Intent onclickIntent = new Intent(this, SplashActivity.class);
		// Request code 4 is also used for the broadcast below; the two do not collide because one
		// is an activity PendingIntent and the other a broadcast.
		PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this,
				4, onclickIntent, 0);
		
		// This channel id must match the one created below on Android O and later.
		final NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this, "notify_02");
		
		Intent activityIntent = new Intent();
		activityIntent.setAction("com.weather.update");
		final PendingIntent prIntent = PendingIntent.getBroadcast(this, 4, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Tapping notUpdateLayout in either view sends the broadcast that updateReceiver turns
		// into another update.
		views.setOnClickPendingIntent(R.id.notUpdateLayout, prIntent);
		viewsExpanded.setOnClickPendingIntent(R.id.notUpdateLayout, prIntent);
		
		
		mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		// The logo is decoded and scaled to 64 by 64 pixels on every update.
		mBuilder.setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo), 64, 64, false));
		mBuilder.setSmallIcon(R.mipmap.logo);
		mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
		mBuilder.setCustomContentView(views);
		mBuilder.setCustomBigContentView(viewsExpanded);
		mBuilder.setContentIntent(pendingIntent);
		// Ongoing with auto-cancel off, so the user cannot swipe it away and tapping it does not
		// remove it.
		mBuilder.setOngoing(true);
		mBuilder.setAutoCancel(false);
        try {


	        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	        // Channels exist only from Android O; creating an existing channel again on each
	        // update keeps the user's settings for it.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		        String channelId = "notify_02";
		        String channelName = "Channel human readable title";
		        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
		        // No sound, lights or vibration, so each refresh replaces the notification without
		        // alerting.
		        mChannel.setSound(null,null);
		        mChannel.enableLights(false);
		        mChannel.enableVibration(false);
		        if (mNotificationManager != null) {
			        mNotificationManager.createNotificationChannel(mChannel);
		        }
	        }

	        // Checking destroyed and posting under the same lock as onDestroy's write means a post
	        // either happens before the flag is set, and onDestroy's cancel removes it, or not at
	        // all.
	        synchronized (this) {
	            if (mNotificationManager != null && !destroyed) {
	                mNotificationManager.notify(2, mBuilder.build());
	            }
	        }

		}
		catch(Exception ex) {
				ex.printStackTrace();
		}

	}

	private static void bindCurrentWeather(Context ctx, RemoteViews views) {

		// A city id of 0 skips the fetch and leaves the views unbound.
		int cityId = SettingsStore.getCityId(ctx);
		
		if (cityId != 0) {
			// Runs synchronously on the caller's thread, which updateNotification has allowed
			// network access.
			final Weather result = WeatherTasks.fetchWeatherById(cityId);
			if (result != null) {
				bindWeatherViews(ctx, views, result);
			}
		}
	}

	private static void bindWeatherViews(Context ctx, RemoteViews views, final Weather currentResult) {

		// Static, so the count carries across updates and service instances. It rises once per
		// update in updateNotification, so both views agree; odd counts show the icon rotated 90
		// degrees.
		if (flipCounter % 2 == 1) {
			Bitmap image = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.widget_update);
			Bitmap rotatedImage = WeatherUtils.rotateBitmap(image, 90.0f);

			views.setImageViewBitmap(R.id.notUpdate, rotatedImage);
		} else {
			views.setImageViewResource(R.id.notUpdate, R.drawable.widget_update);
		}
		
		//set current time
		Calendar cal = Calendar.getInstance();
		// Shows the time of binding in 24-hour form, for example 14:05; Locale.ENGLISH fixes the
		// digits regardless of device locale.
		views.setTextViewText(R.id.notHour,
				new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(cal.getTime()));
				
		//set weather result from currentResult
		if (currentResult != null) {
			views.setTextViewText(R.id.notCityName, currentResult.getCityName()
					+ ", " + currentResult.getCountry());
			// The cast truncates toward zero, so 21.8 shows "21°" and -0.5 shows "0°".
			views.setTextViewText(R.id.notTemp,
					(int)currentResult.getTemp() + "°");
			views.setTextViewText(R.id.notWeatherDesc, currentResult.getWeatherDesc());
			views.setImageViewResource(
					R.id.notWeatherImage,
					WeatherUtils.getBlackWeatherIconRes(currentResult.getWeatherId())
			);

		}
	}

	@Override
	public void onDestroy() {
		synchronized (this) {
			destroyed = true;
		}
		// An update that ended after the drawer switch's cancel, before this point, is taken back.
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(2);
		// Undoes the registration from onCreate; after this, refresh taps on a still-visible
		// notification reach no receiver here.
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
}
