/*
 * Robolectric tests for the post detail screen: its fields, comments and booking buttons, related
 * posts, the zoomable gallery, offline and missing-post handling, and the data-saver gate that
 * holds back images on a mobile connection. The static helpers post, detail, open, nextMessage and
 * shown are also used by AdActionJobsTest. post creates an ad on the stub server with two uploads
 * of a generated PNG. open builds AdDetailActivity with an itemId extra and waits for the detail
 * layout to become visible. Each test starts from a reset server and cleared image caches.
 */
package com.meltario.android;

import static com.meltario.android.TestSupport.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.ui.GalleryActivity;
import com.meltario.stubserver.StubServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;

/** The detail of a post, its related posts, gallery and data-saver gate. */
@RunWith(AppTestRunner.class)
public class AdDetailJobsTest {

	/**
	 * Built once when the class loads; post uploads it twice for every ad.
	 */
	static final byte[] PNG = png();

	/** A 40 x 30 picture, so a loaded image is told from the loader's placeholders by its width. */
	static byte[] png() {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			// The image is encoded as PNG into memory, so the test needs no file on disk.
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, 1), "png", out);
		} catch (java.io.IOException e) {
			// Wrapping the checked exception lets png() run from the static field initializer.
			throw new AssertionError(e);
		}
		return out.toByteArray();
	}

	/**
	 * Reads the ImageView's matrix into its nine values; index 0 is the x scale (MSCALE_X), which
	 * is compared across zoom steps.
	 */
	static float scale(View image) {
		float[] m = new float[9];
		((ImageView) image).getImageMatrix().getValues(m);
		return m[0];
	}

	/**
	 * The drawable type is checked before the cast, so a placeholder of another drawable type
	 * gives false instead of a ClassCastException.
	 */
	static boolean showsPicture(View image) {
		android.graphics.drawable.Drawable d = ((ImageView) image).getDrawable();
		return d instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getWidth() == 40;
	}

	/**
	 * Token of the seller created in setUp, used as the owner of every post here.
	 */
	String seller;

	@Before
	public void setUp() {
		StubServer.reset();
		// the server's ids start again after a reset, so pictures cached under the same addresses are dropped
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		// This seller is created with the last argument true, and the first detail test expects
		// the verified icon on its post.
		seller = StubServer.createUser("sam", "Sam", "Roe", "sam@example.com", true);
		// the lists that open the detail have stored the server's currency
		UserPrefs.saveCurrencyCode(RuntimeEnvironment.getApplication(), "NPR");
	}

	/**
	 * Creates a post owned by token with a default description, price 1200, a category and two
	 * uploaded images, then applies kv as key and value pairs that add or override fields; for
	 * example, post(seller, "x", "images", "") gives a post without pictures. An odd-length kv
	 * throws ArrayIndexOutOfBoundsException on the last key. Returns the id of the new post.
	 */
	static String post(String token, String name, String... kv) {
		Map<String, String> f = new HashMap<>();
		f.put("name", name);
		f.put("description", "Ring 9841000000 for " + name);
		f.put("price", "1200");
		f.put("category", "11");
		// Each upload returns an image id; the two ids joined by a comma give the gallery its two
		// pages, counted as 2 in the tests.
		f.put("images", StubServer.addImage(token, PNG) + "," + StubServer.addImage(token, PNG));
		for (int i = 0; i < kv.length; i += 2) f.put(kv[i], kv[i + 1]);
		return StubServer.createPost(token, f);
	}

	/**
	 * The intent the lists send: AdDetailActivity with the post id under the extra itemId.
	 */
	static Intent detail(String id) {
		return new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class).putExtra("itemId", id);
	}

	static AdDetailActivity open(String id) {
		return open(detail(id));
	}

	/** Starts the detail as the lists do and waits until it shows the post. */
	static AdDetailActivity open(Intent intent) {
		// setup() takes the activity through create, start, resume and visible; the post loads
		// after that, which is why the wait follows.
		AdDetailActivity a = Robolectric.buildActivity(AdDetailActivity.class, intent).setup().get();
		TestSupport.waitFor("the detail", () -> a.findViewById(R.id.adDetailsParentlayout) != null
				&& a.findViewById(R.id.adDetailsParentlayout).getVisibility() == View.VISIBLE);
		return a;
	}

	/** The message of the next message dialog shown after the given one (progress dialogs aside). */
	static String nextMessage(AlertDialog previous) {
		// Compares by identity with previous, so the same dialog object does not count as a new
		// message; ProgressDialog extends AlertDialog, so it has to be excluded explicitly.
		TestSupport.waitFor("a message", () -> ShadowAlertDialog.getLatestAlertDialog() != previous
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}


	/**
	 * A view id missing from root gives a NullPointerException rather than false.
	 */
	static boolean shown(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void viewAdWithCommentsImagesAndBookingButtons() {
		// A bookable post with only the free and instant types, so the paid button must stay
		// hidden.
		String id = post(seller, "red bike", "bookable", "true", "book_quantity", "2", "purchase_quantity", "1",
				"book_price", "100", "book_types", "free,instant");
		// A buyer other than the seller is logged in, so booking is offered.
		String ann = TestSupport.logIn("ann");
		// Three comments: the detail shows the newest two, newest first, so commentText1 holds
		// "third" and commentText2 holds "second".
		for (String c : new String[] {"first", "second", "third"}) StubServer.createComment(ann, id, c);

		AdDetailActivity a = open(id);
		View v = a.getWindow().getDecorView();
		assertEquals("Red Bike", text(v, R.id.tv_header));
		// The price is prefixed with the currency code stored in setUp.
		assertEquals("NPR 1200", text(v, R.id.tvPrice));
		assertEquals("ACTIVE", text(v, R.id.tvStatus));
		assertTrue(shown(v, R.id.verifiedIcon));
		assertEquals("Ring 9841000000 for red bike", text(v, R.id.tvProductDescription));
		assertEquals("Sam Roe", text(v, R.id.tvSellerName));
		assertEquals("1", text(v, R.id.item_view_list_value));
		assertEquals("3", text(v, R.id.item_comment_value));
		assertEquals("0", text(v, R.id.item_likes_value));
		assertEquals("third", text(v, R.id.commentText1));
		assertEquals("second", text(v, R.id.commentText2));
		// The logged-in user wrote these comments, so the delete button shows on them.
		assertTrue(shown(v, R.id.deleteCommentBtn1));
		assertEquals(2, ((ViewPager) v.findViewById(R.id.galleryViewPager)).getAdapter().getCount());
		assertTrue(shown(v, R.id.button_book_free));
		assertTrue(shown(v, R.id.button_instant_pay));
		assertFalse(shown(v, R.id.button_book_paid));
		assertTrue(shown(v, R.id.likeButton));

		UserPrefs.saveAuthToken(a, seller); // the owner is offered no booking of their own ad
		assertFalse(shown(open(id).getWindow().getDecorView(), R.id.relative_layout_booking));
	}

	@Test
	public void adWithoutImagesShowsItsBookingBarOnlyWhenBookableAndBooks() {
		TestSupport.logIn("ann");
		// An empty images value gives a post without pictures; it is not bookable, so the booking
		// bar stays hidden.
		View v = open(post(seller, "red bike", "images", "")).getWindow().getDecorView();
		assertEquals("Red Bike", text(v, R.id.tv_header));
		assertFalse(shown(v, R.id.relative_layout_booking));
		// Bookable with only the instant type and a purchase quantity of 1.
		AdDetailActivity a = open(post(seller, "blue bike", "images", "", "bookable", "true",
				"purchase_quantity", "1", "book_types", "instant"));
		a.findViewById(R.id.button_instant_pay).performClick();
		ShadowLooper.idleMainLooper();
		// Instant pay opens the booking form, whose type label reads INSTANT PURCHASE.
		assertEquals("INSTANT PURCHASE", text(a.getWindow().getDecorView(), R.id.text_view_booking_type));
	}

	@Test
	public void offlineAndMissingAdEndTheScreen() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is removed before the activity is built, so the offline dialog exists right
		// after setup without any waiting.
		shadowOf(cm).setActiveNetworkInfo(null);
		AdDetailActivity a = Robolectric.buildActivity(AdDetailActivity.class, detail("1")).setup().get();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet not available", shadowOf(d).getMessage().toString());
		// Dismissing the offline dialog finishes the screen.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());

		// Back on a connected Wi-Fi network; the reset server holds no post 99, so the screen
		// reports the ad as gone.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Robolectric.buildActivity(AdDetailActivity.class, detail("99")).setup();
		assertEquals("This ad is no longer available", nextMessage(d));
	}

	@Test
	public void relatedPostsOfTheCategoryOpenOnTap() {
		// Two posts in the default category and one in category 2; only the other post of the same
		// category counts as related, so the list has a single cell.
		String id = post(seller, "red bike");
		String other = post(seller, "blue bike");
		post(seller, "old sofa", "category", "2");
		AdDetailActivity a = open(id);
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.list_view_related_post);
		TestSupport.waitFor("related posts", () -> list.getAdapter() != null);
		assertTrue(shown(a.getWindow().getDecorView(), R.id.linear_layout_related_post));
		assertEquals(1, list.getAdapter().getCount());
		// The adapter count is known before layout, so the test waits for one child before
		// getChildAt(0) can return the cell.
		TestSupport.waitFor("the cell", () -> list.getChildCount() == 1);
		View cell = list.getChildAt(0);
		assertEquals("Blue Bike", text(cell, R.id.item_name));
		assertEquals("NPR 1200", text(cell, R.id.item_price_value));
		// A real ACTION_DOWN and ACTION_UP, 50 ms apart at the cell's centre, so the tap goes
		// through the list's own touch handling.
		long t = SystemClock.uptimeMillis();
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// 400 ms of looper time lets the delayed touch callbacks run before the started intent is
		// read.
		ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(other, next.getStringExtra("itemId"));
		// The started intent carries the related post's id, and opening it shows that post.
		assertEquals("Blue Bike", text(open(next).getWindow().getDecorView(), R.id.tv_header));
	}

	@Test
	public void tapImageOpensZoomableGallery() {
		AdDetailActivity a = open(post(seller, "red bike"));
		View image = a.findViewById(R.id.item_image_slider);
		// The test waits until the real picture, not a placeholder, is in the slider before
		// tapping it.
		TestSupport.waitFor("the image", () -> showsPicture(image));
		image.performClick();
		Intent gallery = shadowOf(a).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
		ViewPager pager = (ViewPager) g.findViewById(R.id.imageViewPager);
		// The gallery receives both images of the post.
		assertEquals(2, pager.getAdapter().getCount());
		View photo = g.findViewById(R.id.iv_photo);
		assertTrue(photo.getVisibility() == View.VISIBLE);
		TestSupport.waitFor("the zoomable image", () -> showsPicture(photo));
		// The scale at which the picture fits; the zoom is measured against it.
		float fit = scale(photo);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 2; i++) { // a double tap zooms in three times
			// Two taps 100 ms apart at the same point, each lasting 50 ms.
			photo.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, 60, 60, 0));
			photo.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 50, MotionEvent.ACTION_UP, 60, 60, 0));
		}
		// The zoom animates, so the loop idles the looper in 20 ms steps until the scale reaches
		// three times the fit or 5 s of wall time pass; for example, a fit of 0.5 must end within
		// 0.01 of 1.5.
		for (long end = System.currentTimeMillis() + 5000; scale(photo) < 3 * fit - 0.01f && System.currentTimeMillis() < end;)
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(3 * fit, scale(photo), 0.01f);
	}

	@Test
	public void dataSaverShowsImagesOnTap() {
		Context app = RuntimeEnvironment.getApplication();
		// With data saving on and a mobile connection, the detail holds its images back behind a
		// notice.
		UserPrefs.setDataSavingEnabled(app, true);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		AdDetailActivity a = open(post(seller, "red bike"));
		ViewPager pager = (ViewPager) a.findViewById(R.id.galleryViewPager);
		assertTrue(shown(a.getWindow().getDecorView(), R.id.relative_layout_data_saving_mode));
		// Until the user asks, the pager has no pages and there is no slider view.
		assertEquals(0, pager.getAdapter().getCount());
		assertNull(a.findViewById(R.id.item_image_slider));
		// Tapping the notice's text loads both images, shows the pager and hides the notice.
		a.findViewById(R.id.text_view_enable_data_save_mode).performClick();
		TestSupport.waitFor("the images", () -> pager.getAdapter().getCount() == 2
				&& a.findViewById(R.id.item_image_slider) != null && showsPicture(a.findViewById(R.id.item_image_slider)));
		assertTrue(pager.getVisibility() == View.VISIBLE);
		assertFalse(shown(a.getWindow().getDecorView(), R.id.relative_layout_data_saving_mode));
	}
}
