// Stand-in for the device's media store (the "media" content provider), which Robolectric lacks.
// The host side (the start driver and the tests) registers it with
// Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY). Rows live in
// memory, and each image is a file under the app's files dir (media/<id>.jpg). Only what
// MediaStore.Images.Media.insertImage and the photo screens ask for: insert, open, update, query,
// delete and getType. Selection and sort order are ignored (no caller passes them); rows come
// newest first. A row whose file was deleted is left out, as the media scanner drops it once the
// app announces the deletion.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class MediaStoreStandIn extends ContentProvider {
    private static final String[] BASE_COLUMNS = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.IS_PENDING
    };

    /**
     * By id; the highest id is the newest row.
     */
    private final TreeMap<Long, ContentValues> mRows = new TreeMap<>();
    private long mNextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = mNextId++;
        File dir = new File(getContext().getFilesDir(), "media");
        File file = new File(dir, id + ".jpg");
        dir.mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        row.put(MediaStore.Images.Media._ID, id);
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        if (!row.containsKey(MediaStore.Images.Media.DISPLAY_NAME)) {
            row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        }
        if (!row.containsKey(MediaStore.Images.Media.TITLE)) {
            row.put(MediaStore.Images.Media.TITLE, row.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        }
        if (!row.containsKey(MediaStore.Images.Media.MIME_TYPE)) {
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        }
        if (!row.containsKey(MediaStore.Images.Media.DATE_ADDED)) {
            row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        if (!row.containsKey(MediaStore.Images.Media.IS_PENDING)) {
            row.put(MediaStore.Images.Media.IS_PENDING, 0);
        }
        mRows.put(id, row);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row;
        synchronized (this) {
            row = mRows.get(idOf(uri));
        }
        if (row == null) {
            throw new FileNotFoundException("no media row for " + uri);
        }
        File file = new File(row.getAsString(MediaStore.Images.Media.DATA));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
                                   String[] selectionArgs) {
        int count = 0;
        for (ContentValues row : rowsOf(uri)) {
            row.putAll(values);
            count++;
        }
        return count;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = rowsOf(uri);
        if (projection == null) {
            Set<String> columns = new LinkedHashSet<>();
            for (String column : BASE_COLUMNS) {
                columns.add(column);
            }
            for (ContentValues row : rows) {
                columns.addAll(row.keySet());
            }
            projection = columns.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = rows.size() - 1; i >= 0; i--) {
            ContentValues row = rows.get(i);
            if (!new File(row.getAsString(MediaStore.Images.Media.DATA)).exists()) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                values[c] = row.get(projection[c]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (ContentValues row : rowsOf(uri)) {
            mRows.remove(row.getAsLong(MediaStore.Images.Media._ID));
            new File(row.getAsString(MediaStore.Images.Media.DATA)).delete();
            count++;
        }
        return count;
    }

    @Override
    public synchronized String getType(Uri uri) {
        if (idOf(uri) < 0) {
            return "vnd.android.cursor.dir/image";
        }
        ContentValues row = mRows.get(idOf(uri));
        return row == null ? null : row.getAsString(MediaStore.Images.Media.MIME_TYPE);
    }

    /**
     * The row id at the end of an item Uri, or -1 for the whole collection.
     */
    private static long idOf(Uri uri) {
        try {
            return ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * Oldest first: one row for an item Uri (none if unknown), all rows for the collection.
     */
    private List<ContentValues> rowsOf(Uri uri) {
        long id = idOf(uri);
        if (id < 0) {
            return new ArrayList<>(mRows.values());
        }
        List<ContentValues> rows = new ArrayList<>();
        if (mRows.containsKey(id)) {
            rows.add(mRows.get(id));
        }
        return rows;
    }
}
