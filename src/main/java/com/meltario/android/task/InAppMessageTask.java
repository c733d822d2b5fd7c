/*
 * Fetches the in-app message settings with a single GET on a background thread, then parses them
 * on the main thread into an InAppMessage for the DetailCallback. fetchInAppMessage returns the
 * raw body, and handleMessageResult chooses between onItemLoaded and onLoadFailed.
 */
package com.meltario.android.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meltario.android.callback.DetailCallback;
import com.meltario.android.dto.ApiRequest;
import com.meltario.android.dto.InAppMessage;
import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the in-app message settings. It calls the callback exactly once: onItemLoaded when
 * parsing succeeds, onLoadFailed in every other case.
 */
public class InAppMessageTask extends AsyncTask<Void, Void, String> {


    /**
     * The callback is invoked only from handleMessageResult, on the main thread.
     */
    private DetailCallback listener;
    private Context context;

    public InAppMessageTask(Context context, DetailCallback inAppMessageListener){

        this.context = context;
        this.listener = inAppMessageListener;
    }
    /**
     * Builds the request through AppUtils.buildApiRequest with no extra data and blocks until the
     * body returns, so it must only run inside doInBackground.
     */
    protected String fetchInAppMessage(Void... params) {

        String URL = "https://adserver.example/api/appmessaging";
        Logger.log("Url hitting for InAppMessageing :: " + URL);
        ApiRequest request = AppUtils.buildApiRequest(context, URL, null);
        HttpGetRequest httpGet = new HttpGetRequest(request);
        return httpGet.execute();
    }


    protected void handleMessageResult(String result) {
        Logger.log("In App Message result :: " + result);

        // TextUtils.isEmpty treats null and "" alike, so either result goes straight to
        // onLoadFailed.
        if (TextUtils.isEmpty(result))
            listener.onLoadFailed();
        else {

            if (AppUtils.isOperationSuccess(result)) {

                try {
                    // Expected shape: {"data": {"is_show": ..., "title": ..., "url": ...}}. A
                    // missing key or wrong type goes to onLoadFailed.
                    result = new JSONObject(result).getJSONObject("data").toString();
                    JSONObject jsonObject = new JSONObject(result);
                    // org.json also accepts the strings "true" and "false" here, in any case, and
                    // any other value throws a JSONException.
                    boolean isShowMessage = jsonObject.getBoolean("is_show");
                    Logger.log("In App Message enabled :: " + isShowMessage);
                    String messageTitle = jsonObject.getString("title");
                    String messageUrl = jsonObject.getString("url");
                    InAppMessage inAppMessage = new InAppMessage();
                    inAppMessage.setTitle(messageTitle);
                    inAppMessage.setUrl(messageUrl);
                    inAppMessage.setEnabled(isShowMessage);
                    // Called even when is_show is false, so the enabled flag, not the callback
                    // choice, tells whether to show the message.
                    listener.onItemLoaded(inAppMessage);


                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onLoadFailed();
                }

            } else {
                listener.onLoadFailed();
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {

        return fetchInAppMessage(params);
    }

    @Override
    protected void onPostExecute(String result) {

        handleMessageResult(result);
    }
}
