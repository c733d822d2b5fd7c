/*
 * Starts the app the way the launcher would, from the package's launch intent, under Robolectric
 * with native graphics. It waits until the AsyncTask pool is empty and the main looper is idle,
 * then measures, lays out and draws the window's decor view into a bitmap. The bitmap is written
 * as a PNG beside the test-classes folder, and every shown, non-empty text in the view tree is
 * printed in tree order.
 */
package com.meltario.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app (not a test; run as the README says): launches it as the Android launcher does
 * (the package's launcher intent), lets its work finish, writes the screen to target/screen.png and prints
 * the texts on it. The server stand-in runs through AppTestRunner.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The intent names whatever activity the manifest marks as the launcher; its class is
		// loaded by name, and setup() takes it through create, start and resume.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// The cast exposes the pool's active count and queue so they can be polled. All three
		// conditions are needed: a finished task posts its result to the main looper, and a looper
		// message can start a new task.
		final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		TestSupport.waitFor("the app's work", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
				&& shadowOf(Looper.getMainLooper()).isIdle());

		View screen = activity.getWindow().getDecorView();
		DisplayMetrics size = app.getResources().getDisplayMetrics();
		// EXACTLY specs at the display size make the decor view fill the screen. Without measure
		// and layout, the views have no size and draw leaves the bitmap blank.
		screen.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, size.widthPixels, size.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(size.widthPixels, size.heightPixels, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// <build dir>/test-classes/robolectric.properties -> <build dir>/screen.png
		File png = new File(new File(Launch.class.getResource("/robolectric.properties").toURI()).getParentFile()
				.getParentFile(), "screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen of " + activity.getClass().getSimpleName() + " written to " + png);
		printTexts(screen);
	}

	/**
	 * Walks the tree depth-first, parent before children. isShown also drops a text whose ancestor
	 * is hidden, even if the text itself is visible.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
