/*
 * Exposes one fixed image file on external storage, under ImageConfig's temp folder and topic
 * picture name, to other components through a content URI. onCreate makes sure the file exists,
 * and getType maps JPEG suffixes to a MIME type. openFile hands out a read-write descriptor to
 * that same file whatever URI is asked for, while the row operations do nothing.
 */
package com.community.cropImage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.community.util.ImageConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class InternalStorageContentProvider extends ContentProvider {

    public static final Uri CONTENT_URI =
            Uri.parse("content://eu.janmuller.android.simplecropimage.example/");

    private static final HashMap<String, String> MIME_TYPES;

    static {
        MIME_TYPES = new HashMap<String, String>();
        MIME_TYPES.put(".jpg", "image/jpeg");
        MIME_TYPES.put(".jpeg", "image/jpeg");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        String path = uri.toString();
        // Matches on the end of the whole URI string and is case-sensitive: ".../photo.jpg" gives
        // image/jpeg, while ".../photo.JPG" or ".png" gives null.
        for (String extension : MIME_TYPES.keySet()) {
            if (path.endsWith(extension)) {
                return (MIME_TYPES.get(extension));
            }
        }
        return (null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        try {
        	File photoFile = new File(Environment.getExternalStorageDirectory()
				+ "/" + ImageConfig.tempPicFolder
				+ "/" + ImageConfig.topicPicName);
			// Creates an empty file only when none exists, then notifies observers of CONTENT_URI;
			// any exception along the way makes onCreate return false.
			if(!photoFile.exists()){
				photoFile.createNewFile();
				getContext().getContentResolver()
						.notifyChange(CONTENT_URI, null);
            }
        } catch (Exception e) {
        	e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws
            FileNotFoundException {
        // The uri is used only in the exception message; every request opens the same file, which
        // must already exist.
        File file = new File(Environment.getExternalStorageDirectory()+ "/" + ImageConfig.tempPicFolder
				+ "/" + ImageConfig.topicPicName);
        if (!file.exists()) {
            throw new FileNotFoundException(uri.getPath());
        }
        return (ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[]
            selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[]
            selectionArgs) {
        return 0;
    }
}
