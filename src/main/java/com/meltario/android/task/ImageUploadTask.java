/*
 * Uploads one local image file to the ad server as a multipart POST and reports the outcome to the
 * ad add/update screen. doInBackground runs uploadImage, which signs the request with a WSSE
 * header built from the stored username and auth token. onPostExecute then passes the response
 * text to handleUploadResult on the main thread. That method calls onImageUploaded with the DTO,
 * the first image id and the index, or with a null id and an error text, so the context must be an
 * AdAddUpdateActivity.
 */
package com.meltario.android.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.meltario.android.dto.AdImageDTO;
import com.meltario.android.dto.ApiRequest;
import com.meltario.android.net.HttpPostRequest;
import com.meltario.android.security.SignatureHasher;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.AdAddUpdateActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.io.File;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadTask extends AsyncTask<Void, Void, String> {

    private final Context context;
    private final Uri imageUri;
    /**
     * Names the multipart part, so index 2 gives "images[2]". It is passed back unchanged so the
     * screen can match the result to its slot.
     */
    private final int imageIndex;
    private final AdImageDTO imageDto;

    public ImageUploadTask(Context context, Uri imageUri, int imageIndex, AdImageDTO imageDto) {
        this.context = context;
        this.imageUri = imageUri;
        this.imageIndex = imageIndex;
        this.imageDto = imageDto;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Runs on the background thread and returns either the response body or the default message.
     */
    protected String uploadImage(Void... params) {
        // This message is returned when the file does not exist or any exception is thrown, and it
        // then goes through isOperationSuccess like any response.
        String result = "Your image could not be uploaded. Please try again.";
        try {
            String authToken = UserPrefs.getAuthToken(context);
            String username =  UserPrefs.getUsername(context);
            String signature = SignatureHasher.buildWsseHeader(username, authToken);

            String key = "images["+imageIndex+"]" ;

            /* image upload key */
            Logger.log("image key at "+imageIndex+" :: " + key) ;

            /* image upload code */
            Logger.log("image uri :: " + imageUri.toString()) ;
            // The file is taken from the Uri's path, so the Uri must point to a local file. When
            // that file does not exist, no request is sent.
            File imageFile = new File(imageUri.getPath());
            if (imageFile.exists()) {

                FileBody postImageFile = new FileBody(imageFile);
                MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
                multipartEntityBuilder.addPart(key, postImageFile);
                ApiRequest request = new ApiRequest();
                request.setUrl("https://adserver.example/api/post/images");
                request.setEntity(multipartEntityBuilder.build());
                // The header names the WSSE UsernameToken scheme, and the signature from
                // SignatureHasher carries the per-request value.
                request.setAuthHeader("WSSE profile=\"UsernameToken\"");
                request.setSignature(signature);
                result = new HttpPostRequest(request).execute();
                Logger.log("Sam, this is response from image upload:: " + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }


    /**
     * Runs on the main thread and makes exactly one onImageUploaded call per upload.
     */
    protected void handleUploadResult(String result) {
        Logger.log("result from image uploading" + result);
        String image_id;
        if (AppUtils.isOperationSuccess(result)) {
            /* image Upload success */
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("image_ids");

                // Only the first id is used. A missing image_ids key or an empty array goes to the
                // JSONException branch, which reports a null id.
                image_id = jsonArray.getString(0);
                AdAddUpdateActivity adAddUpdateActivity = (AdAddUpdateActivity) context;
                adAddUpdateActivity.onImageUploaded(imageDto, image_id, imageIndex, "");

            } catch (JSONException e) {
                e.printStackTrace();
                image_id = null;
                AdAddUpdateActivity adAddUpdateActivity = (AdAddUpdateActivity) context;
                adAddUpdateActivity.onImageUploaded(imageDto, image_id, imageIndex, "Some problem occurred.");
            }

        } else {
            /* image not uploaded */
           image_id = null;
            AdAddUpdateActivity adAddUpdateActivity = (AdAddUpdateActivity) context;
            // A rejected response reports a null id together with the error text parsed from the
            // body.
            adAddUpdateActivity.onImageUploaded(imageDto, image_id, imageIndex, AppUtils.parseErrorMessage(context, result));
        }

    }


    @Override
    protected String doInBackground(Void... params) {
        return uploadImage(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleUploadResult(result);
    }

}
