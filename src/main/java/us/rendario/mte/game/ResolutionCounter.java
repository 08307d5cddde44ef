/*
 * Scales coordinates laid out for a default screen size to the device screen, picks a map image
 * that matches the screen size, and converts map distances to miles. The constructor reads the
 * default size and map prefix from SettingManager and computes the two scale ratios once, so later
 * changes to the metrics are not seen. getImageName sets shared per-resolution state (kilometres
 * per pixel, town offsets, resolution lock) that convertPixelToMiles and the town converters read,
 * so those give default results until it has run. The gravity helpers split the screen at its
 * middle to place buttons.
 */
package us.rendario.mte.game;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;

import us.rendario.mte.settings.SettingManager;

public class ResolutionCounter {
	
	
	
	/**
	 * default x resolution for making hints images
	 */
	private int defaultWidth=800;
	
	/**
	 * default y resolution for making hints images
	 */	
	private int defaultHeight=480;
	
	/**
	 * Kilometres per map pixel, loaded by getImageName; stays 1 until then or when the screen size
	 * is unlisted.
	 */
	private float onePixelIsKm=1;

	private DisplayMetrics dm;
	
	
	/**
	 * Pixel offset added to each converted town X; set per resolution by getImageName, 0
	 * otherwise.
	 */
	private int xTownCorrection=0;
	
	private int yTownCorrection=0;
	
	/**
	 * Ratio of default width to screen width; dividing a default X by it gives screen pixels.
	 */
	private float widthCounter;
	
	private float heightCounter;

	/**
	 * koeficinet of correction table width and table imageWdth
	 */
	private float widthCorrection=1;
	
	/**
	 * String which create against name od image for reading property
	 */
	private String propertyPrefix=""; 
	
	/**
	 * Put in front of every image name returned by getImageName.
	 */
	private String mapPrefix="";
	
	
	private SettingManager setting;


	/**
	 * lock game to only 1 resolution
	 */
	private Boolean lockResolution=false;
	
	/**
	 * lock position of buttons in game to bottom left
	 */
	private Boolean positionsButtonsGravityLock=true;
	
	
	/**
	 * Construktor <br>
	 * prepare property to convert coordinates
	 */
	public ResolutionCounter(DisplayMetrics dm,SettingManager st){
		setting=st;
		defaultHeight=setting.getIntProperty("defaultHeight");
		defaultWidth=setting.getIntProperty("defaultWidth");
		Log.v("X:", Integer.toString(dm.widthPixels));
		Log.v("Y:", Integer.toString(dm.heightPixels));
		this.dm=dm;
		mapPrefix=setting.getProperty("mapPrefix");
		// Needs dm and the default size assigned above, since both ratios divide by them.
		calculateCounters();
		// Any property text containing "false" unlocks gravity, so getPositionsButtonsGravity then
		// follows the touch position.
		if(setting.getProperty("positionsButtonsFix").contains("false"))
			positionsButtonsGravityLock=false;
	}
	
	/**
	 * create global properties
	 */
	private void calculateCounters(){
		// widthCorrection is only ever 1 here, so this is defaultWidth/widthPixels; with a default
		// of 800 and a 480 px screen it is about 1.667.
		widthCounter=defaultWidth/(dm.widthPixels*widthCorrection);
		// The cast is needed. Integer division would give 0 whenever the screen is taller than
		// the default height.
		heightCounter=(float)defaultHeight/dm.heightPixels;
	}
	
	/**
	 * convert x coordinates to x display resolution
	 * @param width in default resolution
	 * @return converted value
	 */
	public int convertWidthValue(int width){
		Log.v("přepočet", Integer.toString(Math.round(width/widthCounter)));
		// With the ratio 1.667, an X of 400 gives round(240.0) = 240.
		return Math.round(width/widthCounter);
	}
	
	public int convertHeightValue(int height){
		Log.v("přepočet", Integer.toString(Math.round(height/heightCounter)));
		return Math.round(height/heightCounter);
	}
	
	/**
	 * When lockResolution is set, the value is not scaled and only the offset is added.
	 */
	public int covertXTownPosition(int value){
		if(!lockResolution){
			Log.v("přepočet městaX",  Integer.toString(convertWidthValue(value)+xTownCorrection));
			return convertWidthValue(value)+xTownCorrection;
		}
		else{
			Log.v("přepočet městaX-korekce",  Integer.toString(value+xTownCorrection));
			return value+xTownCorrection;
		}
	}
	
	public int covertYTownPosition(int value){
		if(!lockResolution){
			Log.v("přepočet městaY",  Integer.toString(convertHeightValue(value)+yTownCorrection));
			return convertHeightValue(value)+yTownCorrection;
		}
		else{
			Log.v("přepočet městaY-korekce",  Integer.toString(value+yTownCorrection));
			return value+yTownCorrection;
		}
		
	}
	
	
	public int convertPixelToMiles(int value){
		// Turns pixels into kilometres, then divides by 1.609 km per mile; 100 px at 2 km/px gives
		// round(124.3) = 124.
		return Math.round(value*onePixelIsKm/1.609f);
	}
	
	@SuppressWarnings("unused")
	private void createDisplayIntervals(){
	}
	
	public int getYGravity(int y){
		// A point in the upper half (y below mid-height) gets BOTTOM, any other gets TOP.
		if((y<dm.heightPixels/2))
			return Gravity.BOTTOM;
		return Gravity.TOP;
	}

	/**
	 * return gravity of button with clicked position
	 */
	public int getPositionsButtonsGravity(float x, float y){
		if(positionsButtonsGravityLock)
			return Gravity.LEFT|Gravity.BOTTOM;
		
		// A touch right of the midline gives LEFT|BOTTOM, others RIGHT|TOP; the lock above
		// overrides both.
		int xHalf=Math.round(dm.widthPixels/2.0f);
		if(x>xHalf)
			return Gravity.LEFT|Gravity.BOTTOM;
		
		return Gravity.RIGHT|Gravity.TOP;
	}
	
	/**
	 * return name of image depend on device resolution
	 * if resolution is unknown, return null
	 */
	public String getImageName(){
		int width=dm.widthPixels;
		int height=dm.heightPixels;
		propertyPrefix=Integer.toString(width)+'x'+Integer.toString(height);	
		// A "HEIGHT" orientation swaps the sides, so metrics of 480x800 are matched and keyed as
		// 800x480.
		if(setting.getProperty("orientation").contains("HEIGHT")){
			width=dm.heightPixels;
			height=dm.widthPixels;
		}	
			// The prefix is rebuilt after the possible swap, so setting keys such as
			// "800x480pixelKM" use the swapped order.
			propertyPrefix=Integer.toString(width)+'x'+Integer.toString(height);	
		// This case reads only pixelKM, so the town offsets keep what they held, 0 on a first
		// call.
		if(width==800 && height==480){
			onePixelIsKm=setting.getFloatProperty(propertyPrefix+"pixelKM");
			return mapPrefix+"800480.png";
		}
		else if(width==480 && height==320){
			onePixelIsKm=setting.getFloatProperty(propertyPrefix+"pixelKM");
			yTownCorrection=setting.getIntProperty(propertyPrefix+"corectionY");
			xTownCorrection=setting.getIntProperty(propertyPrefix+"corectionX");			
			return mapPrefix+"480320.png";
		}
		else if(width==854 && height==480){
			onePixelIsKm=setting.getFloatProperty(propertyPrefix+"pixelKM");
			yTownCorrection=setting.getIntProperty(propertyPrefix+"corectionY");
			xTownCorrection=setting.getIntProperty(propertyPrefix+"corectionX");				
			return mapPrefix+"854480.png";
		}
		else if(width==320 && height==240){
			onePixelIsKm=setting.getFloatProperty(propertyPrefix+"pixelKM");
			yTownCorrection=setting.getIntProperty(propertyPrefix+"corectionY");
			xTownCorrection=setting.getIntProperty(propertyPrefix+"corectionX");					
			return mapPrefix+"320240.png";
		}
		else if(width==400 && height==240){
			onePixelIsKm=setting.getFloatProperty(propertyPrefix+"pixelKM");
			xTownCorrection=setting.getIntProperty(propertyPrefix+"corectionX");
			yTownCorrection=setting.getIntProperty(propertyPrefix+"corectionY");
			return mapPrefix+"400240.png";
		}
		else if(width==960 && height==540){
			onePixelIsKm=setting.getFloatProperty(propertyPrefix+"pixelKM");
			xTownCorrection=setting.getIntProperty(propertyPrefix+"corectionX");
			yTownCorrection=setting.getIntProperty(propertyPrefix+"corectionY");
			return mapPrefix+"960540.png";
		}
		else if(width==1280 && height==800){
			onePixelIsKm=setting.getFloatProperty(propertyPrefix+"pixelKM");
			xTownCorrection=setting.getIntProperty(propertyPrefix+"corectionX");
			yTownCorrection=setting.getIntProperty(propertyPrefix+"corectionY");
		return mapPrefix+"1280800.png";
		}
		else if(width==1280 && height==752){
			onePixelIsKm=setting.getFloatProperty(propertyPrefix+"pixelKM");
			xTownCorrection=setting.getIntProperty(propertyPrefix+"corectionX");
			yTownCorrection=setting.getIntProperty(propertyPrefix+"corectionY");
		return mapPrefix+"1280752.png";
		}
		
		else if(width==1280 && height==780){
			onePixelIsKm=setting.getFloatProperty(propertyPrefix+"pixelKM");
			xTownCorrection=setting.getIntProperty(propertyPrefix+"corectionX");
			yTownCorrection=setting.getIntProperty(propertyPrefix+"corectionY");
		return mapPrefix+"1280780.png";
		}
		
		else if(width==1196 && height==720){
			onePixelIsKm=setting.getFloatProperty(propertyPrefix+"pixelKM");
			xTownCorrection=setting.getIntProperty(propertyPrefix+"corectionX");
			yTownCorrection=setting.getIntProperty(propertyPrefix+"corectionY");
		return mapPrefix+"1196720.png";
		}
		else if(width==1024 && height==600){
			onePixelIsKm=setting.getFloatProperty(propertyPrefix+"pixelKM");
			xTownCorrection=setting.getIntProperty(propertyPrefix+"corectionX");
			yTownCorrection=setting.getIntProperty(propertyPrefix+"corectionY");
		return mapPrefix+"1024600.png";
		}
		else if(width==800 && height==444){
			onePixelIsKm=setting.getFloatProperty(propertyPrefix+"pixelKM");
			xTownCorrection=setting.getIntProperty(propertyPrefix+"corectionX");
			yTownCorrection=setting.getIntProperty(propertyPrefix+"corectionY");
			// Once set, the town converters skip scaling for the rest of this object's life;
			// nothing here clears it.
			lockResolution=true;
		return mapPrefix+"800444.png";
		}		
		else if(width==896 && height==540){
			onePixelIsKm=setting.getFloatProperty(propertyPrefix+"pixelKM");
			xTownCorrection=setting.getIntProperty(propertyPrefix+"corectionX");
			yTownCorrection=setting.getIntProperty(propertyPrefix+"corectionY");
		return mapPrefix+"896540.png";
		}	
		else if(width==1024 && height==720){
			onePixelIsKm=setting.getFloatProperty(propertyPrefix+"pixelKM");
			xTownCorrection=setting.getIntProperty(propertyPrefix+"corectionX");
			yTownCorrection=setting.getIntProperty(propertyPrefix+"corectionY");
		return mapPrefix+"1024720.png";
		}	

		// Unlisted sizes return null and leave the scale, offsets and lock unchanged.
		return null;
	}
	
	
}
