/*
 * Static helpers that move bytes between streams and files and work on paths. None of them holds
 * state. Reading and copying go through a 1024-byte buffer. Depending on the helper, a failure is
 * either thrown to the caller or swallowed and turned into a null result.
 */
package com.sensetime.sensearsourcemanager.e;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /**
     * Copies until end of stream and returns the number of bytes moved. Neither stream is closed
     * here, so the caller owns both.
     */
    public static int copyStream(InputStream input, OutputStream output)throws IOException{
        byte[] buff = new byte[1024];
        int len;
        int total = 0;
        while((len = input.read(buff)) != -1){
            total += len;
            output.write(buff, 0, len);
        }
        return total;
    }

    public static long getSize(File f) {
        long size = 0;
        if(f.isFile()){
            size = f.length();
        }else{
            File flist[] = f.listFiles();
            // Recurses into subdirectories and adds up the lengths of plain files, so the result
            // is the total content size of the tree.
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        }
        return size;
    }

    public static String getFileName(String fileName) {
            if (fileName != null && fileName.length() > 0) {
                 int i = fileName.lastIndexOf('/');

                // The upper bound always holds, so only the presence of a slash matters. For
                // "a/b/c.png", i is 3 and the result is "c.png". A trailing slash yields an empty
                // string.
                if (i > -1 && i < (fileName.length() )) {
                    fileName =  fileName.substring(i + 1 );
                }
            }
            return fileName;
    }

    /**
     * Returns the whole file in memory. If opening or reading fails, it prints the exception and
     * returns null instead of throwing.
     */
    public static byte[] readFileBytes(String fullFilePath) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        byte[] buf = null;

        try
        {
            fis = new FileInputStream(fullFilePath);
            bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1)
            {
                bos.write(b, 0, n);
            }
            fis.close();
            buf = bos.toByteArray();
            bos.close();
        }
        catch(Exception e) {
            e.printStackTrace();
            if(fis != null){
                try {
                    fis.close();
                } catch (Exception tmp) {
                    tmp.printStackTrace();
                }
            }
        }
        return buf;
    }

   /**
     * 创建并确保存在一个目录
     */
    public static boolean createDirectory(String path){
        boolean success = false;

        File dir = new File(path);
        // Also returns true when the path already exists as a plain file rather than a directory.
        if(!dir.exists()){
            if (dir.mkdirs()) {
                success = true;
            }
        }else{
            success =  true;
        }

        return success;
    }
}
