/*
 * Computes a content hash string for a file or a byte array. Input of up to 4 MiB is hashed once
 * with SHA-1. Larger input is split into 4 MiB blocks, and the SHA-1 digests of those blocks are
 * concatenated and hashed again. Either way a marker byte goes in front of the 20-byte digest:
 * 0x16 for the single-block case and 0x96 for the multi-block case. The resulting 21 bytes are
 * Base64-encoded with '+' and '/' swapped for '-' and '_'. Both calcETag overloads share sha1,
 * urlSafeBase64Encode and the block size, and they rethrow checked failures unchecked through
 * sneakyThrow.
 */
package com.ym.ecpark.commons.log.uploader;

import com.ym.ecpark.httprequest.utils.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class QETag {

    /**
     * Shared instance that getInstance creates lazily; the public constructor still allows
     * separate instances, and since no per-call state is kept, every instance gives the same
     * results.
     */
    private static QETag qeTag;
    /**
     * Block size of 4,194,304 bytes; input of exactly this length still takes the single-block
     * path because both overloads test with <=.
     */
    private final int CHUNK_SIZE = 1 << 22;//4M

    public QETag(){

    }

    /**
     * Creates the shared instance on the first call and hands back that same object on later
     * calls.
     */
    public static QETag getInstance(){
        if (qeTag == null){
            qeTag = new QETag();
        }
        return qeTag;
    }

    /**
     * Returns the 20-byte SHA-1 digest of the whole array; a failure from the algorithm lookup is
     * rethrown unchecked instead of being declared.
     */
    public byte[] sha1(byte[] data) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("sha1");
            return mDigest.digest(data);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Only '+' and '/' are replaced after encoding, so any '=' padding the encoder emits stays in
     * the result.
     */
    public String urlSafeBase64Encode(byte[] data) {
        String encodestr = Base64.encodeToString(data, 2);
        return encodestr.replace('+', '-').replace('/', '_');
    }

    //文件计算
    public String calcETag(File file){
        // A missing path, a directory or an unreadable file yields an empty string rather than an
        // exception, so callers receive "" as the hash.
        if (!file.exists() || !file.isFile() || !file.canRead()) {
            System.err.println("Error: File not found or not readable");
            return "";
        }
        String etag;
        long fileSize = file.length();
        FileInputStream file_IS = null;
        try {
            file_IS = new FileInputStream(file);
            // An empty file also takes this path: zero bytes are read and the SHA-1 of empty input
            // is encoded.
            if (fileSize <= CHUNK_SIZE) {
                int chunkLength = (int)fileSize;
                byte[] tmpByte = new byte[chunkLength];
                file_IS.read(tmpByte,0,chunkLength);
                byte[] sha1Byte = sha1(tmpByte);
                byte[] contentBuffer = new byte[sha1Byte.length+1];
                // The digest is copied to offset 1 so that index 0 stays free for the marker byte
                // set on the next line.
                System.arraycopy(sha1Byte, 0, contentBuffer, 1, sha1Byte.length);
                contentBuffer[0] = 0x16;
                etag = urlSafeBase64Encode(contentBuffer);
            } else {
                // Ceiling division: a 10,000,000-byte file has 2 full blocks (8,388,608 bytes)
                // plus a 1,611,392-byte remainder, so blockCounts becomes 3.
                int blockCounts = (int)(fileSize / CHUNK_SIZE);
                if (fileSize % CHUNK_SIZE != 0) blockCounts += 1;
                byte[] sha1Buffer = new byte[0];
                // Each pass appends one 20-byte digest, so after 3 blocks sha1Buffer holds 60
                // bytes that are hashed together below.
                for (int i = 0; i < blockCounts; i++){
                    byte[] bufferChunk = new byte[CHUNK_SIZE];
                    int chunkLength = file_IS.read(bufferChunk, 0,bufferChunk.length);
                    // Copying into an array of the returned length keeps the unused tail of the 4
                    // MiB buffer out of the digest when the final block is short.
                    byte[] tmpByte = new byte[chunkLength];
                    System.arraycopy(bufferChunk, 0, tmpByte, 0, chunkLength);
                    byte[] sha1Value = sha1(tmpByte);
                    byte[] sha1Temp = new byte[sha1Buffer.length + sha1Value.length];
                    System.arraycopy(sha1Buffer, 0, sha1Temp, 0, sha1Buffer.length);
                    System.arraycopy(sha1Value, 0, sha1Temp, sha1Buffer.length, sha1Value.length);
                    sha1Buffer = sha1Temp;
                }
                // Hashing the concatenated block digests gives one 20-byte value whatever the file
                // size.
                byte[] sha1Byte = sha1(sha1Buffer);
                byte[] contentBuffer = new byte[sha1Byte.length+1];
                System.arraycopy(sha1Byte, 0, contentBuffer, 1, sha1Byte.length);
                contentBuffer[0] = (byte)0x96;
                etag = urlSafeBase64Encode(contentBuffer);
            }
            // The finally block closes the stream as well, so it is released even when hashing
            // throws; errors from that close are swallowed.
            file_IS.close();
            return etag;
        } catch (Exception e) {
            throw sneakyThrow(e);
        } finally {
            if (file_IS != null) {
                try {
                    file_IS.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    //byte[]计算
    public String calcETag(byte[] inputBytes) {
        // Unlike the File overload, an empty array is rejected with an empty string instead of
        // being hashed as zero bytes.
        if (inputBytes.length == 0) {
            System.err.println("Error: bytes must not be empty");
            return "";
        }
        String etag;
        long inputLength = inputBytes.length;
        // Wrapping the array in a stream lets this overload repeat the File overload's block
        // reads; a ByteArrayInputStream read copies as many bytes as requested while enough data
        // remains.
        ByteArrayInputStream input_IS = new ByteArrayInputStream(inputBytes);
        try {
            if (inputLength <= CHUNK_SIZE) {
                int chunkLength = (int)inputLength;
                byte[] tmpByte = new byte[chunkLength];
                input_IS.read(tmpByte, 0, chunkLength);
                byte[] sha1Byte = sha1(tmpByte);
                byte[] contentBuffer = new byte[sha1Byte.length + 1];
                System.arraycopy(sha1Byte, 0, contentBuffer, 1, sha1Byte.length);
                contentBuffer[0] = 0x16;
                etag = urlSafeBase64Encode(contentBuffer);
            } else {
                int blockCounts = (int)(inputLength / CHUNK_SIZE);
                if (inputLength % CHUNK_SIZE != 0) blockCounts += 1;
                byte[] sha1Buffer = new byte[0];
                for (int i = 0; i < blockCounts; i++) {
                    byte[] bufferChunk = new byte[CHUNK_SIZE];
                    int chunkLength = input_IS.read(bufferChunk, 0, bufferChunk.length);
                    byte[] tmpByte = new byte[chunkLength];
                    System.arraycopy(bufferChunk, 0, tmpByte, 0, chunkLength);
                    byte[] sha1Value = sha1(tmpByte);
                    byte[] sha1Temp = new byte[sha1Buffer.length + sha1Value.length];
                    System.arraycopy(sha1Buffer, 0, sha1Temp, 0, sha1Buffer.length);
                    System.arraycopy(sha1Value, 0, sha1Temp, sha1Buffer.length, sha1Value.length);
                    sha1Buffer = sha1Temp;
                }
                byte[] sha1Byte = sha1(sha1Buffer);
                byte[] contentBuffer = new byte[sha1Byte.length + 1];
                System.arraycopy(sha1Byte, 0, contentBuffer, 1, sha1Byte.length);
                contentBuffer[0] = (byte)0x96;
                etag = urlSafeBase64Encode(contentBuffer);
            }
            input_IS.close();
            return etag;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // 不包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e) so the
        // compiler treats that branch as ending.
        throw (T) thrown;
    }

}
