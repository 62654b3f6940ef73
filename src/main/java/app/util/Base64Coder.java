/*
 * Encodes bytes as standard Base64 with '=' padding and no line breaks, using the alphabet table
 * filled once in the static block. decodeTable is the reverse map from a character to its 6-bit
 * value.
 */
package app.util;

public class Base64Coder {

    private static final char[] alphabet = new char[64];

    static {
        // Fills indexes 0-25 with A-Z, 26-51 with a-z and 52-61 with 0-9, then 62 and 63 with +
        // and /.
        int i = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            alphabet[i++] = c;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            alphabet[i++] = c;
        }
        for (char c = '0'; c <= '9'; c++) {
            alphabet[i++] = c;
        }
        alphabet[i++] = '+';
        alphabet[i++] = '/';
    }

    /**
     * Translates the specified byte array into Base64 characters.
     *
     * @param pArray a byte array.
     * @param length possible length of byte[] to process
     * @return the translated Base64 characters.
     */
    public static char[] encodeBytes(byte[] pArray, int length) {

        int oDataLen = (length * 4 + 2) / 3;       // output length without padding
        // Each started group of 3 bytes yields 4 chars. With length 4, oDataLen is 6 and out has 8
        // chars, so the last two are '='.
        char[] out = new char[(length + 2) / 3 * 4];
        int ip = 0;
        int op = 0;
        while (ip < length) {
            // Masking with 0xff reads bytes as 0-255, so a negative byte does not shift sign bits
            // into the output.
            int i0 = pArray[ip++] & 0xff;
            // Bytes missing from a short final group count as 0, and their output positions at or
            // past oDataLen become '='.
            int i1 = ip < length ? pArray[ip++] & 0xff : 0;
            int i2 = ip < length ? pArray[ip++] & 0xff : 0;
            // Splits the 24 bits of the group into four 6-bit indexes, highest bits first.
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3F;
            out[op++] = alphabet[o0];
            out[op++] = alphabet[o1];
            out[op] = op < oDataLen ? alphabet[o2] : '=';
            op++;
            out[op] = op < oDataLen ? alphabet[o3] : '=';
            op++;
        }
        return out;
    }

    /**
     * Translates the specified byte array into Base64 characters.
     *
     * @param pArray a byte array.
     *
     * @return the translated Base64 characters.
     */
    public static char[] encode(byte[] pArray) {

        return encodeBytes(pArray, pArray.length);
    }

    /**
     * Encodes a string into Base64 format. No blanks or line breaks are inserted.
     * @param s  A String to be encoded.
     * @return   A String containing the Base64 encoded data.
     */
    public static String encodeString(String s) {

        // getBytes uses the platform default charset.
        return new String(encode(s.getBytes()));
    }

    private static final byte[] decodeTable; // decoding table

    static {

        decodeTable = new byte[128];
        for (int i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 0; i < 64; i++) {
            decodeTable[alphabet[i]] = (byte) i;
        }

    }
}
