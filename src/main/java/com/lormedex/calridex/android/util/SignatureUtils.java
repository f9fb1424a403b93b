/*
 * Reads an installed package's signing certificates through PackageManager and hashes one with
 * MessageDigest into a lowercase hex string. getSignatureDigest accepts only the two algorithm
 * constants and returns null for any other name or for a missing package. digestSignature returns
 * "error!" when the algorithm is unavailable.
 */
package com.lormedex.calridex.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <br> ClassName:   SignatureUtils
 * <br> Description: 签名摘要工具类
 */
public class SignatureUtils {
    public static final String SHA1_ALGORITHM = "SHA1";
    public static final String SHA256_ALGORITHM = "SHA256";
    
    /**获取签名摘要
     */
    public static String digestSignature(Signature sig,String algorithm) {  
        // 将签名转换为字节数组流  
        byte[] signatureBytes = sig.toByteArray();  
        // Returned unchanged if MessageDigest.getInstance throws NoSuchAlgorithmException.
        String result = "error!";
        try {  
            MessageDigest digester = MessageDigest.getInstance(algorithm);  
            if (digester != null)  {
                /* 通过传入的数据更新摘要 */
                digester.update(signatureBytes);  
                /* 通过完成摘要计算返回一个哈希值 */
                byte[] hashBytes = digester.digest();
                // 将字节转化为16进制  
                StringBuilder sb = new StringBuilder();
                for (byte b : hashBytes) {  
                    // OR-ing 0x100 forces a three-digit hex string, and dropping the first digit
                    // keeps two zero-padded digits. For example, 0x0A becomes 0x10A, "10a", then
                    // "0a"; -1 becomes 0x1FF, "1ff", then "ff".
                    sb.append(Integer.toHexString(b & 0xff | 0x100).substring(1, 3));  
                }  
                result = sb.toString();
            }
        } 
        catch (NoSuchAlgorithmException e) {  
            e.printStackTrace();
        }  
        return result;  
    }  

    public static Signature[] getSignatures(Context context, String packageName) {  
        try {  
            PackageManager pckMan = context.getPackageManager();  
            // GET_SIGNATURES asks PackageManager to fill packageInfo.signatures.
            PackageInfo packageInfo = pckMan.getPackageInfo(packageName,  PackageManager.GET_SIGNATURES);  
            return packageInfo.signatures;  
        } 
        catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();
        }
        // Null means the package was not found.
        return null;
    }  
    
    public static String getSignatureDigest(Context context,String packageName,String algorithm) {
        Signature[] signatures = getSignatures(context, packageName);
        // 包不存在时没有签名
        if (signatures == null)
            return null;
        // Returns on the first signature whenever the algorithm matches a constant, so only the
        // first certificate is hashed. Any other name falls through to null.
        for (Signature sig : signatures) {
            if(SHA1_ALGORITHM.equals(algorithm))
                return digestSignature(sig,SHA1_ALGORITHM);
            else if(SHA256_ALGORITHM.equals(algorithm))
                return digestSignature(sig,SHA256_ALGORITHM);
        }
        return null;
    }
    
}
