/*
 * Drives the ad form through its user paths under Robolectric and checks what the form shows and
 * what reaches the stub server. Each test starts from setUp, which clears the server and logs in a
 * fresh user. The private helpers copy a user's taps and all work on one live AdAddUpdateActivity.
 * The photo helpers share one sequence: tap the add tile, answer the picker, run the crop, then
 * wait for the upload or hold it back. Posting tests then read the newest post back from the
 * server to check image count, cover and text.
 */
package com.meltario.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltario.android.dto.Ad;
import com.meltario.android.dto.AdImageDTO;
import com.meltario.android.fragments.HomeFeedsFragment;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.AdAddUpdateActivity;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.ui.MainActivity;
import com.meltario.stubserver.StubServer;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Post a new ad with its photos, and edit one's own ad. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostAdJobsTest {

	/**
	 * Shared by every helper that needs a Context. It is also cast to ApplicationStateStore to
	 * read the ad the form selected last.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept from setUp so a test can restore it after swapping in another token, or pass it to the
	 * stub server when making posts and images.
	 */
	private String token;

	@Before
	public void setUp() {
		// Clears posts and images left by earlier tests, so reads such as newestPost see only this
		// test's data.
		StubServer.reset();
		UserPrefs.setFirstRunDone(app);
		// Logs in a fresh user and keeps the returned token; the form later shows this user's
		// email as its default contact.
		token = TestSupport.logIn("ann");
		// The price assertions expect this code as the prefix, as in "NPR 250".
		UserPrefs.saveCurrencyCode(app, "NPR");
		// Granted so the form can read the picked gallery file through the path the Gallery
		// provider returns.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/** The gallery's media store: a picture's DATA column names the file the test made. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by pickPhoto after the provider is registered. Every query then reports this one
		 * file, whatever URI was asked for.
		 */
		String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the projection, selection and URI and always returns a single row. Any media
			// lookup the form makes therefore resolves to the test's file.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// ---- steps a user takes on the form ----

	private AdAddUpdateActivity newForm() {
		// Opens the form with no itemId extra, so it starts as a new ad rather than an edit.
		return Robolectric.buildActivity(AdAddUpdateActivity.class, new Intent(app, AdAddUpdateActivity.class))
				.setup().get();
	}

	/**
	 * Writes a solid red JPEG of the given size. Only the size matters here: the crop tests check
	 * the cropped width and height, not the content.
	 */
	private static void writeJpeg(File file, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private static GridView grid(AdAddUpdateActivity form) {
		// Runs pending main-looper work first, so adapter changes from uploads or removals show up
		// before the grid is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) form.findViewById(R.id.postEditAdPhotoGridView);
	}

	private static AdImageDTO tile(AdAddUpdateActivity form, int position) {
		// Also used on the add tile's position, so the adapter returns an AdImageDTO for every
		// cell, including that one.
		return (AdImageDTO) grid(form).getAdapter().getItem(position);
	}

	/** Taps the add tile, picks Gallery (a 160x90 picture) or Camera (80x80), answers the picker and runs the crop. */
	private void pickPhoto(AdAddUpdateActivity form, boolean camera) throws Exception {
		GridView grid = grid(form);
		// The add tile is the last grid child while fewer than four photos are present.
		grid.getChildAt(grid.getCount() - 1).performClick();
		// The source dialog lists Gallery at index 0 and Camera at index 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 1 : 0);
		ShadowActivity shadow = shadowOf(form);
		Intent picker = shadow.getNextStartedActivityForResult().intent;
		Intent result = null;
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, picker.getAction());
			// The camera is never run. The test writes an 80x80 picture at the EXTRA_OUTPUT path
			// the form asked for and returns no data intent, as a camera app would.
			writeJpeg(new File(((Uri) picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 80, 80);
		} else {
			// For the gallery the form starts a chooser, and the real ACTION_PICK intent sits
			// inside its EXTRA_INTENT.
			assertEquals(Intent.ACTION_PICK, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
			File picked = new File(app.getCacheDir(), "picked.jpg");
			writeJpeg(picked, 160, 90);
			// Registers the provider under the "media" authority, so the content URI below
			// resolves to it and its query returns the file just written.
			Robolectric.setupContentProvider(Gallery.class, "media").path = picked.getPath();
			result = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		}
		// -1 is Activity.RESULT_OK. Answering the picker makes the form start the crop activity
		// next.
		shadow.receiveResult(picker, -1, result);
		Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), cropIntent.getComponent().getClassName());
		// Runs the real crop activity. Whatever result it has set by the end of setup is fed back
		// to the form, which then adds the tile and starts the upload.
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
		shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	private void addPhoto(AdAddUpdateActivity form, boolean camera) throws Exception {
		pickPhoto(form, camera);
		// Done once no tile is still uploading, whether the upload succeeded or failed.
		TestSupport.waitFor("upload", () -> {
			for (int i = 0; i < grid(form).getCount(); i++) if (tile(form, i).isUploading()) return false;
			return true;
		});
	}

	/** Picks a photo from the gallery; its upload starts only when the returned task is run. */
	private Runnable pickPhotoUploadHeld(AdAddUpdateActivity form) throws Exception {
		List<Runnable> held = new ArrayList<>();
		// Sends queued AsyncTasks into the list instead of running them, so the upload started by
		// this pick stays pending.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		pickPhoto(form, false);
		// Restores normal execution, so later picks upload at once.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// The first task queued during the pick is taken as that photo's upload. Running it later
		// ends the upload at a time the test picks.
		return held.get(0);
	}

	private static void type(AdAddUpdateActivity form, int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	private static String error(AdAddUpdateActivity form, int id) {
		CharSequence error = ((TextView) form.findViewById(id)).getError();
		// Returns null when the field shows no error, so callers can compare against an expected
		// message or against none.
		return error == null ? null : error.toString();
	}

	private static void pickCategory(AdAddUpdateActivity form, String typed) {
		AutoCompleteTextView category = (AutoCompleteTextView) form.findViewById(R.id.postEditAdCategorySearchAutoText);
		// The field is focused first, so typing into it can open the suggestion popup.
		category.requestFocus();
		category.setText(typed);
		// Suggestions come from an async search, so the test waits until the popup is open with at
		// least one entry.
		TestSupport.waitFor("category suggestions", () -> category.isPopupShowing() && category.getAdapter().getCount() > 0);
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
		// Picks the top suggestion; this replaces the typed text with the category's full name.
		list.performItemClick(list.getChildAt(0), 0, 0);
	}

	private static void fillForm(AdAddUpdateActivity form) {
		// "bicy" resolves to Bicycles. The title, price and description below all pass the form's
		// length and value checks.
		pickCategory(form, "bicy");
		type(form, R.id.postEditAdTitleEditText, "Blue city bike");
		type(form, R.id.edit_text_post_edit_ad_price, "250");
		type(form, R.id.postEditAdDescriptionEditText, "Light bike, new tyres.");
	}

	private static void post(AdAddUpdateActivity form) {
		form.findViewById(R.id.postEditAdPostAdButton).performClick();
		// The form finishes itself only after the server accepts the post, so isFinishing marks
		// success.
		TestSupport.waitFor("posted", form::isFinishing);
		assertEquals("Ad successfully posted.", ShadowToast.getTextOfLatestToast());
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Picks the Custom Date entry and sets the date in the picker the form opens. */
	private static DatePickerDialog pickExpiry(AdAddUpdateActivity form, LocalDate date) {
		((Spinner) form.findViewById(R.id.postEditAdExpirySpinner)).setSelection(5);
		// Choosing the custom entry opens a DatePickerDialog, which is read back as the newest
		// dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months run from 0, so LocalDate's 1 to 12 month is shifted down by one.
		picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Lets the form's listener update the spinner before the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return picker;
	}

	/** The newest post as the server lists it. */
	private static JSONObject newestPost() throws Exception {
		InputStream in = new URL("http://market.example/api/post").openStream();
		// The \A delimiter matches only at input start, so next() returns the whole body as one
		// token.
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// The listing's first item is taken as the newest post.
		return new JSONObject(body).getJSONObject("posts").getJSONObject("_embedded").getJSONArray("items").getJSONObject(0);
	}

	// ---- tests ----

	@Test
	public void postNewAdFromDrawerShowsInFeedAndDetail() throws Exception {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		// The Recent tab is the pager's first child; its list is watched before posting and again
		// after.
		View recent = ((HomeFeedsFragment) main.getCurrentFragment()).viewPager.getChildAt(0);
		ListView list = (ListView) recent.findViewById(android.R.id.list);
		// Waits for the feed to load empty first, so the later wait can only pass on the new ad.
		TestSupport.waitFor("an empty Recent", () -> "No Ad Found".equals(
				((TextView) recent.findViewById(R.id.messageView)).getText().toString()));
		main.findViewById(R.id.imageButtonLeftNavigation).performClick();
		main.findViewById(R.id.bnsPostNewAd).performClick();
		// Advances the main looper by 200 ms before the started activity is read, so the tap's
		// delayed work has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent start = shadowOf(main).getNextStartedActivity();
		assertEquals(AdAddUpdateActivity.class.getName(), start.getComponent().getClassName());
		// Stopping home now means the restart below reloads Recent after the post.
		home.pause().stop();
		AdAddUpdateActivity form = Robolectric.buildActivity(AdAddUpdateActivity.class, start).setup().get();

		assertEquals("ann@example.com", ((TextView) form.findViewById(R.id.postEditAdEmailEditText)).getText().toString());
		fillForm(form);
		assertEquals("Bicycles", ((TextView) form.findViewById(R.id.postEditAdCategorySearchAutoText)).getText().toString());
		// "Blue city bike" is 14 characters against a 40-character limit.
		assertEquals("(14/40)", ((TextView) form.findViewById(R.id.postEditAdTitleCharCount)).getText().toString());
		LocalDate today = LocalDate.now();
		pickExpiry(form, today.plusDays(10));
		// a second pick may go past the first: the limit stays a year ahead
		DatePickerDialog again = pickExpiry(form, today.plusDays(40));
		// getMaxDate is in epoch milliseconds; dividing by 86400000, the milliseconds in a day,
		// gives an epoch day. The delta of 1 allows for time of day and zone.
		assertEquals(today.plusYears(1).toEpochDay(), again.getDatePicker().getMaxDate() / 86400000L, 1);
		// The spinner shows the second pick, 40 days ahead, which is past the first pick's 10
		// days.
		assertEquals(today.plusDays(40) + " ",
				((Spinner) form.findViewById(R.id.postEditAdExpirySpinner)).getSelectedItem().toString());
		addPhoto(form, false);
		post(form);

		// Restart and resume are the steps that reload Recent with the new ad.
		home.restart().resume();
		TestSupport.waitFor("the new ad first in Recent",
				() -> list.getAdapter() != null && "Blue city bike".equals(((Ad) list.getAdapter().getItem(0)).getName()));
		// The expiry picked 40 days out comes back from the server as 40 remaining days.
		assertEquals("40", ((Ad) list.getAdapter().getItem(0)).getRemainingDays());
		list.performItemClick(list.getChildAt(0), 0, 0);
		AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		TestSupport.waitFor("detail", () -> detail.findViewById(R.id.tvPrice) != null);
		// The detail header shows each word of the title capitalized, although it was typed in
		// lower case.
		assertEquals("Blue City Bike", ((TextView) detail.findViewById(R.id.tv_header)).getText().toString());
		// The price is prefixed with the currency code saved in setUp.
		assertEquals("NPR 250", ((TextView) detail.findViewById(R.id.tvPrice)).getText().toString());
	}

	@Test
	public void pricePasteKeepsToNineDigitsAndTwoDecimals() {
		android.text.Editable price = ((TextView) newForm().findViewById(R.id.edit_text_post_edit_ad_price)).getEditableText();
		// Three decimals are refused whole, not cut, so the field stays empty.
		price.insert(0, "12.345");
		assertEquals("", price.toString());
		// Nine integer digits with one decimal fit the limits and are kept.
		price.insert(0, "123456789.5");
		// Appending a second decimal gives "123456789.50", still inside the limits.
		price.insert(11, "0");
		// A tenth integer digit is refused.
		price.insert(0, "1");
		// A third decimal is refused, leaving the value unchanged.
		price.insert(12, "1");
		assertEquals("123456789.50", price.toString());
	}

	@Test
	public void formChecksShowTheCodesMessages() {
		AdAddUpdateActivity form = newForm();
		// The email is cleared because the form fills it with the user's address.
		type(form, R.id.postEditAdEmailEditText, "");
		form.findViewById(R.id.postEditAdPostAdButton).performClick();
		assertEquals("Please search for a category", error(form, R.id.postEditAdCategorySearchAutoText));
		assertEquals("Please enter title for the ad", error(form, R.id.postEditAdTitleEditText));
		assertEquals("Please enter price of item", error(form, R.id.edit_text_post_edit_ad_price));
		assertEquals("Please enter email address", error(form, R.id.postEditAdEmailEditText));
		assertEquals("Please write a description", error(form, R.id.postEditAdDescriptionEditText));

		// "Bicycles" is typed but not chosen from the suggestions, so it counts as an improper
		// category.
		type(form, R.id.postEditAdCategorySearchAutoText, "Bicycles");
		type(form, R.id.postEditAdTitleEditText, "Bike");
		type(form, R.id.edit_text_post_edit_ad_price, "0.5");
		type(form, R.id.postEditAdEmailEditText, "ann@example");
		type(form, R.id.postEditAdDescriptionEditText, "Too short");
		form.findViewById(R.id.postEditAdPostAdButton).performClick();
		assertEquals("Please choose a proper category", error(form, R.id.postEditAdCategorySearchAutoText));
		assertEquals("Minimum 5 characters required", error(form, R.id.postEditAdTitleEditText));
		assertEquals("Price should be greater than 1", error(form, R.id.edit_text_post_edit_ad_price));
		assertEquals("Please enter a proper email address", error(form, R.id.postEditAdEmailEditText));
		assertEquals("Minimum 10 characters required", error(form, R.id.postEditAdDescriptionEditText));
		// No alert appears while field errors remain, so the image check runs only after the
		// fields pass.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A lone dot passes the input filter but is not a price, so it gets its own message.
		type(form, R.id.edit_text_post_edit_ad_price, ".");
		form.findViewById(R.id.postEditAdPostAdButton).performClick();
		assertEquals("Please enter price properly", error(form, R.id.edit_text_post_edit_ad_price));

		fillForm(form);
		type(form, R.id.postEditAdEmailEditText, "ann+bikes@my-mail.example.com");
		form.findViewById(R.id.postEditAdPostAdButton).performClick();
		// With all fields valid, the missing photo is the one thing reported, as a dialog, and the
		// form stays open.
		assertEquals("Add atleast one image", dialogMessage());
		assertFalse(form.isFinishing());

		AdAddUpdateActivity fresh = newForm(); // no suggestions yet
		pickCategory(fresh, "mobile ph"); // the search takes a name of two words
		assertEquals("Mobile Phones", ((TextView) fresh.findViewById(R.id.postEditAdCategorySearchAutoText)).getText().toString());
	}

	@Test
	public void addPhotosFromGalleryAndCameraUpToFour() throws Exception {
		AdAddUpdateActivity form = newForm();
		addPhoto(form, false);
		addPhoto(form, true);
		addPhoto(form, false);
		// Three photos plus the add tile make four cells.
		assertEquals(4, grid(form).getCount());
		addPhoto(form, true);
		assertEquals(4, grid(form).getCount()); // the add tile is gone at four
		// Gallery photos at even indexes are 160x90 and crop to 120x90. Camera photos at odd
		// indexes are 80x80 and crop to 80x60. Both keep the full height or width and trim the
		// other side to 4:3.
		for (int i = 0; i < 4; i++) {
			AdImageDTO image = tile(form, i);
			File file = new File(Uri.parse(image.getImageUri()).getPath());
			assertEquals(file.getName(), image.getImageName());
			BitmapFactory.Options size = new BitmapFactory.Options();
			size.inJustDecodeBounds = true;
			byte[] cropped = Files.readAllBytes(file.toPath());
			BitmapFactory.decodeByteArray(cropped, 0, cropped.length, size);
			assertEquals(i % 2 == 0 ? "120x90" : "80x60", size.outWidth + "x" + size.outHeight); // cropped to 4:3
		}
		fillForm(form);
		post(form);
		assertEquals(4, newestPost().getInt("image_counts"));
	}

	@Test
	public void uploadFailureAndOfflineUploadTellTheUser() throws Exception {
		AdAddUpdateActivity form = newForm();
		// Replacing the saved token makes the next upload fail with the invalid-credentials toast.
		UserPrefs.saveAuthToken(app, "0000");
		addPhoto(form, false);
		assertEquals("Image upload failed due to invalid credentials, please log in again.",
				ShadowToast.getTextOfLatestToast());
		// The failed photo is dropped, leaving only the add tile.
		assertEquals(1, grid(form).getCount());

		UserPrefs.saveAuthToken(app, token);
		addPhoto(form, false);
		fillForm(form);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		// With no active network, the form reports it in a dialog when the next photo comes back
		// from the camera.
		shadowOf(cm).setActiveNetworkInfo(null);
		pickPhoto(form, true);
		assertEquals("Internet not available", dialogMessage());
		form.findViewById(R.id.postEditAdPostAdButton).performClick();
		// The photo added while offline still counts as uploading, so posting is refused with this
		// dialog.
		assertEquals("Image uploading. Please wait till it completes.", dialogMessage());
	}

	@Test
	public void removePhotoAfterConfirmAndChooseCover() throws Exception {
		AdAddUpdateActivity form = newForm();
		addPhoto(form, false);
		addPhoto(form, true);
		addPhoto(form, false);
		// Tapping a photo makes it the cover and shows its cover label.
		grid(form).getChildAt(2).performClick();
		assertEquals(View.VISIBLE, grid(form).getChildAt(2).findViewById(R.id.image_cover_label).getVisibility());
		File first = new File(Uri.parse(tile(form, 0).getImageUri()).getPath());
		AdImageDTO cover = tile(form, 2);
		// The remove button asks for confirmation first; nothing is removed until the positive
		// button is pressed.
		grid(form).getChildAt(0).findViewById(R.id.image_remove_button).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Remove this image?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Two photos plus the add tile remain, and the removed photo's cropped file is deleted.
		assertEquals(3, grid(form).getCount());
		assertFalse(first.exists());
		// Removing an earlier photo moves the cover index down by one, from 2 to 1, and the cover
		// stays on the same image.
		assertEquals(View.VISIBLE, grid(form).getChildAt(1).findViewById(R.id.image_cover_label).getVisibility());
		assertEquals(cover, tile(form, 1));

		fillForm(form);
		post(form);
		JSONObject posted = newestPost();
		// The server receives the images in grid order, and its cover id matches the second image.
		assertEquals(2, posted.getInt("image_counts"));
		assertEquals(posted.getJSONArray("images").getJSONObject(1).getString("id"),
				posted.getJSONObject("cover_image").getString("id"));
	}

	@Test
	public void uploadsEndingOutOfOrderOrAfterTheirPhotoWasRemoved() throws Exception {
		AdAddUpdateActivity form = newForm();
		// The first two gallery uploads are held, and the camera upload runs at once.
		Runnable firstUpload = pickPhotoUploadHeld(form);
		Runnable secondUpload = pickPhotoUploadHeld(form);
		pickPhoto(form, true);
		TestSupport.waitFor("the third upload", () -> !tile(form, 2).isUploading());
		// Lets the second upload end after the third had already finished.
		secondUpload.run(); // ends after the third
		TestSupport.waitFor("the second upload", () -> !tile(form, 1).isUploading());
		grid(form).getChildAt(2).performClick(); // the camera photo is the cover
		grid(form).getChildAt(0).findViewById(R.id.image_remove_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(3, grid(form).getCount());
		// Ends the first upload after its photo was removed. The post count of 2 shows this late
		// result did not bring the photo back.
		firstUpload.run(); // ends after its photo was removed
		fillForm(form);
		post(form);
		JSONObject posted = newestPost();
		assertEquals(2, posted.getInt("image_counts"));
		URL cover = new URL(posted.getJSONObject("cover_image").getJSONObject("_links").getJSONObject("self").getString("href"));
		// Only camera photos are 80 wide after cropping, so the cover's width shows which photo it
		// is.
		assertEquals(80, BitmapFactory.decodeStream(cover.openStream()).getWidth()); // the camera photo
	}

	@Test
	public void editKeepsExpiryAndCoverWhenTheFormIsMadeAgain() throws Exception {
		// StubServer stores these bytes and returns an image id, which is used as both the only
		// image and the cover of the post below.
		String image = StubServer.addImage(token, new byte[] {(byte) 0xff, (byte) 0xd8, 0, 0});
		Map<String, String> f = new HashMap<>();
		f.put("name", "Green sofa");
		f.put("description", "Three seats, no stains.");
		f.put("price", "120");
		f.put("category", "31");
		f.put("images", image);
		f.put("cover", image);
		f.put("expireDate", LocalDate.now().plusDays(20).toString());
		ActivityController<AdAddUpdateActivity> edit = Robolectric.buildActivity(AdAddUpdateActivity.class,
				new Intent(app, AdAddUpdateActivity.class).putExtra("itemId", StubServer.createPost(token, f))).setup();
		// One stored image plus the add tile make two cells once the edit form has loaded the
		// post.
		TestSupport.waitFor("the form filled", () -> grid(edit.get()).getCount() == 2);
		// The held upload never runs, so this photo is still uploading when the form is recreated.
		pickPhotoUploadHeld(edit.get());
		grid(edit.get()).getChildAt(1).performClick(); // the cover: dropped with its upload when the form is made again
		// Recreating rebuilds the form from its saved state; the update must still carry the
		// stored expiry.
		AdAddUpdateActivity form = edit.recreate().get();
		form.findViewById(R.id.postEditAdUpdateButton).performClick();
		TestSupport.waitFor("updated", form::isFinishing);
		// The 20-day expiry set on the server is kept through the recreate and the update.
		assertEquals("20", ((ApplicationStateStore) app).getSelectedAd().getRemainingDays());
	}

	@Test
	public void editOwnAdFromDetail() throws Exception {
		byte[] jpeg = new byte[] {(byte) 0xff, (byte) 0xd8, 0, 0};
		String a = StubServer.addImage(token, jpeg), b = StubServer.addImage(token, jpeg);
		Map<String, String> f = new HashMap<>();
		f.put("name", "Green sofa");
		f.put("description", "Three seats, no stains.");
		f.put("price", "120");
		f.put("category", "31");
		// Two images with b as cover, so the edit form should mark the cover label on the second
		// tile.
		f.put("images", a + "," + b);
		f.put("cover", b);
		String expiry = LocalDate.now().plusDays(20).toString();
		f.put("expireDate", expiry);
		String id = StubServer.createPost(token, f);
		AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class,
				new Intent(app, AdDetailActivity.class).putExtra("itemId", id)).setup().get();
		TestSupport.waitFor("detail", () -> detail.findViewById(R.id.tvPrice) != null);
		shadowOf(detail).clickMenuItem(R.id.action_item_details);
		// The detail menu item opens a popup window, and its edit entry starts the form with the
		// post's id.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.itemEditAd).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivity();
		assertEquals(id, edit.getStringExtra("itemId"));

		AdAddUpdateActivity form = Robolectric.buildActivity(AdAddUpdateActivity.class, edit).setup().get();
		TextView title = (TextView) form.findViewById(R.id.postEditAdTitleEditText);
		TestSupport.waitFor("the form filled", () -> title.length() > 0);
		assertEquals("Green sofa", title.getText().toString());
		assertEquals("Furniture", ((TextView) form.findViewById(R.id.postEditAdCategorySearchAutoText)).getText().toString());
		assertEquals("120", ((TextView) form.findViewById(R.id.edit_text_post_edit_ad_price)).getText().toString());
		assertEquals(expiry, ((Spinner) form.findViewById(R.id.postEditAdExpirySpinner)).getSelectedItem().toString());
		// Both stored images plus the add tile make three cells.
		assertEquals(3, grid(form).getCount());
		assertEquals(View.VISIBLE, grid(form).getChildAt(1).findViewById(R.id.image_cover_label).getVisibility());

		type(form, R.id.edit_text_post_edit_ad_price, "95");
		// Non-ASCII text checks that the update request carries the characters unchanged.
		type(form, R.id.postEditAdDescriptionEditText, "Диван, три места.");
		form.findViewById(R.id.postEditAdUpdateButton).performClick();
		TestSupport.waitFor("updated", form::isFinishing);
		assertEquals("Ad successfully updated.", ShadowToast.getTextOfLatestToast());
		// After the update the edited post is read back as the newest in the listing.
		assertEquals("Диван, три места.", newestPost().getString("description")); // the PUT's form reaches the server as typed
		assertEquals("20", ((ApplicationStateStore) app).getSelectedAd().getRemainingDays()); // expiry kept
		AdDetailActivity shown = Robolectric.buildActivity(AdDetailActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		TestSupport.waitFor("detail", () -> shown.findViewById(R.id.tvPrice) != null);
		assertEquals("NPR 95", ((TextView) shown.findViewById(R.id.tvPrice)).getText().toString());
	}
}
