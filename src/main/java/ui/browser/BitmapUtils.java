/*
 * Loads image files as bitmaps capped to a pixel budget, compresses bitmaps to JPEG and encodes
 * the bytes as a string, and resolves content URIs to file paths. The width, height and quality
 * limits all come from the AdConfig singleton, so loadScaledBitmap's budget is maxWidth times
 * maxHeight.
 */
package ui.browser;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import base62.ByteEncoder;
import ads.sdk.core.util.Logger;
import ads.sdk.rendering.config.AdConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
	
	/***
     * Gets the configuration values defined for device
     */
	public static int getMaxHeight(Context context) {
		return AdConfig.getInstance().getMaxHeight();
	}

	public static int getQuality(Context context) {
		return AdConfig.getInstance().getQuality();
	}

	public static int getMaxWidth(Context context) {
		return AdConfig.getInstance().getMaxWidth();
	}

	public static Bitmap loadScaledBitmap(String imgPath, Context context) {
		try {
			// Pixel budget; for example, a 1000 by 1000 limit gives 1,000,000.
			int MAX_PIXELS = getMaxWidth(context) * getMaxHeight(context);

			/* Read only the image bounds first */
			InputStream stream = new FileInputStream(imgPath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels; this
			// pass consumes the stream, so the stream is reopened below.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(stream, null, options);
			stream.close();

			int scale = 1;
			// Finds the smallest step whose area divided by scale squared fits the budget; for
			// example, 4000x3000 is 12,000,000 pixels, and with a budget of 1,000,000 the loop
			// stops at scale 4 (750,000).
			while (options.outWidth * options.outHeight * (1 / Math.pow(scale, 2)) > MAX_PIXELS) {
				scale++;
			}

			/* Scale it down to the required dimensions */
			Bitmap bitmap;
			stream = new FileInputStream(imgPath);
			if (scale > 1) {
				// Steps back one so the sampled intermediate stays larger than the budget and the
				// exact resize below only shrinks it.
				scale--;

				options = new BitmapFactory.Options();
				options.inSampleSize = scale;
				/*
				 * Generate the intermediate scaled down bitmap.
				 */
				Bitmap scaledDownBitmap = BitmapFactory.decodeStream(stream, null, options);
				final int intermediateHeight = scaledDownBitmap.getHeight();
				final int intermediateWidth = scaledDownBitmap.getWidth();

				double MAX_AREA = MAX_PIXELS;
				double aspectRatio = ((double) intermediateWidth) / intermediateHeight;
				// Solves width times height equals the budget at the same aspect ratio; for
				// example, 1600x1200 gives a height of sqrt(750,000), about 866, and a width of
				// about 1154.
				double newHeight = Math.sqrt(MAX_AREA / aspectRatio);
				double scaleRatio = newHeight / intermediateHeight;
				double newWidth = scaleRatio * intermediateWidth;

				bitmap = Bitmap.createScaledBitmap(scaledDownBitmap,
						(int) newWidth, (int) newHeight, true);
				scaledDownBitmap.recycle();
				System.gc();
			} else {
				// Scale 1 means the image already fits the budget, so it is decoded at full size.
				bitmap = BitmapFactory.decodeStream(stream);
			}
			stream.close();
			if (bitmap == null) {
				return null;
			}

			Logger.debug("[AdKit]-[RE]-4.5.6", "bitmap size - width: " + bitmap.getWidth() + ", height: " + bitmap.getHeight());
			
			return bitmap;
		} catch (IOException e) {
			// Read failures are logged, and the method falls through to return null.
			Logger.error("[AdKit]-[RE]-4.5.6", e.getMessage(), e);
		}

		return null;
	}

	/**
	 * Compresses the bitmap as JPEG at the configured quality and returns
	 * the encoded string of its bytes.
	 */
	public static String encodeToBase64(Bitmap bitmap, Context context) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int quality = getQuality(context);
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
		byte[] byteArray = outputStream.toByteArray();
		return ByteEncoder.encodeToString(byteArray, 2);
	}

	/**
	 * Queries the content resolver for the media DATA column and returns its value from the first
	 * row; the cursor is closed even when reading throws.
	 */
	public static String getPathFromUri(Uri contentUri, Context context) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
		String result;
		try {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} finally {
			cursor.close();
		}

		return result;
	}
}
