/*
 * Loads one frame of a video file on a new background thread and hands a copy scaled to a
 * requested width to a listener. decodeVideoFrame gets a MediaMetadataRetriever from the inner
 * factory, opens the file read-only, and reads either the frame nearest a given time or the
 * retriever's default frame. It then releases the retriever, scales the frame and calls the
 * listener. release() clears the factory that each decode's thread reads, so decodes should only
 * be started before release().
 */
package jp.co.dradania.exilimalbum.util.file;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 動画フレーム取得クラス
 * 	動画ファイルを開き、指定フレームのビットマップを作成してリスナーに通知する。
 */
public class VideoBitmapDecoder {

	public VideoBitmapDecoder() {

	}

	/**
	 * Drops the factory reference. A decodeVideoFrame started after this would reach
	 * factory.build() with a null factory on its worker thread.
	 */
	public void release() {
		factory = null;
	}

	/**
	 * Retrievers come from this small factory rather than being created inline, and each decode
	 * builds its own instance.
	 */
	private MediaMetadataRetrieverFactory factory = new MediaMetadataRetrieverFactory();
	
	/**
	 * 非同期で動画からビットマップを生成する。
	 * 	処理が非同期のため画面フリーズが無効化される。
	 * 	
	 * @param filePath 動画ファイルのパス
	 * @param timeUs 動画フレーム取得時間(getFrameAtTimeに渡す値、単位マイクロ秒。負の場合は既定のフレーム)
	 * @param size 取得するビットマップ幅(幅に合わせてScaleAspectを維持したまま高さも決定する)
	 * @param listener 動画フレーム取得完了通知を受けるリスナー
	 */
	public void decodeVideoFrame(final String filePath, final long timeUs, final int size, final VideoBitmapDecoderListener listener){
		// All file access, decoding and the listener callback run on this new thread, so
		// onVideoFrame is not called on the UI thread.
		new Thread() {
			public void run() {

				MediaMetadataRetriever mediaRetriever = factory.build();

				ParcelFileDescriptor fd = null;
				try {
					File file = new File(filePath);
					fd = ParcelFileDescriptor.open(file,
							ParcelFileDescriptor.MODE_READ_ONLY);

					Bitmap bitmap = null;
					try {
						mediaRetriever.setDataSource(fd.getFileDescriptor());
						// Zero is a valid time and is sent to getFrameAtTime(timeUs), while any
						// negative value falls back to the retriever's own frame choice.
						if( timeUs >= 0){
							bitmap = mediaRetriever.getFrameAtTime(timeUs);
						} else {
							bitmap = mediaRetriever.getFrameAtTime();
						}
					} catch (RuntimeException e) {
						// A corrupt or unsupported file gives no frame.
						e.printStackTrace();
					}
					// The retriever and descriptor are released before scaling because only the
					// decoded Bitmap is needed from here on.
					mediaRetriever.release();
					fd.close();

					// No frame, from a corrupt file or a caught RuntimeException, means the
					// listener is never called, so callers get no failure signal.
					if(bitmap != null){
						int width = bitmap.getWidth();
						// The scale keeps the aspect ratio by fitting the width to size. For
						// example, size 320 on a 1920x1080 frame gives a scale of about 0.1667 and
						// a 320x180 result.
						float scale = (float)size / width;
						Matrix matrix = new Matrix();
						matrix.setScale(scale, scale);
						Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						
						listener.onVideoFrame(bitmap2);
						
						// The full-size source is recycled only after the scaled copy has been
						// passed on.
						bitmap.recycle();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fd != null) {
						try {
							fd.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						mediaRetriever.release();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}	

	/**
	 * 動画フレーム取得完了イベントのリスナー
	 */
	public interface VideoBitmapDecoderListener {
		public void onVideoFrame(Bitmap bitmap);
	}

	/**
	 * MediaMetadataRetriever生成クラス
	 */
	class MediaMetadataRetrieverFactory {

		public MediaMetadataRetriever build() {
			return new MediaMetadataRetriever();
		}
	}
}
