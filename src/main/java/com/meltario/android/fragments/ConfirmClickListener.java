/*
 * Handles the buttons of the switch confirm dialog. The negative button puts the chosen switch
 * back to the opposite of newState. The positive button saves newState through
 * ProfileFragment.saveSwitchState.
 */
package com.meltario.android.fragments;

import android.content.DialogInterface;

import com.meltario.android.utils.AnalyticsTracker;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ProfileFragment profile;
	final boolean newState;
	
	ConfirmClickListener(ProfileFragment profile, boolean newState){
		this.profile = profile;
		this.newState = newState;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		case DialogInterface.BUTTON_NEGATIVE:
			if(profile.notificationSelected){
				profile.notificationSwitch.setSwitchState(newState ? false : true);
			}else{
				profile.dataSavingSwitch.setSwitchState(newState ? false : true);
			}
			break;
			
		case DialogInterface.BUTTON_POSITIVE:
			if(profile.notificationSelected){
				AnalyticsTracker.trackEvent(profile.getActivity(), "PROFILE", "USER INTERACTION", "CHANGE NOTIFICATION STATUS", "NOTIFICATION TURNED OFF",-1);    
			}
			// notificationSelected was set by onCheckedChanged before the dialog opened, so it
			// still names the switch that raised it.
			profile.saveSwitchState(newState, profile.notificationSelected);
			break;
		}				
	}
}
