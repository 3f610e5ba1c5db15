/*
 * Decodes image files into bitmaps reduced toward the display's shorter side, and loads video
 * thumbnails through Glide. loadBitmapScaled reads the file twice through process: first only the
 * bounds, then the pixels with a sample size chosen from those bounds. Each pass opens and closes
 * its own stream. Any failure is logged and gives null, and every other overload delegates to the
 * File and int version.
 */
package jp.co.dradania.exilimalbum.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jp.co.dradania.exilimalbum.App;

public class BitmapUtil {

	private final static String TAG = BitmapUtil.class.getSimpleName();

	/**
	 * get the real size of the default display
	 * @return the real size of the default display
     */
	public static Point getDisplaySize() {
		Display display = ((WindowManager)App.getInstance().
				getApplicationContext().getSystemService(App.WINDOW_SERVICE)).
				getDefaultDisplay();
		Point point = new Point();
		display.getRealSize(point);
		return point;
	}

	public static Bitmap loadBitmapScaled(final File bmp, final int scaled) {
		try {
			//set scale size
			final BitmapFactory.Options imageOptions =
					process(bmp, new Func<FileInputStream, BitmapFactory.Options>() {
				@Override
				public BitmapFactory.Options invoke(FileInputStream fis) throws Exception {
					BitmapFactory.Options imageOptions = new BitmapFactory.Options();
					// A bounds-only decode fills outWidth and outHeight without allocating pixels.
					imageOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(fis, null, imageOptions);
					return imageOptions;
				}
			});
			final Point p = getDisplaySize();
			// The shorter display side is the target; for example, a 1080x1920 screen gives 1080.
			final int imageSizeMax = p.x > p.y?p.y:p.x;

			return process(bmp, new Func<FileInputStream, Bitmap>() {
				@Override
				public Bitmap invoke(FileInputStream fis) throws Exception {
					final float imageScaleWidth = (float)imageOptions.outWidth/imageSizeMax;
					final float imageScaleHeight = (float)imageOptions.outHeight/imageSizeMax;
					Bitmap bitmap;
					// Example: a 4000x3000 image with a 1080 target gives ratios of about 3.70 and
					// 2.78, so both exceed 2 and imageScale is floor(2.78) = 2. If either ratio is
					// 2 or less, the image decodes at full size even when scaled is nonzero.
					if (imageScaleWidth > 2 && imageScaleHeight > 2) {
						BitmapFactory.Options imageOptions2 = new BitmapFactory.Options();
						int imageScale = (int)Math.floor(((imageScaleWidth > imageScaleHeight)?imageScaleHeight:imageScaleWidth));
						if(scaled == 0){
							// The loop leaves the largest power of two not above imageScale; for
							// example, 5 sets 2 and then 4, giving 4.
							for(int i=2;i<=imageScale;i*=2){
								imageOptions2.inSampleSize = i;
							}
						}else{
							imageOptions2.inSampleSize = scaled;
						}
						// This stream is new from process, because the bounds pass used up the
						// first one.
						bitmap = BitmapFactory.decodeStream(fis, null, imageOptions2);
					} else {
						bitmap = BitmapFactory.decodeStream(fis);
					}
					Debug.e("sssss " + bitmap.getWidth() + "   " + bitmap.getHeight());
					return bitmap;
				}
			});
		}catch (Exception e){
			Log.e(TAG, "loadBitmapScaled: 設計外のエラーが発生しました。", e);
		}
		return null;
	}

	/**
	 * Opens the file, hands the stream to func and closes it in finally even if func throws; a
	 * failed close is only logged, while func's result or exception passes through.
	 */
	private static <T> T process(File bmp, Func<FileInputStream, T> func) throws Exception {
		FileInputStream input = null;
		try {
			input = new FileInputStream(bmp);
			return func.invoke(input);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Log.w(TAG, "process: ファイルをクローズできません。: file=" + bmp.getPath(), e);
				}
			}
		}
	}

	/**
	 * A scaled value of 0 makes the sample size be picked automatically from the image and display
	 * sizes.
	 */
	public static Bitmap loadBitmapScaled(File bmp) {
		return loadBitmapScaled(bmp, 0);
	}

	public static Bitmap loadBitmapScaled(String bmpPath) {
		return loadBitmapScaled(new File(bmpPath));
	}

	public static Bitmap loadBitmapScaled(String bmpPath, int scaled) {
		return loadBitmapScaled(new File(bmpPath), scaled);
	}

	public static void createVideoThumbnail(final String filePath, final ImageView imageView) {
		// thumbnail(0.1f) first shows a version at a tenth of the requested size until the full
		// load completes.
		Glide.with(imageView.getContext()).load(filePath).thumbnail(0.1f).into(imageView);
	}
}
