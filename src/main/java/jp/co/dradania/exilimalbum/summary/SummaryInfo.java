/*
 * Builds a per-file summary from already-extracted image metadata and assigns it a numeric score,
 * a priority bucket, and asset and material types. The constructor is the only entry point. It
 * reads location, pixel size, make, model and capture date from the GPS, PNG, JPEG and EXIF
 * directories, falling back to MediaUtil for location and to the file's modification time for the
 * date. When a maker-note directory is present, recognised tags are stored in public fields, and
 * many are mapped through a nested enum whose score is added to score. Priority is then derived
 * from capture mode, multi-capture flag, orientation and model name, and finally setPhotoType or
 * setVideoType classifies the file from multiCapture and capturingMode.
 */
package jp.co.dradania.exilimalbum.summary;

import android.graphics.RectF;
import android.media.ExifInterface;

import com.drew.lang.GeoLocation;
import com.drew.lang.Rational;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;
import com.drew.metadata.exif.makernotes.CasioType2MakernoteDirectory;
import com.drew.metadata.jpeg.JpegDirectory;
import com.drew.metadata.png.PngDirectory;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXMaterial;
import jp.co.dradania.exilimalbum.util.MediaUtil;

public class SummaryInfo implements Serializable {
    private static final String TAG = SummaryInfo.class.getSimpleName();
    /**
     * Parses the original-capture timestamp, whose date part is separated by colons. The kk
     * pattern reads hours as 1–24, and Locale.US keeps parsing independent of the device locale.
     * The instance is static, so every constructor call uses the same formatter.
     */
    private static final SimpleDateFormat DATETIME_ORIGINAL_FORMAT = new SimpleDateFormat("yyyy:MM:dd kk:mm:ss", Locale.US);

    /**
     * Private copies of the CAP_ZENTENSHU and CAP_ZENTENKYU values, used by setPhotoType and
     * setVideoType. CAP_ZENTENSHU_S (129) matches neither, so it gets a normal material type
     * there, even though the priority switch groups it with 128.
     */
    private static final int CAPTURING_MODE_ZENTENSHU = 128;
    private static final int CAPTURING_MODE_ZENTENKYU = 134;

    /** 全点写カメラモード */
    public static final int CAP_ZENTENSHU = 128;
    public static final int CAP_ZENTENSHU_S = 129;
    /** 部分切り出しカメラモード */
    public static final int CAP_CUTOUT = 130;
    /** 部分切り出し（パノラマ）カメラモード */
    public static final int CAP_PANORAMA_CUTOUT = 131;

    public static final int CAP_PANORAMA_S = 132;
    /** 分割（パノラマ）カメラモード */
    public static final int CAP_DIVIDE = 133;
    public static final int CAP_ZENTENKYU = 134;

    /**
     * Values compared with cameraOrientaion; in this class only ORIENTATION_UP is tested, and only
     * to split the ZENTENSHU priority.
     */
    public static final int ORIENTATION_NONE = 0;
    public static final int ORIENTATION_UP = 1;
    public static final int ORIENTATION_DOWN = 2;
    public static final int ORIENTATION_SIDE = 3;

    /**
     * Running total built only inside the constructor: each scored maker-note tag adds its enum's
     * score, so without a maker-note directory it stays 0. Example: a MISS_FOCUS AF status (-10)
     * plus two detected faces (6) gives -4.
     */
    public int score = 0;

    public int category;
    public int sceneImage;

    /**
     * Maps the first blur value to a score; only the code 0 means no blur.
     */
    enum BlurInfoType {
        NOT_BLUR(0, 0),      // ブレなし
        BLUR(1, -3);         // ブレあり

        private int value;
        private int score;

        BlurInfoType(int value, int score) {
            this.value = value;
            this.score = score;
        }

        public int getValue() {
            return value;
        }

        public int getScore() {
            return score;
        }

        /**
         * Any value other than 0 falls to BLUR, so unrecognised codes still cost 3 points; e.g. 0
         * gives NOT_BLUR (0) and 7 gives BLUR (-3).
         */
        public static BlurInfoType getType(long value) {
            return (value == NOT_BLUR.getValue()) ? NOT_BLUR : BLUR;
        }
    }

    /**
     * Copied straight from maker-note tag 0x2022; it is not scored.
     */
    public long targetDistance;           // ターゲット距離
    /** AF大まかな状態のタイプ */
    public enum AfStatusType {
        NONE_AF         (0, 0),

        IN_FOCUS        (1, 0),
        MISS_FOCUS      (2, -10),
        AUTO_PF         (3, 0),
        PD              (4, 0),
        QUICK_SHUTTER   (5, 0),

        UNKNOWN     (-1, 0);      // 不定

        private int value;
        private int score;

        AfStatusType(int value, int score) {
            this.value = value;
            this.score = score;
        }

        public int getValue() {
            return value;
        }

        public int getScore() {
            return score;
        }

        /**
         * Linear search over the constants. A code with no match, such as 9, becomes UNKNOWN with
         * score 0, so MISS_FOCUS (-10) is the only AF state that changes the total.
         */
        public static AfStatusType getType(int value) {
            for (AfStatusType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
    /**
     * Stays UNKNOWN when the maker note lacks tag 0x2023.
     */
    public AfStatusType afStatus = AfStatusType.UNKNOWN;

    /** AE大まかな状態のタイプ */
    public enum AeStatusType {
        BEFORE_AE (1, 0),
        AFTER_AE  (2, 0),
        /**
         * UNDER and OVER are the only AE states with a nonzero score, each -10.
         */
        UNDER     (3, -10),
        OVER      (4, -10),
        TRIPOD    (5, 0),
        CONVERT   (6, 0),
        TIMEOUT   (7, 0),

        UNKNOWN     (-1, 0);      // 不定

        private int value;
        private int score;

        AeStatusType(int value, int score) {
            this.value = value;
            this.score = score;
        }

        public int getValue() {
            return value;
        }

        public int getScore() {
            return score;
        }

        public static AeStatusType getType(int value) {
            for (AeStatusType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
    public AeStatusType aeStatus = AeStatusType.UNKNOWN;

    /** 光源種別 */
    public int lightSource;
    /** AWB状態 */
    public int awbStatus;

    /** シーン解析結果 */
    enum SceneAnalysisResult {
        /**
         * Each result code carries a score that is added once to the total; penalties go down to
         * -70 for NIGHTVIEW_PORTRAIT and bonuses up to 6. Codes are longs because the constructor
         * unboxes tag 0x20D0 as a Long.
         */
        NONE              (0L, 0),

        NIGHTVIEW         (10L, -10),
        NIGHTVIEW_PORTRAIT(20L, -70),
        NIGHTVIEW_TRIPOD  (30L, 3),
        BACKLIGHT         (40L, -10),
        BACKLIGHT_PORTRAIT(50L, -7),

        LANDSCAPE_AZULE  (60L, 6),
        LANDSCAPE_GARDEN (70L, 6),
        LANDSCAPE_SUNSET (80L, 6),

        LANDSCAPE_PORTRAIT(90L, 6),

        LANDSCAPE(100L, 3),
        PORTRAIT(110L, 3),
        MACRO(120L, 3),
        DYNAMIC(130L, 3),

        OVEREXPOSURE            (140L, -10),
        OVEREXPOSURE_PORTRAIT   (141L, -7),
        UNDEREXPOSURE           (150L, -10),
        UNDEREXPOSURE_PORTRAIT  (151L, -7),
        CAMERASHAKE             (160L, -3),

        PORTRAILT_AZULE (170L, 6),
        PORTRAILT_SUNSET(180L, 6),
        PORTRAILT_GARDEN(190L, 6),

        NIGHTVIEW2           (200L, -10),
        NIGHTVIEW_PORTRAIT2  (210L, -7),
        NIGHTVIEW_TRIPOD2    (220L, 3),
        LOWLIGHT             (230L, -10),
        LOWLIGHT_PORTRAILT   (240L, -7),
        LOWLIGHT_TRIPOD      (250L, 3),

        UNKNOWN     (-1L, 0);      // 不定

        private long value;
        private int score;

        SceneAnalysisResult(long value, int score) {
            this.value = value;
            this.score = score;
        }

        public long getValue() {
            return value;
        }

        public int getScore() {
            return score;
        }

        /**
         * Unmatched codes, such as 15, return UNKNOWN with score 0.
         */
        public static SceneAnalysisResult getType(long value) {
            for (SceneAnalysisResult t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
    /**
     * Stays UNKNOWN when tag 0x20D0 is absent.
     */
    public SceneAnalysisResult sceneAnalysisResult = SceneAnalysisResult.UNKNOWN;

    /** シーン解析三脚解析結果 */
    enum SceneAnalysisTripodResultType {
        /**
         * Not using a tripod earns 3 points, while use and unknown earn 0. The constructor passes
         * an int, which is widened to long for getType.
         */
        UNUSE(0, 3),
        USE(1, 0),
        UNKNOWN(-1, 0);      // 不定

        private int value;
        private int score;

        SceneAnalysisTripodResultType(int value, int score) {
            this.value = value;
            this.score = score;
        }

        public int getValue() {
            return value;
        }

        public int getScore() {
            return score;
        }

        public static SceneAnalysisTripodResultType getType(long value) {
            for (SceneAnalysisTripodResultType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
    public SceneAnalysisTripodResultType sceneAnalysisTripodResult =  SceneAnalysisTripodResultType.UNKNOWN;

    /** スマイル有無判定 */
    public boolean faceSmilingProbability;
    public int faceSmilingCount;

    /**
     * 顔形状認識数
     */
    enum FaceDetectCountType {
        /**
         * Three points per detected face up to five (15). Any other count, including six or more
         * or a negative value, maps to UNKNOWN and scores 0, so six faces score less than one.
         */
        NONE(0, 0),    // 0人
        ONE(1, 3),     // 1人
        TWO(2, 6),     // 2人
        THREE(3, 9),   // 3人
        FOUR(4, 12),   // 4人
        FILE(5, 15),      // 5人
        UNKNOWN(-1, 0);      // 不定

        private int value;
        private int score;

        FaceDetectCountType(int value, int score) {
            this.value = value;
            this.score = score;
        }

        public int getValue() {
            return value;
        }

        public int getScore() {
            return score;
        }

        public static FaceDetectCountType getType(long value) {
            for (FaceDetectCountType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
    /**
     * Raw face count from tag 0x211C; its FaceDetectCountType score goes into score, but the enum
     * itself is not stored.
     */
    public int faceDetectCount;

    public List<Float> faceSmiling = new ArrayList<>();

    public List<RectF> faceRect = new ArrayList<>();

    /**
     * 顔認識結果
     */
    public int faceDetectResult;

    /**
     * All values of tag 0x3000, which may arrive as an int array or a single int. It is null when
     * the tag is absent, and then the priority switch is skipped.
     */
    public int[] captureMode;
    public int deviceFromCaptureRequest;
    /**
     * Raw value of tag 0x6300. Nonzero selects the multi branches in the priority switch and in
     * setPhotoType and setVideoType, and MultiCaptureType counts any nonzero code as MULTI.
     */
    public long multiCapture;
    /**
     * Blur values from tag 0x6303, normalised to a long array from whichever of three runtime
     * forms the tag arrives in; only the first element is scored.
     */
    public long[] blurInfo;
    public int timelapseSelect;
    public int movieMode;
    public int[] frameRate;

    /** カメラ駆動モード */
    public int driveMode;

    /**
     * Mirror of captureMode[0], read by setPhotoType and setVideoType; it is 0 when tag 0x3000 is
     * absent.
     */
    public int capturingMode;

    /** インターバルタイム */
    public double photographyInterval;

    // 撮影日時
    public final Date date;
    /**
     * Pixel size from the PNG or JPEG directory. For JPEG the pair is swapped when the orientation
     * is rotated by 90 or 270 degrees, so these are display dimensions. Both stay 0 when neither
     * directory supplies both tags.
     */
    public long imageWidth;
    public long imageHeight;
    /**
     * The path given to the constructor; its lastModified time is the fallback for date.
     */
    public final File file;
    // GPS
    public double gpsLat = Double.MAX_VALUE;
    /**
     * Double.MAX_VALUE in either coordinate marks a missing location and triggers the MediaUtil
     * fallback in the constructor. Both remain MAX_VALUE if both sources fail.
     */
    public double gpsLng = Double.MAX_VALUE;
    /** メーカー */
    public String make;
    /** 機種名 */
    public String model;

    /**
     * マルチショットシリーズID
     * */
    public long groupId;

    public long groupId2;

    /** 画像シリーズバージョン */
    public long groupVersion;

    public long serialId;

    /** ハイライトムービー選択 */
    public HighlightMoviewType hilightMoviewType;

    /** 連写FPS */
    public int continuousFPS;

    /** キャプチャトリガータイプ */
    public IntervalCaptureTriggerType intervalCaptureTrigger = IntervalCaptureTriggerType.UNKNOWN;
    /**
     * A MANUAL trigger adds 15 points, while AUTO and unknown add none. The field is fed by either
     * tag 0x312D or 0x6014.
     */
    public enum IntervalCaptureTriggerType {
        MANUAL(0, 15),
        AUTO(1, 0),
        UNKNOWN(-1, 0);

        private int value;
        private int score;

        IntervalCaptureTriggerType(int value, int score) {
            this.value = value;
            this.score = score;
        }

        public int getValue() {
            return value;
        }

        public int getScore() {
            return score;
        }

        public static IntervalCaptureTriggerType getType(long value) {
            for (IntervalCaptureTriggerType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }

    /** 自動送信フラグ */
    public AutoSendFlagType autoSendFlag = AutoSendFlagType.UNKNOWN;
    /**
     * An UNSENT flag adds 15 points, while SENT and unknown add none.
     */
    public enum AutoSendFlagType {
        UNSENT(0, 15),
        SENT(1, 0),
        UNKNOWN(-1, 0);

        private int value;
        private int score;

        AutoSendFlagType(int value, int score) {
            this.value = value;
            this.score = score;
        }

        public int getValue() {
            return value;
        }

        public int getScore() {
            return score;
        }

        public static AutoSendFlagType getType(long value) {
            for (AutoSendFlagType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
    /** ハイライトスコア */
    public HighlightScoreType highlightScore = HighlightScoreType.UNKNOWN;
    /**
     * SCORE2 adds 300, which outweighs every other single score in this class and so dominates the
     * total.
     */
    public enum HighlightScoreType {
        SCORE0(0, 0),
        SCORE1(1, 0),
        SCORE2(2, 300),
        UNKNOWN(-1, 0);

        private int value;
        private int score;

        HighlightScoreType(int value, int score) {
            this.value = value;
            this.score = score;
        }

        public int getValue() {
            return value;
        }

        public int getScore() {
            return score;
        }

        public static HighlightScoreType getType(long value) {
            for (HighlightScoreType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Scores the value of tag 0x6302. UNKNOWN holds code 0, so 0 and any unlisted code, such as 42
     * or 45, both score 0, while listed codes add 10 or 30.
     */
    public enum MTCaptureType {
        UNKNOWN     (0, 0),

        TREKKING(36, 10),
        CYCLING(37, 10),
        CADENCE(38, 10),
        SPEED(39, 10),

        DISTANCE(40, 30),
        ALTITUDE(41, 30),
        TEMP(43, 30),
        RUNNING_TIME(44, 10),
        INERTIAL_RUN(46, 10),
        WALKING_TIME(47, 10),
        STEPS(48, 30),
        TOTAL_TIME(50, 10),

        RESET(52, 10),

        ;

        private int value;
        private int score;

        MTCaptureType(int value, int score) {
            this.value = value;
            this.score = score;
        }

        public int getValue() {
            return value;
        }

        public int getScore() {
            return score;
        }

        public static MTCaptureType getType(long value) {
            for (MTCaptureType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }


    /**
     * Scores tag 0x6300: single capture adds 0 and multi capture adds 3.
     */
    public enum MultiCaptureType {
        SINGLE(0, 0),
        MULTI(1, 3);

        private int value;
        private int score;

        MultiCaptureType(int value, int score) {
            this.value = value;
            this.score = score;
        }

        public int getValue() {
            return value;
        }

        public int getScore() {
            return score;
        }

        public static MultiCaptureType getType(long value) {
            for (MultiCaptureType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            // Any code other than 0 and 1 is treated as MULTI, so e.g. 2 still adds 3 points.
            return MULTI;    // 不明の場合は複写とみなす
        }
    }

    /**
     * Scores tag 0x6304: HIGHLIGHT subtracts 100, EXPANSION adds 30, and NORMAL, DOUBLE and
     * unknown add nothing.
     */
    enum ImageMakeType {
        NORMAL(0, 0),
        DOUBLE(256, 0),
        HIGHLIGHT(258, -100),
        EXPANSION(259, 30),
        UNKNOWN(-1, 0)
        ;
        private int value;
        private int score;

        ImageMakeType(int value, int score) {
            this.value = value;
            this.score = score;
        }

        public int getValue() {
            return value;
        }

        public int getScore() {
            return score;
        }

        public static ImageMakeType getType(long value) {
            for (ImageMakeType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }
    /**
     * Stays UNKNOWN when tag 0x6304 is absent.
     */
    public ImageMakeType imageMake = ImageMakeType.UNKNOWN;

    /**
     * Bucket assigned only when a maker note exists; the ids equal declaration order, 0 to 7.
     */
    public enum PriorityType {
        MULTI       (0),
        ZENTENKYU   (1),
        ZENTENSHU_UPPER (2),
        ZENTENSHU   (3),
        FR200       (4),
        FR100       (5),
        FR10        (6),
        EXILIM      (7);

        public int id;

        PriorityType(int id) {
            this.id = id;
        }
    }

    /**
     * Scores only the first capture-mode value: 27 and 28 subtract 100, 29 and 6 add 5, and
     * anything else is OTHER with 0.
     */
    enum CaptureModeType {
        WIDEVIEW_ORIGIANL(27, -100),
        WIDEVIEW_INSIDE(28, -100),      // パノラマインサイド
        WIDEVIEW_MOVIE(29, 5),
        BEST_SHOT(6, 5),
        OTHER(-1, 0);            // その他
        private int value;
        private int score;

        CaptureModeType(int value, int score) {
            this.value = value;
            this.score = score;
        }

        public int getValue() {
            return value;
        }

        public int getScore() {
            return score;
        }

        public static CaptureModeType getType(int value) {
            for (CaptureModeType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return OTHER;            // その他
        }
    }

    /**
     * Raw value of tag 0x6301; equality with ORIENTATION_UP splits the ZENTENSHU priority. It is
     * separate from the rotation used for image size, which comes from MediaUtil.
     */
    public int cameraOrientaion;

    /**
     * Stays null when the metadata has no maker-note directory.
     */
    public PriorityType priority;
    /**
     * Assigned at the end of the constructor, together with materialType. Both stay null when
     * MediaUtil recognises the file as neither photo nor movie.
     */
    private EXAsset.EXAssetType assetType;
    private EXMaterial.EXMaterialType materialType;

    public EXAsset.EXAssetType getAssetType() {
        return assetType;
    }

    /**
     * Private setters: the types are fixed during construction by setPhotoType or setVideoType and
     * are only readable afterwards.
     */
    private void setAssetType(EXAsset.EXAssetType assetType) {
        this.assetType = assetType;
    }

    public EXMaterial.EXMaterialType getMaterialType() {
        return materialType;
    }

    private void setMaterialType(EXMaterial.EXMaterialType materialType) {
        this.materialType = materialType;
    }

    /**
     * Reads from the supplied Metadata, plus path-based lookups through MediaUtil and File. The
     * blocks run in a fixed order because later ones overwrite earlier ones (JPEG size replaces
     * PNG size), and the maker-note pass must finish before priority and asset typing read its
     * fields.
     */
    public SummaryInfo(String name, Metadata metadata) throws IOException {
        this.file = new File(name);

        // GPS comes first from the EXIF GPS directory, when that directory yields a location.
        GpsDirectory gpsDir = metadata.getFirstDirectoryOfType(GpsDirectory.class);
        if (gpsDir != null) {
            GeoLocation geo = gpsDir.getGeoLocation();
            if (geo != null) {
                gpsLat = geo.getLatitude();
                gpsLng = geo.getLongitude();
            }
        }
        // Fallback when either coordinate is still unset: MediaUtil looks the location up by path,
        // with element 0 as latitude and element 1 as longitude. Any exception is printed and the
        // sentinel values are kept.
        if (gpsLat == Double.MAX_VALUE || gpsLng == Double.MAX_VALUE) {
            try {
                double[] location = MediaUtil.getMediaLocationInfo(name);
                if (location != null) {
                    gpsLat = location[0];
                    gpsLng = location[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Width and height are assigned only after both tags read successfully; a
        // MetadataException leaves the previous values (0).
        PngDirectory pngDirectory = metadata.getFirstDirectoryOfType(PngDirectory.class);
        if (pngDirectory != null) {
            try {
                long width = pngDirectory.getLong(PngDirectory.TAG_IMAGE_WIDTH);
                long height = pngDirectory.getLong(PngDirectory.TAG_IMAGE_HEIGHT);
                this.imageHeight = height;
                this.imageWidth = width;
            } catch (MetadataException ignored) {
            }
        }

        // Runs after the PNG block, so JPEG dimensions replace PNG ones when both directories
        // exist.
        JpegDirectory jpegDirectory = metadata.getFirstDirectoryOfType(JpegDirectory.class);
        if (jpegDirectory != null) {
            try {
                long width = jpegDirectory.getLong(JpegDirectory.TAG_IMAGE_WIDTH);
                long height = jpegDirectory.getLong(JpegDirectory.TAG_IMAGE_HEIGHT);

                // Orientation comes from MediaUtil by path, not from the metadata. For
                // ORIENTATION_ROTATE_90 or ORIENTATION_ROTATE_270 the values are swapped, e.g. a
                // 4000×3000 frame rotated 90 degrees is stored as 3000 wide by 4000 high.
                int cameraOrientation = MediaUtil.getOrientation(name, MediaUtil.isMovieFile(name));
                if (cameraOrientation == ExifInterface.ORIENTATION_ROTATE_90
                    || cameraOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    this.imageWidth = height;
                    this.imageHeight = width;
                } else {
                    this.imageWidth = width;
                    this.imageHeight = height;
                }
            } catch (MetadataException ignored) {
            }
        }

        // make and model stay null when there is no IFD0 directory.
        ExifIFD0Directory exifIFD0Dir = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
        if (exifIFD0Dir != null) {
            this.make = exifIFD0Dir.getString(ExifIFD0Directory.TAG_MAKE);
            this.model = exifIFD0Dir.getString(ExifIFD0Directory.TAG_MODEL);
            // An IFD0 directory without a model tag gives an empty model, which matches none of
            // the model-name checks below.
            if (model == null) {
                model = "";
            }
        }

        // Temporary variable, needed because date is final and must be assigned exactly once.
        Date _date = null;
        ExifSubIFDDirectory exifSubIFDDir = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
        if (exifSubIFDDir != null) {
            String dateOriginalString = exifSubIFDDir.getString(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL);
            if (dateOriginalString != null) {
                try {
                    _date = DATETIME_ORIGINAL_FORMAT.parse(dateOriginalString);
                } catch (ParseException ignored) {
                }
            }
        }
        // A missing or unparseable capture time falls back to the file's modification time;
        // File.lastModified returns 0 for a missing file, which gives the epoch.
        if (_date == null) {
            _date = new Date(file.lastModified());
        }
        this.date = _date;

        // Everything from here to the end of the priority logic runs only when a maker-note
        // directory exists, and hasMakernote records that.
        CasioType2MakernoteDirectory makernote = metadata.getFirstDirectoryOfType(CasioType2MakernoteDirectory.class);
        if (makernote != null) {
            hasMakernote = true;

            // Tags are first collected into a map keyed by tag id, so each id is handled once per
            // file, using the raw object from the directory as its value.
            Map<Integer, Object> tagMap = new HashMap<Integer, Object>();
            for (Tag tag : makernote.getTags()) tagMap.put(tag.getTagType(), makernote.getObject(tag.getTagType()));
            // HashMap iteration order is unspecified, so the cases must not depend on one another.
            // Score sums do not depend on order, but when both ids of a shared case are present
            // (0x312D and 0x6014, 0x3140 and 0x6015, 0x4034 and 0x6801), both scores are added and
            // the field keeps whichever value comes last.
            for (Map.Entry<Integer, Object> entry : tagMap.entrySet()) {
                switch (entry.getKey()) {
                    case 0x2012:
                        this.lightSource = (int) entry.getValue();
                        break;

                    case 0x2013:
                        this.awbStatus = (int) entry.getValue();
                        break;

                    case 0x2022:
                        this.targetDistance = (long) entry.getValue();
                        break;

                    case 0x2023:
                        this.afStatus = AfStatusType.getType((int) entry.getValue());
                        this.score += this.afStatus.getScore();
                        break;

                    case 0x2033:
                        this.aeStatus = AeStatusType.getType((int) entry.getValue());
                        this.score += this.aeStatus.getScore();
                        break;

                    case 0x20D0:
                        this.sceneAnalysisResult = SceneAnalysisResult.getType((long) entry.getValue());
                        this.score += this.sceneAnalysisResult.getScore();
                        break;

                    case 0x20D1:
                        this.sceneAnalysisTripodResult = SceneAnalysisTripodResultType.getType((int) entry.getValue());
                        this.score += this.sceneAnalysisTripodResult.getScore();
                        break;

                    case 0x211C:
                        this.faceDetectCount = (int) entry.getValue();
                        this.score += FaceDetectCountType.getType(faceDetectCount).getScore();
                        break;

                    case 0x211D:
                        this.faceDetectResult = (int) entry.getValue();
                        break;

                    case 0x3000:
                        // int[] or int の可能性あり
                        String classSimpleName = entry.getValue().getClass().getSimpleName();
                        // Distinguishes the forms by runtime class name: an int[] is kept as is,
                        // and anything else is unboxed as an Integer and wrapped in a one-element
                        // array.
                        if (classSimpleName.equals("int[]")) {
                            this.captureMode = (int[]) entry.getValue();
                        } else {
                            this.captureMode = new int[1];
                            this.captureMode[0] = (int) entry.getValue();
                        }

                        // capturingMode keeps the first mode so that photo and video typing can
                        // compare it directly.
                        if (this.captureMode.length > 0) {
                            this.capturingMode = this.captureMode[0];
                        }

                        // Only the first mode is scored; e.g. a mode array starting with 27
                        // subtracts 100.
                        this.score += CaptureModeType.getType(this.captureMode[0]).getScore();
                        break;

                    case 0x3001:
                        this.driveMode = (int) entry.getValue();
                        break;

                    case 0x3101:
                        this.groupId = (long) entry.getValue();
                        break;

                    case 0x3102:
                        this.serialId = (long) entry.getValue();
                        break;

                    case 0x3103:
                        this.continuousFPS = (int) entry.getValue();
                        break;

                    case 0x3128:
                        this.groupId2 = (long) entry.getValue();
                        break;

                    case 0x3129:
                        this.groupVersion = (long) entry.getValue();
                        break;

                    case 0x312C:
                        // Converted from a rational to a double with Rational.doubleValue; e.g.
                        // 3/2 becomes 1.5.
                        this.photographyInterval = ((Rational) entry.getValue()).doubleValue();
                        break;

                    // Two tag ids share this case and feed the same field and score.
                    case 0x312D:
                    case 0x6014:
                        this.intervalCaptureTrigger
                                = IntervalCaptureTriggerType.getType((int) entry.getValue());
                        this.score += this.intervalCaptureTrigger.getScore();
                        break;

                    case 0x3130:
                        this.autoSendFlag = AutoSendFlagType.getType((int) entry.getValue());
                        this.score += this.autoSendFlag.getScore();
                        break;

                    case 0x3140:
                    case 0x6015:
                        this.highlightScore = HighlightScoreType.getType((int) entry.getValue());
                        this.score += this.highlightScore.getScore();
                        break;

                    case 0x4001:
                        this.frameRate = (int[]) entry.getValue();
                        break;

                    case 0x4034:
                    case 0x6801:
                        this.hilightMoviewType = HighlightMoviewType.getType((int) entry.getValue());
                        this.score += this.hilightMoviewType.getScore();
                        break;

                    case 0x4003:
                        this.movieMode = (int) entry.getValue();
                        break;

                    case 0x6805:
                        this.timelapseSelect = (int) entry.getValue();
                        break;

                    // Stored raw as a long; the score comes from MultiCaptureType, where any
                    // nonzero code adds 3.
                    case 0x6300:
                        this.multiCapture = (long) entry.getValue();
                        this.score += MultiCaptureType.getType(this.multiCapture).getScore();
                        break;

                    case 0x6301:
                        this.cameraOrientaion = (int) entry.getValue();
                        break;

                    // The raw value is kept and scored through MTCaptureType; e.g. 40 adds 30 and
                    // 36 adds 10.
                    case 0x6302:
                        this.deviceFromCaptureRequest = (int) entry.getValue();
                        this.score += MTCaptureType.getType(this.deviceFromCaptureRequest).getScore();
                        break;

                    // Accepts three runtime forms: a long[] is kept as is, a boxed Long is wrapped
                    // into one element, and a byte[] is converted by convertByteToLong into two
                    // values.
                    case 0x6303:
                        String blurinfoClassSimpleName = entry.getValue().getClass().getSimpleName();
                        if (blurinfoClassSimpleName.equals("long[]")) {
                            this.blurInfo = (long[]) entry.getValue();
                        } else if (blurinfoClassSimpleName.equals("Long")) {
                            this.blurInfo = new long[1];
                            this.blurInfo[0] = (long) entry.getValue();

                        } else if (blurinfoClassSimpleName.equals("byte[]")) {
                            byte[] blurInfoBytes = (byte[]) entry.getValue();
                            // byte[]からlong[]に変換
                            this.blurInfo = convertByteToLong(blurInfoBytes);
                        } else {
                            // Any other form leaves blurInfo unchanged and adds no blur score.
                            // This break exits the switch, not the loop.
                            break;
                        }
                        // Only the first blur value is scored: 0 adds nothing, and anything else
                        // subtracts 3.
                        this.score += BlurInfoType.getType(this.blurInfo[0]).getScore();
                        break;

                    case 0x6304:
                        this.imageMake = ImageMakeType.getType((int) entry.getValue());
                        this.score += this.imageMake.getScore();
                        break;

                    default:
                        break;
                }
            }
            // Default bucket. The switch below may replace it, and the model-name checks run only
            // if it is still EXILIM afterwards.
            priority = PriorityType.EXILIM;

            if (captureMode != null) {

                // Only the first capture mode decides priority; modes outside the listed constants
                // keep EXILIM.
                int capMode = captureMode[0];
                switch (capMode) {

                    case CAP_ZENTENSHU:
                    case CAP_ZENTENSHU_S:
                        // Example: mode 128 with multiCapture 0 and cameraOrientaion 1 gives
                        // ZENTENSHU_UPPER, while the same mode with multiCapture 1 gives MULTI.
                        if (multiCapture != 0) {
                            priority = PriorityType.MULTI;
                        } else {
                            if (cameraOrientaion == ORIENTATION_UP) {
                                priority = PriorityType.ZENTENSHU_UPPER;
                            } else {
                                priority = PriorityType.ZENTENSHU;
                            }
                        }
                        break;

                    // The cutout, panorama and divide modes fall through together. Multi capture
                    // gives MULTI; otherwise priority stays EXILIM and the model checks below
                    // still apply.
                    case CAP_CUTOUT:

                    case CAP_PANORAMA_CUTOUT:

                    case CAP_PANORAMA_S:

                    case CAP_DIVIDE:
                        if (multiCapture != 0) {
                            priority = PriorityType.MULTI;
                        }
                        break;

                    case CAP_ZENTENKYU:
                        priority = PriorityType.ZENTENKYU;
                        break;
                }
            }

            // Model substrings refine only the EXILIM bucket; the first check accepts either of
            // two spellings.
            if (priority == PriorityType.EXILIM) {
                if (this.model.contains("EX-FR200") || this.model.contains("FR-200")) {
                    priority = PriorityType.FR200;
                } else if (this.model.contains("EX-FR100")) {
                    priority = PriorityType.FR100;
                } else if (this.model.contains("EX-FR10")) {
                    priority = PriorityType.FR10;
                }
            }
        }

        // Runs for every file, with or without a maker note; a path that MediaUtil classifies as
        // neither photo nor movie leaves assetType and materialType null.
        if (MediaUtil.isPhotoFile(name)) {
            setPhotoType();
        } else if (MediaUtil.isMovieFile(name)) {
            setVideoType();
        }
    }

    /**
     * Scores tags 0x4034 and 0x6801: HILIGHT subtracts 100 and other codes add nothing. The enum
     * is declared after the constructor but used inside it.
     */
    enum HighlightMoviewType {
        NORMAL      (0, 0),
        HILIGHT     (1, -100),
        TIMELAPSE   (2, 0),
        UNKNOWN     (-1, 0)
        ;

        private int value;
        private int score;

        HighlightMoviewType(int value, int score) {
            this.value = value;
            this.score = score;
        }

        public int getValue() {
            return value;
        }

        public int getScore() {
            return score;
        }

        public static HighlightMoviewType getType(int value) {
            for (HighlightMoviewType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * True only when the maker-note directory was found; the maker-note fields and priority are
     * filled only in that case.
     */
    public boolean hasMakernote;

    /***************************************************************************
     * byte[] → long[]に変換
     ***************************************************************************/
    private long[] convertByteToLong(byte[] byteDatas) {
        // Reads the first eight bytes as two 4-byte groups. Each group is placed in the low half
        // of an 8-byte array whose high bytes are zero, so ByteBuffer's default big-endian getLong
        // yields the group as an unsigned 32-bit value. Example: bytes 00 00 00 01 FF FF FF FF
        // give {1, 4294967295}.
        byte stateThumb1[] = {0,0,0,0,byteDatas[0],byteDatas[1],byteDatas[2],byteDatas[3]};
        byte stateThumb2[] = {0,0,0,0,byteDatas[4],byteDatas[5],byteDatas[6],byteDatas[7]};

        long[] results = new long[2];
        results[0] = ByteBuffer.wrap(stateThumb1).getLong();

        results[1] = ByteBuffer.wrap(stateThumb2).getLong();

        return results;
    }

    /**
     * Classifies a photo by multiCapture and capturingMode. Non-single capture with mode 134 gives
     * PHOTOZENTENKYU, other non-single capture gives PHOTOMULTI, single capture with mode 128 or
     * 134 gives PHOTOZENTENSYU, and the rest give PHOTONORMAL. The material is the ZENTENSHU photo
     * type for modes 128 and 134 and the normal photo type otherwise.
     */
    private void setPhotoType() {
        // Any nonzero multiCapture counts as non-single, matching how MultiCaptureType.getType
        // maps unknown codes to MULTI.
        if (multiCapture != SummaryInfo.MultiCaptureType.SINGLE.getValue()) {
            if (capturingMode == CAPTURING_MODE_ZENTENKYU) {
                setAssetType(EXAsset.EXAssetType.PHOTOZENTENKYU);
                setMaterialType(EXMaterial.EXMaterialType.MATERIAL_TYPE_PHOTO_ZENTENSHU);
            }
            else {
                setAssetType(EXAsset.EXAssetType.PHOTOMULTI);
                setMaterialType(capturingMode == CAPTURING_MODE_ZENTENSHU
                    ? EXMaterial.EXMaterialType.MATERIAL_TYPE_PHOTO_ZENTENSHU
                    : EXMaterial.EXMaterialType.MATERIAL_TYPE_PHOTO_NORMAL);
            }
        } else {
            if (capturingMode == CAPTURING_MODE_ZENTENSHU || capturingMode == CAPTURING_MODE_ZENTENKYU) {
                setAssetType(EXAsset.EXAssetType.PHOTOZENTENSYU);
                setMaterialType(EXMaterial.EXMaterialType.MATERIAL_TYPE_PHOTO_ZENTENSHU);
            } else {
                setAssetType(EXAsset.EXAssetType.PHOTONORMAL);
                setMaterialType(EXMaterial.EXMaterialType.MATERIAL_TYPE_PHOTO_NORMAL);
            }
        }
    }

    /**
     * Movie counterpart of setPhotoType with the same decision table, using the movie asset and
     * material types instead.
     */
    private void setVideoType() {
        if (multiCapture != SummaryInfo.MultiCaptureType.SINGLE.getValue()) {
            if (capturingMode == CAPTURING_MODE_ZENTENKYU) {
                setAssetType(EXAsset.EXAssetType.MOVIEZENTENKYU);
                setMaterialType(EXMaterial.EXMaterialType.MATERIAL_TYPE_MOVIE_ZENTENSHU);
            } else {
                setAssetType(EXAsset.EXAssetType.MOVIEMULTI);
                setMaterialType(capturingMode == CAPTURING_MODE_ZENTENSHU
                        ? EXMaterial.EXMaterialType.MATERIAL_TYPE_MOVIE_ZENTENSHU
                        : EXMaterial.EXMaterialType.MATERIAL_TYPE_MOVIE_NORMAL);
            }
        } else {
            if (capturingMode == CAPTURING_MODE_ZENTENSHU || capturingMode == CAPTURING_MODE_ZENTENKYU) {
                setAssetType(EXAsset.EXAssetType.MOVIEZENTENSYU);
                setMaterialType(EXMaterial.EXMaterialType.MATERIAL_TYPE_MOVIE_ZENTENSHU);
            } else {
                setAssetType(EXAsset.EXAssetType.MOVIENORMAL);
                setMaterialType(EXMaterial.EXMaterialType.MATERIAL_TYPE_MOVIE_NORMAL);
            }
        }
    }
}
