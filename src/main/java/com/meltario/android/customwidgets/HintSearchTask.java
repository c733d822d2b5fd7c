/*
 * Fetches search suggestions for the home action bar on a background thread and shows them in the
 * search box's drop-down. doInBackground sends one authenticated GET with the keyword, which
 * HintFilter has already URI-encoded. onPostExecute, on the UI thread, either shows an error
 * dialog or parses the JSON hints array and replaces the adapter's contents. HintFilter and
 * SearchEditorActionListener cancel a running instance before starting new work.
 */
package com.meltario.android.customwidgets;

import android.os.AsyncTask;

import com.meltario.android.dto.ApiRequest;
import com.meltario.android.security.SignatureHasher;
import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async task for fetching the search hints from the server
 */
public class HintSearchTask extends AsyncTask<String, Void, String> {


    /* PRIVATE VARIABLES */
    final CustomHomeActionBar actionBar;

    /* CONSTRUCTOR */

    public HintSearchTask(CustomHomeActionBar customHomeActionBar) {
        this.actionBar = customHomeActionBar;
    }


    /* PRIVATE METHODS */

    /**
     * Parse json for hint list
     *
     * @param result json string
     * @throws JSONException
     */
    private void parseHints(String result) throws JSONException {
        List<String> list = new ArrayList<>();
        JSONObject object = new JSONObject(result);

        // A response without a hints key is ignored, so the previous suggestions stay shown; an
        // empty hints array clears them and still opens the drop-down.
        if (object.has("hints")) {
            JSONArray array = object.getJSONArray("hints");
            int count = array.length();
            for (int i = 0; i < count; i++)
                list.add(array.getString(i));

            showHints(list);
        }
    }

    /**
     * Method that fetches the hint for search operation
     *
     * @param keywords String keyword
     * @return String result json string
     */
    protected String fetchHints(String... keywords) {
        String result;

        String authToken = UserPrefs.getAuthToken(actionBar.activity);
        String signature = SignatureHasher.buildWsseHeader(
                UserPrefs.getUsername(actionBar.activity), authToken);

        ApiRequest request = new ApiRequest();
        // keywords[0] is appended as given, so callers must encode it; only the first keyword is
        // used.
        request.setUrl("https://marketplace.example/api/post/search/hints?keyword=" + keywords[0]);
        request.setHeader("WSSE" + " "
                + "profile=\"UsernameToken\"");
        // The signature is built for every request but attached only for a logged-in user, so
        // anonymous users get hints without it.
        if (UserPrefs.isLoggedIn(actionBar.getContext()))
            request.setSignature(signature);
        Logger.log("URL connect :: https://marketplace.example/api/post/search/hints?keyword=" + keywords[0]);

        HttpGetRequest getRequest = new HttpGetRequest(request);
        result = getRequest.execute();
        Logger.log("item search hint list result ::" + result);

        return result;
    }

    protected void handleResult(String result) {

        // A failed result is turned into a message through parseErrorMessage and shown as a
        // dialog; nothing is parsed.
        if (isCancelled() || !AppUtils.isOperationSuccess(result)) {
            String errorMessage = AppUtils
                    .parseErrorMessage(actionBar.getContext(), result);
            AppUtils.showSimpleMessageDialog(errorMessage,
                    actionBar.getContext());
        } else {
            try {
                parseHints(result);
            } catch (JSONException e) {
                Logger.log("JSON PARSING ERROR :: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Show the list of hints
     *
     * @param hints list of string hints
     */
    void showHints(final List<String> hints) {

        // Clearing before adding keeps only the latest response's hints in the adapter.
        actionBar.suggestionAdapter.clear();

        for (String str : hints) {
            actionBar.suggestionAdapter.add(str);
        }
        actionBar.suggestionAdapter.notifyDataSetChanged();
        actionBar.searchBox.setDropDownVerticalOffset(6);
        actionBar.searchBox.showDropDown();
    }

    /* OVERRIDE METHODS */

    @Override
    protected String doInBackground(String... keywords) {
        return fetchHints(keywords);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
