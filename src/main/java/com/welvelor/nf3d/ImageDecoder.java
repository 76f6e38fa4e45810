/*
 * Reads an image header through Header and checks its version and color format. It then allocates
 * a 3-bytes-per-pixel RGB buffer and fills it either from palette indices or from direct pixel
 * data. When the color format is 2, 16-bit RGB565 values are expanded to bytes.
 */
package com.welvelor.nf3d;

//
// A class to decode data from a compressed or raw texture
//
class ImageDecoder {
  public int width;
  public int height;
  public byte[] pixels;
  
  public ImageDecoder(DataReader reader) throws Exception {
    width = 0;
    height = 0;
    pixels = null;

    // Read the header
    int colorFormat = 0;
    Header header = new Header();
    header.readFrom(reader);
    // header.word2 must equal the expected version value.
    if (header.word2 != 0x10000) throw new LoadException(LoadException.INVALID_VERSION);
    // word5 value 1 selects RGB565 shorts and value 2 selects three bytes per color.
    if (header.word5 == 1) colorFormat = 2;
    else if (header.word5 == 2)  colorFormat = 3;
    else throw new LoadException(LoadException.INVALID_COLOR_FORMAT);

    // Save image info
    width = header.word3;
    height = header.word4;
    if (width < 0 || height < 0) throw new LoadException(LoadException.INVALID_DATA_FORMAT);
    // Keeps width*height*3 within int range; for a height of 1000 the width may be at most 715827.
    if (height > 0 && width > Integer.MAX_VALUE / 3 / height) throw new LoadException(LoadException.INVALID_DATA_FORMAT);
    pixels = new byte[width * height * 3];
    
    // Load an indexed texture
    if (header.word1 == 1) {
      short[] paletteRGB565 = null;
      byte[] paletteRGB = null;
      if (colorFormat == 2) {
        // The palette has 256 entries at 3 bytes each, giving 768 bytes.
        paletteRGB565 = new short[256];
        paletteRGB = new byte[768];
        reader.readShorts(paletteRGB565);
        unpackRgb565(paletteRGB565, paletteRGB);
      } else {
        paletteRGB = new byte[768];
        reader.readFully(paletteRGB);
      }
      byte[] bpixels = new byte[header.word3 * header.word4];
      reader.readFully(bpixels);
      
      // Uncompress the indices to RGB
      int offset = 0;
      int pixel = 0;
      for(int i = 0; i < width * height; i++) {
        // The index is unsigned, so a byte of -1 is entry 255 at offset 765.
        offset = FixedMath.unsignedByte(bpixels[i]) * 3;
        pixels[pixel] = paletteRGB[offset];
        pixels[pixel + 1] = paletteRGB[offset + 1];
        pixels[pixel + 2] = paletteRGB[offset + 2];
        pixel += 3;
      }
      return;
    }
    
    // Load a direct color texture
    else if (header.word1 == 2) {
      if (colorFormat == 2) {
        short[] pixelsRGB565 = new short[width * height];
        reader.readShorts(pixelsRGB565);
        unpackRgb565(pixelsRGB565, pixels);
      } else {
        reader.readFully(pixels);
      }
      return ;
    }
    
    // Unsupported format found
    else throw new LoadException(LoadException.PARSING_ERROR);
  }
  
  /**
   * Splits each 5-6-5 value into three bytes and shifts them up to 8-bit range; dst needs
   * 3*src.length bytes. For 0xF800 the result is red 0xF8, green 0 and blue 0.
   */
  public static final void unpackRgb565(short[] src, byte[] dst) {
    for(int i = 0, dstPixel = 0; i < src.length; i++, dstPixel+=3) {
      dst[dstPixel] = (byte)(src[i] >> 11);
      dst[dstPixel + 1] = (byte)((src[i] >> 5) & 0x3F);
      dst[dstPixel + 2] = (byte)(src[i] & 0x1F);
      dst[dstPixel] <<= 3;
      dst[dstPixel + 1] <<= 2;
      dst[dstPixel + 2] <<= 3;     
    }
  }
};
