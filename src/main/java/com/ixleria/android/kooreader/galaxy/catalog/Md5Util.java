/*
 * Hashes a string with MD5 and returns the 32-character lowercase hex digest, or an empty string
 * if hashing fails or the input is null.
 */
package com.ixleria.android.kooreader.galaxy.catalog;

import java.security.MessageDigest;

public class Md5Util
{
    public static String md5Hex(String src) {
        String s = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes the same only
            // where that charset matches.
            byte[] b = md.digest(src.getBytes());
            StringBuilder ret = new StringBuilder(40);
            for(int i = 0; i < b.length; i++){
                int value = b[i] & 0xFF;
                // Bytes below 16 give a single hex digit, so a leading 0 keeps every byte two
                // characters long.
                if(value >> 4 == 0){
                    ret.append("0").append(Integer.toHexString(value));
                } else{
                    ret.append(Integer.toHexString(value));
                }
            }
            s = ret.toString();

        } catch (Exception e){
        }

        return s;
    }
}
