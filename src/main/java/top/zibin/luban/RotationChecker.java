package top.zibin.luban;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF orientation of an image, so that {@link ImageCompressor} can turn the compressed copy
 * upright (BitmapFactory ignores the orientation tag). (Luban itself calls this type Checker.)
 */
enum RotationChecker {
    SINGLE;

    /** Whether the image is stored turned, i.e. its EXIF orientation asks for a rotation. */
    boolean shouldRotate(InputStream in) {
        return getRotationAngle(in) != 0;
    }

    /** Clockwise degrees (0, 90, 180 or 270) that make the image upright; 0 without EXIF data. */
    int getRotationAngle(InputStream in) {
        if (in == null) {
            return 0;
        }
        try {
            return new ExifInterface(in).getRotationDegrees();
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
