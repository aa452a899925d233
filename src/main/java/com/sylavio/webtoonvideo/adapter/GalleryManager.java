/*
 * Reads external images from MediaStore through the context's ContentResolver and wraps each file
 * path from the DATA column in an unselected PhotoV. getAllPhotoPathList returns every image,
 * walking the cursor from the last row back to the first. getDatePhotoPathList returns the images
 * whose DATE_ADDED falls within one calendar day in the default time zone.
 */
package com.sylavio.webtoonvideo.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GalleryManager {
    private Context mContext;

    public GalleryManager(Context context)
    {
        mContext = context;
    }

    public List<PhotoV> getAllPhotoPathList()
    {
        ArrayList<PhotoV> result = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.DATE_ADDED
        };

        ContentResolver cr = mContext.getContentResolver();
        // A null sort order leaves the row order to the provider. The backward walk below returns
        // those rows in reverse.
        Cursor cursor = cr.query(uri, projection, null, null, null);

        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

        // moveToLast is false for an empty cursor, so no images gives an empty list.
        if(cursor.moveToLast()) {

            do {
                PhotoV photo = new PhotoV(cursor.getString(columnIndex), false);
                result.add(photo);


            } while (cursor.moveToPrevious());
        }

        cursor.close();

        return result;
    }

    public List<PhotoV> getDatePhotoPathList(int year, int month, int day)
    {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so callers pass 0 for January. Seconds and milliseconds
        // keep the current time's values.
        cal.set(year, month, day, 0, 0);
        Calendar toDate = Calendar.getInstance();
        // Hour 24 rolls over to 00:00 of the next day under the lenient Calendar.
        toDate.set(year, month, day, 24, 0); // end of the given day

        // DATE_ADDED is stored in seconds. The first 10 digits of a 13-digit millisecond value are
        // that value in seconds, so 1234567890123 becomes "1234567890".
        String fromDate = String.valueOf(cal.getTimeInMillis()).substring(0, 10);
        String toDateStr = String.valueOf(toDate.getTimeInMillis()).substring(0, 10);

        ArrayList<PhotoV> result = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED
        };


        // Both ends are inclusive.
        String _select  = MediaStore.Images.Media.DATE_ADDED + " >= " + fromDate + " AND " +
                          MediaStore.Images.Media.DATE_ADDED + " <= " + toDateStr;

        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, projection, _select, null, null);

        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        // Rows are kept in provider order here, not reversed as in getAllPhotoPathList.
        while (cursor.moveToNext()) {
            PhotoV photo = new PhotoV(cursor.getString(columnIndex), false);
            result.add(photo);
        }

        cursor.close();

        return result;
    }
}
