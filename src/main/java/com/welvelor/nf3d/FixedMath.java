package com.welvelor.nf3d;

/**
 * 16.16 fixed point: 65536 is 1.0. Angles are fixed-point radians.
 */
public class FixedMath
{
    public static int intToFixed(int value)
    {
        return value << 16;
    }

    // rounds toward negative infinity, so -32768 (-0.5) gives -1
    public static int fixedToInt(int value)
    {
        return value >> 16;
    }

    public static int fixedMul(int a, int b)
    {
        return (int) (((long) a * (long) b) >> 16);
    }

    // b == 0 throws ArithmeticException
    public static int fixedDiv(int a, int b)
    {
        return (int) (((long) a << 16) / b);
    }

    public static int sin(int radians)
    {
        return (int) Math.floor(Math.sin(radians / 65536.0) * 65536.0 + 0.5);
    }

    public static int cos(int radians)
    {
        return (int) Math.floor(Math.cos(radians / 65536.0) * 65536.0 + 0.5);
    }

    // drops the fraction below 1/65536 toward zero, so 0.2f gives 13107
    public static int toFixed(float value)
    {
        return (int) (value * 65536.0f);
    }

    // nearest fixed value, halves rounded up
    public static int toFixedRounded(float value)
    {
        return (int) Math.floor(value * 65536.0 + 0.5);
    }

    public static float fixedToFloat(int value)
    {
        return value / 65536.0f;
    }

    /**
     * The value rounded to the nearest whole number, halves rounded up: 98304 (1.5) gives 2.0f and
     * 81920 (1.25) gives 1.0f.
     */
    public static float fixedToFloatRounded(int value)
    {
        return (float) ((value + 32768) >> 16);
    }

    /**
     * Converts a Matrix4 layout (16 fixed values, column-major) to 16 floats in row-major order,
     * as Transform.set expects: result[row * 4 + col] = m[col * 4 + row] / 65536. The translation
     * in m[12..14] lands in result[3], result[7] and result[11]. A new array is returned.
     */
    public static float[] fixedToMatrix(int[] m)
    {
        float[] result = new float[16];
        for (int row = 0; row < 4; row++)
        {
            for (int col = 0; col < 4; col++)
            {
                result[row * 4 + col] = m[col * 4 + row] / 65536.0f;
            }
        }
        return result;
    }

    // 0x00RRGGBB from 0..255 components; higher bits of each are dropped
    public static int packRgb(int r, int g, int b)
    {
        return ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
    }

    public static int unsignedByte(byte value)
    {
        return value & 0xff;
    }
}
