package com.solvito.tiku.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Utils {

    /**
     * The pool creates threads as needed and reuses idle ones. Nothing bounds how many tasks run
     * at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** How pictures are shown: cached in memory and on disk. */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /** Runs the task off the main thread. */
    public static void executeTask(Runnable task) {
        EXECUTOR.execute(task);
    }

    /** The 32-hex MD5 of the UTF-8 text, upper case when upperCase is true. */
    public static String md5EncryptStr(String text, boolean upperCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask keeps each byte to two digits: byte -1 prints "ff", not a sign-extended
                // value.
                hex.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Every failure here, including null text, leaves as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
