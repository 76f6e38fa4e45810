/*
 * Stores four int components in w, x, y, z order; Matrix4.setQuaternion reads them back by index.
 */
package com.welvelor.nf3d;

// represents a rotation
public class Quaternion
{
    public int[] components = new int[4];
    
    public Quaternion()
    {
        
    }
    
    public Quaternion(int w, int x, int y , int z)
    {
        this.set(w, x, y, z);
    }
    
    public void set(int w, int x, int y, int z)
    {
        this.components[0] = w;
        this.components[1] = x;
        this.components[2] = y;
        this.components[3] = z;
    }
}
