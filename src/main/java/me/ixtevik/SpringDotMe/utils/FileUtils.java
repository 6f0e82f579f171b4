/*
 * Helpers for temporary files in the app's external cache: downloading a URL to a file, creating
 * named temp files in subfolders, copying a content URI to a file, reading a MediaStore path and
 * decoding a downscaled bitmap. downloadFile is the shared download routine. downloadImage and
 * donwloadVideoFile first delete both fixed temp files, so after either call at most one of the
 * two exists. The create methods make the parent folder if needed and return a File object without
 * creating the file. Streams and cursors are closed through closeQuietly or finally blocks.
 */
package me.ixtevik.SpringDotMe.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FileUtils {
	

	private static final int  IO_BUFFER_SIZE = 4 * 1024;
	private static final String TEMP_FILE_NAME = "shared_video.mp4";
	private static final String TEMP_IMAGE_FILE = "shared_image.png";

    /**
     * 6 × 1024 × 1024 bytes.
     */
    public static final long MAX_VIDEO_SIZE = 6291456;// 6 MB

    public static File donwloadVideoFile(Context con, String url){
		deleteTempFiles(con);
		File f = new File(con.getExternalCacheDir(),TEMP_FILE_NAME);
		return FileUtils.downloadFile(f, url);
	}
	public static File downloadImage(Context con, String url){
		deleteTempFiles(con);
		File f = new File(con.getExternalCacheDir(), TEMP_IMAGE_FILE);
		return FileUtils.downloadFile(f, url);
	}

	public static Bitmap decodeFile(File f){
		Bitmap b = null;
		
			int targetW =200;
			int targetH =200;

			// Get the dimensions of the bitmap
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			bmOptions.inJustDecodeBounds = true;

			try {
				FileInputStream boundsIn = new FileInputStream(f);
				try {
					BitmapFactory.decodeStream(boundsIn,null,bmOptions);
				} finally {
					closeQuietly(boundsIn);
				}

	            // When the bounds cannot be decoded, these are -1, which makes the scale factor 0
	            // or negative.
	            int photoW = bmOptions.outWidth;
	            int photoH = bmOptions.outHeight;

				// Determine how much to scale down the image
				int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

				// Decode the image file into a Bitmap sized to fill the view
				bmOptions.inJustDecodeBounds = false;
				// Example: a 1000×600 image gives min(5, 3) = 3, which BitmapFactory rounds down
				// to the power of two 2, so the result is about 500×300. Images smaller than 200
				// on a side give 0, which decodes at full size.
				bmOptions.inSampleSize = scaleFactor;
				bmOptions.inPurgeable = true;

				FileInputStream imageIn = new FileInputStream(f);
				try {
					b=BitmapFactory.decodeStream(imageIn,null,bmOptions);
				} finally {
					closeQuietly(imageIn);
				}
			} catch (FileNotFoundException e) {
				// A missing file returns null.
				e.printStackTrace();
			}
		
	    return b;
	}
	


	
	/**
	 * Writes the whole response body to f, overwriting it, and returns f. A malformed URL or any
	 * I/O error returns null and may leave a partly written file.
	 */
	public static File downloadFile(File f, String url) {
        InputStream in = null;
        FileOutputStream fout = null;
        try {
            URL u = new URL(url);

            in = new BufferedInputStream(u.openStream(), IO_BUFFER_SIZE);

            fout = new FileOutputStream(f);

            byte[] b = new byte[ IO_BUFFER_SIZE ];
            int read;

            while((read = in.read(b)) != -1)
                fout.write(b, 0, read);

            // Closing here lets a failing close count as an error. The finally block then closes
            // both again, which has no effect on streams that are already closed.
            in.close();
            fout.close();

            return f;

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(fout);
        }
        return null;
    }
	
	/**
	 * Deletes only the two fixed names; files in the subfolders are kept.
	 */
	public static void deleteTempFiles(Context con){
		File tempVideoFile = new File(con.getExternalCacheDir(), TEMP_FILE_NAME);
		if(tempVideoFile.exists()){
			tempVideoFile.delete();
		}
		File tempImageFile = new File(con.getExternalCacheDir(), TEMP_IMAGE_FILE);
		if(tempImageFile.exists()){
			tempImageFile.delete();
		}
	}

	/**
	 * Copies until the end of the stream and closes neither stream.
	 */
	public static void copyStream(InputStream input, OutputStream output)
		    throws IOException
		{
		    byte[] buffer = new byte[1024];
		    int bytesRead;
		    while ((bytesRead = input.read(buffer)) != -1)
		    {
		        output.write(buffer, 0, bytesRead);
		    }
		}

    public static File createNewTempProfileFile(Context context,String Type){
		// The result of mkdir is ignored because false is normal when the folder already exists.
		// The same Type always maps to the same file, so a later call reuses and overwrites it.
		File parent = new File(context.getExternalCacheDir(), "profile");
		@SuppressWarnings("unused")
		boolean made = parent.mkdir();
		
		return new File(parent, "tmp_profile_image_"+Type+".png");
	}

    public static File createNewTempCoverFile(Context context,String Type){
        File parent = new File(context.getExternalCacheDir(), "cover");
        @SuppressWarnings("unused")
        boolean made = parent.mkdir();

        return new File(parent, "tmp_cover_image_"+Type+".png");
    }

	public static File createNewTempShareFile(Context context,String Type){
		File parent = new File(context.getExternalCacheDir(), "share");
		@SuppressWarnings("unused")
		boolean made = parent.mkdir();
		
		return new File(parent, "tmp_share_"+Type+".png");
	}
	
	public static void deleteTempProfiles(Context context){
		File parent = new File(context.getExternalCacheDir(), "profile");
		// Makes sure the folder exists before listing it. Only files directly inside it are
		// deleted.
		parent.mkdir();
		for(File image: parent.listFiles()){
			image.delete();
		}
	}
	
	
	public static File createNewTempVideoFile(Context context,String Type, boolean deleteWhenExist){
		File parent = new File(context.getExternalCacheDir(), "share_video");
		if(!parent.exists())
			parent.mkdir();

		File f = new File(parent, "tmp_share_"+Type+".mp4");
		// The file is deleted only when asked; otherwise an existing file at that path is returned
		// as it is.
		if(deleteWhenExist && f.exists())
			f.delete();

		return f;
	}

	
	public static File createNewTempVideoThumbnailFile(Context context,String Type){
		File parent = new File(context.getExternalCacheDir(), "share_video");
		if(!parent.exists())
			parent.mkdir();
		
		return new File(parent, "tmp_share_video"+Type+".png");
	}
	
	public static File createNewTempProfilePhotoNoteFile(Context context,String Type){
		File parent = new File(context.getExternalCacheDir(), "PhotoNote");
		@SuppressWarnings("unused")
		boolean made = parent.mkdir();
		
		return new File(parent, "tmp_profile_"+Type+".png");
	}


	/**
	 * Failures reach the caller as IOException. A source that cannot be opened throws
	 * FileNotFoundException, a subclass of IOException. Both streams are closed on every path.
	 */
	public static void copyData(Context context, Uri sourceUri, File dest) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(sourceUri);
		try {
			OutputStream out = new FileOutputStream(dest);
			try {
				copyStream(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * The file path that the MediaStore DATA column gives for a picked image, or null when the
	 * provider gives no cursor, no row or no path. The cursor is closed on every path.
	 */
	public static String getMediaStorePath(Context context, Uri uri) {
		String[] filePath = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, filePath, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(filePath[0])) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Null is accepted so that callers can close streams that were never opened. Close failures
	 * are printed, not thrown.
	 */
	public static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
