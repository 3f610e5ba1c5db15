// Stands in for the device's media store (the platform's MediaStore provider, authority "media"),
// which Robolectric lacks: an in-memory SQLite table of the files under external storage, brought
// up to date with the folder before each query as the device's media scanner would, answering the
// MediaStore.Files, Images and Video queries with the caller's projection, selection and order,
// taking inserts and telling observers of them. Registered by the start and by tests, never by the
// app.
package host.mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Images;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "files";
    private static final int FILES = 1;
    private static final int IMAGES = 2;
    private static final int IMAGE = 3;
    private static final int VIDEOS = 4;
    private static final int VIDEO = 5;
    // ISO 6709 location as a video's metadata holds it, e.g. "+35.6586+139.7454/".
    private static final Pattern LOCATION = Pattern.compile("([+-][0-9.]+)([+-][0-9.]+)");

    private final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mMatcher.addURI("media", "external/file", FILES);
        mMatcher.addURI("media", "external/images/media", IMAGES);
        mMatcher.addURI("media", "external/images/media/#", IMAGE);
        mMatcher.addURI("media", "external/video/media", VIDEOS);
        mMatcher.addURI("media", "external/video/media/#", VIDEO);
        // The table lives in memory, so its rows and ids last only as long as this provider
        // object, while the platform keeps its media database on disk.
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE " + TABLE + " (" + FileColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + FileColumns.DATA + " TEXT, " + FileColumns.DISPLAY_NAME + " TEXT, "
                + FileColumns.DATE_MODIFIED + " INTEGER, " + FileColumns.MEDIA_TYPE + " INTEGER, "
                + FileColumns.MIME_TYPE + " TEXT, " + Images.Media.LATITUDE + " REAL, " + Images.Media.LONGITUDE + " REAL)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        List<String> args = new ArrayList<>();
        String where = restriction(uri, args);
        if (selection != null) {
            where = where == null ? selection : where + " AND (" + selection + ")";
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        return mDb.query(TABLE, projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        int match = mMatcher.match(uri);
        // Only the images and video collections take inserts here and any other URI throws, while
        // the platform provider also takes inserts into its other collections.
        if (match != IMAGES && match != VIDEOS) {
            throw new IllegalArgumentException("can't insert into " + uri);
        }
        ContentValues row = row(new File(values.getAsString(FileColumns.DATA)));
        row.put(FileColumns.MEDIA_TYPE, match == IMAGES ? FileColumns.MEDIA_TYPE_IMAGE : FileColumns.MEDIA_TYPE_VIDEO);
        row.putAll(values);
        Uri inserted = ContentUris.withAppendedId(uri, mDb.insert(TABLE, null, row));
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Throws for every call, unlike the platform provider, which changes the matching rows and
        // returns their count.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Throws for every call, unlike the platform provider, which removes the matching rows and
        // returns their count.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, where the platform provider gives the MIME type of the
        // collection or of the row.
        return null;
    }

    /** The rows a URI stands for, as a where clause with its arguments added to args. */
    private String restriction(Uri uri, List<String> args) {
        switch (mMatcher.match(uri)) {
            case FILES:
                return null;
            case IMAGE:
            case VIDEO:
                args.add(Long.toString(ContentUris.parseId(uri)));
                args.add(Integer.toString(mMatcher.match(uri) == IMAGE ? FileColumns.MEDIA_TYPE_IMAGE : FileColumns.MEDIA_TYPE_VIDEO));
                return FileColumns._ID + " = ? AND " + FileColumns.MEDIA_TYPE + " = ?";
            case IMAGES:
            case VIDEOS:
                args.add(Integer.toString(mMatcher.match(uri) == IMAGES ? FileColumns.MEDIA_TYPE_IMAGE : FileColumns.MEDIA_TYPE_VIDEO));
                return FileColumns.MEDIA_TYPE + " = ?";
            default:
                // The platform answers many more URIs, such as audio and the internal volume,
                // where here any URI outside these five throws.
                throw new IllegalArgumentException("unknown URI " + uri);
        }
    }

    /** Adds new files, updates changed ones and drops the rows of files that are gone. */
    private void scan() {
        Map<String, Long> known = new HashMap<>();
        Cursor cursor = mDb.query(TABLE, new String[]{FileColumns.DATA, FileColumns.DATE_MODIFIED}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            known.put(cursor.getString(0), cursor.getLong(1));
        }
        cursor.close();
        scan(Environment.getExternalStorageDirectory(), known);
        for (String gone : known.keySet()) {
            mDb.delete(TABLE, FileColumns.DATA + " = ?", new String[]{gone});
        }
    }

    private void scan(File dir, Map<String, Long> known) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, known);
                continue;
            }
            Long modified = known.remove(file.getPath());
            if (modified == null) {
                mDb.insert(TABLE, null, row(file));
            } else if (modified != file.lastModified() / 1000) {
                mDb.update(TABLE, row(file), FileColumns.DATA + " = ?", new String[]{file.getPath()});
            }
        }
    }

    /** A file's row: its name, date, type and, from its metadata, where it was taken. */
    private ContentValues row(File file) {
        ContentValues row = new ContentValues();
        String name = file.getName();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        int mediaType = mimeType == null ? FileColumns.MEDIA_TYPE_NONE
                : mimeType.startsWith("image/") ? FileColumns.MEDIA_TYPE_IMAGE
                : mimeType.startsWith("video/") ? FileColumns.MEDIA_TYPE_VIDEO : FileColumns.MEDIA_TYPE_NONE;
        row.put(FileColumns.DATA, file.getPath());
        row.put(FileColumns.DISPLAY_NAME, name);
        row.put(FileColumns.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(FileColumns.MEDIA_TYPE, mediaType);
        row.put(FileColumns.MIME_TYPE, mimeType);
        double[] location = null;
        try {
            if (mediaType == FileColumns.MEDIA_TYPE_IMAGE) {
                float[] latLong = new float[2];
                if (new ExifInterface(file.getPath()).getLatLong(latLong)) {
                    location = new double[]{latLong[0], latLong[1]};
                }
            } else if (mediaType == FileColumns.MEDIA_TYPE_VIDEO) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(file.getPath());
                String iso6709 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
                retriever.release();
                Matcher matcher = LOCATION.matcher(iso6709 == null ? "" : iso6709);
                if (matcher.find()) {
                    location = new double[]{Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2))};
                }
            }
        } catch (Exception e) {
            // An unreadable file has no location, as on the device.
        }
        if (location != null) {
            row.put(Images.Media.LATITUDE, location[0]);
            row.put(Images.Media.LONGITUDE, location[1]);
        }
        return row;
    }
}
