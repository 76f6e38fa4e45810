package com.welvelor.nf3d;

// parse the four header words at the start of a scene file
class FileHeader
{
    // first is the magic 0x00534E47, second the file version
    public int first, second, third, fourth;

    /**
     * Consumes 16 bytes, as four little-endian ints in field order.
     */
    public void readFrom(DataReader reader) throws Exception
    {
        this.first = reader.readLittleEndianInt();
        this.second = reader.readLittleEndianInt();
        this.third = reader.readLittleEndianInt();
        this.fourth = reader.readLittleEndianInt();
    }
}
