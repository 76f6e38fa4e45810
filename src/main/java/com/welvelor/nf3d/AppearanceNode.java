/*
 * Wraps an M3G Appearance in a reference-counted node. All live instances are kept in a static
 * list and share one polygon mode and one compositing mode. setRenderState changes those shared
 * modes and then installs them on every registered appearance.
 */
package com.welvelor.nf3d;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;

public class AppearanceNode extends RefCountedObject {
  // Appearance
  Appearance appearance = null;

  /**
   * Shared by every instance, so a change made through one appearance affects all of them.
   */
  static PolygonMode sharedPolygonMode = new PolygonMode();
  static CompositingMode sharedCompositingMode = new CompositingMode();

  public static ObjectList instances = new ObjectList();

  public AppearanceNode() {
    kind = 1;
    appearance = new Appearance();
    // Registering here lets setRenderState reach this node. Its last release() drops it from the
    // list.
    instances.add(this);
  }

  public void release() {
    super.release();
    // After the last release the node is off the list and has no appearance, so its setters must
    // not be called again.
    if (refCount <= 0) {
      instances.remove(this);
      appearance = null;
    }
  }

  public Object3D getObject3D() { return appearance; }
  
  public void setTexture(TextureObject texture) {
    appearance.setTexture(0, (Texture2D) texture.getObject3D());
    // This changes the shared mode and therefore every appearance that uses it.
    sharedPolygonMode.setPerspectiveCorrectionEnable(true);
    appearance.setPolygonMode(sharedPolygonMode);
    // The texture replaces any material; setMaterial called afterwards installs one again.
    appearance.setMaterial(null);
  }

  public void setMaterial(MaterialNode material) {
    appearance.setMaterial((Material) material.getMaterial());
  }

  public void setPolygonMode(PolygonMode pm) {
    appearance.setPolygonMode(pm);
  }

  public void setCompositingMode(CompositingMode cm) {
    appearance.setCompositingMode(cm);
  }
  
  // Updates the shared polygon and compositing modes and applies them to every appearance
  public static void setRenderState(int state, int val) {
    switch (state) {
      case 0: { // face culling
        // Other values leave culling unchanged.
        if (val == 3) sharedPolygonMode.setCulling(PolygonMode.CULL_NONE);
        else if (val == 1) sharedPolygonMode.setCulling(PolygonMode.CULL_FRONT);
        else if (val == 2) sharedPolygonMode.setCulling(PolygonMode.CULL_BACK);
        break;
      }
      case 1: { // depth test
        if (val != 0) sharedCompositingMode.setDepthTestEnable(true);
        else sharedCompositingMode.setDepthTestEnable(false);
        break;
      }
      case 3: { // perspective correction
        switch (val) {
          case 7: {
            sharedPolygonMode.setPerspectiveCorrectionEnable(true);
            break;
          }
          case 8: {
            sharedPolygonMode.setPerspectiveCorrectionEnable(false);
            break;
          }
          default:break;
        }
      }
      default: break;
    }
    
    // Reinstalls the shared modes on each appearance so that the changed settings reach all of
    // them.
    for(int i = 0; i < instances.size(); i++) {
      ((AppearanceNode) instances.get(i)).setPolygonMode(sharedPolygonMode);
      ((AppearanceNode) instances.get(i)).setCompositingMode(sharedCompositingMode);
    }
  }
};
