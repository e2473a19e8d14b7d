/*
 * Turns Java objects into text and back by running standard object serialization, optionally gzip,
 * and then a local base64 codec. serializeObjectToString pairs with deserializeObjectFromString,
 * and gzipObject pairs with unzipObject; base64Encode and base64Decode sit under both pairs. All
 * four string methods catch any Exception and then return null instead of a value.
 */
package com.emc.x3.server.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.output.ByteArrayOutputStream;

public class SerializerUtil {

    /**
     * Index 64, the '=' sign, is used only by base64Encode as padding.
     */
    private static char[] s_Base64Alphabet =
                                           "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
                                                   .toCharArray();

    /**
     * Reverse table from a character code to its 6-bit value; every other code, '=' included,
     * stays -1.
     */
    private static byte[] m_Base64Codes = new byte[256];

    static {
        for (int i = 0; i < 256; i++) {
            m_Base64Codes[i] = -1;
        }

        // 65-90 Uppercase.
        for (int i = 'A'; i <= 'Z'; i++) {
            m_Base64Codes[i] = (byte) (i - 'A');
        }
        // 97-122 Lowercase.
        for (int i = 'a'; i <= 'z'; i++) {
            m_Base64Codes[i] = (byte) (26 + i - 'a');
        }
        // 48-57 Numbers 0-9.
        for (int i = '0'; i <= '9'; i++) {
            m_Base64Codes[i] = (byte) (52 + i - '0');
        }
        // 43 Plus sign.
        m_Base64Codes['+'] = 62;
        // 47 Slash sign.
        m_Base64Codes['/'] = 63;
    }

    public static char[] base64Encode(byte[] data) {
        // Each started group of 3 bytes yields 4 chars, so 4 input bytes give ((4+2)/3)*4 = 8
        // chars.
        char[] out = new char[((data.length + 2) / 3) * 4];
        for (int i = 0, index = 0; i < data.length; i += 3, index += 4) {
            boolean quad = false;
            boolean trip = false;

            // val packs up to three bytes into 24 bits and leaves missing bytes as zero; trip and
            // quad record whether the second and third byte exist.
            int val = (0xFF & (int) data[i]);
            val <<= 8;

            if ((i + 1) < data.length) {
                val |= (0xFF & (int) data[i + 1]);
                trip = true;
            }

            val <<= 8;

            if ((i + 2) < data.length) {
                val |= (0xFF & (int) data[i + 2]);
                quad = true;
            }

            // Chars are filled from last to first, taking the low 6 bits and then shifting;
            // missing bytes become '='. Example: the single byte 0x4D gives val 0x4D0000 and the
            // chars "TQ==".
            out[index + 3] = s_Base64Alphabet[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 2] = s_Base64Alphabet[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 1] = s_Base64Alphabet[val & 0x3F];
            val >>= 6;
            out[index + 0] = s_Base64Alphabet[val & 0x3F];
        }

        return out;
    }

    public static byte[] base64Decode(char[] data) throws Exception {
        int tempLen = data.length;
        for (int ix = 0; ix < data.length; ix++) {
            // Codes above 255 are tested first so the table lookup stays in range; padding,
            // whitespace and other non-alphabet chars are left out of the count.
            if ((data[ix] > 255) || m_Base64Codes[data[ix]] < 0) {
                --tempLen; // Ignore non-valid chars and padding.
            }
        }

        // Calculate required length:
        // -- 3 bytes for every 4 valid base64 chars.
        // -- plus 2 bytes if there are 3 extra base64 chars, or plus 1 byte if there are 2 extra.
        int len = (tempLen / 4) * 3;
        // A remainder of 3 chars carries 18 bits and so 2 whole bytes, and a remainder of 2
        // carries 1 byte; a remainder of 1 holds only 6 bits and adds nothing. "TQ==" has tempLen
        // 2, so len is 1.
        if ((tempLen % 4) == 3) {
            len += 2;
        }
        if ((tempLen % 4) == 2) {
            len += 1;
        }

        byte[] out = new byte[len];

        int shift = 0; // # of excess bits stored in accum.
        int accum = 0; // Excess bits.
        int index = 0;

        for (int ix = 0; ix < data.length; ix++) {
            int value = (data[ix] > 255) ? -1 : m_Base64Codes[data[ix]];

            if (value >= 0) { // Skip over non-code.
                // Six bits go in for each valid char; once 8 or more bits are pending, the top
                // byte is written and the 0xff mask drops the older bits above it.
                accum <<= 6; // Bits shift up by 6 each time thru loop.
                shift += 6;
                accum |= value; // Add code.
                if (shift >= 8) { // Write out if byte ready.
                    shift -= 8;
                    out[index++] = (byte) ((accum >> shift) & 0xff);
                }
            }
        }

        if (index != out.length) {
            throw new Exception("Corrupted Base 64 array");
        }

        return out;
    }

    /**
     * Convert the given object into a String. No compression is used.
     * 
     * @param object
     * @return String
     */
    public static String serializeObjectToString(Object object) {
        String result = null;

        ObjectOutput objStream = null;
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            objStream = new ObjectOutputStream(byteStream);

            objStream.writeObject(object);
            // The flush pushes buffered serialization data into byteStream before its bytes are
            // read.
            objStream.flush();

            result = new String(base64Encode(byteStream.toByteArray()));
        } catch (Exception e) {

        } finally {
            if (objStream != null) {
                try {
                    objStream.close();
                } catch (IOException ex) {
                    // just release resources silently
                }
            }
        }

        return result;
    }

    /**
     * Deserialize the given String and return the object.
     * 
     * @param image
     * @return Object
     */
    public static Object deserializeObjectFromString(String image) {
        Object result = null;

        try {
            // Reverses serializeObjectToString: base64 text to bytes, then one readObject call.
            ByteArrayInputStream byteStream = new ByteArrayInputStream(base64Decode(image.toCharArray()));
            ObjectInput objStream = new ObjectInputStream(byteStream);
            result = objStream.readObject();

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Serialize the object and return its representation as gzipped String.
     * 
     * @param object
     * @return String
     */
    public static String gzipObject(Object object) {
        String result = null;

        try {
            // Despite its name, bais collects the raw serialized bytes; closing objStream below
            // flushes them before they are compressed.
            ByteArrayOutputStream bais = new ByteArrayOutputStream();
            ObjectOutput objStream = new ObjectOutputStream(bais);

            objStream.writeObject(object);
            objStream.close();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(baos);
            out.write(bais.toByteArray());

            // Closing the gzip stream writes its trailer, which must come before baos is read.
            out.close();

            result = new String(base64Encode(baos.toByteArray()));
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Unzip the gzipped String and return the deserialized object.
     * 
     * @param txt
     * @return Object
     */
    public static Object unzipObject(String txt) {
        Object result = null;
        ByteArrayOutputStream baos = null;
        try {
            byte[] decoded = base64Decode(txt.toCharArray());

            baos = new ByteArrayOutputStream();
            GZIPInputStream inputStream = new GZIPInputStream(new ByteArrayInputStream(decoded));
            while (inputStream.available() != 0) {
                baos.write(inputStream.read());
            }

            inputStream.close();

            // The decompressed bytes are then read back as an object, as in
            // deserializeObjectFromString.
            ObjectInput objStream =
                                    new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()));
            result = objStream.readObject();
        } catch (Exception e) {
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ex) {
                    // just release resources silently
                }
            }
        }
        return result;
    }
}
