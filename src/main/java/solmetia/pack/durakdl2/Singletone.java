/*
 * Single shared holder for app-wide state: screen sizes as static fields, and scores, user name,
 * package name and a pause flag on one lazily created instance. Each update method sets a field
 * and writes it to its own private preference file, committed at once. myContext must be set
 * before any update method is called, because each one opens preferences through it.
 */
package solmetia.pack.durakdl2;

import android.content.Context;
import android.content.SharedPreferences;

import com.appbrain.AppBrain;

public class Singletone {

	protected static Singletone instance = null;
	
	/**
	 * These stay -1 until setScreenSize or setScreenSizePanel runs.
	 */
	public static int screenWidth = -1;
	public static int screenHeight = -1;
	public static int screenWidthPanel = -1;
	public static int screenHeightPanel = -1;
	
	Context contextForAppBrain;
	public void showAppBrainInterstitial()
	{
		AppBrain.getAds().showInterstitial(contextForAppBrain);
	}
	
	public Context myContext = null;
	
	/**
	 * These stay -1 until MainActivity loads the saved counts.
	 */
	public int Wins = -1;
	public int Losses = -1;
	
	public String INTERSTITIAL_UNIT_ID = "";
	
	public String UserName = "Guest";
	
	public String packageName = "";
	
	public boolean gamePaused = false;
	
	public void updateWins(int winsArg)
	{
		Wins = winsArg;
		// The file and key names match the reads in MainActivity.onCreate. commit writes
		// synchronously before it returns.
		SharedPreferences settings = myContext.getSharedPreferences("wins1", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = settings.edit(); 
		editor.putInt("scoreWins", Wins);
		editor.commit();
	}
	
	public void updateLosses(int LossesArg)
	{
		Losses = LossesArg;
		SharedPreferences settings = myContext.getSharedPreferences("losses1", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = settings.edit(); 
		editor.putInt("scoreLosses", Losses);
		editor.commit();
	}
	
	public void updateUserName(String Name)
	{
		UserName = Name;
		SharedPreferences settings = myContext.getSharedPreferences("Name1", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = settings.edit(); 
		editor.putString("UserName", Name);
		editor.commit();
	}

	// GET CLIENT INSTANCE
	public static Singletone getClientInstance() {
		// Creates the instance on the first call and returns that same object on every later call.
		if(instance == null)
	      { 
		  	if(instance == null)
	      	{ 
		      instance = new Singletone(); 
	      	} 
	      }
	      return instance;
	}
	
	public static void setScreenSize (int width, int height)
	{
		screenWidth = width;
		screenHeight = height;
	}
	
	public static void setScreenSizePanel (int width, int height)
	{
		screenWidthPanel = width;
		screenHeightPanel = height;
	}
}
