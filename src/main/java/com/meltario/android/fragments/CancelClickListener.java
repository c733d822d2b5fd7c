/*
 * Puts the switch the user just flipped back to its prior state when the confirm dialog is
 * cancelled. The fragment's notificationSelected decides which switch is restored.
 */
package com.meltario.android.fragments;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnCancelListener {

	final ProfileFragment profile;
	final boolean newState;
	
	CancelClickListener(ProfileFragment profile, boolean newState){
		this.profile = profile;
		this.newState = newState;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if(profile.notificationSelected){
			profile.notificationSwitch.setSwitchState(newState ? false : true);
		}else{
			profile.dataSavingSwitch.setSwitchState(newState ? false : true);
		}	
	}
	
}
