package com.welvelor.nf3d;

// parse the four header words at the start of a scene file
class FileHeader
{
    // magic is 0x00534E47, version the file version; colorFormat and dataFormat must be 1
    public int magic, version, colorFormat, dataFormat;

    /**
     * Consumes 16 bytes, as four little-endian ints in field order.
     */
    public void readFrom(DataReader reader) throws Exception
    {
        this.magic = reader.readLittleEndianInt();
        this.version = reader.readLittleEndianInt();
        this.colorFormat = reader.readLittleEndianInt();
        this.dataFormat = reader.readLittleEndianInt();
    }
}
