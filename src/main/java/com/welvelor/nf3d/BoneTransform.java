package com.welvelor.nf3d;

import javax.microedition.m3g.Transform;

// adjust a bone's transform
class BoneTransform extends KeyframeApplier
{
    // scratch buffer holding one transposed 4x4 keyframe matrix
    static float[] buffer = new float[16];
    /**
     * The same Transform object is filled and handed on for every bone and frame.
     */
    static Transform scratchTransform = new Transform();

    /**
     * weights holds 16 floats per frame, so frame n starts at n * 16. A frame past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public void apply(SceneNode target, float[] weights, int frame)
    {
        int sourceElement; 
        
        // The animation track format is transposed from the way M3G interprets 
        // matrix elements.
        
        sourceElement = frame * 16;
        
        // buffer[row * 4 + col] = track[col * 4 + row]; for example, track entry 1 goes to
        // buffer[4].
        buffer[0] = weights[sourceElement + 0];
        buffer[1] = weights[sourceElement + 4];
        buffer[2] = weights[sourceElement + 8];
        buffer[3] = weights[sourceElement + 12];
        
        buffer[4] = weights[sourceElement + 1];
        buffer[5] = weights[sourceElement + 5];
        buffer[6] = weights[sourceElement + 9];
        buffer[7] = weights[sourceElement + 13];
 
        buffer[8] = weights[sourceElement + 2];
        buffer[9] = weights[sourceElement + 6];
        buffer[10] = weights[sourceElement + 10];
        buffer[11] = weights[sourceElement + 14];

        buffer[12] = weights[sourceElement + 3];
        buffer[13] = weights[sourceElement + 7];
        buffer[14] = weights[sourceElement + 11];
        buffer[15] = weights[sourceElement + 15];
        
        scratchTransform.set(buffer);
        
        // bones are group nodes
        GroupNode g = (GroupNode) target;
        
        // A target that is not a GroupNode throws ClassCastException at the cast.
        g.setTransform(BoneTransform.scratchTransform);
    }
}
