// Plain stand-in for the phone's JSR-184 (M3G) renderer, which no package registry serves.
// It has only the members this project calls, and it draws no geometry.
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

/** Keeps the format and size only, not the pixels. */
public class Image2D extends Object3D {
    public static final int RGB = 99;

    int format, width, height;

    public Image2D(int format, int width, int height, byte[] image) {
        if (image == null) throw new NullPointerException();
        if (width <= 0 || height <= 0) throw new IllegalArgumentException();
        this.format = format;
        this.width = width;
        this.height = height;
    }

    /** image must be an lcdui Image. */
    public Image2D(int format, Object image) {
        Image source = (Image) image;
        this.format = format;
        this.width = source.getWidth();
        this.height = source.getHeight();
    }

    public int getWidth() {
        return width;
    }
}
