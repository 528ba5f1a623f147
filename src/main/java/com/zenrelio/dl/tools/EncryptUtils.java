/*
 * Computes hex message digests of strings and files, and forwards text encoding and decoding to
 * TextCodec. Every string hash goes through digest, which UTF-8 encodes the input, hashes it with
 * the named MessageDigest algorithm and renders each byte as two lower-case hex digits via toHex.
 * md5Upper upper-cases that text, and md5ThenSha1 feeds the upper-case MD5 text into SHA-1.
 * md5OfFile streams a file through MD5 on its own path but formats the result the same lower-case
 * way. No state is kept between calls.
 */
package com.zenrelio.dl.tools;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils
{
    /**
     * 测试
     */
    public static void main(String[] args)
    {
        // Prints two upper-case MD5 strings, then two SHA-1 strings, one per line.
        String pwd = md5Upper("123456");
        String cns = md5Upper("刘麻子");
        System.out.println(pwd + "\n" + cns);
        pwd = sha1("123456");
        cns = sha1("刘毛子");
        System.out.println(pwd + "\n" + cns);
    }

    /**
     * 把字符串转成MD5
     */
    public static String md5(String toMd5Str)
    {
        // Returns the 32-character upper-case form; md5Lower gives lower case.
        return md5Upper(toMd5Str);
    }

    /**
     * 解码，与 decodeTextRaw 相同
     */
    public static String decodeText(String text) {
        return decodeTextRaw(text);
    }

    /**
     * 编码处理
     */
    public static String encodeText(String text) {
        return TextCodec.encode(text);
    }

    /**
     * 解码处理
     */
    public static String decodeTextRaw(String text) {
        return TextCodec.decode(text);
    }

    /**
     * md5+sha1
     */
    public static String md5ThenSha1(String toMd5Str)
    {
        // SHA-1 runs over the 32-character upper-case hex text, not the raw MD5 bytes, so the
        // result differs both from SHA-1 of the digest bytes and from SHA-1 of the lower-case hex.
        return sha1(md5Upper(toMd5Str));
    }

    /**
     * md5加密后最终的结果全大写
     */
    @SuppressLint("DefaultLocale")
    public static String md5Upper(String toMd5Str)
    {
        // Hex output holds only 0-9 and a-f, which upper-case the same in every locale. If digest
        // returns null, this line throws NullPointerException.
        return digest(toMd5Str, "md5").toUpperCase();
    }

    /**
     * md5加密后最终的结果全小写
     */
    @SuppressLint("DefaultLocale")
    public static String md5Lower(String toMd5Str)
    {
        return digest(toMd5Str, "md5");
    }

    /**
     * 对内容进行sha1加密
     */
    public static String sha1(String toSha1Str)
    {
        // Returns 40 lower-case hex characters.
        return digest(toSha1Str, "sha-1");
    }

    /**
     * 这个是真实的摘要加密算法
     */
    private static String digest(String message, String algorithm)
    {
        // Null, empty and whitespace-only messages are all rejected, so no digest of "" or "  "
        // can be produced here.
        if (null == message || "".equals(message.trim()))
        {
            throw new IllegalArgumentException("请输入要加密的内容");
        }

        // A null or blank algorithm name falls back to MD5.
        if (null == algorithm || "".equals(algorithm.trim()))
        {
            algorithm = "md5";
        }
        String result = null;
        try
        {
            // Lower-case names such as "md5" and "sha-1" resolve because algorithm lookup ignores
            // case.
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(message.getBytes("UTF8"));
            result = toHex(messageDigest.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // After either caught exception the trace is printed and null is returned.
        return result;
    }

    private static String toHex(byte[] buffer)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buffer.length; i++)
        {
            // Setting bit 8 forces three hex digits, and dropping the first keeps two: byte -1
            // gives 0x1ff, so "ff"; byte 5 gives 0x105, so "05".
            sb.append(Integer.toHexString((int) buffer[i] & 0x0ff | 0x100).substring(1, 3));
        }
        return sb.toString();
    }

    /**
     * 获取文件md5码
     */
    public static String md5OfFile(File file)
    {
        if (file.isFile())
        {
            MessageDigest digest = null;
            FileInputStream in = null;
            // Reading in 1024-byte blocks keeps memory use fixed whatever the file size.
            byte buffer[] = new byte[1024];
            int len;
            try
            {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1)
                {
                    digest.update(buffer, 0, len);
                }
                // The stream is closed here and again in finally; a second close on a closed
                // FileInputStream has no effect.
                in.close();
            }
            catch (Exception e)
            {
                // Covers a missing algorithm, an open failure and read errors alike.
                e.printStackTrace();
                return null;
            }
            finally
            {
                if (in != null)
                {
                    try
                    {
                        in.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // Padded with leading zeros to 32 lower-case hex characters, as md5Lower returns.
            // Non-files and read errors return null.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            // The BigInteger above uses signum 1, so a digest with its top bit set reads as
            // positive. %032x restores the leading zero bytes the number drops, so a digest
            // starting 00 0f still prints as "000f…".
            return String.format("%032x", bigInt);
        }
        return null;
    }
}
