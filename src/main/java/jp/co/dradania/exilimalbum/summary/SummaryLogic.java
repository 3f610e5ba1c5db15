/*
 * Turns media files into rated summaries and assets into a sampled timeline. Each file's metadata
 * is read by a reader chosen from its name, and the result is sorted into categories 1, 2 or 3 for
 * CASIO-made images and 5 or 6 for others. For a timeline, assets are split into up to five time
 * groups at the largest gaps between shooting times. Each group is then sampled round robin across
 * categories, and every pick is checked against photo and movie caps. The instance fields hold the
 * groups, the picked list and the cap counters, and each execute call rebuilds all of them, so one
 * instance should not serve two calls at once.
 */
package jp.co.dradania.exilimalbum.summary;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;
import android.util.SparseArray;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.imaging.png.PngMetadataReader;
import com.drew.imaging.png.PngProcessingException;
import com.drew.metadata.Metadata;
import com.drew.metadata.file.FileMetadataReader;
import com.drew.metadata.mov.MovMetadataReader;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import jp.co.dradania.exilimalbum.App;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXAssetSet;
import jp.co.dradania.exilimalbum.db.dxo.EXMaterial;
import jp.co.dradania.exilimalbum.db.model.service.AssetService;
import jp.co.dradania.exilimalbum.util.BitmapUtil;
import jp.co.dradania.exilimalbum.util.MediaUtil;

public class SummaryLogic {
	
	/**
	 * Camera model strings that callers compare against; they are not read by any logic shown
	 * here.
	 */
	public final static String FR10 = "EX-FR10";
	public final static String FR100 = "EX-FR100";
	public final static String FR200 = "EX-FR200";
	public final static String FR200_OLD = "FR-200";
	public final static String ZR55 = "EX-ZR55";

	private static final String TAG = SummaryLogic.class.getSimpleName();
	
	/**
	 * Matched case-insensitively as a prefix of the EXIF Make, so both the short and the long
	 * maker form count as Exilim.
	 */
	private static final String CASIO_MAKE_SHORT = "CASIO";
	private static final String CASIO_MAKE_LONG = "CASIO COMPUTER CO.,LTD.";
	
	/**
	 * A face counts as smiling only when its probability is strictly above this value.
	 */
	private static final float SMILE_THRESHOLD = 0.5f;
	private static final int IMAGE_MAX = 50;
	private static final int IMAGE_MIN = 5;
	private static final int GROUP_IMAGE_MAX = 5;
	private static final int GROUP_MOVIE_IMAGE_MAX = 3;
	private static final int GROUP_MAX = 5;
	
	/**
	 * Caps are counted in weighted units across the whole selection pass, not per group: photo
	 * types 2 and 3 and movie types 6 and 7 cost 2 units, and the other types cost 1.
	 */
	private static final int TS_PHOTO_MAX = 7;
	private static final int TS_MOVIE_MAX = 3;
	private static final int TS_NORMAL_MOVIE_MAX = 3;
	
	/**
	 * One inner list per time group, in time order. Every execute call clears and refills it, and
	 * the caller receives it back, so the caller's reference changes on the next call.
	 */
	private List<List<EXAsset>> mGroupList = new ArrayList<List<EXAsset>>();
	/**
	 * Picked assets in pick order. Each selection pass clears it first, so after
	 * executeCreateTimeline it holds only the map-based pass's picks.
	 */
	List<EXAsset> mTimeLineList;
	
	/**
	 * Weighted running totals for limitSelected. The selection passes reset them to zero, so they
	 * must not be read between passes.
	 */
	int zentenPhoto = 0;
	int zentenMovie = 0;
	int zentenNormalMovie = 0;
	
	// リスト要素ベースの場合の画像数ごとの抽出枚数テーブル
	private final static int[][] GROUP_TABLE = new int [][] {{2,1},{5,2},{10,3},{11,4}};
	
	// マッピング要素ベースの場合の画像数ごとの抽出枚数テーブル
	private final static int[][] GROUP_TABLE_MAP = new int [][] {{0,0},{1,1},{2,2},{3,3}};
	
	/**
	 * Wraps each path in a File, keeping the order and any duplicates.
	 */
	private List<File> convertToFile(List<String> filePath){
		
		final List<File> ret = new ArrayList<File>();
		for(String s : filePath) {
			ret.add(new File(s));
		}
		return ret;
	}
	


	/**
	 * メタデータ解析とカテゴリ分け
	 * @param file
	 * @return
	 */
	public static SummaryInfo executeRating(File file) {

		// Returns null when the file is empty or unreadable, and then no category is assigned.
		SummaryInfo summaryInfo = makeSummaryInfo(file);

		if (summaryInfo != null) {
			ratingAndCategorize(summaryInfo);
		}
		
		return summaryInfo;
	}

	/**
	 * メタデータ解析
	 */
	public static SummaryInfo makeSummaryInfo(File file) {
		// The reader is picked by file name suffix, ignoring case. "photo.jpe", "photo.jpeg" and
		// "photo.jpg" all go to the JPEG reader, while ".MP4" needs the dot.
		Metadata metadata ;
		try{
			// A zero-length file returns null without any reader being tried.
			if (file.length() > 0) {
				if (file.getName().toUpperCase().endsWith("JPEG")
						|| file.getName().toUpperCase().endsWith("JPG")
						|| file.getName().toUpperCase().endsWith("JPE")) {
					metadata = JpegMetadataReader.readMetadata(file);
				} else if (file.getName().toUpperCase().endsWith("PNG")) {
					metadata = PngMetadataReader.readMetadata(file);
				} else if (file.getName().toUpperCase().endsWith(".MP4")) {
					// MP4 files go through the MOV reader, since MP4 uses the same container
					// layout.
					metadata = MovMetadataReader.readMovMetadata(file);
				} else {
					// Unmatched extensions get only file-level metadata, so EXIF-dependent fields
					// in SummaryInfo may stay unset and such files land in category 6.
					metadata = new Metadata();
					new FileMetadataReader().read(file, metadata);
				}
				return new SummaryInfo(file.getPath(), metadata);
			}
			return null;
		}catch (JpegProcessingException e) {
			// Read and IO failures are logged and fall through to the final null, so callers see
			// the same result as for an empty file.
			Log.d("SummaryLoagic", String.format("%s read error", file.getPath()), e);
		} catch (IOException e) {
			Log.d("SummaryLoagic", String.format("%s io error", file.getPath()), e);
		} catch (PngProcessingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Needs info.file to be readable as a bitmap. It records at most one smiling face and fills
	 * faceDetectCount only if it is still zero, so a count that is already set survives.
	 */
	private static void executeFaceDetect(SummaryInfo info) {
		// FaceDetect を実行する
		// FaceDetector では bitmap を使用するため、画像を再度読み込む。
		SparseArray<Face> faces = faceDetector(info.file.getPath());
			
		// 笑顔検出(笑顔１つ丈)
		if (faces.size() > 0) {
			// Faces are read by index through keyAt, because SparseArray keys need not be
			// contiguous.
			for (int n = 0; n < faces.size(); n++) {
				Face f = faces.get(faces.keyAt(n));
				if (f.getIsSmilingProbability() > SMILE_THRESHOLD) {
					info.faceSmiling.add(f.getIsSmilingProbability());
					// Stores the face's x, y, width and height in the RectF's four slots, taken
					// from the detector's position and size.
					info.faceRect.add(new RectF(
							f.getPosition().x,
							f.getPosition().y,
							f.getWidth(),
							f.getHeight()));
					// The break after the first match keeps faceSmiling and faceRect at one entry
					// each for a single call.
					info.faceSmilingProbability = true;
					// 最初に発見した笑顔を優先とする。
					break;
				}
			}
		}
		
		// Counts every detected face, smiling or not.
		if (info.faceDetectCount == 0) {
			info.faceDetectCount = faces.size();
		}
	}
	
	/**
	 * 掲載可否仕分け
	 * @param summaryInfo
	 */
	private static void ratingAndCategorize(SummaryInfo summaryInfo){

		// Exilim写真か否かをチェック
		if (isExilimPicture(summaryInfo)) {
			// カテゴリ1:顔検出あり、またはハイライトスコア2
			if (isCategory1Image(summaryInfo)) {
				summaryInfo.category = 1;
			}
			// カテゴリ2:マニュアルシャッター
			else if (isCategory2Image(summaryInfo)) {
				summaryInfo.category = 2;
			}
			// カテゴリ3:その他のExilim画像
			else {
				summaryInfo.category = 3;
			}
		}
		// 非Exilim画像
		else {
			// カテゴリ5:人物写真
			if (summaryInfo.faceDetectCount > 0){
				// Outside CASIO images, the face count alone decides the category: with 3 faces
				// the image is 5, and with 0 it is 6.
				summaryInfo.category = 5;
			}
			// カテゴリ6:風景写真
			else {
				summaryInfo.category = 6;
			}
		}
	}
	
	/**
	 * Exilim画像
	 * <pre>
	 * 以下の場合に true
	 * ・ EXIF Make が CASIO から開始されている
	 * </pre>
	 */
	private static boolean isExilimPicture(SummaryInfo info) {
		// A null or empty Make means the image is not treated as Exilim.
		if (info.make!=null && info.make.length() > 0) {
			return info.make.toUpperCase().startsWith(CASIO_MAKE_SHORT);
		}
		return false;
	}

	/**
	 * 失敗画像
	 * <pre>
	 * 以下の場合に true
	 * ・ピントが合っていない
	 * ・白飛び
	 * ・黒飛び
	 * ・ブレ情報あり
	 * ・カメラ動き
	 * ・WB
	 * </pre>
	 */
	private static boolean isFailureImage(SummaryInfo info) {

		// ピントが合っていない or
		// 白飛び or
		// 黒飛び or
		// ブレ情報有 or
		// カメラ動きあり or
		// AWBステータスが1
		// の場合に失敗画像
		if (info.afStatus == SummaryInfo.AfStatusType.MISS_FOCUS
				|| info.aeStatus == SummaryInfo.AeStatusType.OVER
				|| info.aeStatus == SummaryInfo.AeStatusType.UNDER
				|| (info.blurInfo!=null && info.blurInfo[0] != 0)
				|| info.sceneAnalysisResult == SummaryInfo.SceneAnalysisResult.CAMERASHAKE
				|| info.awbStatus == 1 ) {
			// Any one condition is enough. A blurInfo array that is present with a nonzero first
			// element counts as blur, and a null array is ignored.
			return true;
		}

		return false;
	}
	
	/**
	 * カテゴリ1画像
	 * <pre>
	 * 以下の場合に true
	 * ・ 顔検出数 1 以上
	 * ・ハイライトスコアが2
	 * </pre>
	 */
	private static boolean isCategory1Image(SummaryInfo info) {
		// Category 1 wins over category 2, so a manual-shutter image with a face is still category
		// 1.
		return (info.faceDetectCount > 0
				|| info.highlightScore == SummaryInfo.HighlightScoreType.SCORE2);
	}
	
	/**
	 * カテゴリ2画像
	 * <pre>
	 * 以下の場合に true
	 * ・ マニュアルシャッター画像
	 * </pre>
	 */
	private static boolean isCategory2Image(SummaryInfo info) {
		// Only reached when isCategory1Image is false, because of the else-if order in
		// ratingAndCategorize.
		return(info.intervalCaptureTrigger == SummaryInfo.IntervalCaptureTriggerType.MANUAL);
	}

	
	/* 
	 * 顔検出
	 */
	private static SparseArray<Face> faceDetector(String filepath) {

		// Held outside the try so that the finally block can recycle it after detection, whether
		// detection returns normally or throws.
		Bitmap bitmap = null;
		
		try {
			
			bitmap = BitmapUtil.loadBitmapScaled(filepath);
			
			// Classification must stay enabled, because executeFaceDetect reads each face's
			// smiling probability from the result.
			FaceDetector faceDetector = new FaceDetector.Builder(
					App.getInstance().getApplicationContext())
					.setTrackingEnabled(false)
					.setLandmarkType(FaceDetector.ALL_LANDMARKS)
					.setMode(FaceDetector.FAST_MODE)
					.setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
					.setProminentFaceOnly(false)
					.build();
	
			// detect returns its own SparseArray, so recycling the bitmap afterwards does not
			// affect the returned faces.
			Frame frame = new Frame.Builder().setBitmap(bitmap).build();
			
			return faceDetector.detect(frame);	
		}
		finally {
			
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * Results come back in two forms. The returned list holds the group buckets, and each asset's
	 * isSelectedTimeline and isSelectedMapTransformer flags record the two picks.
	 */
	public List<List<EXAsset>> executeCreateTimeline( final List<EXAsset> infoList) {

		if (mGroupList != null) {
			mGroupList.clear();
		}
		
		if (mTimeLineList != null) {
			mTimeLineList.clear();
		}
		// A fresh list replaces the cleared one, so a list handed out earlier is left empty and no
		// longer updated.
		mTimeLineList = new ArrayList<EXAsset>();
		
		// 総画像数より生成グループ数を決定
		final int groupCount = calcGroupCount(infoList);
		
		// Must run before either selection pass, because both passes read only mGroupList.
		divdeGroup(groupCount, infoList);
		
		// 画像ごとのスコア順、カテゴリ順などによるタイムライン生成
		
		// リスト要素ベースの場合
		groupImageSelection(GROUP_IMAGE_MAX, true);
		
		// マッピング要素ベースの場合
		groupImageSelectionByMap(GROUP_IMAGE_MAX, true);
		
		// Both passes run on the same groups, and each resets the cap counters. The list pass
		// fills isSelectedTimeline and the map pass fills isSelectedMapTransformer, independently
		// of each other.
		return mGroupList;
	}
	
	/**
	 * Returns true if the asset may join the timeline. A true result charges the asset to the
	 * shared counters, and a false result leaves them unchanged.
	 */
	private boolean limitSelected(EXAsset asset) {
		
		boolean result = false;
		
		// Type 0 skips all cap accounting and is always accepted.
		int assetType = AssetService.getAssetType(asset.assetId);
		
		if (assetType == 0) {
			
			result = true;
		}
		else {
			
			final int prevPhoto = zentenPhoto;
			final int prevMovie = zentenMovie;
			final int prevNormalMovie = zentenNormalMovie;
			// Types 1 to 3 are photos, 5 to 7 are high-speed movies and 4 is a normal movie,
			// matching the counter each case raises.
			switch (assetType) {
				// 写真
				case 1:
				case 2:
				case 3:
					// Types 2 and 3 weigh 2 against the photo cap and type 1 weighs 1. The counter
					// is raised before the cap check below and restored if the asset is refused.
					zentenPhoto += (assetType == 2 || assetType == 3) ? 2 : 1;
					break;
				
				// HS動画
				case 5:
				case 6:
				case 7:
					// Movie types 6 and 7 cost 2 units, so with zentenMovie at 2, a type 6 asset
					// makes it 4, which exceeds 3 and is refused.
					zentenMovie += (assetType == 6 || assetType == 7) ? 2 : 1;
					break;

				// 通常動画
				case 4:
					// Each normal movie costs 1 unit, so at most three are accepted per pass.
					zentenNormalMovie += 1;
					break;

				// Unlisted types raise no counter. Refused raises are rolled back, so the counters
				// never stay above their caps and such types are always accepted.
				default:
					break;
			}
			
			// TS枚数制限
			// 写真７まいまで、
			// HS動画・通常動画：それぞれ３まいまで
			if (zentenPhoto < TS_PHOTO_MAX && zentenMovie < TS_MOVIE_MAX && zentenNormalMovie < TS_NORMAL_MOVIE_MAX){
				
				// Taken together, the branches accept the asset exactly when every counter is at
				// or below its cap. For example, photo 6 plus a type 1 asset gives 7 and is
				// accepted, but photo 6 plus a type 2 asset gives 8 and is refused.
				result = true;
			}
			else if (zentenPhoto == TS_PHOTO_MAX && zentenMovie < TS_MOVIE_MAX && zentenNormalMovie < TS_NORMAL_MOVIE_MAX){
				
				result = true;
			}
			else if (zentenPhoto < TS_PHOTO_MAX && zentenMovie == TS_MOVIE_MAX && zentenNormalMovie < TS_NORMAL_MOVIE_MAX){
				
				result = true;
			}
			else if (zentenPhoto == TS_PHOTO_MAX && zentenMovie == TS_MOVIE_MAX && zentenNormalMovie == TS_NORMAL_MOVIE_MAX){
				
				result = true;
			}
			else if (zentenPhoto == TS_PHOTO_MAX && zentenMovie == TS_MOVIE_MAX && zentenNormalMovie < TS_NORMAL_MOVIE_MAX){
				
				result = true;
			}
			else if (zentenPhoto < TS_PHOTO_MAX && zentenMovie == TS_MOVIE_MAX && zentenNormalMovie == TS_NORMAL_MOVIE_MAX){
				
				result = true;
			}
			else if (zentenPhoto == TS_PHOTO_MAX && zentenMovie < TS_MOVIE_MAX && zentenNormalMovie == TS_NORMAL_MOVIE_MAX){
				
				result = true;
			}
			else if (zentenPhoto < TS_PHOTO_MAX && zentenMovie < TS_MOVIE_MAX && zentenNormalMovie == TS_NORMAL_MOVIE_MAX){
				
				result = true;
			}
			else if (zentenPhoto < TS_PHOTO_MAX && zentenMovie == TS_MOVIE_MAX && zentenNormalMovie < TS_NORMAL_MOVIE_MAX){
				
				result = true;
			}
			else {
				// Rolling back here means a refused asset costs nothing, so a later lighter asset
				// can still fit. For example, photo stays at 6 after a type 2 refusal, and a type
				// 1 asset then brings it to 7.
				result = false;
				zentenPhoto = prevPhoto;
				zentenMovie = prevMovie;
				zentenNormalMovie = prevNormalMovie;
			}
		}
		
		return result;
	}


	/**
	 * Maps the total count to a group count: 51 or more gives 5, 31 to 50 gives 4, 16 to 30 gives
	 * 3, 6 to 15 gives 2, and 0 to 5 gives 1.
	 */
	private int calcGroupCount( final List<EXAsset> infoList ) {
		
		int groupCount = GROUP_MAX;
		
		// 枚数により、タイムラインを分ける。
		int imgCnt = infoList.size();
		// The ranges do not overlap, so at most one reduction applies. For example, 20 assets give
		// 5 - 2 = 3.
		if (imgCnt >= 31 && imgCnt <= 50) {
			groupCount --;
		}
		if (imgCnt >= 16 && imgCnt <= 30) {
			groupCount  -= 2;
		}
		if (imgCnt >= 6 && imgCnt <= 15) {
			groupCount  -= 3;
		}
		if (imgCnt <= 5) {
			groupCount  -= 4;
		}
		
		return groupCount;
	}
	
	
	/**
	 * Only non-category-3 assets decide where the groups split. Category 3 assets are then dropped
	 * into whichever time range they fall in.
	 */
	private void divdeGroup( final int groupCount, final List<EXAsset> assetList ) {

		final List<EXAsset> exceptCategory3List = new ArrayList<EXAsset>();
		final List<EXAsset> category3List       = new ArrayList<EXAsset>();
		
		// カテゴリ3を特別扱いしたい
		for (EXAsset asset : assetList) {
			
			final EXMaterial material;
			// An asset set is categorized by its first material, so the set must hold at least one
			// material.
			if(asset instanceof EXMaterial) {
				material =  (EXMaterial)asset;
			} else if( asset instanceof EXAssetSet) {
				material = ((EXAssetSet)asset).materials.get(0);
			} else {
				throw new IllegalStateException("\u60f3\u5b9a\u5916\u306e\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u3067\u3059\u3002: asset instanceof " + asset.getClass().getSimpleName());
			}
			if( material.categoryId == 3) {
				category3List.add(asset);
				continue;
			}
			exceptCategory3List.add(asset);
		}
		
		// 撮影時間順にソートを行う
		Collections.sort(exceptCategory3List, new Comparator<EXAsset>() {
			@Override
			public int compare(EXAsset lhs, EXAsset rhs) {
				
				// A null time on either side compares as equal, so such assets keep their relative
				// input order after the stable sort.
				if (lhs.shootingTime == null || rhs.shootingTime == null) {
					// nop
				}
				else {
					return lhs.shootingTime.compareTo(rhs.shootingTime);
				}
				return 0;
			}
		});
		Collections.sort(category3List, new Comparator<EXAsset>() {
			@Override
			public int compare(EXAsset lhs, EXAsset rhs) {
				
				if (lhs.shootingTime == null || rhs.shootingTime == null) {
					// nop
				}
				else {
					return lhs.shootingTime.compareTo(rhs.shootingTime);
				}
				return 0;
			}
		});

		//　隣り合う画像の撮影時間の差分を取得して、差の大きい順に必要な組み数を仕分け
		List<DivideInfo> divInfoList = new ArrayList<DivideInfo>();
		// One entry per adjacent pair of non-category-3 assets, so n assets give n - 1 gaps, and
		// fewer than 2 assets give none.
		for (int n = 0; n < exceptCategory3List.size()-1; n++) {
			DivideInfo divInfo = new DivideInfo();
			divInfo.src1 = exceptCategory3List.get(n);
			divInfo.src2 = exceptCategory3List.get(n+1);
			// A pair with a missing time keeps timediff at 0, so it sorts among the smallest gaps
			// and is unlikely to become a split.
			if (divInfo.src1.shootingTime == null || divInfo.src2.shootingTime == null) {
				// nop
			}
			else {
				divInfo.timediff = divInfo.src2.shootingTime.getTime() - divInfo.src1.shootingTime.getTime();
			}
			divInfoList.add(divInfo);
		}
		Collections.sort(divInfoList, new Comparator<DivideInfo>() {
			@Override
			public int compare(DivideInfo lhs, DivideInfo rhs) {
				
				if (lhs.timediff == 0 && rhs.timediff == 0) {
					return 0;
				}
				// Sorts gaps from largest to smallest, so the first entries are the best split
				// points.
				return lhs.timediff > rhs.timediff ? -1 : (lhs.timediff < rhs.timediff ? 1 : 0);
			}
		});

		List<Date> rangeList = new ArrayList<Date>();
		// Takes up to groupCount - 1 of the largest gaps. With groupCount 3 and gaps of 5, 90 and
		// 40 minutes, the 90-minute and 40-minute gaps are used.
		for (int n = 0; n < groupCount -1; n++) {
			if (divInfoList.size() > n) {
				DivideInfo info = divInfoList.get(n);
				// The later asset's time becomes the boundary, so that asset opens the next group,
				// because the range check in addGroupList includes its start.
				rangeList.add(info.src2.shootingTime);
			}
		}
		// Boundaries are put back in time order, so that each consecutive pair forms one group's
		// range.
		Collections.sort(rangeList);
		
		// rangeList 内のDateより、グループ分けを行う。
		int groupCnt = 1;
		// Builds one group per boundary. Group n covers from the previous boundary (or from time 0
		// for the first) up to this boundary, excluding the boundary itself.
		for (int n = 0; n < rangeList.size(); n++) {

			Date dateTo = rangeList.get(n);
			Date dateFrom = null;
			
			if (n > 0) {
				dateFrom = rangeList.get(n-1);
			}
			
			final List<EXAsset> groupList = new ArrayList<EXAsset>();
			addGroupList(exceptCategory3List, groupList, dateFrom, dateTo, groupCnt);
			// Category 3 assets are appended after the others, so a group is not in one time order
			// overall, though each part is.
			addGroupList(category3List      , groupList, dateFrom, dateTo, groupCnt);
			mGroupList.add(groupList);
			
			groupCnt++;
		}
		Date date;
		// With no boundaries, both ends stay null and the final group takes every asset.
		if (rangeList.size() > 0) {
			date = rangeList.get(rangeList.size()-1);
		}
		else {
			date = null;
		}

		final List<EXAsset> groupList = new ArrayList<EXAsset>();
		// The last group runs from the last boundary with no upper end, and is always added, even
		// when it is empty.
		addGroupList(exceptCategory3List, groupList, date, null, groupCnt);
		addGroupList(category3List      , groupList, date, null, groupCnt);
		mGroupList.add(groupList);
	}
	
	/**
	 * Adds the assets from srcDivGrpList whose time lies in [from, to). A null from means time 0
	 * and a null to means Long.MAX_VALUE, and when both are null every asset is added without a
	 * time check.
	 */
	private void addGroupList(
			final List<EXAsset> srcDivGrpList,
			final List<EXAsset> groupList,
			Date from,
			Date to,
			int group) {
		if(from == null && to == null){
			groupList.addAll(srcDivGrpList);
		} else {
		
			for (EXAsset s : srcDivGrpList) {
				// Only the local parameters are replaced, so the caller's dates are untouched. The
				// replacement is done once and then reused for the rest of the loop.
				if (from == null) {
					from = new Date();
					from.setTime(0);
				}
				if (to == null) {
					to = new Date();
					to.setTime(Long.MAX_VALUE);
				}
				// Any asset reaching this check must have a shootingTime, since getTime is called
				// on it directly.
				if (from.getTime() <= s.shootingTime.getTime() && s.shootingTime.getTime() < to.getTime()) {
					groupList.add(s);
		        }
			}
		}
	}
	
	/**
	 * Within each run of consecutive assets that share the same shooting minute, keeps only the
	 * highest-scoring one. This depends on the list being in time order, which holds because each
	 * category list is filled from one time-sorted part of a group.
	 */
	private void deleteSameTimeAssets(List<EXAsset> assets){
		
		if (assets == null || assets.size() <= 0) {
			return;
		}
		
		List<EXAsset> removeAssets = new ArrayList<EXAsset>();
		List<EXAsset> sameTimeAssets = new ArrayList<EXAsset>();
		
		String startTime = "";
		
		for(int i=0; i<assets.size(); i++){
			
			// Truncates the time to year through minute, so 10:00:05 and 10:00:40 fall in one run,
			// while 10:01:00 starts a new one.
			String time = sdf.format(assets.get(i).shootingTime);
			
			if (!time.equals(startTime)) {
				
				// A run closes when the minute changes. Its best asset stays, and the rest are
				// queued for removal.
				if (sameTimeAssets.size() > 0) {
					assetsOrderByScore(sameTimeAssets);
					// After sorting by score descending, index 0 holds the highest score. On a
					// tie, the earlier of the tied assets is kept, because the sort is stable.
					sameTimeAssets.remove(0);
					removeAssets.addAll(sameTimeAssets);
					sameTimeAssets.clear();
				}
			}
			
			sameTimeAssets.add(assets.get(i));
			startTime = time;
		}
		
		// Flushes the last run, which the loop never closes.
		if (sameTimeAssets.size() > 0) {
			assetsOrderByScore(sameTimeAssets);
			sameTimeAssets.remove(0);
			removeAssets.addAll(sameTimeAssets);
			sameTimeAssets.clear();
		}
		
		if (removeAssets.size() > 0) {
			// Removal happens after the scan, so the list is not changed while it is being
			// indexed.
			assets.removeAll(removeAssets);
		}
	}
	
	// 分単位の時間までGet
	private static final SimpleDateFormat sdf =
            new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
	
	/**
	 * Sorts by score, highest first. An asset set uses its first material's score, and any other
	 * kind scores 0.
	 */
	private void assetsOrderByScore(List<EXAsset> assets) {
		
		Collections.sort(assets, new Comparator<EXAsset>() {
			@Override
			public int compare(EXAsset o1, EXAsset o2) {
				
				int score1 = 0;
				int score2 = 0;
				
				if (o1 instanceof EXMaterial) {
					score1 = ((EXMaterial) o1).score;
				}
				if (o1 instanceof EXAssetSet) {
					score1 = ((EXAssetSet) o1).materials.get(0).score;
				}
				
				if (o2 instanceof EXMaterial) {
					score2 = ((EXMaterial) o2).score;
				}
				if (o2 instanceof EXAssetSet) {
					score2 = ((EXAssetSet) o2).materials.get(0).score;
				}
				
				return (score1 > score2) ? -1 : (score1 < score2) ? 1 : 0;
			}
		});
		
	}
	
	/**
	 * One gap between two time-adjacent assets, in milliseconds.
	 */
	private class DivideInfo {
		
		EXAsset src1;
		EXAsset src2;
		/**
		 * Stays 0 when either asset has no shooting time.
		 */
		public long timediff;
	}

	
	/**
	 * マッピング要素ベースの場合のタイムライン生成関数
	 * @param groupImageMax		抽出枚数
	 * @param priortyChange		優先順位変更true:写真優先 false:動画優先
	 */
	private void groupImageSelectionByMap(int groupImageMax, boolean priortyChange) {
		
		// Timelime用List初期化
		if(mTimeLineList != null) {
			// Clears the picks made by any earlier pass, so mTimeLineList reflects only this pass.
			// The flags set by the earlier pass remain on the assets.
			mTimeLineList.clear();
		}
		
		// Resetting here makes the caps apply per pass, summed over all groups in that pass.
		zentenMovie = 0;
		zentenNormalMovie = 0;
		zentenPhoto = 0;
		
		// グループ分けされたmGroupListからタイムライン作成
		for (List<EXAsset> groupList : mGroupList) {

			// カテゴリIDで画像を各カテゴリListに仕分ける
			// [Mappingでの時だけ異常値GPSなし画像は除外する]
			final List<EXAsset> cate1List = new ArrayList<EXAsset>();
			final List<EXAsset> cate2List = new ArrayList<EXAsset>();
			final List<EXAsset> cate3List = new ArrayList<EXAsset>();
			final List<EXAsset> cate5List = new ArrayList<EXAsset>();
			final List<EXAsset> cate6List = new ArrayList<EXAsset>();
			for (EXAsset s : groupList) {
				// GPSデータが異常な値の場合は除外する [Mappingのみ]
				if(s.gpsLat != 0.0 && s.gpsLat != Double.MAX_VALUE) {
					// Both coordinates must be nonzero and not Double.MAX_VALUE. An asset failing
					// either test is left out of this pass entirely and does not count toward
					// imageCount.
					if(s.gpsLng != 0.0 && s.gpsLng != Double.MAX_VALUE) {
						final EXMaterial material;
						if(s instanceof EXMaterial) {
							material =  (EXMaterial)s;
						} else if( s instanceof EXAssetSet) {
							material = ((EXAssetSet)s).materials.get(0);
						} else {
							throw new IllegalStateException("\u60f3\u5b9a\u5916\u306e\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u3067\u3059\u3002: asset instanceof " + s.getClass().getSimpleName());
						}
						
						switch(material.categoryId ) {
							case 1:
								cate1List.add(s);
								break;
								
							case 2:
								cate2List.add(s);
								break;
								
							case 3:
								cate3List.add(s);
								break;
				
							case 5:
								cate5List.add(s);
								break;
								
							case 6:
								cate6List.add(s);
								break;
								
							default:
								break;
						}
					}
				}
			}
			
			// 同一時刻リストでの重複除外
			deleteSameTimeAssets(cate1List);
			// Each category list is deduplicated on its own, so two assets in the same minute but
			// in different categories can both remain.
			deleteSameTimeAssets(cate2List);
			deleteSameTimeAssets(cate3List);
			deleteSameTimeAssets(cate5List);
			deleteSameTimeAssets(cate6List);

			// 各グループの画像数
			final int imageCount = cate1List.size()
					+ cate2List.size()
					+ cate3List.size()
					+ cate5List.size()
					+ cate6List.size();
			
			// 各タイムラインに抜き出す画像枚数を決定する
			for (int[] table : GROUP_TABLE_MAP) {
				// The table maps count to picks as follows: 0 gives 0, 1 gives 1, 2 gives 2, and 3
				// or more gives 3. Every count matches some row, so the groupImageMax argument is
				// always replaced.
				if(table[0] < 3) {
					// 画像数が少ないときの抽出枚数
					if(imageCount <= table[0]) {
						groupImageMax = table[1];
						break;
					}
				}
				else {
					if(imageCount >= table[0]) {
						groupImageMax = table[1];
						break;
					}
				}
			}
			
			// One round offers one pick each from categories 1, 2, 3, 5 and 6, in that order. For
			// example, with 3 category 1 and 2 category 6 assets and a budget of 3, the picks are
			// category 1, category 6 and then category 1.
			while(groupImageMax > 0){
					
				if (cate1List.size() > 0) {
					
					// カテゴリ1画像リストをソート(priortyChange==trueなら画像優先、falseなら動画優先)
					sortPriorityList(cate1List, priortyChange);
					
					// 全展リミット対応（写真・動画とも）
					if (limitSelected(cate1List.get(0))) {
						
						//一番スコアが高いのをタイムラインListへ
						mTimeLineList.add(cate1List.get(0));
						//選択されたことメーク
						cate1List.get(0).isSelectedMapTransformer = true;
					}
					// The budget and the candidate are both spent even when limitSelected refuses
					// the asset, so a capped group can end with fewer picks than its budget.
					groupImageMax--;
					//選択対象となった先頭を削除
					cate1List.remove(0);
					
					if(groupImageMax == 0){
						break;
					}
				}
				
				if (cate2List.size() > 0) {

					sortPriorityList(cate2List, priortyChange);
					
					if (limitSelected(cate2List.get(0))) {
						
						mTimeLineList.add(cate2List.get(0));
						cate2List.get(0).isSelectedMapTransformer = true;
					}
					groupImageMax--;
					cate2List.remove(0);
					
					if(groupImageMax == 0){
						break;
					}
				}

				if (cate3List.size() > 0) {

					sortPriorityList(cate3List, priortyChange);
					
					if (limitSelected(cate3List.get(0))) {
						
						mTimeLineList.add(cate3List.get(0));
						cate3List.get(0).isSelectedMapTransformer = true;
					}
					groupImageMax--;
					cate3List.remove(0);
					
					if(groupImageMax == 0){
						break;
					}
				}
				
				if (cate5List.size() > 0) {

					sortPriorityListOthers(cate5List);
					
					if (limitSelected(cate5List.get(0))) {
						
						mTimeLineList.add(cate5List.get(0));
						cate5List.get(0).isSelectedMapTransformer = true;
					}
					groupImageMax--;
					cate5List.remove(0);

					if(groupImageMax == 0){
						break;
					}
				}
				
				if (cate6List.size() > 0) {

					// Category 6 is sampled at random instead of sorted, so repeated runs can pick
					// different assets.
					Random r = new Random();
					int randomIndex = r.nextInt(cate6List.size());

					if (limitSelected(cate6List.get(randomIndex))) {
						
						mTimeLineList.add(cate6List.get(randomIndex));
						cate6List.get(randomIndex).isSelectedMapTransformer = true;
					}
					groupImageMax--;
					cate6List.remove(randomIndex);
					
					if(groupImageMax == 0){
						break;
					}
				}
				
				// Ends the group once every list is empty, even if budget remains. This also stops
				// the loop from spinning when a group's budget exceeds its assets.
				if (cate1List.size() == 0
						&& cate2List.size() == 0 
						&& cate3List.size() == 0
						&& cate5List.size() == 0
						&& cate6List.size() == 0 ) {
					
					break;
				}
			}
		}
	}
	
	
	/**
	 * リスト要素ベースの場合のタイムライン生成関数
	 * @param groupImageMax		抽出枚数
	 * @param priortyChange		優先順位変更true:写真優先 false:動画優先
	 */
	private void groupImageSelection(int groupImageMax, boolean priortyChange) {
		
		// Same sampling as the map-based pass, without the GPS filter, and it marks
		// isSelectedTimeline instead.
		if(mTimeLineList != null) {
			
			mTimeLineList.clear();
		}
		// Clears the cap counters left by any earlier pass before this one starts counting.
		zentenMovie = 0;
		zentenNormalMovie = 0;
		zentenPhoto = 0;
		
		
		// グループ分けされたmGroupListからタイムライン作成
		for (List<EXAsset> groupList : mGroupList) {

			// カテゴリIDで画像を各カテゴリListに仕分ける
			final List<EXAsset> cate1List = new ArrayList<EXAsset>();
			final List<EXAsset> cate2List = new ArrayList<EXAsset>();
			final List<EXAsset> cate3List = new ArrayList<EXAsset>();
			final List<EXAsset> cate5List = new ArrayList<EXAsset>();
			final List<EXAsset> cate6List = new ArrayList<EXAsset>();
			// Every asset that passes the instance check is sorted here. A categoryId outside 1,
			// 2, 3, 5 and 6 is dropped by the default case.
			for (EXAsset s : groupList) {
				final EXMaterial material;
				if(s instanceof EXMaterial) {
					material =  (EXMaterial)s;
				} else if( s instanceof EXAssetSet) {	
					material = ((EXAssetSet)s).materials.get(0);
				} else {
					throw new IllegalStateException("\u60f3\u5b9a\u5916\u306e\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u3067\u3059\u3002: asset instanceof " + s.getClass().getSimpleName());
				}

				switch(material.categoryId ) {
					case 1:
						cate1List.add(s);
						break;
						
					case 2:
						cate2List.add(s);
						break;
						
					case 3:
						cate3List.add(s);
						break;

					case 5:
						cate5List.add(s);
						break;
						
					case 6:
						cate6List.add(s);
						break;
						
					default:
						break;
				}
			}

			// Deduplicates each category on its own before imageCount is computed, so the budget
			// is based on what is left.
			deleteSameTimeAssets(cate1List);
			deleteSameTimeAssets(cate2List);
			deleteSameTimeAssets(cate3List);
			deleteSameTimeAssets(cate5List);
			deleteSameTimeAssets(cate6List);
			
			final int imageCount = cate1List.size()
					+ cate2List.size()
					+ cate3List.size()
					+ cate5List.size()
					+ cate6List.size();
			
			// 各タイムラインに抜き出す画像枚数を決定する
			for (int[] table : GROUP_TABLE) {
				// Reading the table rows in order: a count of 0 to 2 gives 1 pick, 3 to 5 gives 2,
				// 6 to 10 gives 3, and 11 or more gives 4. Every count matches, so the passed
				// limit is always replaced, and even an empty group gets 1, which the empty-list
				// check then ends.
				if(table[0] < 11) {
					// 画像数が閾値以下のときの抽出枚数
					if(imageCount <= table[0]) {
						groupImageMax = table[1];
						break;
					}
				}
				else {
					if(imageCount >= table[0]) {
						groupImageMax = table[1];
						break;
					}
				}
			}
		
			// Same round-robin order and budget rules as the map-based pass.
			while(groupImageMax > 0){
				
				if (cate1List.size() > 0) {
					
					// カテゴリ1画像リストをソート(priortyChange==trueなら画像優先、falseなら動画優先)
					sortPriorityList(cate1List, priortyChange);
					
					// 全展リミット対応（写真・動画とも）
					if (limitSelected(cate1List.get(0))) {
						
						//一番スコアが高いのをタイムラインListへ
						mTimeLineList.add(cate1List.get(0));
						//選択されたことメーク
						cate1List.get(0).isSelectedTimeline = true;
					}
					// Refused candidates still use up budget and are removed, so they are never
					// retried within this group.
					groupImageMax--;
					//選択対象となった先頭を削除
					cate1List.remove(0);
					
					if(groupImageMax == 0){
						break;
					}
				}
				
				if (cate2List.size() > 0) {

					sortPriorityList(cate2List, priortyChange);
					
					if (limitSelected(cate2List.get(0))) {
						
						mTimeLineList.add(cate2List.get(0));
						cate2List.get(0).isSelectedTimeline = true;
					}
					groupImageMax--;
					cate2List.remove(0);
					
					if(groupImageMax == 0){
						break;
					}
				}

				if (cate3List.size() > 0) {

					sortPriorityList(cate3List, priortyChange);
					
					if (limitSelected(cate3List.get(0))) {
					
						mTimeLineList.add(cate3List.get(0));
						cate3List.get(0).isSelectedTimeline = true;
					}
					groupImageMax--;
					cate3List.remove(0);
					
					if(groupImageMax == 0){
						break;
					}
				}
				
				if (cate5List.size() > 0) {
					
					sortPriorityListOthers(cate5List);
					
					if (limitSelected(cate5List.get(0))) {
						
						mTimeLineList.add(cate5List.get(0));
						cate5List.get(0).isSelectedTimeline = true;
					}
					groupImageMax--;
					cate5List.remove(0);

					if(groupImageMax == 0){
						break;
					}
				}
				
				// Random choice among the category 6 assets remaining in this group.
				if (cate6List.size() > 0) {
					
					Random r = new Random();
					int randomIndex = r.nextInt(cate6List.size());
					
					if (limitSelected(cate6List.get(randomIndex))) {
						
						mTimeLineList.add(cate6List.get(randomIndex));
						cate6List.get(randomIndex).isSelectedTimeline = true;
					}
					groupImageMax--;
					cate6List.remove(randomIndex);
					
					if(groupImageMax == 0){
						break;
					}
				}
				
				// Stops the group when nothing is left to offer, even if budget remains.
				if (cate1List.size() == 0
						&& cate2List.size() == 0 
						&& cate3List.size() == 0
						&& cate5List.size() == 0
						&& cate6List.size() == 0 ) {
					
					break;
				}
			}
		}
	}

	// スコア降順、同スコアは写真/動画の優先、優先度、撮影時間の順でソートを行う。
	private void sortPriorityList(List<EXAsset> cateList ,final boolean priortyChange){

		// Each side is compared through its own material, or through the first material of a set.
		Collections.sort(cateList, new Comparator<EXAsset>() {
			@Override
			public int compare(EXAsset lhs, EXAsset rhs) {
				
				final EXMaterial lhsMaterial;
				if(lhs instanceof EXMaterial) {
					lhsMaterial =  (EXMaterial)lhs;
				} else if( lhs instanceof EXAssetSet) {
					lhsMaterial = ((EXAssetSet)lhs).materials.get(0);
				} else {
					throw new IllegalStateException("\u60f3\u5b9a\u5916\u306e\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u3067\u3059\u3002: asset instanceof " + lhs.getClass().getSimpleName());
				}
				final EXMaterial rhsMaterial;
				if(rhs instanceof EXMaterial) {
					rhsMaterial =  (EXMaterial)rhs;
				} else if( rhs instanceof EXAssetSet) {
					rhsMaterial = ((EXAssetSet)rhs).materials.get(0);
				} else {
					throw new IllegalStateException("\u60f3\u5b9a\u5916\u306e\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u3067\u3059\u3002: asset instanceof " + rhs.getClass().getSimpleName());
				}

				// Keeps 1 when only the right side's time is null, so an asset without a time
				// sorts before one with a time, just as when only the left side's is null.
				int ret = 1;

				
				if (lhsMaterial.score == rhsMaterial.score) {
					
					// On equal scores, priortyChange true puts photos before movies, and false
					// puts movies first.
					if (MediaUtil.isMovieFile(lhsMaterial.materialPath) && !MediaUtil.isMovieFile(rhsMaterial.materialPath) ) {
						
						// 動画優先にしたい場合と画像優先にしたい場合で
						if (priortyChange) {
							ret = 1;
						}
						else {
							ret = -1;
						}
					}
					else if ( !MediaUtil.isMovieFile(lhsMaterial.materialPath) && MediaUtil.isMovieFile(rhsMaterial.materialPath)) {
						
						if (priortyChange) {
							ret = -1;
						}
						else {
							ret = 1;
						}
					}
					else {
						// 優先度が同じの場合は撮影日時で判断
						
						if (lhsMaterial.priority == rhsMaterial.priority) {
							
							// 両方画像か動画
							
							// 撮影時間順の判断
							Date lhsDate = lhsMaterial.shootingTime;
							Date rhsDate = rhsMaterial.shootingTime;
							// As the last tie-break, earlier shooting times come first.
							if (lhsDate != null && rhsDate != null) {
								ret = lhsDate.compareTo(rhsDate);
							} else if (lhsDate == null && rhsDate == null) {
								ret = 0;
							} else if (lhsDate == null) {
								ret = -1;
							}
						}
						else {
							// A lower priority value sorts first. For example, priorities 2 and 5
							// order as 2, then 5.
							ret = lhsMaterial.priority >= rhsMaterial.priority  ? 1 : -1;
						}
					}
				}
				else {
					// A higher score sorts first. This is checked before the media type and
					// priority tie-breaks.
					ret = lhsMaterial.score > rhsMaterial.score  ? -1 : 1;
				}
				return ret;
			}
		});
		
	}
	
	// カテゴリ５用
	private void sortPriorityListOthers(List<EXAsset> cateList) {
		
		// For category 5, more smiling faces come first, and equal smile counts fall back to
		// earlier shooting time, which then needs both times to be non-null.
		Collections.sort(cateList, new Comparator<EXAsset>() {
			@Override
			public int compare(EXAsset lhs, EXAsset rhs) {
				
				final EXMaterial lhsMaterial;
				if(lhs instanceof EXMaterial) {
					lhsMaterial = (EXMaterial)lhs;
				} else if( lhs instanceof EXAssetSet) {
					lhsMaterial = ((EXAssetSet)lhs).materials.get(0);
				} else {
					throw new IllegalStateException("\u60f3\u5b9a\u5916\u306e\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u3067\u3059\u3002: asset instanceof " + lhs.getClass().getSimpleName());
				}
				final EXMaterial rhsMaterial;
				if(rhs instanceof EXMaterial) {
					rhsMaterial = (EXMaterial)rhs;
				} else if( rhs instanceof EXAssetSet) {
					rhsMaterial = ((EXAssetSet)rhs).materials.get(0);
				} else {
					throw new IllegalStateException("\u60f3\u5b9a\u5916\u306e\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u3067\u3059\u3002: asset instanceof " + rhs.getClass().getSimpleName());
				}
				// 笑顔スマイル数を比較して優先度決定
				return  (lhsMaterial.faceSmilingCount == rhsMaterial.faceSmilingCount) ?
						lhsMaterial.shootingTime.compareTo(rhsMaterial.shootingTime) :
							(lhsMaterial.faceSmilingCount > rhsMaterial.faceSmilingCount) ? -1 : +1;
			}
		});
	}
	
	
	/**
	 * Shares the grouping with executeCreateTimeline, but runs only the list-based pass, so only
	 * isSelectedTimeline is set.
	 */
	public List<List<EXAsset>> executeCreateHighlightMovie(final List<EXAsset> infoList) {

		if (mGroupList != null) {
			mGroupList.clear();
		}
		
		if (mTimeLineList != null) {
			mTimeLineList.clear();
		}
		// Replaced with a fresh list, like in executeCreateTimeline, before the groups are
		// rebuilt.
		mTimeLineList = new ArrayList<EXAsset>();
		
		// 総画像数と生成グループ数
		final int groupCount = calcGroupCount(infoList);
		
		// Rebuilds mGroupList from infoList, discarding the groups of any earlier call.
		divdeGroup(groupCount, infoList);
		
		// 画像ごとのスコア順、カテゴリ順などによるタイムライン生成
		groupImageSelection(GROUP_MOVIE_IMAGE_MAX, false);
		
		// Returns the group buckets. The picks are in mTimeLineList and on each asset's
		// isSelectedTimeline flag.
		return mGroupList;
	}
}
