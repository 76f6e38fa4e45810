// Plain stand-in for the phone's JSR-184 (M3G) renderer, which no package registry serves.
// It has only the members this project calls, and it draws no geometry.
package javax.microedition.m3g;

public class Background extends Object3D {
    /** ARGB; 0x00000000 by default. */
    int color = 0x00000000;
    Image2D image = null;
    int modeX, modeY;
    int cropX, cropY, cropWidth, cropHeight;

    public void setColor(int argb) {
        color = argb;
    }

    public void setCrop(int x, int y, int width, int height) {
        if (width < 0 || height < 0) throw new IllegalArgumentException();
        cropX = x;
        cropY = y;
        cropWidth = width;
        cropHeight = height;
    }

    public void setImage(Image2D image) {
        this.image = image;
    }

    public void setImageMode(int modeX, int modeY) {
        this.modeX = modeX;
        this.modeY = modeY;
    }
}
