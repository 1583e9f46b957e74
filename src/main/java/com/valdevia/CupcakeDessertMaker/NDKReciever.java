/*
 * Handles requests that arrive as JSONObject parameters: it saves or applies an image from the
 * app's files, opens links and store pages, shows dialogs and manages a banner ad. Replies go out
 * through sendInAppMsgToCpp, which wraps one value under BUNDLE_ID and passes it to
 * AndroidNDKHelper. loadAdMobBanner starts two background downloads that fill allStartGames and
 * allEndGames, then builds the banner. getStartApps and getEndApps only read those fields later,
 * so they show nothing until a download has stored text. hideAd and showAd act on the view that
 * loadAdMob creates.
 */
package com.valdevia.CupcakeDessertMaker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class NDKReciever {

	/**
	 * Activity used for dialogs, toasts, intents, window access and the interstitial call.
	 */
	AppActivity context;
	LinearLayout adLayout;
	AdView adMobAdView;
	ImageView adCrossButtonAdMob;

	ProgressDialog pd;

	/**
	 * Scratch value written by getY: the input as a percentage of the 960 base height.
	 */
	float y;
	/**
	 * Banner height in pixels, measured in onAdLoaded; stays 0 until the first load.
	 */
	int height = 0;
	JSONObject myObj;

	/**
	 * Makes returnFromBanner go out only on the first onAdLoaded.
	 */
	boolean loaded = false;
	Handler delayHandler;

	/**
	 * Joined bodies of the two list files, written on the download tasks' background threads.
	 */
	String allStartGames, allEndGames;

	public NDKReciever(AppActivity mainActivityRef) {
		context = mainActivityRef;

		// Checked once, at construction; savePhoto relies on this flag and on FilePathTemp.
		isSdCardAvailable = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (isSdCardAvailable) {
			 FilePathTemp = "/mnt/sdcard/"+AppsConsts.PROJECT_NAME;
			Log.d("Paths", "Folder Path: " + FilePathTemp);
			File folderTemp = new File(FilePathTemp);
			folderTemp.mkdirs();
		}
	}

	// Folder on the SD card where photos are saved
	private String FilePathTemp;

	@SuppressLint("SimpleDateFormat")
	public void savePhoto(JSONObject prms) {

		if (isSdCardAvailable) {
			String FILE_PATH = "/data/data/" + context.getPackageName()
					+ "/files/GalleryImageName.png";
			Log.d("Paths", "File Path = " + FILE_PATH);
			Bitmap imageBitmap = BitmapFactory.decodeFile(FILE_PATH);

			// The name comes from the date and the 12-hour clock time ("hh"), so saves made in the
			// same second produce the same name.
			String fname = new SimpleDateFormat(
					"'baby_'yyyyMMdd_hhmmss'.jpg'").format(new Date());

			File file = new File(FilePathTemp, fname);

			// An existing file with that name is deleted first, so the new image replaces it.
			if (file.exists()) {
				file.delete();
			}
			try {
				FileOutputStream out = new FileOutputStream(file);
				// JPEG at quality 90. If the PNG is missing, decodeFile returns null, and the
				// resulting exception is caught below, so no success toast appears.
				imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();

				Toast.makeText(context,
						"Image has been saved successfully in your device SD card",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Goes through the toastString field, because showToast takes no argument.
			toastString = "SD Card not found.";
			showToast();
		}
	}

	/**
	 * Decodes the same PNG that savePhoto uses and sets it as the system wallpaper; an IOException
	 * is only logged.
	 */
	public void setWallpaper(JSONObject prms) {

		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(context);

		try {
			String FILE_PATH = "/data/data/" + context.getPackageName()
					+ "/files/GalleryImageName.png";
			Log.d("Paths", "File Path2: " + FILE_PATH);
			Bitmap imageBitmap = BitmapFactory.decodeFile(FILE_PATH);

			wallpaperManager.setBitmap(imageBitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private boolean isSdCardAvailable;
	private String toastString;

	// Utility: toast
	private void showToast() {

		try {
			Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
	}

	/**
	 * Opens whatever URI string is stored under BUNDLE_ID with ACTION_VIEW.
	 */
	public void loadMoreApp(JSONObject prms) {
		Log.e("Adsssssssss1", "Adsssssssss1");
		String params = null;
		try {
			Log.e("Adsssssssss2", "Adsssssssss2");
			params = prms.getString(AppsConsts.BUNDLE_ID);
			
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		Log.e("Adsssssssss3", "Adsssssssss3");
		Uri uri = Uri.parse(params);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
		Log.e("Adsssssssss4", "Adsssssssss4");
	}

	/**
	 * Keeps the screen on, builds a smart banner and adds it on top of the existing content; any
	 * exception is only logged.
	 */
	public void loadAdMob() {

		try {
			Log.e("AdMob", "Inside Admob");
			
			context.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
					context.getWindowManager().getDefaultDisplay().getWidth(),
					-(int) getY(90));

			adParams.gravity = Gravity.TOP;

			adMobAdView = new AdView(context);
			adMobAdView.setAdSize(AdSize.SMART_BANNER);
			adMobAdView.setAdUnitId(AppsConsts.AD_MOB_BANNER_ID);

			
			// Requests from the emulator and from the listed device id are marked as test
			// requests.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("HASH_DEVICE_ID")
					.build();

			adMobAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// The visibility is briefly set to GONE and restored to its previous value
					// before the height is read.
					int visibility = adMobAdView.getVisibility();
					adMobAdView.setVisibility(View.GONE);
					adMobAdView.setVisibility(visibility);
					height = adMobAdView.getHeight();
					Log.e("ADebugTag", "Value: " + Integer.toString(height));
					if (!loaded) {
						loaded = true;
						sendBannerStatus();
					}

				}
			});

			// Start loading the ad.
			adMobAdView.loadAd(adRequest);

			adMobAdView.setBackgroundColor(Color.BLACK);
			adMobAdView.setBackgroundColor(Color.TRANSPARENT);
			// addContentView layers the banner over the current content instead of replacing it.
			context.addContentView(adMobAdView, adParams);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Sends the height as a decimal string to "returnFromBanner".
	 */
	public void sendBannerStatus() {
		Log.e("this thing", "calls CPP");
		sendInAppMsgToCpp("returnFromBanner", Integer.toString(height));

	}

	/**
	 * Runs on the UI thread. INVISIBLE keeps the banner's layout space, unlike GONE. adMobAdView
	 * must already exist.
	 */
	public void hideAd(JSONObject prms) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (adMobAdView.isEnabled()) {
					adMobAdView.setEnabled(false);
				}
				if (adMobAdView.getVisibility() != View.INVISIBLE) {
					adMobAdView.setVisibility(View.INVISIBLE);
				}

			}
		});
	}

	/**
	 * Restores only a view that is INVISIBLE, so a view set to GONE elsewhere stays hidden.
	 */
	public void showAd(JSONObject prms) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!adMobAdView.isEnabled()) {
					adMobAdView.setEnabled(true);
				}
				if (adMobAdView.getVisibility() == View.INVISIBLE) {
					adMobAdView.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	/**
	 * Scales a size designed for a 960-pixel-tall screen to the display height. For example, with
	 * 90 on a 1280-pixel display: 90/960*100 = 9.375, and 9.375/100*1280 = 120.
	 */
	public float getY(float value) {

		float baseHeight = 960f;

		y = (value / baseHeight) * 100f;

		return (y / 100) * context.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * Yes sends "restartAlertCallBack" with null parameters; No or back only close the dialog.
	 */
	public void restartAlert(JSONObject prms) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Replay");
		builder.setMessage("Are you sure? You want to replay");
		builder.setCancelable(true);
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						AndroidNDKHelper
								.SendMessageWithParameters(
										"restartAlertCallBack", null);

						dialog.cancel();
					}
				});

		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Static, so it needs no instance. A JSONException is only logged, and the message is still
	 * sent.
	 */
	public static void sendInAppMsgToCpp(String methodName, String paramsToCpp) {
		JSONObject params = new JSONObject();

		try {
			params.accumulate(AppsConsts.BUNDLE_ID, paramsToCpp);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		AndroidNDKHelper.SendMessageWithParameters(methodName, params);
	}

	/**
	 * Both list downloads are started asynchronously before the banner is built, so the banner
	 * does not wait for them.
	 */
	public void loadAdMobBanner(JSONObject objParams) {
		new startGameTask().execute	(AppsConsts.LIST_SERVER_URL + "start_list.txt");
	
		new endGameTask().execute	(AppsConsts.LIST_SERVER_URL + "end_list.txt");
		loadAdMob();
}

	public void loadPolicy(JSONObject objParams) {
     Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/privacy/"));
    context.startActivity(browserIntent);
	}
	
	/**
	 * Delegates to the activity's interstitial method.
	 */
	public void loadAdMobInterstitial(JSONObject objParams) {
		context.AdMobInterstitial();
	}
	
	
	public void myOwnFun(JSONObject objParams) {
		
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		alertDialog.setTitle("Alert");
		
		alertDialog.setMessage("Alert message to be shown");
		
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
		
		              public void onClick(DialogInterface dialog, int which) {
		
		                    dialog.dismiss();
		
		              }
		
		        });

		alertDialog.show();

	}
	
	
	/**
	 * LOAD_ADMOB only logs, LOAD_ADMOB_INTER shows the interstitial, and any other value does
	 * nothing.
	 */
	public void showAD(JSONObject objParams) {
		String params = null;
		try {
			params = objParams.getString(AppsConsts.BUNDLE_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (AppsConsts.ENABLE_LOG) {
			Log.d(AppsConsts.PROJECT_NAME, "showADCalled--:" + params);
		}
		if (params.equalsIgnoreCase(AppsConsts.LOAD_ADMOB)) {
			Log.e("Adsssssssss", "Adsssssssss");
		} else if (params.equalsIgnoreCase(AppsConsts.LOAD_ADMOB_INTER)) {
			context.AdMobInterstitial();
		} 
		
	}

 //Check whether connected to Internet or not
   public static boolean isConnectingToInternet(Context appContext){
       // Returns true as soon as any network reports CONNECTED; returns false when there is no
       // service, no list or no connected network.
       ConnectivityManager connectivity =
               (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
         if (connectivity != null)
         {
             NetworkInfo[] info = connectivity.getAllNetworkInfo();
             if (info != null)
                 for (int i = 0; i < info.length; i++)
                     if (info[i].getState() == NetworkInfo.State.CONNECTED)
                     {
                         return true;
                     }
 
         }
         return false;
     }
   
	/**
	 * Entries are separated by '#' and fields by '|' as title|message|package. For example,
	 * "T1|M1|p.one#T2|M2|p.two" gives two entries; randGame 1 shows title T2 and message M2 and
	 * links to p.two.
	 */
	public void getStartApps(JSONObject objParams) {
		  
		 if(allStartGames != null && allStartGames!="" &&  !allStartGames.isEmpty())
	    {
		 String[] games = allStartGames.split("#");
		  
		   
		 int totalGames = games.length;
		   
		    Random random = new Random();
		    int randGame = random.nextInt(totalGames);
		   
		     
		    if(totalGames>0){

		   
		     
		    final String  selectedGame[]= games[randGame].split("\\|");
		    // An entry with fewer than three fields, or with an empty field, shows no dialog.
		    if(selectedGame.length > 2 && selectedGame[0]!=" " && !selectedGame[0].isEmpty() && selectedGame[0]!="" && selectedGame[1]!= " " && !selectedGame[1].isEmpty() && selectedGame[1]!="" && selectedGame[2]!=" " && !selectedGame[2].isEmpty() && selectedGame[2]!=""  )
		    {
		    // YES sits on the negative button and opens the store page; NO, on the positive
		    // button, only closes the dialog.
		    AlertDialog ad = new AlertDialog.Builder(Cocos2dxActivity.getContext())
		        .setTitle(selectedGame[0])
		        .setMessage(selectedGame[1])
		        .setNegativeButton("YES", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		             
		        
	            String packageName = selectedGame[2].trim();
	            // trim drops surrounding spaces from the package before it goes into the market
	            // URI.
	            Uri uri = Uri.parse("market://details?id="+ packageName);
	            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	            context.startActivity(intent);

		            }
		        })
		        .setPositiveButton("NO", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {

		            }
		        })
		        .create();

		ad.show();
		
		Log.e("Ads","linked Ads");
		    }
		        }
		 
		      
		 }
		}

	
	/**
	 * Same as getStartApps, but reads allEndGames, which is filled from end_list.txt.
	 */
	public void getEndApps(JSONObject objParams) {
		  
		 if(allEndGames != null && allEndGames!="" && !allEndGames.isEmpty())
	   {
		 String[] games = allEndGames.split("#");
		  
		   
		 int totalGames = games.length;
		   
		    Random random = new Random();
		    int randGame = random.nextInt(totalGames);
		   
		     
		    if(totalGames>0){

		   
		     
		    final String  selectedGame[]= games[randGame].split("\\|");
		    if(selectedGame.length > 2 && selectedGame[0]!=" " && !selectedGame[0].isEmpty() && selectedGame[0]!="" && selectedGame[1]!= " " && !selectedGame[1].isEmpty() && selectedGame[1]!="" && selectedGame[2]!=" " && !selectedGame[2].isEmpty() && selectedGame[2]!=""  )
		    {
		    AlertDialog ad = new AlertDialog.Builder(Cocos2dxActivity.getContext())
		        .setTitle(selectedGame[0])
		        .setMessage(selectedGame[1])
		        .setNegativeButton("YES", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		             
		        
	            String packageName = selectedGame[2].trim();
	            Uri uri = Uri.parse("market://details?id="+ packageName);
	            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	            context.startActivity(intent);

		            }
		        })
		        .setPositiveButton("NO", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {

		            }
		        })
		        .create();

		ad.show();
		Log.e("Ads","linked Ads");
		    }
		        }
		 
		      
		 }}

	
	/**
	 * Downloads params[0] and stores the text in allStartGames. onPostExecute does nothing, so
	 * readers see the result only through the field.
	 */
	private class startGameTask extends AsyncTask<String, Integer, Void>  {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				// Only a read timeout of 2000 ms is set; it bounds each wait for data.
				con.setReadTimeout(2000);

				InputStream is = con.getInputStream();

				BufferedReader br = new BufferedReader(
						new InputStreamReader(is));

				// The field is reset only after the stream opens, so a failed connection keeps the
				// earlier value (null on the first run).
				allStartGames = "";

				while (true) {
					String line = br.readLine();

					if (line == null)
						break;

					// Lines are joined with no separator, so entries must be delimited by '#' and
					// not by line breaks.
					allStartGames += line;
				}
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void con) {
			
		
		}
	}
	
	
	/**
	 * Same as startGameTask, but stores the text in allEndGames.
	 */
	private class endGameTask extends AsyncTask<String, Integer, Void>  {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setReadTimeout(2000);

				InputStream is = con.getInputStream();

				BufferedReader br = new BufferedReader(
						new InputStreamReader(is));

				// As in startGameTask, a failure before this line leaves the previous value in
				// place.
				allEndGames = "";

				while (true) {
					String line = br.readLine();

					if (line == null)
						break;

					allEndGames += line;
				}
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void con) {
			
		
		}
	}

}
