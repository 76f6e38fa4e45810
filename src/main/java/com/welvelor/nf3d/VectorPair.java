package com.welvelor.nf3d;

// two vectors read together, such as the corners of a bounding box
public class VectorPair
{
    public Vector3 first = new Vector3();
    public Vector3 second = new Vector3();
}
