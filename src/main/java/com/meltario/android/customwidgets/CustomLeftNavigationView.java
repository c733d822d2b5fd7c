/*
 * Builds the navigation drawer's menu panel from the custom_navigation_profile layout and turns
 * taps on its items into screen actions. After inflation, refreshMenu shows either the log-in item
 * or the account items, based on the login state read from UserPrefs. Each tap closes the drawer
 * through the attached MainActivity, then posts a per-item Runnable, which receives this view, to
 * run 150 ms later on the handler's thread. setActivity must be called before any item is tapped,
 * because closing the drawer reads the activity field.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltario.android.R;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.MainActivity;
import com.meltario.android.utils.Logger;

public class CustomLeftNavigationView extends RelativeLayout implements View.OnClickListener
{
	private CustomFontLightTextView logOutItem;
	
	private CustomFontLightTextView myAdsItem;
	
	private CustomFontLightTextView postAdItem;

	private CustomFontLightTextView logInItem;
	
	private CustomFontLightTextView bookingsItem;
	
	private View separator2;
	
	private View separator3;
	
	private View separator9;
	
    MainActivity activity;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view, so delayed
	 * menu actions run on that thread.
	 */
	private Handler handler = new Handler();
	
    public CustomLeftNavigationView(Context context)
    {
        super(context);
        // In a layout editor preview nothing is inflated, so every view field stays null there.
        if(!isInEditMode())
        	this.initViews(context);
    }

    public CustomLeftNavigationView(Context context,AttributeSet attrs)
    {
        super(context,attrs);
        if(!isInEditMode())
        	this.initViews(context);
    }
    
    
    private void initViews(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's children to this RelativeLayout, and the
        // returned view is this, so the lookups below search this view's own children.
        View view = inflater.inflate(R.layout.custom_navigation_profile,this);
        
        CustomFontLightTextView bnsPostHome = (CustomFontLightTextView)view.findViewById(R.id.bnsPostHome);
        CustomFontLightTextView bnsHelp = (CustomFontLightTextView)view.findViewById(R.id.bnsHelp);
        CustomFontLightTextView bnsAbout = (CustomFontLightTextView)view.findViewById(R.id.bnsAbout);
        CustomFontLightTextView bnsShare = (CustomFontLightTextView)view.findViewById(R.id.bnsShare);
        CustomFontLightTextView  bnsRateUs = (CustomFontLightTextView) view.findViewById(R.id.bnsRateUs);
     
        bnsPostHome.setOnClickListener(this);
        bnsHelp.setOnClickListener(this);
        bnsAbout.setOnClickListener(this);
        bnsShare.setOnClickListener(this);
        bnsRateUs.setOnClickListener(this);
        
        
        // A listener is set here, but refreshMenu hides this item in both login states, and
        // onClick has no case for its id, so a tap on it does nothing.
        bookingsItem = (CustomFontLightTextView) view.findViewById(R.id.bnsBookings);
        bookingsItem.setOnClickListener(this);
        
        separator2 = view.findViewById(R.id.sep2);
        separator3 = view.findViewById(R.id.sep3);
        separator9 = view.findViewById(R.id.sep9);
        
        // The log-in, log-out, my-ads and post-ad items get their listeners only in refreshMenu,
        // so they ignore taps until it has run for the current login state.
        logOutItem = (CustomFontLightTextView) view.findViewById(R.id.bnsLogOut);
        
        myAdsItem = (CustomFontLightTextView) view.findViewById(R.id.bnsMyMeltaRio);
        
        postAdItem = (CustomFontLightTextView) view.findViewById(R.id.bnsPostNewAd);

        logInItem = (CustomFontLightTextView) view.findViewById(R.id.bnsLogIn);

    }

    // Runs the menu action shortly after the drawer starts closing.
    private void postWithDelay(Runnable runnable) 
    {
        // The delay lets the drawer begin its closing animation before the new screen or dialog
        // appears.
        handler.postDelayed(runnable, 150);
    }
    
    private void closeDrawer()
    {
        // Throws a NullPointerException if setActivity has not been called yet.
        activity.getDrawerLayout().closeDrawers();
    }
    
    private void openAbout()
    {
        closeDrawer();
        postWithDelay(new AboutPageRunnable(this));
    }

    private void openHome()
    {
        closeDrawer();
        postWithDelay(new HomeRunnable(this));
    }
    
    private void openPostAd()
    {
        closeDrawer();
        postWithDelay(new PostAdRunnable(this));
    }

    
    private void openLogIn()
    {
        closeDrawer();
        postWithDelay(new LogInRunnable(this));
    }

    private void openLogOut()
    {
        closeDrawer();
        postWithDelay(new LogOutRunnable(this));
    }

    private void openHelp()
    {
        closeDrawer();
        postWithDelay(new HelpRunnable(this));
    }
    
    
    private void openMyAds()
    {
        closeDrawer();
        postWithDelay(new MyAdsRunnable(this));
    }

    private void openRateUs()
    {
        closeDrawer();
        postWithDelay(new RateUsRunnable(this));
    }

    private void openShare()
    {
        closeDrawer();
        postWithDelay(new ShareRunnable(this));
    }

    
    public void refreshMenu()
    {
    	// Logs only whether the auth token is empty or not, never the token itself.
    	Logger.log("In Navigation :: token "+(TextUtils.isEmpty(UserPrefs.getAuthToken(getContext())) ? "missing" : "present"));
    	// Logged out: only the log-in item and the always-present items show, and the account
    	// items and their separators are hidden.
    	if(!UserPrefs.isLoggedIn(getContext()))
    	{
    		logInItem.setVisibility(View.VISIBLE);
    		postAdItem.setVisibility(View.GONE);
        	myAdsItem.setVisibility(View.GONE);
        	logOutItem.setVisibility(View.GONE);
        	bookingsItem.setVisibility(View.GONE);
        	logInItem.setOnClickListener(this);
        	separator2.setVisibility(View.GONE);
        	separator3.setVisibility(View.GONE);
        	separator9.setVisibility(View.GONE);
    	}
    	else
    	{
    		logInItem.setVisibility(View.GONE);
    		logOutItem.setVisibility(View.VISIBLE);
    		postAdItem.setVisibility(View.VISIBLE);
    		myAdsItem.setVisibility(View.VISIBLE);
    		bookingsItem.setVisibility(View.GONE);
    		separator2.setVisibility(View.VISIBLE);
    		separator3.setVisibility(View.VISIBLE);
    		separator9.setVisibility(View.GONE);
    		postAdItem.setOnClickListener(this);
        	myAdsItem.setOnClickListener(this);
        	logOutItem.setVisibility(View.VISIBLE);
        	logOutItem.setOnClickListener(this);
    	}
    }

	@Override
	public void onClick(View view) 
	{
		// Ids without a case, such as the bookings item, fall through with no action.
		switch(view.getId())
		{
			case R.id.bnsAbout:
			{
				openAbout();
				break;
			}
				
			case R.id.bnsPostHome:
			{
				openHome();
				break;
			}
			
			case R.id.bnsRateUs:
			{
				openRateUs();
				break;
			}
			
			case R.id.bnsHelp:
			{
				openHelp();
				break;
			}
			
			case R.id.bnsShare:
			{
				openShare();
				break;
			}
			
			case R.id.bnsMyMeltaRio:
			{
				openMyAds();
				break;
			}
			
			case R.id.bnsPostNewAd:
			{
				openPostAd();
				break;
			}
			
			case R.id.bnsLogIn:
			{
				openLogIn();
				break;
			}
			
			case R.id.bnsLogOut:
			{
				openLogOut();
				break;
			}
		}
	}

	public void setActivity(MainActivity activity) 
	{
		this.activity = activity;
		// Refreshing here makes the menu match the stored login state as soon as the drawer is
		// wired to its activity; refreshMenu reads UserPrefs through this view's context, not the
		// activity.
		refreshMenu();
	}
}
