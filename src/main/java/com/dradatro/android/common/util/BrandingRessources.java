/*
 * Keeps a process-wide cache of brandable elements, loaded from the project configuration and
 * indexed by key, and refreshes it from a server branding description. updateBranding compares the
 * incoming elements with the cached ones and drops the unchanged ones. It deletes stored elements
 * whose keys the server no longer sends and passes the rest to loadBranding. loadBranding
 * downloads images and stores the resulting elements. It then reloads the cache through initialize
 * and sends an empty message to each handler registered by an activity. getBrandableElement hides
 * elements whose validity time has passed.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import at.dradatro.server.comm.resources.data.promotion.AppBranding;
import at.dradatro.server.comm.resources.data.promotion.BrandableElement;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.data.AppBrandableElement;
import com.dradatro.android.common.util.debug.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class BrandingRessources {
	
	private static BrandingRessources instance = null;
	
	private Context context;
	private List<AppBrandableElement> brandableElementsList;
	private HashMap<String, AppBrandableElement> brandableElementsMap;
	/**
	 * One handler per registered activity. Each receives message 0 whenever branding is loaded,
	 * and also at registration if branding is already present.
	 */
	private HashMap<Activity, Handler> brandingHandlers;
	/**
	 * The time used for expiry checks. It is set in initialize and on each getInstance call, and
	 * is not read fresh in getBrandableElement.
	 */
	private long currentTimeStamp;
	
	public static final String MAIN_SCREEN_HEADER = "MAIN_SCREEN_HEADER";
	public static final String MAIN_SCREEN_HEADER_BG_COLOR = "MAIN_SCREEN_HEADER_BG_COLOR";
	public static final String SPLASH_SCREEN = "SPLASH_SCREEN";
	

	/**
	 * Static accessor method.
	 */
	public static BrandingRessources getInstance(Context context) {

		if (instance == null)
			instance = new BrandingRessources(context);

		// The timestamp is refreshed on every access, so expiry is judged against the time of the
		// latest getInstance call. The context is kept only from the first call.
		instance.currentTimeStamp = new Date().getTime(); 
		
		return instance;
	}
	
	/**
	 * Constructor.
	 */
	public BrandingRessources(Context context) {
		this.context = context;
		brandingHandlers = new HashMap<Activity, Handler>();
		
		initialize();
	}
	
	public void updateBranding(AppBranding branding) {
		
		Log.d(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "BrandingRessources::updateBranding");
		
    	if (branding != null) {
    		
    		//first we have to check which branding-items need downloading/updating
    		Iterator<BrandableElement> newBrandingItemsIterator = branding.getBrandableElements().iterator();
    		// Records every key the server sent, including unchanged ones, so the cleanup loop
    		// below keeps their stored elements.
    		HashSet<String> remoteItems = new HashSet<String>();
    		
    		while (newBrandingItemsIterator.hasNext()) {
    			
    			BrandableElement newBrandableElement = newBrandingItemsIterator.next();    			
    			// An expired cached element comes back null here and therefore counts as new.
    			AppBrandableElement oldBrandableElement = getBrandableElement(newBrandableElement.getKey());    			
    			remoteItems.add(newBrandableElement.getKey());
    			
    			//check if we have to download it
    			if (oldBrandableElement == null ||
    				oldBrandableElement.getVersion() != newBrandableElement.getVersion() || 
    				!(oldBrandableElement.getImageURL() == null && newBrandableElement.getImageURL() == null || (oldBrandableElement.getImageURL() != null && oldBrandableElement.getImageURL().equals(newBrandableElement.getImageURL()))) ||
    				!(oldBrandableElement.getActionURL() == null && newBrandableElement.getActionURL() == null || (oldBrandableElement.getActionURL() != null && oldBrandableElement.getActionURL().equals(newBrandableElement.getActionURL()))) ||
    				!(oldBrandableElement.getText() == null && newBrandableElement.getText() == null || (oldBrandableElement.getText() != null && oldBrandableElement.getText().equals(newBrandableElement.getText())))) {
    				// An element is kept when there is no valid cached element, or when its
    				// version, image URL, action URL or text differ; two nulls count as equal.
    				// Example: a cached key at version 3 with the server at version 4 stays, while
    				// an identical entry is removed.
    				continue; //ok we need to download it 
    			}
    			else {
    				newBrandingItemsIterator.remove();
    			}
    		}
    		
    		//to get rid of outdated downloads(files), we have to check the old elements, if they still exist on the new list
    		Iterator<AppBrandableElement> oldBrandingElementsIt = this.brandableElementsList.iterator();
    		while (oldBrandingElementsIt.hasNext()) {
    			AppBrandableElement oldBrandingElement = oldBrandingElementsIt.next();
    			// Only keys absent from the server's list are deleted.
    			if (!remoteItems.contains(oldBrandingElement.getKey())) {
    				ApplicationStatus.getInstance().getProjectConfiguration().deleteBrandingElement(context, oldBrandingElement.getKey());
    			}
    		}
    		
	    	loadBranding(branding);
    	}
	}
	
	public void registerBrandableActivity(Activity activity, Handler h) {
		if (activity == null|| h == null) {
			return;
		}
		
		// A second registration for the same activity replaces its handler.
		this.brandingHandlers.put(activity, h);
		
		// If branding is already cached, the handler is notified at once instead of waiting for
		// the next load.
		if (this.brandableElementsList.size() > 0) {
			h.sendEmptyMessage(0);
		}
	}
	
	public void unregisterBrandableActivity(Activity activity) {
		// After this the activity is no longer held by the map or notified.
		this.brandingHandlers.remove(activity);
	}
	
	/**
	 * Returns the brandableElement with the specified key or null if none exists. 
	 */
	public AppBrandableElement getBrandableElement(String key) {
		
		AppBrandableElement brandableElement = brandableElementsMap.get(key);
		
		if (brandableElement != null) {
			
			Log.d(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "BrandingRessources::getBrandableElement " + key);
			
			// A validTo of -1 means no expiry; otherwise the element is valid strictly before
			// validTo. For example, validTo 5000 is returned at 4999 and hidden from 5000 on.
			if (currentTimeStamp < brandableElement.getValidTo() || brandableElement.getValidTo() == -1)
				return brandableElement;
			else
				return null;
		}
		
		return null;
	}
	
	private void initialize() {
		
		this.currentTimeStamp = new Date().getTime();		
		List<AppBrandableElement> appBrandings = ApplicationStatus.getInstance().getProjectConfiguration().getAppBrandings(this.context);
		
		if (appBrandings != null) {
			this.brandableElementsList = appBrandings;
			this.brandableElementsMap = new HashMap<String, AppBrandableElement>();

			
			for (AppBrandableElement a: this.brandableElementsList) {
				// With duplicate keys, the later element in the list wins in the map.
				this.brandableElementsMap.put(a.getKey(), a);
			}
			
		}
		else {
			// With no stored branding, the list and map are empty, so lookups return null and
			// registration sends no message.
			this.brandableElementsList = new ArrayList<AppBrandableElement>();
			this.brandableElementsMap = new HashMap<String, AppBrandableElement>();
		}
	}
	
	private void loadBranding(AppBranding branding) {

		Log.d(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "BrandingRessources::loadBranding");
		
		if (branding != null) {

			//create the branding directory if necessary
			String basePath = this.context.getFilesDir() + File.separator + "Branding"  + File.separator;
			FileUtil.mkDir(basePath);
			
	    	List<AppBrandableElement> newAppBrandableList = new ArrayList<AppBrandableElement>();
	    	
	    	// if we have branding elements -> download the images and create a map
	    	long validTo;
	    	
	    	// One validity time from the branding applies to every element; a missing one becomes
	    	// -1, which means no expiry.
	    	if (branding.getValidTo() == null)
	    		validTo = -1L;
	    	else
	    		validTo = branding.getValidTo().longValue();
	    	
	    	for (BrandableElement brandableElement : branding.getBrandableElements()) {
	    		
	    		Log.i(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "BrandingRessources::loadBranding Processing BrandableElement " + brandableElement.getKey());
	    		
	    		AppBrandableElement newBrandingElement = new AppBrandableElement();
	    		
	    		newBrandingElement.setActionURL(brandableElement.getActionURL());
	    		newBrandingElement.setImageURL(brandableElement.getImageURL());
	    		newBrandingElement.setKey(brandableElement.getKey());
	    		newBrandingElement.setText(brandableElement.getText());
	    		newBrandingElement.setVersion(brandableElement.getVersion());
	    		newBrandingElement.setValidTo(validTo);
	    		
	    		//download the image
	    		if (!StringUtil.isNullOrEmpty(brandableElement.getImageURL()) ) {
		    		
	    			// Example: key SPLASH_SCREEN is saved as Branding/SPLASH_SCREEN-image under
	    			// the app's files directory.
	    			String fileName = basePath + brandableElement.getKey() + "-image";
		    		
		    		Log.i(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "BrandingRessources::loadBranding downloading " + brandableElement.getImageURL());
		    		boolean downloadSuccess = DradatroUtils.downloadFile(brandableElement.getImageURL(), fileName);
		    		
		    		// If the download fails, the element is left out of the stored list.
		    		if (downloadSuccess) {
			    		
		    			Log.i(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "BrandingRessources::loadBranding " + brandableElement.getImageURL() + " downloaded.");
		    			
			    		newBrandingElement.setLocalImagePath(fileName);
			    		
			    		newAppBrandableList.add(newBrandingElement);
		    		}										
	    		}
	    		else {
	    			// Elements without an image URL are stored as they are.
	    			newAppBrandableList.add(newBrandingElement);
	    		}
	    	}
	    	
	    	//store it
	    	ApplicationStatus.getInstance().getProjectConfiguration().updateAppBranding(context, newAppBrandableList);
			
	    	//initializing, creates a valid map
	    	initialize();
	    	
	    	// Runs after initialize so that notified handlers read the rebuilt map.
	    	notifyHandlers();
		}
	}
	
	private void notifyHandlers() {
		
		//notify the waiting handlers
		Iterator<Activity> it = this.brandingHandlers.keySet().iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			
			// Finishing activities are dropped through the iterator, which allows removal during
			// the loop.
			if (a == null || a.isFinishing()) {
				it.remove();
			}
			else {
				Handler h = brandingHandlers.get(a);
				
				if (h != null) {
					h.sendEmptyMessage(0);
				}
			}
		}
	}
}
