package com.installshield.boot;

import java.nio.file.Paths;

/**
 * File helpers.
 */
public class CoreFileUtils {

    /**
     * Whether both paths name the same location: their normalized absolute forms are equal. Two
     * nulls are the same; a null and a path are not.
     */
    public static boolean comparePaths(String a, String b) {
        // Two nulls count as the same path and a single null never matches, so Paths.get is never
        // handed null.
        if ((a == null) || (b == null)) {
            return a == b;
        }
        // Relative paths resolve against the working directory and "." and ".." are removed, so
        // "a/./b" equals "a/b".
        return Paths.get(a).toAbsolutePath().normalize().equals(Paths.get(b).toAbsolutePath().normalize());
    }
}
