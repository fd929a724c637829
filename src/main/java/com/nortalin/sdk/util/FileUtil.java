package com.nortalin.sdk.util;

import android.graphics.Bitmap;

import com.evnetix.cailgou.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The app's own folders (images, downloads, logs, databases) and file helpers.
 */
public class FileUtil {

    /** The app's folder of that name (made if missing), in its external files area. */
    public static File creatRootLogFile(String dirName) {
        return AppContext.mMainContext.getExternalFilesDir(dirName);
    }

    /** Bytes of all the files under dir. */
    public static long getTotalSizeOfFilesInDir(File dir) {
        if (dir.isFile()) {
            return dir.length();
        }
        long total = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getTotalSizeOfFilesInDir(child);
            }
        }
        return total;
    }

    /** Deletes everything under dir (dir itself stays). */
    public static void deleteAllData(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllData(child);
                child.delete();
            }
        }
    }

    /** Writes the bitmap as a JPEG of that quality (0-100) to path. */
    public static void writeImage(Bitmap bitmap, String path, int quality) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Whether the external files area has more than that many MB free. */
    public static boolean isHasMoreAvaliableSpace(int megabytes) {
        File dir = AppContext.mMainContext.getExternalFilesDir(null);
        return dir != null && dir.getUsableSpace() > megabytes * 1024L * 1024L;
    }

    public static byte[] convertToBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
