// Plain stand-in for the phone's JSR-184 (M3G) renderer, which no package registry serves.
// It has only the members this project calls, and it draws no geometry.
package javax.microedition.m3g;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks only the 12-byte M3G file identifier and returns one new empty Group; nothing else in
 * the file is read.
 */
public class Loader {
    private static final byte[] IDENTIFIER = {
        (byte) 0xAB, 0x4A, 0x53, 0x52, 0x31, 0x38, 0x34, (byte) 0xBB, 0x0D, 0x0A, 0x1A, 0x0A
    };

    private Loader() {
    }

    /** name is a resource name such as "/house1.m3g". */
    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            ClassLoader context = Thread.currentThread().getContextClassLoader();
            if (context != null) in = context.getResourceAsStream(name.startsWith("/") ? name.substring(1) : name);
        }
        if (in == null) throw new IOException("Resource not found: " + name);
        try {
            byte[] header = new byte[12];
            new DataInputStream(in).readFully(header);
            for (int i = 0; i < 12; i++) {
                if (header[i] != IDENTIFIER[i]) throw new IOException("Not an M3G file: " + name);
            }
        } finally {
            in.close();
        }
        return new Object3D[] { new Group() };
    }
}
