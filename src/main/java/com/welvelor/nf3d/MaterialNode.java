package com.welvelor.nf3d;

import javax.microedition.m3g.Material;
import javax.microedition.m3g.Object3D;

// consolidate material state
public class MaterialNode extends RefCountedObject
{
    Material material = null;
    public MaterialNode()
    {
        this.kind = 5;
        this.material = new Material();
    }
    
    // release material object
    public void release()
    {
        // After the last release, getMaterial returns null and setColor throws NullPointerException.
        super.release();
        if (this.refCount <= 0)
            this.material = null;
    }
    
    // fetch underlying material object
    public Object3D getMaterial()
    {
        return this.material;
    }
    
    // set the diffuse color
    public void setColor(int value)
    {
        // Only the diffuse channel changes. In M3G the value is packed ARGB.
        this.material.setColor(Material.DIFFUSE, value);
    }
}
