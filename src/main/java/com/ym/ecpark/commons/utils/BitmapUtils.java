/*
 * Static bitmap helpers for decoding files and assets, correcting EXIF rotation, JPEG compression,
 * rendering drawables and views, and PNG saving. The class is abstract, so it is used without
 * instances. Most failures are printed and turned into a null or false result instead of being
 * thrown.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @对外提供Bitmap处理的工具类
 */
public abstract class BitmapUtils{


	/**
	 * 图片压缩
	 *
	 * @param oldPath
	 *            原图地址
	 * @param newPath
	 *            处理之后的新图地址
	 * @param quality
	 */
	public static void compress(String oldPath, String newPath, int quality) {
		// Null paths return at once and nothing is written.
		if (oldPath == null || newPath == null) {
			return;
		}
		// Zero or negative quality becomes 80. Values above 100 are passed on unchanged.
		if(quality <=0){
			quality = 80;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileOutputStream fos = null;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(oldPath);
			// Rotation may replace and recycle the decoded bitmap, so only the returned bitmap is
			// used. A file that cannot be decoded yields null, and nothing is written.
			bitmap = checkCorrectDegreeImage(bitmap, oldPath);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				byte[] bytes = baos.toByteArray();
				File file = new File(newPath);
				// A newPath with no parent directory throws here. The throw is caught below and
				// nothing is written.
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				fos = new FileOutputStream(file);
				fos.write(bytes);
				if(bitmap!=null && !bitmap.isRecycled()){
					bitmap.recycle();
					bitmap = null;
				}
			}
		} catch (Throwable e) {
			try {
				System.gc();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Rotates according to the file's EXIF orientation, handling only 90, 180 and 270 degrees.
	 * Normal, mirrored or missing orientations return the input unchanged. When a rotated copy is
	 * made, the input is recycled, so callers must use the return value.
	 */
	public static Bitmap checkCorrectDegreeImage(Bitmap bitmap, String filePath) {
		Bitmap correctDegreeimg = null;
		try {
			Matrix matrix = new Matrix();
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				matrix.postRotate(90);
				correctDegreeimg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(270);
				correctDegreeimg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180);
				correctDegreeimg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			// Recycles the original only when createBitmap returned a different object, because
			// recycling a shared instance would invalidate the result.
			if(null != correctDegreeimg && bitmap != correctDegreeimg) {
				if(!bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			// If reading EXIF fails, the input is returned as is.
			return bitmap;
		}
		if(null != correctDegreeimg) {
			return correctDegreeimg;
		} else {
			return bitmap;
		}
	}

	/**
	 * 将Drawable转化为Bitmap
	 * @param drawable
	 * @return
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// The size comes from the drawable's intrinsic size. A drawable without one reports -1,
		// and createBitmap then throws. Opaque drawables get RGB_565; all others keep alpha with
		// ARGB_8888.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
				.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE
				? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
				.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 从assets读取图片
	 * @param context
	 * @param imageName
	 * @return Bitmap 
	 */
	public static Bitmap getImageFromAssetsFile(Context context, String imageName) {
		Bitmap image = null;
		// Returns null if the asset cannot be opened or read.
		AssetManager am = context.getAssets();
		try {
			InputStream is = am.open(imageName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * 根据View控件创建Bitmap
	 * @param baseLayout
	 * @return 
	 */
	public static Bitmap createBitmapByView(View baseLayout) {
		if (baseLayout == null) {
			return null;
		}
		int width = baseLayout.getWidth();
		int height = baseLayout.getHeight();

		// A view that has not been laid out yet has zero size and yields null.
		if (width == 0 || height == 0) {
			return null;
		}
		try {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			baseLayout.draw(canvas);
			return bitmap;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 读取图片
	 * @param imagePath
	 * @return Bitmap
	 */
	public static Bitmap readImage(String imagePath) {
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}
		// Returns null for an empty path, a path that does not exist, or a file that fails to
		// decode, including on out-of-memory.
		if (!FileUtils.checkFilePathExists(imagePath)) {
			return null;
		}

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(imagePath);
		} catch (Throwable e) {

		}
		return bitmap;
	}

	/**
	 * 保存图片
	 * @param pBitmap
	 * @param dirPath
	 *            保存图片目录
	 * @param fileName
	 *            文件名
	 * @return 
	 */
	public static boolean saveImage(Bitmap pBitmap, String dirPath, String fileName) {
		// Saves at full quality. Since the output is PNG, which is lossless, quality has no effect
		// on the pixels.
		return saveImage(pBitmap, dirPath, fileName, 100);
	}

	/**
	 * 保存图片
	 * @param pBitmap
	 * @param dirPath
	 *            保存图片目录
	 * @param fileName
	 *            文件名
	 * @param quality
	 * @return boolean
	 */
	public static boolean saveImage(Bitmap pBitmap, String dirPath, String fileName, int quality) {
		BufferedOutputStream bos = null;
		FileOutputStream os = null;
		try {
			File file = new File(dirPath, fileName);
			if (!file.exists()) {
				// The file is created through FileUtils before the stream is opened.
				FileUtils.createFile(dirPath, fileName);
			}
			os = new FileOutputStream(file);
			bos = new BufferedOutputStream(os);
			// The image is always PNG, whatever fileName says. Only an IOException or a failed
			// compression returns false; other exceptions reach the caller.
			boolean saved = pBitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
			bos.flush();
			bos.close();
			return saved;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closes the underlying stream even when compression throws before bos.close is
			// reached.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
