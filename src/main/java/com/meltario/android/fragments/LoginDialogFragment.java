/*
 * Shows the login layout, either embedded or as a dialog, and gives a CustomLogIn widget what it
 * needs: a SimpleFacebook instance, this fragment, and the activity and button id set by the
 * caller. Creating the view also starts push registration when no registration id is stored.
 * Activity results are forwarded to SimpleFacebook so that Facebook login can finish. Callers
 * should call setActivity and setButtonId before the view is created, because initLoginView reads
 * both at that point.
 */
package com.meltario.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.meltario.android.R;
import com.meltario.android.customwidgets.CustomLogIn;
import com.meltario.android.gcm.GcmRegistrationTask;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

public class LoginDialogFragment extends DialogFragment {

    private Activity activity;
    private int buttonId;
    /**
     * Only newInstance sets this to true; a fragment made with the constructor keeps the embedded
     * layout with the skip button.
     */
    private boolean showAsDialog = false;
    private com.sromku.simple.fb.SimpleFacebook simpleFacebook;

    /**
     * @return a new instance of the login fragment shown as a dialog
     */
    public static LoginDialogFragment newInstance() {
        LoginDialogFragment f = new LoginDialogFragment();
        f.showAsDialog = true;

        return f;
    }

    private void initLoginView(View view) {
        CustomLogIn customLogIn = (CustomLogIn) view.findViewById(R.id.customLogIn);
        simpleFacebook = com.sromku.simple.fb.SimpleFacebook.getInstance(getHostActivity());
        customLogIn.setSimpleFacebook(simpleFacebook);
        customLogIn.setFragment(this);
        customLogIn.setActivity(activity);

        customLogIn.setButtonId(buttonId);

        // Dialog mode swaps the skip button for a title, a cancel button and a separator, and
        // gives the login part a white background.
        if (showAsDialog) {
            //hide the skipButton
            view.findViewById(R.id.skipLogin).setVisibility(View.GONE);
            //make the loginDialogTitle visible
            view.findViewById(R.id.loginDialogTitle).setVisibility(View.VISIBLE);
            //make the cancel button visible
            view.findViewById(R.id.buttonCancelLogin).setVisibility(View.VISIBLE);
            //make the relativeLayout that separates the dialog title from the login part
            view.findViewById(R.id.sep1).setVisibility(View.VISIBLE);
            customLogIn.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Runs only when Play Services are available. An empty or null stored registration id starts
     * GcmRegistrationTask; an existing id is kept, so creating the view again does not register
     * again.
     */
    private void registerForPush() {
        if (AppUtils.checkPlayServices(getHostActivity())) {
            String regId = UserPrefs.getGcmRegId(getHostActivity());
            Logger.log("REG ID:: " + regId);
            if (TextUtils.isEmpty(regId)) {
                (new GcmRegistrationTask(getHostActivity())).execute(new String[0]);
            } else {
                Logger.log("REG ID ALREADY PRESENT!!");
            }
        }
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getHostActivity() {
        return this.getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("TRACKING FACEBOOK TASKS:: INSIDE ON ACTIVITY RESULT");

        // simpleFacebook is assigned in initLoginView, so this relies on the view having been
        // created. The activity passed is the one from setActivity, not necessarily getActivity().
        simpleFacebook.onActivityResult(activity, requestCode, resultCode, data);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created from saved state, the fragment lacks the activity, button id and dialog mode
        // that its caller set, so it is dismissed.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_log_in, container, false);

        // getDialog() is null when the fragment is embedded. In dialog mode the title bar is
        // removed, which must happen before the window's content is set.
        if (getDialog() != null) getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        initLoginView(rootView);
        // Registration runs after the widget setup, on every view creation.
        registerForPush();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("RESUME :: Logindialogfragment");
    }

}
