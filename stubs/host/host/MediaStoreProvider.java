// Host stand-in for the device's media store: Robolectric has no MediaStore provider. This one
// answers image queries with the pictures in the device's Pictures folder, oldest first.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri, selection, arguments and sort order are ignored, unlike MediaStore, so every
        // picture comes back oldest first. A null projection throws here instead of giving all
        // columns.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : pictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), new ArrayList<File>())) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (projection[i].equals(MediaStore.MediaColumns.DATA)) {
                    row[i] = file.getPath();
                } else if (projection[i].equals(MediaStore.MediaColumns.DATE_ADDED)) {
                    row[i] = file.lastModified() / 1000;
                } else if (projection[i].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) {
                    row[i] = file.getParentFile().getName();
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static List<File> pictures(File folder, List<File> found) {
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isDirectory()) {
                    pictures(file, found);
                } else if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".gif")) {
                    found.add(file);
                }
            }
        }
        return found;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
