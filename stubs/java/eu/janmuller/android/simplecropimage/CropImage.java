/*
 * Stand-in for simple-crop-image-lib's CropImage activity (eu.janmuller.android.simplecropimage).
 * Crops the image at the given file ("image-uri", or "image-path") to the asked aspect
 * ("aspectX":"aspectY") around its centre, writes it back to the same file and returns
 * RESULT_OK with "image-uri" and "image-path". No output size is asked, so "scale" changes
 * nothing. An image that cannot be read or written gives RESULT_CANCELED.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String path = intent.getStringExtra("image-path");
		String uri = intent.getStringExtra("image-uri");
		if (path == null && uri != null) {
			path = Uri.parse(uri).getPath();
		}
		if (path != null && crop(path, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0))) {
			Intent result = new Intent();
			result.putExtra("image-uri", uri != null ? uri : Uri.fromFile(new java.io.File(path)).toString());
			result.putExtra("image-path", path);
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private static boolean crop(String path, int aspectX, int aspectY) {
		Bitmap source;
		try {
			// read here rather than with decodeFile, whose close needs java.io opened to Robolectric
			byte[] data = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
			source = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			return false;
		}
		if (source == null) {
			return false;
		}
		int width = source.getWidth();
		int height = source.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			// the largest aspectX:aspectY rectangle that fits
			if ((long) width * aspectY > (long) height * aspectX) {
				width = (int) ((long) height * aspectX / aspectY);
			} else {
				height = (int) ((long) width * aspectY / aspectX);
			}
		}
		// Always the centred crop with no screen shown; the library lets the user move and resize
		// the crop frame before saving.
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
				(source.getHeight() - height) / 2, width, height);
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path, false);
			return cropped.compress(format, 90, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
