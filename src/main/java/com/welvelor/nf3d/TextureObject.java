package com.welvelor.nf3d;

import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Texture2D;

public class TextureObject extends RefCountedObject {
  Texture2D texture = null;

  /**
   * A null or empty image gives no texture: getObject3D returns null, which removes the texture
   * from an appearance.
   */
  public TextureObject(ImageObject image) {
    kind = 6;
    if (image != null && image.getObject3D() != null) {
      texture = new Texture2D((Image2D) image.getObject3D());
    }
  }

  public Object3D getObject3D() { return texture; }

  /**
   * With blend on, mode is the M3G texture function (Texture2D.FUNC_ADD 224 to FUNC_REPLACE 228).
   * With blend off, or a mode outside that range, the texture replaces the colour (FUNC_REPLACE).
   */
  public void setState(boolean blend, int mode) {
    if (texture == null) return;
    if (blend && mode >= Texture2D.FUNC_ADD && mode <= Texture2D.FUNC_REPLACE) texture.setBlending(mode);
    else texture.setBlending(Texture2D.FUNC_REPLACE);
  }
};
