// Small replacement for the SimpleCropImage library's CropImage activity (centre crop and scale, no UI), written from this app's calls.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the JPEG at extra "image-path" to the centre part with aspect "aspectX":"aspectY",
 * scales it to "outputX" x "outputY" (when "scale" is not false), writes it back to the same
 * path and finishes with RESULT_OK and "image-path" in the result, or RESULT_CANCELED.
 */
public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent in = getIntent();
		final String path = in.getStringExtra("image-path");
		// SimpleCropImage's CropImage shows a screen where the user moves and resizes a crop box;
		// this one shows nothing, crops on a worker thread and finishes at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = path != null && crop(path, in.getIntExtra("aspectX", 0),
						in.getIntExtra("aspectY", 0), in.getIntExtra("outputX", 0),
						in.getIntExtra("outputY", 0), in.getBooleanExtra("scale", true));
				final Intent result = new Intent();
				result.putExtra("image-path", path);
				final int code = ok ? RESULT_OK : RESULT_CANCELED;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setResult(code, result);
						finish();
					}
				});
			}
		}).start();
	}

	private static boolean crop(String path, int aspectX, int aspectY, int outX, int outY,
			boolean scale) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return false;
		}
		// Decode at no less than twice the output size, to spare memory.
		int wanted = Math.max(outX, outY) * 2;
		int sample = 1;
		while (wanted > 0 && Math.min(options.outWidth, options.outHeight) / (sample * 2) >= wanted) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap source = decode(path, options);
		if (source == null) {
			return false;
		}

		// Camera pictures may be stored sideways, with the turn noted in EXIF.
		Matrix rotate = new Matrix();
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotate.setRotate(90);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotate.setRotate(180);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotate.setRotate(270);
			}
		} catch (IOException e) {
			// Not a JPEG with EXIF: keep it as it is.
		}
		if (!rotate.isIdentity()) {
			Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
					source.getHeight(), rotate, true);
			source.recycle();
			source = turned;
		}

		// The largest centred rectangle with the asked aspect.
		int w = source.getWidth(), h = source.getHeight();
		Rect area = new Rect(0, 0, w, h);
		if (aspectX > 0 && aspectY > 0) {
			if ((long) w * aspectY > (long) h * aspectX) {
				int cw = (int) ((long) h * aspectX / aspectY);
				area.set((w - cw) / 2, 0, (w - cw) / 2 + cw, h);
			} else {
				int ch = (int) ((long) w * aspectY / aspectX);
				area.set(0, (h - ch) / 2, w, (h - ch) / 2 + ch);
			}
		}
		int width = area.width(), height = area.height();
		if (scale && outX > 0 && outY > 0) {
			width = outX;
			height = outY;
		}
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawBitmap(source, area, new RectF(0, 0, width, height),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		source.recycle();

		try (FileOutputStream stream = new FileOutputStream(path)) {
			return out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		} catch (IOException e) {
			return false;
		} finally {
			out.recycle();
		}
	}

	private static Bitmap decode(String path, BitmapFactory.Options options) {
		try (FileInputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
	}
}
