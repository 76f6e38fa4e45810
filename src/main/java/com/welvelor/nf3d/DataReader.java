/*
 * Wraps a DataInputStream and adds decoders for data that is mostly little-endian: single ints,
 * vectors, matrices and bulk int and short arrays. The bulk readers copy at most 1024 bytes per
 * readFully into a scratch buffer and build values from it, while readRawInt keeps the stream's
 * own big-endian order. Every call advances the one shared stream, so callers must read fields in
 * exactly the order they were written.
 */
package com.welvelor.nf3d;

import java.io.DataInputStream;

public class DataReader {
	
	protected DataInputStream input = null;
	
	
	public DataReader(DataInputStream input) {
		this.input = input;
	}
	
    public byte readByte() throws Exception {
    	return input.readByte();
    }

    public int readLittleEndianInt() throws Exception {
    	int n = input.readInt();
    	
    	// readInt assembles bytes big-endian, so they are swapped back: bytes 01 02 03 04 give
    	// 0x01020304 from readInt, and this returns 0x04030201.
    	return ((n >> 24) & 0xff) | ((n >> 8) & 0xff00) | ((n << 8) & 0xff0000) | ((n << 24) & 0xff000000);
    }
    
    public int readRawInt() throws Exception {
    	return input.readInt();
    }

    public String readString() throws Exception {
    	// The length is a signed byte, so only 1 to 127 bytes can form a string. A zero or
    	// negative length returns null after consuming just that byte, and the bytes are decoded
    	// with the platform default charset.
    	byte len = input.readByte();
    	
    	if (len > 0) {
            byte a[] = new byte[len];

            input.readFully(a, 0, len);

            return new String(a); 
    	}
    	
    	return null;
    }

    public void readVector3(Vector3 result) throws Exception {
    	result.components[0] = readLittleEndianInt();
    	result.components[1] = readLittleEndianInt();
    	result.components[2] = readLittleEndianInt();
    }
    
    public void readVector4(Quaternion result) throws Exception {
    	result.components[0] = readLittleEndianInt();
    	result.components[1] = readLittleEndianInt();
    	result.components[2] = readLittleEndianInt();
    	result.components[3] = readLittleEndianInt();
    }
    
    public void readMatrix4(Matrix4 result) throws Exception {
    	for(int i = 0 ; i < 16 ; i++) {
    		result.elements[i] = readLittleEndianInt();
    	}
    }
    
    public void readBytes(int nBytes, byte[] buffer) throws Exception {
    	input.readFully(buffer, 0, nBytes);
    }
    
    public void readFully(byte[] b) throws Exception {
    	input.readFully(b);
    }
    
    public void readShorts(short[] result) throws Exception {
        byte[] b = new byte[1024];
        int i, r = 0;
        int k = 0;

        // Each short takes two bytes, low byte first, read in chunks of up to 1024 bytes: 600
        // shorts need 1200 bytes, read as 1024 and then 176.
        for(i = 0 ; i < result.length*2 ; i += r) {
        	r = b.length;

        	if(i + r > result.length*2)
        		r = result.length*2 - i;

        	readBytes(r, b);

        	for(int j = 0 ; j < r && k < result.length ; j+= 2) {
        		int value = (b[j+1]&0xff) << 8 | 
        		            (b[j]&0xff);
			
        		result[k++] = (short)value;
        	}
        }

        b = null;
    }

    public void readInts(int[] result) throws Exception {
        byte[] b = new byte[1024];
        int i, r = 0;
        int k = 0;

        for(i = 0 ; i < result.length*4 ; i+= r) {
        	r = b.length;

        	if(i + r > result.length*4)
        		r = result.length*4 - i;

        	readBytes(r, b);

        	for(int j = 0 ; j < r && k < result.length ; j+= 4) {        	
        		result[k++] = 
        			(b[j+3]&0xff) << 24 | 
        			(b[j+2]&0xff) << 16 | 
        			(b[j+1]&0xff) << 8 | 
        			(b[j]&0xff);
        	}
        }

        b = null;
    }
}
