/*
 * A three-component int vector whose methods write a result into this from other operands: a sum,
 * a fixed-point scale, or a point transformed by a Matrix4.
 */
package com.welvelor.nf3d;

public class Vector3
{
    public int[] components = new int[3];
    
    public Vector3()
    {
        
    }
    
    public Vector3(int x, int y, int z) 
    {
        this.set(x, y, z);
    }
    
    public void set(int x, int y, int z)
    {
        this.components[0] = x;
        this.components[1] = y;
        this.components[2] = z;
    }
    
    /**
     * a or b may be this, since each component is read before it is written.
     */
    public void add(Vector3 a, Vector3 b)
    {
        this.components[0] = a.components[0] + b.components[0];
        this.components[1] = a.components[1] + b.components[1];
        this.components[2] = a.components[2] + b.components[2];
    }
    
    /**
     * Applies the matrix's upper 3x3, then adds elements 12..14, ignoring the bottom row. p must
     * not be this, because components[0] is overwritten before later rows read p. Example: a pure
     * translation by (1,2,3) maps the origin to (1,2,3).
     */
    public void transformPoint(Matrix4 transform, Vector3 p)
    {
        this.components[0] = FixedMath.fixedMul(transform.elements[0], p.components[0]) + FixedMath.fixedMul(transform.elements[4], p.components[1]) + FixedMath.fixedMul(transform.elements[8], p.components[2]) + transform.elements[12];
        this.components[1] = FixedMath.fixedMul(transform.elements[1], p.components[0]) + FixedMath.fixedMul(transform.elements[5], p.components[1]) + FixedMath.fixedMul(transform.elements[9], p.components[2]) + transform.elements[13];
        this.components[2] = FixedMath.fixedMul(transform.elements[2], p.components[0]) + FixedMath.fixedMul(transform.elements[6], p.components[1]) + FixedMath.fixedMul(transform.elements[10], p.components[2]) + transform.elements[14];
    }
    
    /**
     * The coordinates arrive as values, so passing this vector's own components works here.
     */
    public void transformPoint(Matrix4 transform, int x, int y, int z)
    {
        this.components[0] = FixedMath.fixedMul(transform.elements[0], x) + FixedMath.fixedMul(transform.elements[4], y) + FixedMath.fixedMul(transform.elements[8], z) + transform.elements[12];
        this.components[1] = FixedMath.fixedMul(transform.elements[1], x) + FixedMath.fixedMul(transform.elements[5], y) + FixedMath.fixedMul(transform.elements[9], z) + transform.elements[13];
        this.components[2] = FixedMath.fixedMul(transform.elements[2], x) + FixedMath.fixedMul(transform.elements[6], y) + FixedMath.fixedMul(transform.elements[10], z) + transform.elements[14];
    }
    
    /**
     * Multiplies each component in fixed point, so a factor of 32768 halves v; v may be this.
     */
    public void scale(int factor, Vector3 v)
    {
        this.components[0] = FixedMath.fixedMul(factor, v.components[0]);
        this.components[1] = FixedMath.fixedMul(factor, v.components[1]);
        this.components[2] = FixedMath.fixedMul(factor, v.components[2]);
    }
}
