/*
 * Fixed-point 4x4 matrix math with 65536 as one: it builds identity, translation and axis-angle
 * rotation matrices, multiplies them as affine transforms, and converts the result to an M3G
 * Transform. preMultiply and postMultiply copy the matrix into a shared static scratch first, so
 * multiply never reads a matrix it is writing. setRotation normalizes its axis with the
 * Newton-iteration sqrt.
 */
package com.welvelor.nf3d;

import javax.microedition.m3g.Transform;

public class Matrix4
{
    // 16 fixed-point values in column-major layout:
    //[0  4  8 12]
    //[1  5  9 13]
    //[2  6 10 14]
    //[3  7 11 15]
    public int[] elements = new int[16];
    /**
     * Holds the copy made by preMultiply and postMultiply; each of those calls overwrites it.
     */
    public static Matrix4 scratch = new Matrix4();
    
    // fixed point square root by Newton iteration; stops once a step
    // lowers the estimate by no more than about 0.01
    public int sqrt(int x)
    {
        int _1 = 65536;
        // The first guess is (1 + x) / 2, since dividing by 131072 halves, and each step averages
        // the guess with x / guess. Example for x = 4.0: 2.5, 2.05, about 2.0006, then about 2.0,
        // where the drop falls under 655 and the loop ends.
        int x1 = FixedMath.fixedDiv(_1 + FixedMath.fixedDiv(x, _1), 131072);
        int x0;
        do
        {
            x0 = x1;
            x1 = FixedMath.fixedDiv(x0 + FixedMath.fixedDiv(x, x0), 131072);
        }
        while (x0 - x1 > 655);
        return x1;
    }

    // overwrite the contents with an identity matrix
    public void setIdentity()
    {
     this.elements[0] = this.elements[5] = this.elements[10] = this.elements[15] = 65536;
     this.elements[1] = this.elements[2] = this.elements[3] = this.elements[4] = 0;
     this.elements[6] = this.elements[7] = this.elements[8] = this.elements[9] = 0;
     this.elements[11] = this.elements[12] = this.elements[13] = this.elements[14] = 0;
    }
    
   
    /**
     * Every element is written, so earlier contents do not matter: the upper 3x3 and bottom row
     * become identity, and x, y, z go into the last column.
     */
    public void setTranslation(int x, int y, int z)
    {
        this.elements[3] = this.elements[2] = this.elements[1] = this.elements[4] = 0;
        this.elements[6] = this.elements[7] = this.elements[9] = this.elements[8] = 0;
        this.elements[11] = 0;
        this.elements[12] = x;
        this.elements[13] = y;
        this.elements[14] = z;
        this.elements[0] = this.elements[5] = this.elements[10] = this.elements[15] = 65536;
    }
    
    /**
     * Components 0..2 are passed as the axis and component 3 as the angle, so the value
     * Quaternion.set stores as w becomes the axis x.
     */
    public void setQuaternion(Quaternion q)
    {
        // set rotation
        this.setRotation(q.components[0], q.components[1], q.components[2], q.components[3]);
    }
    
    /**
     * Writes the Rodrigues rotation c*I + t*a*aT + s*[a]x, with t = 1 - c, into the upper 3x3,
     * clears translation and sets element 15 to one. Example: axis (0,0,1) at pi/2 gives c = 0 and
     * s = 1, so elements[1] = 1 and elements[4] = -1, turning x onto y.
     */
    public void setRotation(int ax, int ay, int az, int radians)
    {
        // normalize axis vector
        int sqlen = FixedMath.fixedMul(ax, ax) + FixedMath.fixedMul(ay, ay) + FixedMath.fixedMul(az, az);
        int len = this.sqrt(sqlen);
        int c = FixedMath.cos(radians);
        int s = FixedMath.sin(radians);
        int t = 65536 - c;
        // The reciprocal length is taken once and applied with three multiplies, so an axis of
        // (0,0,2) becomes (0,0,1).
        int dl = FixedMath.fixedDiv(65536, len);
        ax = FixedMath.fixedMul(ax, dl); 
        ay = FixedMath.fixedMul(ay, dl); 
        az = FixedMath.fixedMul(az, dl); 
        
        this.elements[3] = this.elements[7] = this.elements[11] = this.elements[12] = this.elements[13] = this.elements[14] = 0;  
        this.elements[15] = 65536;  
        
        this.elements[0] = FixedMath.fixedMul(FixedMath.fixedMul(ax, ax), t) + c;  
        this.elements[1] = FixedMath.fixedMul(FixedMath.fixedMul(ay, ax), t) + FixedMath.fixedMul(az, s);  
        this.elements[2] = FixedMath.fixedMul(FixedMath.fixedMul(ax, az), t) - FixedMath.fixedMul(ay, s);  
        
        this.elements[4] = FixedMath.fixedMul(FixedMath.fixedMul(ax, ay), t) - FixedMath.fixedMul(az, s);  
        this.elements[5] = FixedMath.fixedMul(FixedMath.fixedMul(ay, ay), t) + c;  
        this.elements[6] = FixedMath.fixedMul(FixedMath.fixedMul(ay, az), t) + FixedMath.fixedMul(ax, s);      
        
        this.elements[8] = FixedMath.fixedMul(FixedMath.fixedMul(ax, az), t) + FixedMath.fixedMul(ay, s);   
        this.elements[9] = FixedMath.fixedMul(FixedMath.fixedMul(ay, az), t) - FixedMath.fixedMul(ax, s);   
        this.elements[10] = FixedMath.fixedMul(FixedMath.fixedMul(az, az), t) + c;   
    }
    
    // 16 member copy
    public void set(Matrix4 arg)
    {
        for (int i = 0; i < 16; ++i)
            this.elements[i] = arg.elements[i];
    }

    // pre-multiply with a scratch copy
    public void preMultiply(Matrix4 mat)
    {
        // Because multiply writes this while reading both operands, this is copied first and the
        // result is mat * this; mat must not be Matrix4.scratch.
        Matrix4 scratch = Matrix4.scratch;
        scratch.set(this);
        this.multiply(mat, scratch);
    }
    // post-mutliply with a scratch copy
    public void postMultiply(Matrix4 mat)
    {
        // Uses the same copy, with the operands swapped, giving this * mat.
        Matrix4 scratch = Matrix4.scratch;
        scratch.set(this);
        this.multiply(scratch, mat);
    }

    // Multiply into result matrix
    public void multiply(Matrix4 l, Matrix4 r)
    {
        // Only the upper 3x3 and translation of l and r are read, and the bottom row is forced to
        // 0,0,0,1. this must differ from l and r, because early results are written before later
        // terms read them.
        this.elements[0] = FixedMath.fixedMul(l.elements[0], r.elements[0]) + FixedMath.fixedMul(l.elements[4], r.elements[1]) + FixedMath.fixedMul(l.elements[8], r.elements[2]);
        this.elements[1] = FixedMath.fixedMul(l.elements[1], r.elements[0]) + FixedMath.fixedMul(l.elements[5], r.elements[1]) + FixedMath.fixedMul(l.elements[9], r.elements[2]);
        this.elements[2] = FixedMath.fixedMul(l.elements[2], r.elements[0]) + FixedMath.fixedMul(l.elements[6], r.elements[1]) + FixedMath.fixedMul(l.elements[10], r.elements[2]);
        this.elements[3] = 0;
        this.elements[4] = FixedMath.fixedMul(l.elements[0], r.elements[4]) + FixedMath.fixedMul(l.elements[4], r.elements[5]) + FixedMath.fixedMul(l.elements[8], r.elements[6]);
        this.elements[5] = FixedMath.fixedMul(l.elements[1], r.elements[4]) + FixedMath.fixedMul(l.elements[5], r.elements[5]) + FixedMath.fixedMul(l.elements[9], r.elements[6]);
        this.elements[6] = FixedMath.fixedMul(l.elements[2], r.elements[4]) + FixedMath.fixedMul(l.elements[6], r.elements[5]) + FixedMath.fixedMul(l.elements[10], r.elements[6]);
        this.elements[7] = 0;
        this.elements[8] = FixedMath.fixedMul(l.elements[0], r.elements[8]) + FixedMath.fixedMul(l.elements[4], r.elements[9]) + FixedMath.fixedMul(l.elements[8], r.elements[10]);
        this.elements[9] = FixedMath.fixedMul(l.elements[1], r.elements[8]) + FixedMath.fixedMul(l.elements[5], r.elements[9]) + FixedMath.fixedMul(l.elements[9], r.elements[10]);
        this.elements[10] = FixedMath.fixedMul(l.elements[2], r.elements[8]) + FixedMath.fixedMul(l.elements[6], r.elements[9]) + FixedMath.fixedMul(l.elements[10], r.elements[10]);
        this.elements[11] = 0;
        // The translation is l's 3x3 applied to r's translation, plus l's own translation.
        // Example: translations (1,0,0) and (0,2,0) with no rotation give (1,2,0).
        this.elements[12] = FixedMath.fixedMul(l.elements[0], r.elements[12]) + FixedMath.fixedMul(l.elements[4], r.elements[13]) + FixedMath.fixedMul(l.elements[8], r.elements[14]) + l.elements[12];
        this.elements[13] = FixedMath.fixedMul(l.elements[1], r.elements[12]) + FixedMath.fixedMul(l.elements[5], r.elements[13]) + FixedMath.fixedMul(l.elements[9], r.elements[14]) + l.elements[13];
        this.elements[14] = FixedMath.fixedMul(l.elements[2], r.elements[12]) + FixedMath.fixedMul(l.elements[6], r.elements[13]) + FixedMath.fixedMul(l.elements[10], r.elements[14]) + l.elements[14];
        this.elements[15] = 65536;
    }
    
    public Transform toTransform()
    {
        // A new Transform is allocated on each call.
        Transform transform = new Transform();
        transform.set(FixedMath.fixedToMatrix(this.elements));
        return transform;
    }
}
