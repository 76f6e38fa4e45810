/*
 * Reads seven consecutive ints from a DataReader into the public fields word0 through word6, using
 * the reader's little-endian int read.
 */
package com.welvelor.nf3d;

// parse seven header words off the front of the data
class Header
{
    public int word0, word1, word2, word3, word4, word5, word6;
    

    /**
     * Fields are filled in order, so an exception from any read leaves the later words unchanged.
     */
    public void readFrom(DataReader reader) throws Exception
    {
        this.word0 = reader.readLittleEndianInt();
        this.word1 = reader.readLittleEndianInt();
        this.word2 = reader.readLittleEndianInt();
        this.word3 = reader.readLittleEndianInt();
        this.word4 = reader.readLittleEndianInt();
        this.word5 = reader.readLittleEndianInt();
        this.word6 = reader.readLittleEndianInt();
    }
}
