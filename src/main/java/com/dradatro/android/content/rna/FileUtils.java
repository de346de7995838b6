/*
 * Reads whole files into memory and hashes them with MD5 or SHA-1, giving the digest as lower-case
 * hex; md5Of and sha1Of both go through digestOf, which reads the file with readBytes.
 */
package com.dradatro.android.content.rna;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reads files and their checksums, as lower-case hex.
 */
public class FileUtils {

    public static String md5Of(String path) throws IOException {
        return digestOf(path, "MD5");
    }

    public static String sha1Of(String path) throws IOException {
        return digestOf(path, "SHA-1");
    }

    public static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The array is sized from the file's length, and the loop keeps reading until it is
            // full, since one read may return fewer bytes than asked.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            return bytes;
        } finally {
            in.close();
        }
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, Charset.forName("UTF-8"));
    }

    private static String digestOf(String path, String algorithm) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm is rethrown as IOException so callers handle a single exception
            // type.
            throw new IOException(e);
        }
        byte[] hash = digest.digest(readBytes(new File(path)));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Each byte gives two zero-padded hex digits, negative bytes included, so byte 0x0a
            // gives "0a" and an MD5 yields 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
