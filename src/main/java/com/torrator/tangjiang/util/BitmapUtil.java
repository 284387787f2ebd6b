/*
 * Produces smaller Bitmaps in two ways: re-encoding as JPEG at falling quality until the encoded
 * size fits a kilobyte limit, and decoding a resource, file or in-memory bitmap with an integer
 * sample factor. The three decode methods share one two-pass pattern. A bounds-only decode fills
 * outWidth and outHeight, calculateInSampleSize turns those into a factor, and a second decode
 * with that factor returns the pixels.
 */
package com.torrator.tangjiang.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	public static Bitmap compressToSize(Bitmap bitmap, int maxSize) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;

		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Encoded size is in whole kilobytes, truncated by integer division, so 1500 bytes counts
		// as 1.
		int length = baos.toByteArray().length / 1024;
		// Quality drops 100, 90, ... 10 and stops there, so the result can still be above maxSize.
		while (length > maxSize && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			length = baos.toByteArray().length / 1024;
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

		// The returned Bitmap is decoded from the last JPEG bytes, so it carries JPEG compression
		// loss and has no alpha channel.
		bitmap = BitmapFactory.decodeStream(bais, null, null);

		return bitmap;
	}

	public static Bitmap decodeSampledResource(Resources res,
			int resourceId, int reqWidth, int reqHeight) {

		// Get the source image's dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // Set decode bounds to true

		BitmapFactory.decodeResource(res, resourceId, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resourceId, options);
	}

	public static Bitmap decodeSampledFile(String pathName, int reqWidth,
			int reqHeight) {

		// Get the source image's dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true; // Set decode bounds to true

		BitmapFactory.decodeFile(pathName, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	public static Bitmap decodeSampledBitmap(Bitmap bitmap,
			int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Round-trips through PNG bytes so BitmapFactory can read the size and resample; PNG is
		// lossless and ignores the quality value 90.
		bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
		byte[] byteArray = baos.toByteArray();
		
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			int scaledHeight = height;
			int scaledWidth = width;

			// Increase inSampleSize by one until the scaled height or width
			// drops below the requested size.
			while ((scaledHeight >= reqHeight) && (scaledWidth >= reqWidth)) {
				inSampleSize++;
				scaledHeight = height / inSampleSize;
				scaledWidth = width / inSampleSize;
			}
		}

		return inSampleSize;
	}
}
