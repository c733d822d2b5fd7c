/*
 * Runs the screen for posting a new ad or editing an existing one, where edit mode is on when the
 * launching intent carries an item id. onCreate builds the views through initViews, then either
 * loads the ad's details or, after recreation, restores saved state and refills the form through
 * fillAdForm. Each picked image is copied into an app folder, cropped, added to the photo grid and
 * uploaded in the background, and onImageUploaded records its result. imageList, imageCount and
 * uploadedImageUrls hold the grid, the real image count and the finished uploads in grid order,
 * and posting waits until the last two agree. Category search runs through CategoryFilter, and
 * showSuggestions fills the suggestion lists.
 */
package com.meltario.android.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.TextView;

import com.meltario.android.R;
import com.meltario.android.adapters.AdImageGridAdapter;
import com.meltario.android.customwidgets.CustomFontButton;
import com.meltario.android.customwidgets.CustomFontEditText;
import com.meltario.android.customwidgets.CustomFontLightTextView;
import com.meltario.android.customwidgets.CustomSpinner;
import com.meltario.android.customwidgets.CustomTypefaceSpan;
import com.meltario.android.dto.AdDetailDTO;
import com.meltario.android.dto.AdImageDTO;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.task.AdPostTask;
import com.meltario.android.task.CategorySearchTask;
import com.meltario.android.task.ImageUploadTask;
import com.meltario.android.task.PostDetailsTask;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.BnsImageDirectory;
import com.meltario.android.utils.DecimalDigitsInputFilter;
import com.meltario.android.utils.Logger;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Both buttons and the expiry spinner report here: any button click runs submitAd, and each
 * spinner pick sets expiryDate through onItemSelected.
 */
public class AdAddUpdateActivity extends android.support.v7.app.ActionBarActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Set to true at the start of submitAd; any failing validator clears it, and nothing sets it
     * back until the next submit.
     */
    private boolean formValid;
    /**
     * Parallel to suggestionIds: the label at index i belongs to the category id at index i. The
     * adapter constructor creates both lists.
     */
    List<String> suggestionLabels;
    List<String> suggestionIds;
    /**
     * Points at the current image file; startCrop, addPickedImage and onSaveInstanceState read it.
     */
    Uri imageUri;
    /**
     * The picker fields hold the last custom date set in the picker. The base fields hold the last
     * computed expiry and are where the date picker opens.
     */
    int pickerMonth, pickerDay, pickerYear, baseYear, baseMonth, baseDay;
    ArrayAdapter<String> expiryAdapter;
    CategorySearchTask categorySearchTask;
    /**
     * Indexes match the cases in onItemSelected; index 5 is overwritten with the chosen or loaded
     * date so the spinner shows that date.
     */
    private static final String[] expiryOptions = new String[] { "1 Week",
            "2 Weeks", "3 Weeks", "1 Month", "3 Months", "Custom Date" };
    private boolean editMode = false;
    /**
     * Lets showSuggestions skip opening the dropdown once in edit mode.
     */
    private boolean firstLoad = true;
    /**
     * Result of the most recent validator call; validators copy a false value into formValid.
     */
    private boolean fieldValid;
    private boolean coverSelected = false;
    AdDetailDTO adDto;
    /**
     * Server names of finished uploads, kept in the same order as their images in the grid. postAd
     * compares its size with imageCount.
     */
    private ArrayList<String> uploadedImageUrls = new ArrayList<String>();
    /**
     * Grid contents: real images first, then addImageTile at the end while there are fewer than
     * four images.
     */
    private LinkedList<AdImageDTO> imageList = new LinkedList<AdImageDTO>();
    private static AdImageDTO addImageTile;
    /**
     * Counts real images only, never the add tile; the grid holds at most four.
     */
    private int imageCount = 0;
    private ArrayAdapter<String> searchAdapter;
    /**
     * Grid index of the cover image, sent with the ad by postAd.
     */
    private int coverPosition = 0;
    /**
     * Expiry sent with the ad, in the form built by formatDate.
     */
    private String expiryDate = null;
    private AdImageGridAdapter imageGridAdapter;
    /**
     * Grid position the user tapped, handed to ImageUploadTask with the picked image.
     */
    private int imageSourceIndex;
    /**
     * File name of the latest copy made by copyToAppStorage; addPickedImage stores it on the new
     * image.
     */
    String imageFileName;
    private android.support.v7.app.ActionBar actionBar;
    private ProgressDialog progressDialog;
    private CustomFontButton updateAdButton;
    private CustomFontButton postAdButton;
    private View imageRowDivider;
    Filter categoryFilter;
    private CustomFontEditText titleField;
    CustomFontLightTextView titleCharCount;
    AutoCompleteTextView categoryField;
    /**
     * Id of the ad being edited; null for a new ad, and passed to AdPostTask either way.
     */
    private String itemId;
    private CustomFontEditText priceField;
    private CustomSpinner expirySpinner;
    private CustomFontEditText emailField;
    private CustomFontEditText descriptionField;
    private CustomFontLightTextView currencyCodeView;

    /**
     * Returns this activity; used as the Context and as the host passed to the helper classes.
     */
    final AdAddUpdateActivity asActivity() {
        return this;
    }

    /**
     * Filters the category suggestions based on the text entered by the user.
     */
    private static class CategoryFilter extends Filter {

        private AdAddUpdateActivity adActivity;

        CategoryFilter(AdAddUpdateActivity host) {
            this.adActivity = host;
        }

        /**
         * Runs on the filter's worker thread. The returned results stay empty in every branch,
         * because the search itself runs in a CategorySearchTask and the list is refilled through
         * showSuggestions, not here.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // A prefix of only spaces trims to nothing and starts no search.
            if (prefix.toString().trim().length() >= 1) {
                if (AppUtils.isNetworkAvailable(adActivity, 0)) {
                    adActivity.categorySearchTask = new CategorySearchTask(
                            adActivity);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                        // use a thread pool executor (only supported in >= 11
                        // versions)
                        adActivity.categorySearchTask.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, prefix.toString());
                    } else {
                        adActivity.categorySearchTask.execute(prefix.toString());
                    }

                } else {
                    results.values = null;
                    results.count = 0;
                }

            } else {
                results.values = null;
                results.count = 0;
            }
            return results;
        }

        /**
         * Runs on the UI thread with the empty results from performFiltering, so the count check
         * decides only between notifying a change and invalidating the list.
         */
        @Override
        protected void publishResults(CharSequence constraint,
                FilterResults results) {

            if (results != null && results.count > 0) {
                adActivity.searchAdapter.notifyDataSetChanged();
            } else {
                adActivity.searchAdapter.notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Serves labels from suggestionLabels instead of ArrayAdapter's own storage, so getCount,
     * getItem and getView follow whatever showSuggestions puts there.
     */
    private static class CategoryAutoCompleteAdapter extends
            ArrayAdapter<String> {

        private List<String> labels;
        private AdAddUpdateActivity adActivity;

        /**
         * Replaces the activity's suggestion lists. labels aliases suggestionLabels, so the
         * clear and addAll calls in showSuggestions are what getCount and getItem see.
         */
        CategoryAutoCompleteAdapter(AdAddUpdateActivity host,
                Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.adActivity = host;
            adActivity.suggestionLabels = new ArrayList<String>();
            adActivity.suggestionIds = new ArrayList<String>();
            labels = adActivity.suggestionLabels;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public String getItem(int position) {
            return labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Hands back the activity's CategoryFilter, so typing in the category field starts a
         * search rather than filtering this adapter's items.
         */
        @Override
        public Filter getFilter() {
            return adActivity.categoryFilter;
        }

        /**
         * Reuses a recycled row when given one and inflates product_search_textview only when
         * convertView is null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = adActivity.getLayoutInflater();
                convertView = inflater
                        .inflate(R.layout.product_search_textview, parent,
                                false);
            }
            TextView text = (TextView) convertView
                    .findViewById(R.id.text_view_placed_ads_list_view);
            text.setText(labels.get(position));
            return convertView;
        }
    }

    /**
     * Shows the picked date in spinner slot 5 instead of "Custom Date" and makes it the expiry
     * that postAd sends. Example: monthOfYear 2 and dayOfMonth 9 give a label ending in "-03-09 ".
     */
    private void setCustomExpiry(int year, int monthOfYear, int dayOfMonth) {

        String date = formatDate(year, monthOfYear, dayOfMonth);

        expiryOptions[5] = date;
        expiryAdapter.notifyDataSetChanged();
        expiryDate = date;
    }

    /**
     * Opens the cropper on the given image with scaling and a 4:3 aspect; request code 3333 sends
     * the result to handleCropResult. A null croppingUri throws NullPointerException at toString,
     * which both callers catch.
     */
    private void startCrop(Uri croppingUri) {
        Intent cropIntent = new Intent(this, CropImage.class);
        cropIntent.putExtra("image-uri", croppingUri.toString());
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("aspectX", 4);
        cropIntent.putExtra("aspectY", 3);
        startActivityForResult(cropIntent, 3333);
    }

    /**
     * Called from onRestoreInstanceState, after onCreate and initViews have rebuilt the views with
     * defaults. Reads back every key that onSaveInstanceState wrote, then refills the form with
     * refresh true, which drops images whose upload never finished.
     */
    private void restoreState(Bundle savedInstanceState) {
        ArrayList<AdImageDTO> tempList = savedInstanceState
                .getParcelableArrayList("images");
        // Replaces the list initViews built; the saved list carries its own add tile when it had
        // one.
        imageList = toLinkedList(tempList);
        Logger.log("tempList restoring :: " + tempList.toString());
        Logger.log("gridImageViewValues restoring :: " + imageList.toString());
        imageCount = savedInstanceState.getInt("imageCount");
        imageUri = Uri.parse(savedInstanceState.getString("imageURI"));
        uploadedImageUrls = savedInstanceState.getStringArrayList("uploadList");
        // adDto is the fresh object made in onCreate, so these setters carry the saved form values
        // into fillAdForm.
        adDto.setCategoryId(savedInstanceState.getString("categoryId"));
        adDto.setCategoryName(savedInstanceState.getString("categoryName"));
        adDto.setTitle(savedInstanceState.getString("title"));
        adDto.setPrice(savedInstanceState.getString("price"));
        adDto.setExpiryDate(savedInstanceState.getString("date"));
        // The date that postAd sends; initViews has just set it back to the 21-day default.
        expiryDate = savedInstanceState.getString("expiryDate");
        adDto.setEmail(savedInstanceState.getString("email"));
        adDto.setDescription(savedInstanceState.getString("description"));
        coverSelected = savedInstanceState.getBoolean("coverSelected");
        adDto.setCoverPosition(savedInstanceState.getInt("coverPosition"));

        // A NullPointerException while refilling is only logged, and the form keeps whatever was
        // filled before it.
        try {
            fillAdForm(adDto, true, "");
        } catch (NullPointerException e) {
            Logger.log("NULL POINTER ERROR :: " + e.getLocalizedMessage());
        }
    }

    /**
     * An empty input (after newline normalisation) gets blankError. A non-empty pattern must match
     * the whole input. Otherwise the field's id decides the check: price must be a number (else
     * patternError) of at least 1, title at least 5 characters, and description at least 10
     * characters.
     */
    private void validateField(EditText field, String pattern,
            String blankError, String patternError) {
        // Newlines are normalised before the emptiness and length checks, so the length counted is
        // that of the normalised text.
        String input = AppUtils.normalizeNewlines(field.getText().toString());
        if (TextUtils.isEmpty(input)) {
            field.setError(blankError);
            fieldValid = false;
        } else {

            if (!TextUtils.isEmpty(pattern)) {
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(input);
                if (!m.matches()) {
                    field.setError(patternError);
                    fieldValid = false;
                }
            } else {
                // Check for price
                if (field.getId() == R.id.edit_text_post_edit_ad_price) {
                    try {
                        // Parses the raw text. Example: "0.99" gets the error, "1" and "12.50"
                        // pass.
                        if (Double.parseDouble(field.getText().toString()) < 1) {
                            field.setError("Price should be greater than 1");
                            fieldValid = false;
                        }
                    } catch (NumberFormatException e) {
                        // The input filter lets text that is no number through, such as a lone ".".
                        field.setError(patternError);
                        fieldValid = false;
                    }
                } // if Title
                else if (field.getId() == R.id.postEditAdTitleEditText) {
                    if (input.length() < 5) {
                        field.setError("Minimum 5 characters required");
                        fieldValid = false;
                    }
                }// if Description
                else if (field.getId() == R.id.postEditAdDescriptionEditText) {
                    if (input.length() < 10) {
                        field.setError("Minimum 10 characters required");
                        fieldValid = false;
                    }
                } else {
                    field.setError(null);
                    fieldValid = true;
                }

            }
        }
        // Only lowers formValid, so a field that passes cannot undo an earlier field's failure.
        if (!fieldValid) {
            formValid = false;
        }
    }

    /**
     * Edit-mode load: each server image goes into the grid as a finished upload and its name into
     * uploadedImageUrls in the same order. Example: two images give imageList [img0, img1, tile],
     * imageCount 2 and two url entries.
     */
    private void addImagesFromAd(AdDetailDTO adDto) {
        imageCount = adDto.getImages().size();
        if (imageCount > 0) {

            for (int i = 0; i < imageCount; i++) {
                AdImageDTO adImage = adDto.getImages().get(i);
                adImage.setUploading(false);
                imageList.add(adImage);
                uploadedImageUrls.add(adImage.getImageName());
            }

        }
        // The add tile appears only while there is room for another image.
        if (imageCount < 4) {
            imageList.add(addImageTile);
        }
    }

    /**
     * Puts a cropped image into the grid and starts its upload. Example: with three images the
     * list [a, b, c, tile] becomes [a, b, c, new] with imageCount 4 and no tile, since the grid is
     * full.
     */
    private void addPickedImage(String data) {
        if (imageUri == null) {
            AppUtils.showRedToast(this, "Error in picking image");
        } else {

            Logger.log("gridImageView values :: " + imageList.toString());
            Logger.log("image count :: " + imageList.size());
            // The add tile is the last entry while fewer than four images are present, so this
            // drops it before the new image takes its place.
            imageList.removeLast();
            AdImageDTO adImage = new AdImageDTO();
            adImage.setImageName(imageFileName);
            adImage.setImageUri(data);
            // Marked as uploading until onImageUploaded learns the result; uploadedIndex and
            // removeImage rely on this flag.
            adImage.setUploading(true);
            imageList.add(adImage);
            imageCount++;
            if (imageCount != 4) {
                imageList.add(addImageTile);
            }

            int rowCount = (int) Math.ceil(imageCount / 3);
            Logger.log("number of rows :: " + rowCount);
            if (rowCount >= 1) {
                imageRowDivider.setVisibility(View.VISIBLE);
            }
            Logger.log("image count 2 :: " + imageList.size());
            imageGridAdapter.setImages(imageList);
            Logger.log("image URI :: " + imageUri.toString());
            Logger.log("photo path :: " + Uri.parse(data));
            // Without a network the image stays in the grid marked as uploading; postAd then
            // refuses to post because imageCount exceeds the uploaded count.
            if (AppUtils.isNetworkAvailable(asActivity(), 0)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ImageUploadTask task = new ImageUploadTask(asActivity(),
                            Uri.parse(data), imageSourceIndex, adImage);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ImageUploadTask(asActivity(), Uri.parse(data),
                            imageSourceIndex, adImage).execute();
                }

            } else {
                AppUtils.showSimpleMessageDialog("Internet not available",
                        asActivity());
            }
        }
    }

    /**
     * Only stores the date parts; callers turn them into expiryDate with formatDate, and the date
     * picker opens on them.
     */
    private void setExpiryFromCalendar(Calendar calendar) {
        baseYear = calendar.get(Calendar.YEAR);
        baseMonth = calendar.get(Calendar.MONTH);
        baseDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * monthOfYear is zero-based as in Calendar, so one is added before padding. Example:
     * monthOfYear 8 and dayOfMonth 3 give "-09-03 " after the year, and the result ends with a
     * space.
     */
    private String formatDate(int year, int monthOfYear, int dayOfMonth) {

        String monthStrng = null;
        if ((monthOfYear + 1) < 10) {
            monthStrng = "0" + String.valueOf(monthOfYear + 1);
        } else {
            monthStrng = String.valueOf(monthOfYear + 1);
        }

        String dayStrng = null;
        if (dayOfMonth < 10) {
            dayStrng = "0" + dayOfMonth;
        } else {
            dayStrng = String.valueOf(dayOfMonth);
        }

        return year + "-" + monthStrng + "-" + dayStrng + " ";
    }

    /**
     * Deletes only when a file exists at the path; a failed delete is logged and nothing else
     * happens.
     */
    private void deleteFile(Uri fileUri) {
        File file = new File(fileUri.getPath());
        if (file.exists()) {
            if (file.delete()) {
                Logger.log("delete :: file Deleted : " + fileUri.getPath());
            } else {
                Logger.log("delete :: file not Deleted : " + fileUri.getPath());
            }

        }
    }

    void removeImage(AdImageDTO adImage, int listPosition) {
        // The image's own place now: a position handed in earlier may be stale (an upload's is the
        // one it had when picked), and -1 means it is gone already (removed while uploading).
        listPosition = imageList.indexOf(adImage);
        if (listPosition < 0) {
            return;
        }
        // Taken before the image leaves imageList, because uploadedIndex looks up the image's
        // place in the list.
        int uploadedIndex = uploadedIndex(adImage);

        imageList.remove(adImage);
        // A count of four means the grid had no add tile, so freeing a slot brings it back.
        if (imageCount == 4) {
            imageList.add(addImageTile);
        }
        // Keeps the cover on the same image. Example: cover at 2 and the image at 0 removed moves
        // the cover to 1; removing the cover image itself resets it to 0 with nothing selected.
        if (listPosition == coverPosition) {
            coverPosition = 0;
            coverSelected = false;
            imageGridAdapter.clearSelection();
        } else if (listPosition < coverPosition) {
            imageGridAdapter.setSelectedPosition(--coverPosition);
        }

        imageGridAdapter.setImages(imageList);
        // Decremented only after the grid is updated; postAd compares this count with the uploaded
        // count.
        imageCount--;
        int rowCount = (int) Math.ceil(imageCount / 3);
        if (rowCount < 1) {
            imageRowDivider.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adImage.getImageUri())) {
            deleteFile(Uri.parse(adImage.getImageUri()));
            Logger.log("Removed image :: " + Uri.parse(adImage.getImageUri()).getPath());
        }
        // An image still uploading has no entry yet. Only removes the entry when the index lies
        // within the list.
        if (uploadedImageUrls != null && !adImage.isUploading()
                && uploadedImageUrls.size() > uploadedIndex) {
            try {
                uploadedImageUrls.remove(uploadedIndex);
            } catch (ArrayIndexOutOfBoundsException e) {
                Logger.log("INDEX OUT OF BOUND EXCEPTION :: "
                        + e.getLocalizedMessage());

            }

        }

    }

    /**
     * uploadedImageUrls keeps the grid order, so the entry of an uploaded image is at the number of
     * uploaded images before it in the grid.
     */
    private int uploadedIndex(AdImageDTO adImage) {
        int index = 0;
        // Example: grid [a done, b uploading, c done] gives c the index 1. The image must be in
        // imageList, since an index of -1 would make subList throw.
        for (AdImageDTO image : imageList.subList(0, imageList.indexOf(adImage))) {
            if (!image.isUploading()) {
                index++;
            }
        }
        return index;
    }

    /**
     * Resolves a file path from the content URI, falling back to the URI's own path, and copies
     * that file into the bns_images folder as "Ads_" plus the current milliseconds plus ".jpg".
     * Returns the copy's file URI, or null after an IOException. Also sets imageFileName as a side
     * effect.
     */
    private Uri copyToAppStorage(Uri imageUri) {
        String inputFilePath = AppUtils.getPathFromUri(asActivity(), imageUri);
        if (inputFilePath == null) {
            inputFilePath = imageUri.getPath();
        }

        File bnsFolder = BnsImageDirectory.ensureImageDirectory(asActivity(),
                "bazaar/bns_images/");

        imageFileName = "Ads_" + String.valueOf(System.currentTimeMillis())
                + ".jpg";
        String outPutFilePath = bnsFolder + File.separator + imageFileName;

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // create new input stream of the file which is to be copied
            bis = new BufferedInputStream(new FileInputStream(inputFilePath));

            // create new output stream of the file which is to be paste
            // there
            bos = new BufferedOutputStream(new FileOutputStream(
                    outPutFilePath, false));

            // define buffer size here
            byte[] buf = new byte[bis.available()];

            // read the data from input stream and write it into output
            // stream
            bis.read(buf);

            do {
                // start writing it
                bos.write(buf);

                // read the next data after writing first time
            } while (bis.read(buf) != -1);
            // return the output file as a return value.
            return Uri.fromFile(new File(outPutFilePath));
        } catch (IOException e) {
            Logger.log("IO EXCEPTION :: " + e.getLocalizedMessage());
            return null;
        } finally {
            // close both streams now after using it
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                Logger.log("IO EXCEPTION :: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Copies the gallery image so later cropping and deleting touch only the app's own copy. If
     * the copy fails, imageUri is null, startCrop throws, and the screen shows a toast and
     * finishes.
     */
    private void handleGalleryResult(Intent data) {
        if (data != null) {
            Uri selectedImage = data.getData();
            Logger.log("gallery uri :: " + selectedImage.toString());
            imageUri = copyToAppStorage(selectedImage);
            try {
                startCrop(imageUri);
            } catch (NullPointerException e) {
                AppUtils.showRedToast(this, "Free some memory");
                Logger.log("NULL POINTER ERROR :: " + e.getLocalizedMessage());
                finish();
            }
        } else {
            Logger.log("gallery onActivity result data null");
        }
    }

    /**
     * Height for a grid of three columns. Example on a 720-pixel-wide screen: columnWidth 240, and
     * four items make two rows, giving 1*10 + (240-3-20)*2 = 444 pixels.
     */
    private int computeGridHeight(int itemCount) {
        int columnWidth = (int) (AppUtils.getScreenWidth(asActivity()) / 3.0);
        int rowCount = (int) Math.ceil(itemCount / 3.0);
        Logger.log("rowCount :: " + rowCount);
        // row height times rows plus spacing between rows
        return (rowCount - 1) * 10
                + ((columnWidth - 3 - 20) * rowCount);
    }

    /**
     * Adds the image at imageUri; the "image-uri" extra is only checked for presence, and its
     * value is not used.
     */
    private void handleCropResult(Intent data) {

        if (data != null) {
            if (data.getStringExtra("image-uri") != null) {
                addPickedImage(imageUri.toString());
            }
        }

    }

    /**
     * Must run before fillAdForm or restoreState, which use the views, adapters and imageList set
     * up here. Sizes the grid for four tiles, fills in the user's email, currency code and default
     * expiry, and sets the buttons and spinner for edit or new mode.
     */
    private void initViews() {
        GridView gridview = (GridView) findViewById(R.id.postEditAdPhotoGridView);
        View dummyView = findViewById(R.id.dummyView1);
        imageRowDivider = findViewById(R.id.dummyView2);
        ViewGroup.LayoutParams layoutParams = gridview.getLayoutParams();
        // Four items make two rows; the extra ten pixels go on top of that height.
        layoutParams.height = computeGridHeight(4) + 10;
        gridview.setLayoutParams(layoutParams);
        // One row's height less ten pixels, giving the two spacer views their minimum size.
        dummyView.setMinimumHeight(computeGridHeight(1) - 10);
        imageRowDivider
                .setMinimumHeight(computeGridHeight(1) - 10);
        dummyView.setVisibility(View.VISIBLE);
        imageRowDivider.setVisibility(View.GONE);
        currencyCodeView = (CustomFontLightTextView) findViewById(R.id.text_view_currency_code);
        Logger.log("Currency Code in Ad Add and Update "
                + UserPrefs.getCurrencyCode(this));
        currencyCodeView.setText(UserPrefs.getCurrencyCode(this));
        categoryField = (AutoCompleteTextView) findViewById(R.id.postEditAdCategorySearchAutoText);
        titleField = (CustomFontEditText) findViewById(R.id.postEditAdTitleEditText);
        titleField.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        titleField.addTextChangedListener(titleWatcher);
        titleCharCount = (CustomFontLightTextView) findViewById(R.id.postEditAdTitleCharCount);
        priceField = (CustomFontEditText) findViewById(R.id.edit_text_post_edit_ad_price);
        expirySpinner = (CustomSpinner) findViewById(R.id.postEditAdExpirySpinner);
        emailField = (CustomFontEditText) findViewById(R.id.postEditAdEmailEditText);
        descriptionField = (CustomFontEditText) findViewById(R.id.postEditAdDescriptionEditText);
        postAdButton = (CustomFontButton) findViewById(R.id.postEditAdPostAdButton);
        updateAdButton = (CustomFontButton) findViewById(R.id.postEditAdUpdateButton);

        String userEmail = UserPrefs.getEmail(asActivity());

        // Register the on Click Listeners
        postAdButton.setOnClickListener(this);
        updateAdButton.setOnClickListener(this);

        emailField.setText(userEmail);
        expirySpinner.setLongClickable(false);
        // The picker fields start one year ahead of today.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Default expiry is 21 days from today, matching "3 Weeks" at spinner index 2 selected
        // below for a new ad.
        Calendar baseCalendar = Calendar.getInstance();
        baseCalendar.add(Calendar.DATE, 21);
        setExpiryFromCalendar(baseCalendar);
        expiryDate = formatDate(baseYear, baseMonth, baseDay);

        // Filter to restricting the price only upto 2 decimal places
        priceField.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
                9, 2) });

        imageGridAdapter = new AdImageGridAdapter(this,
                android.R.layout.simple_list_item_1);
        gridview.setAdapter(imageGridAdapter);

        expiryAdapter = new ArrayAdapter<String>(this,
                R.layout.textview_expiry_date_default, expiryOptions);
        expiryAdapter.setDropDownViewResource(R.layout.textview_expiry_date_dropdown);
        expirySpinner.setAdapter(expiryAdapter);
        expirySpinner.setOnItemSelectedEvenIfUnchangedListener(this);

        if (editMode) {
            expirySpinner.setSelection(5, false);
            postAdButton.setVisibility(View.GONE);
            updateAdButton.setVisibility(View.VISIBLE);
        } else {
            // A new ad starts with just the add tile; edit mode gets its images later from
            // fillAdForm.
            expirySpinner.setSelection(2);
            imageList.add(addImageTile);
            imageGridAdapter.setImages(imageList);
        }

        initCategorySearch();
    }

    /**
     * A threshold of 1 matches the filter's one-character minimum.
     */
    private void initCategorySearch() {

        // Initialise the category filter to filter the category search
        categoryFilter = new CategoryFilter(asActivity());

        // Initialise the category search adapter to filter the category search
        // based on user search input
        searchAdapter = new CategoryAutoCompleteAdapter(asActivity(),
                asActivity(), R.layout.product_search_textview);

        // Associate the adapter with autocomplete text view
        categoryField.setThreshold(1);
        categoryField.setAdapter(searchAdapter);

        // With automatic notification off, the clear and add calls in showSuggestions do not each
        // refresh the list; showSuggestions notifies once at the end.
        searchAdapter.setNotifyOnChange(false);
        categoryField.setOnItemClickListener(new CategoryItemClickListener(
                asActivity()));
    }

    /**
     * Used when refilling after recreation: drops each image still marked as uploading, since its
     * upload result cannot arrive any more. Loops over a copy so removing from imageList does not
     * break the iteration. The add tile is not marked as uploading and stays.
     */
    private void removeFailedUploads() {
        LinkedList<AdImageDTO> tempImageList = new LinkedList<AdImageDTO>();
        tempImageList.addAll(imageList);

        // Example: saved cover 2 and an unfinished image at 0 leave the cover at 1; fillAdForm
        // then copies it into coverPosition.
        for (AdImageDTO image : tempImageList) {
            if (image.isUploading()) {
                // The restored cover moves with the images, as removeImage moves coverPosition.
                int position = imageList.indexOf(image);
                if (position == adDto.getCoverPosition()) {
                    adDto.setCoverPosition(0);
                } else if (position < adDto.getCoverPosition()) {
                    adDto.setCoverPosition(adDto.getCoverPosition() - 1);
                }
                imageList.remove(image);
                imageCount--;
                AppUtils.showRedToast(this,
                        "Previous uploading failure, please try again.");
            }
        }
        tempImageList.clear();
    }

    /**
     * Records the chosen suggestion's id and label in adDto, looking both up by the same position
     * in the parallel lists; choosing the category already held changes nothing.
     */
    private static final class CategoryItemClickListener implements
            AdapterView.OnItemClickListener {
        private AdAddUpdateActivity adActivity;

        public CategoryItemClickListener(AdAddUpdateActivity host) {
            super();
            this.adActivity = host;
        }

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position,
                long id) {
            // Position indexes the suggestion lists that showSuggestions filled, which the
            // dropdown rows come from.
            String categoryId = adActivity.suggestionIds.get(position);

            if (!(adActivity.adDto.getCategoryId() != null && adActivity.adDto.getCategoryId().equals(
                    categoryId))) {
                adActivity.adDto.setCategoryId(categoryId);
                adActivity.adDto
                        .setCategoryName(adActivity.suggestionLabels.get(position));
                Logger.log("categoryId::" + categoryId);
                AppUtils.hideKeyboard(adActivity);
            }
        }
    }

    /**
     * Shows a counter next to the title. Example: 12 characters show "(12/40)", and an empty title
     * hides the counter; no length limit is enforced here.
     */
    private final TextWatcher titleWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

            int length = titleField.length();
            if (length > 0) {
                titleCharCount.setVisibility(View.VISIBLE);
                titleCharCount.setText("(" + length + "/40)");
            } else {
                titleCharCount.setVisibility(View.GONE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Offers "Gallery" at index 0 and "Camera" at index 1; ImageSourceListener receives the chosen
     * index.
     */
    private void showImageSourceDialog() {
        AlertDialog.Builder imageSourceDialog = new AlertDialog.Builder(this);
        imageSourceDialog.setTitle("Choose Image Source");
        CharSequence[] items = { "Gallery", "Camera" };
        ImageSourceListener listener = new ImageSourceListener(asActivity());
        imageSourceDialog.setItems(items, listener);

        AlertDialog alertDialog = imageSourceDialog.create();
        alertDialog.show();
    }

    /**
     * Request code 2222 sends the picked image to handleGalleryResult.
     */
    final void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "Choose a Picture"), 2222);
    }

    /**
     * Request code 1111 crops whatever imageUri holds; a NullPointerException ends the screen with
     * a toast.
     */
    private void cropCapturedPhoto() {

        try {
            startCrop(imageUri);
        } catch (NullPointerException e) {
            AppUtils.showRedToast(this, "Free some memory");
            Logger.log("NULL POINTER ERROR :: " + e.getLocalizedMessage());
            finish();
        }
    }

    /**
     * The typed text must equal the category name stored from a suggestion click or from
     * fillAdForm. Example: after choosing "Books", editing the field to "Book" gives "Please
     * choose a proper category".
     */
    private void validateCategory() {
        String category = categoryField.getText().toString().trim();

        if (category.isEmpty()) {
            categoryField.setError("Please search for a category");
            fieldValid = false;
        } else {
            if (adDto.getCategoryName() != null && adDto.getCategoryName().equals(category)) {
                categoryField.setError(null);
                fieldValid = true;
            } else {
                categoryField.setError("Please choose a proper category");
                fieldValid = false;
            }

        }

        if (!fieldValid) {
            formValid = false;
        }

    }

    /**
     * Opens on the base date, the last computed expiry; the chosen date reaches dateSetListener.
     */
    private void showExpiryDatePicker() {
        ExpiryDatePickerDialog expiryDatePickerDialog = new ExpiryDatePickerDialog(
                this, asActivity(), dateSetListener, baseYear, baseMonth,
                baseDay);
        expiryDatePickerDialog.show();
    }

    /**
     * Runs every validator even after a failure, so each bad field shows its error at once. Email
     * is the only field checked against a pattern; the others pass an empty pattern, so
     * validateField applies its id-based checks.
     */
    private void submitAd() {
        formValid = true;

        // Validate Category
        validateCategory();

        // Validate Title
        validateField(titleField, "",
                "Please enter title for the ad",
                "Please enter a proper title");

        // Validate Price
        validateField(
                priceField,
                "",
                "Please enter price of item",
                "Please enter price properly");

        // Validate Email
        validateField(
                emailField,
                "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$",
                "Please enter email address",
                "Please enter a proper email address");

        // Validate description
        validateField(
                descriptionField,
                "",
                "Please write a description",
                "Please write proper description");

        if (formValid) {

            // At least one finished upload is needed before posting.
            if (uploadedImageUrls == null || uploadedImageUrls.size() == 0) {
                AppUtils.showSimpleMessageDialog("Add atleast one image",
                        asActivity());
            } else {
                postAd();
            }
        }

    }

    /**
     * Posts only when every image in the grid has finished uploading. Example: three images with
     * two uploaded show the waiting message.
     */
    private void postAd() {

        if (imageCount != uploadedImageUrls.size()) {
            String message = "Image uploading. Please wait till it completes.";
            AppUtils.showSimpleMessageDialog(message, asActivity());
        } else {
            // Compose adDto
            adDto.setTitle(titleField.getText().toString().trim());
            adDto.setDescription(AppUtils.normalizeNewlines(descriptionField
                    .getText().toString()));
            adDto.setEmail(emailField.getText().toString().trim());
            adDto.setImageUrls(uploadedImageUrls);
            adDto.setPrice(priceField.getText().toString());
            Logger.log("Check expiry date :: " + expiryDate);
            adDto.setExpiryDate(expiryDate);
            adDto.setCoverPosition(coverPosition);
            // Both buttons are disabled while the post runs; enablePostButton and
            // enableUpdateButton turn them back on.
            if (AppUtils.isNetworkAvailable(asActivity(), 0)) {
                AppUtils.hideKeyboard(asActivity());
                postAdButton.setEnabled(false);
                updateAdButton.setEnabled(false);
                // Flags and the id depend only on editMode and itemId; itemId is null for a new
                // ad.
                new AdPostTask(asActivity(), adDto, !editMode, editMode, false)
                        .execute(itemId);
            } else {
                AppUtils.showSimpleMessageDialog("Internet not available",
                        asActivity());
            }
        }
    }

    /**
     * Skips showing the dropdown when the activity is finishing, since its window may be gone by
     * the time results arrive.
     */
    private void showCategoryDropDown() {
        if (asActivity() != null && !asActivity().isFinishing()) {
            // Show the suggestions if found
            categoryField.showDropDown();
        }
    }

    /**
     * Removal waits for the user's confirmation; RemoveImageListener carries the image and its
     * position.
     */
    public void confirmRemoveImage(AdImageDTO adImage, int listPosition) {
        AppUtils.showConfirmDialog(asActivity(), "Remove",
                R.drawable.icon_delete_image, "Remove this image?",
                new RemoveImageListener(asActivity(), adImage, listPosition),
                null);

    }

    /**
     * Takes the outcome of one image's upload: an empty or null url means failure and removes the
     * image, while a success records the url at the image's place in the upload list.
     */
    public void onImageUploaded(AdImageDTO adImage, String url, int imagePos,
            String message) {
        try {
            // If the image was removed while its upload ran, indexOf returns -1 and get throws
            // IndexOutOfBoundsException. The catch below then shows the message, and removeImage
            // leaves the image, which is gone already, alone. A failed upload stays flagged as
            // uploading, so removeImage takes no other image's entry for its own.
            imageList.get(imageList.indexOf(adImage)).setUploading(TextUtils.isEmpty(url));
            imageGridAdapter.setImages(imageList);
            // Example: grid [a done, b uploading, c uploading]; c finishing first goes in at 1,
            // and b finishing later also goes in at 1, pushing c to 2.
            if (url != null && !TextUtils.isEmpty(url)) {
                // At the image's place in the grid order, whatever order the uploads end in.
                uploadedImageUrls.add(uploadedIndex(adImage), url);
                Logger.log("Uploading successful.");
            } else {
                AppUtils.showRedToast(asActivity(), "Image upload failed due to "
                        + message.toLowerCase() + ".");
                removeImage(adImage, imagePos);
            }
            Logger.log("Show the imagelist" + uploadedImageUrls.toString());
        } catch (IndexOutOfBoundsException e) {
            AppUtils.showRedToast(asActivity(), message);
            removeImage(adImage, imagePos);
            Logger.log("INDEX OUT OF BOUND EXCEPTION :: "
                    + e.getLocalizedMessage());
        }
    }

    /**
     * A null adDto shows the message and closes the screen. Otherwise refresh true is the restore
     * path, which keeps the restored images minus failed uploads, and refresh false is the first
     * edit load, which adds the ad's images and takes its expiry. Category id and name are copied
     * into this activity's adDto so validateCategory accepts the name shown in the field.
     */
    public void fillAdForm(AdDetailDTO adDto, boolean refresh, String message) {

        if (adDto == null) {
            AppUtils.showMessageDialogAndFinish(message, asActivity(),
                    asActivity());
        } else {
            if (refresh) {
                removeFailedUploads();
            } else {
                addImagesFromAd(adDto);
                expiryDate = adDto.getExpiryDate();
            }
            coverPosition = adDto.getCoverPosition();
            int rowCount = (int) Math.ceil(imageCount / 3);
            if (rowCount >= 1) {
                imageRowDivider.setVisibility(View.VISIBLE);
            } else {
                imageRowDivider.setVisibility(View.GONE);
            }
            imageGridAdapter.setSelectedPosition(coverPosition);
            imageGridAdapter.setImages(imageList);
            // Setting this text can start a category search like typing does; firstLoad keeps the
            // dropdown from opening for it in edit mode.
            categoryField.setText(adDto.getCategoryName());
            this.adDto.setCategoryId(adDto.getCategoryId());
            this.adDto.setCategoryName(adDto.getCategoryName());
            titleField.setText(adDto.getTitle());
            priceField.setText(String.valueOf(adDto.getPrice()));
            emailField.setText(adDto.getEmail());
            descriptionField.setText(adDto.getDescription());
            // Edit mode selects spinner slot 5, so the loaded expiry shows there.
            expiryOptions[5] = adDto.getExpiryDate();
            expiryAdapter.notifyDataSetChanged();

            // Closes the loading dialog that onCreate opened for edit mode.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Refills the suggestion lists in place rather than replacing them, because the adapter's
     * labels field points at the same list as suggestionLabels.
     */
    public void showSuggestions(List<String> suggestionLabels,
            List<String> suggestionIds) {
        searchAdapter.clear();
        this.suggestionIds.clear();
        this.suggestionLabels.clear();
        this.suggestionLabels.addAll(suggestionLabels);
        this.suggestionIds.addAll(suggestionIds);
        for (String tag : suggestionLabels) {
            searchAdapter.add(tag);
        }
        searchAdapter.notifyDataSetChanged();

        // In edit mode the first call is skipped, and firstLoad stays false from then on.
        if (editMode) {
            if (firstLoad) {
                firstLoad = false;
            } else {
                showCategoryDropDown();
            }
        } else {
            showCategoryDropDown();
        }

    }

    /**
     * Stores the tapped position first, since the upload started after the pick reads it.
     */
    public void onImageTileClicked(int position) {
        imageSourceIndex = position;
        showImageSourceDialog();
    }

    /**
     * Marks the cover as the user's choice; removeImage clears the mark when the cover image goes.
     */
    public void setCoverPosition(int coverPosition) {
        this.coverPosition = coverPosition;
        coverSelected = true;
    }

    /**
     * Sets the action bar title in Roboto-Light across the whole text.
     */
    void showNewAdTitle() {
        SpannableString title = new SpannableString("Post New Ad");
        title.setSpan(
                new CustomTypefaceSpan(this, "Roboto-Light.ttf"), 0,
                title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(title);
    }

    void showEditAdTitle() {
        SpannableString title = new SpannableString("Edit Ad");
        title.setSpan(
                new CustomTypefaceSpan(this, "Roboto-Light.ttf"), 0,
                title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(title);
        actionBar.setIcon(R.drawable.icon_edit_ad_white);
        actionBar.setTitle(title);
    }

    /**
     * Every finish, including those on error paths, plays the slide animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    public void enablePostButton() {
        postAdButton.setEnabled(true);
    }

    public void enableUpdateButton() {
        updateAdButton.setEnabled(true);
    }

    /**
     * Deletes every file in the image folder, which is where copyToAppStorage puts its copies;
     * used when leaving with back or Up.
     */
    public void clearCachedImages() {
        File bnsFolder = BnsImageDirectory.ensureImageDirectory(
                asActivity(),
                "bazaar/bns_images/");
        File[] fileArray = bnsFolder.listFiles();
        for (File file : fileArray) {
            file.delete();
        }
    }

    /**
     * Bundles take parcelable lists only as ArrayList, while imageList is a LinkedList;
     * toLinkedList converts back on restore.
     */
    private ArrayList<AdImageDTO> toArrayList(List<AdImageDTO> list) {
        ArrayList<AdImageDTO> tempList = new ArrayList<AdImageDTO>();
        for (AdImageDTO image : list) {
            tempList.add(image);
        }
        return tempList;
    }

    private LinkedList<AdImageDTO> toLinkedList(ArrayList<AdImageDTO> list) {
        LinkedList<AdImageDTO> tempList = new LinkedList<AdImageDTO>();
        for (AdImageDTO image : list) {
            tempList.add(image);
        }
        return tempList;
    }

    /**
     * A cancelled result is only logged, any other non-OK result shows "Image not added.", and an
     * OK result goes to the handler for its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode:0 for cancel
        // -1 for success
        Logger.log("Entering on activity result...");

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED) {
            Logger.log("Cancelled by user");
        } else if (resultCode != RESULT_OK) {
            AppUtils.showRedToast(this, "Image not added.");
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // Select the image from gallery
            case 2222:
                // Get the selected file path as URI to get the file
                handleGalleryResult(data);
                break;

            // Crop the image at imageUri
            case 1111:
                cropCapturedPhoto();
                break;

            // Add the cropped image
            case 3333:
                handleCropResult(data);
                break;
            }
        }
    }

    /**
     * Removes the cached copies before the normal back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        clearCachedImages();
        super.onBackPressed();

    }

    /**
     * Both buttons submit; whether it posts or updates depends only on editMode inside postAd.
     */
    @Override
    public void onClick(View v) {
        submitAd();
    }

    /**
     * adDto, editMode and addImageTile must be set before initViews, which reads editMode and
     * appends the tile. Only a fresh start loads the ad or tracks the screen; a recreated screen
     * relies on onRestoreInstanceState instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg_actionbar));

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);

        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Logger.log("Entering onCreate...");

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        adDto = new AdDetailDTO();

        // Check if this is for edit
        itemId = getIntent().getStringExtra("itemId");
        editMode = (itemId != null);

        // Gives imageUri a non-null value before any pick, since onSaveInstanceState calls
        // toString on it.
        imageUri = Uri.parse("testUri");

        addImageTile = new AdImageDTO();
        addImageTile.setImageUri("drawable://2130837570");
        addImageTile.setImageName("add");
        // Not marked as uploading, so removeFailedUploads keeps the tile and uploadedIndex does
        // not skip it.
        addImageTile.setUploading(false);

        setContentView(R.layout.activity_ad_add_update);
        initViews();

        // Without a network in edit mode the screen shows a message and finishes.
        if (savedInstanceState == null) {

            if (editMode) {
                showEditAdTitle();
                if (AppUtils.isNetworkAvailable(asActivity(), 0)) {
                    // Progress dialog to show the loading
                    progressDialog = new ProgressDialog(asActivity());
                    progressDialog.setMessage("Loading data...");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    new PostDetailsTask(this, 1).execute(itemId);
                } else {
                    AppUtils.showSimpleMessageDialog("Internet not available",
                            asActivity());
                    finish();
                }
            } else {
                AnalyticsTracker.trackScreen(this, "POST NEW AD");
                showNewAdTitle();
            }
        }
    }

    /**
     * Positions match expiryOptions. Cases 0 to 4 count from today: 7, 14 or 21 days, or 1 or 3
     * calendar months. Case 5 opens the date picker, and expiryDate changes only once a date is
     * set there.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {

        Calendar calendar = Calendar.getInstance();

        switch (position) {
        case 0:
            calendar.add(Calendar.DATE, 7);
            setExpiryFromCalendar(calendar);
            expiryDate = formatDate(baseYear, baseMonth, baseDay);

            break;
        case 1:
            calendar.add(Calendar.DATE, 14);
            setExpiryFromCalendar(calendar);
            expiryDate = formatDate(baseYear, baseMonth, baseDay);
            break;

        case 2:
            calendar.add(Calendar.DATE, 21);
            setExpiryFromCalendar(calendar);
            expiryDate = formatDate(baseYear, baseMonth, baseDay);
            break;
        case 3:
            calendar.add(Calendar.MONTH, 1);
            setExpiryFromCalendar(calendar);
            expiryDate = formatDate(baseYear, baseMonth, baseDay);
            break;
        case 4:
            calendar.add(Calendar.MONTH, 3);
            setExpiryFromCalendar(calendar);
            expiryDate = formatDate(baseYear, baseMonth, baseDay);
            break;
        case 5:
            showExpiryDatePicker();
            break;

        }
    }

    /**
     * Only logs; expiryDate keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Logger.log("Comes onNothingSelected !");
    }

    /**
     * The Up button clears the cached images and finishes; every item reports as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Respond to the action bar's Home/Up button
        case android.R.id.home:
            clearCachedImages();
            finish();
            break;
        }
        return true;
    }

    /**
     * Runs after onCreate has rebuilt the views with defaults; restoreState then overwrites them
     * with the saved values.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        Logger.log("restoring instance...");
        restoreState(savedInstanceState);
    }

    /**
     * Keys must match those read in restoreState. Title, email and description are trimmed, while
     * price is saved as typed.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.log("gridImageViewValues saving :: " + imageList.toString());
        outState.putParcelableArrayList("images", toArrayList(imageList));
        outState.putInt("imageCount", imageCount);
        outState.putString("imageURI", imageUri.toString());
        outState.putStringArrayList("uploadList", uploadedImageUrls);
        outState.putString("categoryId", adDto.getCategoryId());
        outState.putString("categoryName", adDto.getCategoryName());
        outState.putString("title", titleField.getText().toString().trim());
        outState.putString("price", priceField.getText().toString());
        // Saves the spinner's visible label, which restoreState stores as the ad's expiry and
        // fillAdForm puts back into slot 5.
        outState.putString("date", expirySpinner.getSelectedItem().toString());
        outState.putString("expiryDate", expiryDate);
        outState.putString("email", emailField.getText().toString().trim());
        outState.putString("description", descriptionField.getText()
                .toString().trim());
        outState.putBoolean("coverSelected", coverSelected);
        outState.putInt("coverPosition", coverPosition);
        Logger.log("saving instance...");
        super.onSaveInstanceState(outState);
    }

    /**
     * monthOfYear arrives zero-based, the form formatDate expects.
     */
    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            pickerYear = year;
            pickerMonth = monthOfYear;
            pickerDay = dayOfMonth;
            setCustomExpiry(pickerYear, pickerMonth, pickerDay);
        }
    };
}
