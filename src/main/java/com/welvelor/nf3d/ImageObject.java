package com.welvelor.nf3d;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Object3D;

public class ImageObject extends RefCountedObject {
  Image2D image = null;

  /**
   * An empty image: getObject3D returns null.
   */
  public ImageObject() {
    kind = 3;
  }

  /**
   * RGB image from the decoded pixels. A decoder with a zero width or height gives an empty image.
   */
  public ImageObject(ImageDecoder decoder) {
    kind = 3;
    if (decoder.width > 0 && decoder.height > 0) {
      image = new Image2D(Image2D.RGB, decoder.width, decoder.height, decoder.pixels);
    }
  }

  /**
   * format is an Image2D format, such as 99 for Image2D.RGB.
   */
  public ImageObject(int format, Image source) {
    kind = 3;
    image = new Image2D(format, source);
  }

  public Object3D getObject3D() { return image; }

  public void release() {
    super.release();
    if (refCount <= 0) {
      image = null;
    }
  }
};
