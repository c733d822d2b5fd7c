/*
 * Shows the stored user profile, fetches the activity counts, and holds two switches: interaction
 * notifications and data saving mode. onActivityCreated calls initImageLoader before bindViews,
 * because fillUser draws images through the loader. A switch change goes through onCheckedChanged.
 * It either saves at once through saveSwitchState or opens a dialog whose listeners read
 * notificationSelected and the switch fields. Data saving is stored locally, while notifications
 * are sent to the server by NotificationUpdateTask.
 */
package com.meltario.android.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meltario.android.R;
import com.meltario.android.customwidgets.CustomFontBoldTextView;
import com.meltario.android.customwidgets.CustomFontTextView;
import com.meltario.android.customwidgets.CustomProgressView;
import com.meltario.android.customwidgets.CustomSwitch;
import com.meltario.android.customwidgets.RoundedImageView;
import com.meltario.android.dto.UserInfo;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.task.ProfileCountTask;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProfileFragment extends Fragment implements CompoundButton.OnCheckedChangeListener{
	
	private View rootView;
	
	private RoundedImageView profileImage;
	ImageView verifiedIcon;
	
	private CustomFontBoldTextView nameText;
	private CustomFontTextView phoneText;
	private CustomFontTextView emailText;
	private CustomFontTextView addressText;
	private CustomFontBoldTextView adsPostedText;
	private CustomFontBoldTextView likesText;
	private CustomFontBoldTextView commentsText;
	
	/**
	 * Package-visible so the dialog listeners and NotificationUpdateTask can reset or re-enable
	 * them.
	 */
	CustomSwitch notificationSwitch;
	CustomSwitch dataSavingSwitch;
	
	ProgressBar pictureProgress;
	private CustomProgressView progressView;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	private UserInfo user;
	
	/**
	 * Holds the last value passed to saveSwitchState for either switch. NotificationUpdateTask
	 * takes a copy of it when it starts.
	 */
	boolean requestedState =true;
	/**
	 * True when the last change came from the notification switch; the dialog listeners read it to
	 * pick the switch to restore or save.
	 */
	boolean notificationSelected = false;
	
	/**
	 * Read from UserPrefs in bindViews; ProfileImageListener shows the badge from it once the
	 * picture finishes or fails.
	 */
	boolean verified = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_profile, container, false);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initImageLoader();
		bindViews();
	}
	public void setVerifiedVisible(boolean verified){
		UserPrefs.setVerifiedSeller(getActivity(), verified);
		verifiedIcon.setVisibility(verified ? View.VISIBLE : View.GONE);
	}
	/**
	 * On success fills the three count views and hides the progress layout. Otherwise the layout
	 * shows errorMessage and the counts stay as they were.
	 */
	public void showProfile(boolean success, String adsCount, String likesCount, String commentsCount, String errorMessage){
		if(success){
			adsPostedText.setText(adsCount);
			likesText.setText(likesCount);
			commentsText.setText(commentsCount);
			
			progressView.setVisibility(View.GONE);
		}else{
			progressView.showProgress(errorMessage);
		}
	}
	
	void initImageLoader(){
		imageLoader = ImageLoader.getInstance();
		
		// A placeholder shows while loading, and a fallback shows for an empty URI or a failed
		// load. Images are cached on disk, not in memory.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_profile_picture)
				.showImageForEmptyUri(R.drawable.ic_default_detail)
				.showImageOnFail(R.drawable.ic_default_detail)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.build();
	}
	
	void bindViews(){
		profileImage = (RoundedImageView) rootView.findViewById(R.id.profilePicture);
		verifiedIcon = (ImageView) rootView.findViewById(R.id.verifiedIcon);
		
		nameText = (CustomFontBoldTextView) rootView.findViewById(R.id.userName);
		phoneText = (CustomFontTextView) rootView.findViewById(R.id.userPhoneNumber);
		emailText = (CustomFontTextView) rootView.findViewById(R.id.userEmail);
		addressText = (CustomFontTextView) rootView.findViewById(R.id.userAddress);
		
		adsPostedText = (CustomFontBoldTextView) rootView.findViewById(R.id.adsPostedCount);
		pictureProgress = (ProgressBar) rootView.findViewById(R.id.profilePictureLoadingProgress);
		likesText = (CustomFontBoldTextView) rootView.findViewById(R.id.likesReceivedCount);
		commentsText = (CustomFontBoldTextView) rootView.findViewById(R.id.commentsReceivedCount);
		
		progressView = (CustomProgressView) rootView.findViewById(R.id.progressLayout);
		notificationSwitch =(CustomSwitch)rootView.findViewById(R.id.interactionNotificationSwitch);
		dataSavingSwitch =(CustomSwitch)rootView.findViewById(R.id.dataSavingModeSwitch);
		
		verified = UserPrefs.isVerifiedSeller(getActivity());
		
		// fillUser loads user, which buildProfileParams and saveSwitchState read later.
		fillUser();
		fetchProfile();
	}
	
	void fillUser(){
		user = UserPrefs.getUserProfile(getActivity());
		// The first call shows a bundled drawable. The second starts loading the user's picture,
		// with ProfileImageListener toggling the progress bar and badge.
		imageLoader.displayImage("drawable://2130837716", profileImage);
		imageLoader.displayImage(user.getProfilePictureUrl(), profileImage, displayOptions, new ProfileImageListener(this));
		
		nameText.setText(user.getFirstName() + " " + user.getLastName());
		phoneText.setText(user.getPhone());
		emailText.setText(user.getEmail());
		addressText.setText(user.getAddress() + "\n" + user.getAddressLine2());

		
		// The starting states are set before this fragment becomes the listener, so these calls
		// cannot reach onCheckedChanged.
		notificationSwitch.setSwitchState(user.isGcmNotificationEnabled());
		dataSavingSwitch.setSwitchState(UserPrefs.isDataSavingEnabled(getActivity()));
		
		notificationSwitch.setOnCheckedChangeListener(ProfileFragment.this);
		dataSavingSwitch.setOnCheckedChangeListener(ProfileFragment.this);
	}
	
	void fetchProfile(){
		// Offline, the counts are not requested and the progress layout shows the message instead.
		if(AppUtils.isNetworkAvailable(getActivity(), 0)){
			new ProfileCountTask(getActivity(), this).execute();
		}else{
			progressView.showProgress("Internet not available");
		}
	}
	
	/**
	 * Form fields for the update request. gcmNotificationEnabled comes from user, which
	 * saveSwitchState updates before starting the task, and is sent as the text "true" or "false".
	 */
	List<NameValuePair> buildProfileParams(){
		List<NameValuePair> params = new ArrayList<>();
		
		params.add(new BasicNameValuePair("profile[firstname]", user.getFirstName()));
		params.add(new BasicNameValuePair("profile[lastname]", user.getLastName()));
		params.add(new BasicNameValuePair("profile[email]", user.getEmail()));
		params.add(new BasicNameValuePair("profile[address1]", user.getAddress()));
		params.add(new BasicNameValuePair("profile[phone1]", user.getPhone()));
		params.add(new BasicNameValuePair("profile[gcmNotificationEnabled]", user.isGcmNotificationEnabled() + ""));
		
		return params;
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		String title = null;
		String message=null;
		// Any other id leaves title and message null and notificationSelected unchanged.
		switch(buttonView.getId()){
		case R.id.dataSavingModeSwitch:
			notificationSelected=false;
			message = "Are you sure? It will be helpful for limited data plans.";
			title ="Turn on Data Saving Mode";
			break;
		case R.id.interactionNotificationSwitch:
			notificationSelected=true;
			message = "Are you sure? You will not get notifications regarding your Ad.";
			title ="Turn off Notification";
			break;
		}
		// Turning notifications off or turning data saving on asks first; the opposite moves save
		// at once. Example: unchecking notifications gives isChecked false and
		// notificationSelected true, so the dialog opens with newSetting false.
		if(AppUtils.isNetworkAvailable(getActivity(), 0)){
		    if (!isChecked && notificationSelected) {  
		    	showConfirmDialog(title, message, isChecked);
		    	AnalyticsTracker.trackEvent(getActivity(), "PROFILE", "USER INTERACTION", "CHANGE NOTIFICATION STATUS", "NOTIFICATION TURNED ON",-1);
		    	
	        }else if(isChecked && !notificationSelected){
	        	showConfirmDialog(title, message, isChecked);
	        }else{
	            //normal on/off action
	        	saveSwitchState(isChecked, notificationSelected);
	        }
		}else{
			// Offline, the change is refused and the switch that fired is put back.
			AppUtils.showSimpleMessageDialog("Internet not available", getActivity());
			if(notificationSelected){
				notificationSwitch.setSwitchState(!isChecked);
			}else{
				dataSavingSwitch.setSwitchState(isChecked ? false : true);
			}
			
		}
		
	}
	/**
	 * Both listeners get newSetting: cancel and the negative button restore its opposite, and the
	 * positive button saves it.
	 */
	private void showConfirmDialog(String title,String message, boolean newSetting) {
		
		AppUtils.showConfirmDialog(
				getActivity(), 
				title,
				0,
				message,
				new ConfirmClickListener(this,newSetting), 
				new CancelClickListener(this,newSetting));
		
	}
/**
 * For notifications: disables the switch, copies the state into user, and starts the server
 * update. For data saving: stores the state in UserPrefs and user and shows a toast, with no
 * request.
 */
final void saveSwitchState(boolean isChecked, boolean isInteractionNotificationSelected){
	requestedState = isChecked;
	
	Logger.log(requestedState+"");
		if(isInteractionNotificationSelected){
			notificationSwitch.setEnabled(false);
			// This must come before the task starts, because doInBackground builds its params from
			// user.
			user.setGcmNotificationEnabled(requestedState);
			// getActivity must be non-null here; the task gets the application context for its
			// request, prefs and toasts.
			new NotificationUpdateTask(this, this.getActivity().getApplicationContext()).execute();
		}else{		
			dataSavingSwitch.setEnabled(true);
			UserPrefs.setDataSavingEnabled(getActivity(), requestedState);
			user.setDataSavingMode(requestedState);
			if(requestedState){
				AppUtils.showRedToast(getActivity(), "Data Saving Mode On");
			}else{
				AppUtils.showRedToast(getActivity(), "Data Saving Mode Off");
			}
		}
	}
	
}
