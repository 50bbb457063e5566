/*
 * Provides stream, file and byte-array helpers, plus a decoding scheme for bundled data.
 * decodeStreamToByteArray reads a whole stream, drops trailing bytes as long as a given code
 * string and decrements every remaining byte. decodeToBitmap and the shader decoder in the static
 * options use it with different code strings. The copy overloads chain from file to stream to
 * output stream, creating missing parent directories first. Other helpers draw distinct random
 * ints, turn lists into arrays and set the clipboard.
 */
package com.example.nordetix.myapplication;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordetix.filter.opengl.FilterOptions;
import com.nordetix.filter.opengl.filter.ShaderDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.List;

public class CommonUtils {
    /**
     * Only the length of each code string is used: it sets how many trailing bytes
     * decodeStreamToByteArray drops.
     */
    private static final String picture = "!@#$%^&";
    private static final String text = "&*()*&^";
    /**
     * Handed to FilterOptions; returns null if reading fails and builds the String with the
     * platform default charset.
     */
    private static ShaderDecoder decoder = new ShaderDecoder() {
        @Override
        public String decode(Context context, InputStream in) {
            String result = null;
            try {
                byte[] bytes = decodeStreamToByteArray(in, text);
                result = new String(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
    };
    /**
     * Built once at class load and shared by every user of CommonUtils.options.
     */
    public static FilterOptions options=new FilterOptions.Builder().setShaderDecoder(decoder).build();

    /**
     * Converts with the default charset and closes the stream after reading.
     */
    public static String readStringFromStream(InputStream is) throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len;
        while ((len = is.read(buffer)) != -1) {
            content.write(buffer, 0, len);
        }
        is.close();
        return content.toString();
    }

    /**
     * 产生一个从start 到 end的随机数组
     */
    public static int[] randomCommon(int start, int end, int n) {
        // Returns null when n exceeds the range size or end < start; n = 0 gives an empty array,
        // and a negative n throws NegativeArraySizeException. Retries on duplicates, so n equal to
        // the range size (e.g. 1..5, n = 5) needs more draws as the array fills.
        if (n > (end - start + 1) || end < start) {
            return null;
        }
        int[] result = new int[n];
        int count = 0;
        while (count < n) {
            //随机生成一个区间的整数，包括start 和 end
            int num = (int) (Math.random() * (end - start + 1)) + start;
            boolean flag = true;
            //比较生成的随机数是否重复
            for (int j = 0; j < count; j++) {
                if (num == result[j]) {
                    flag = false;
                    break;
                }
            }
            //将不同的随机整数放入数组中
            if (flag) {
                result[count] = num;
                count++;
            }

        }
        return result;

    }

    /**
     * Closes the source stream it opens itself; dest is overwritten.
     */
    public static void copy(File source, File dest) throws IOException {
        InputStream fis = new FileInputStream(source);
        copy(fis, dest);
        fis.close();
    }

    /**
     * Leaves in open, so the caller must close it.
     */
    public static void copy(InputStream in, File dest) throws IOException {
        if (!dest.exists()) {
            CommonUtils.createFile(dest);
        }
        FileOutputStream fos = new FileOutputStream(dest);
        copy(in, fos);
        fos.close();
    }

    public static boolean createFile(File file) throws IOException {
        File parentFile = file.getParentFile();
        CommonUtils.createDir(parentFile);
        return file.createNewFile();
    }

    public static boolean createDir(File file) {
        // True when a directory already exists; otherwise mkdirs runs, including when the path
        // exists as a plain file.
        return !file.exists() || !file.isDirectory() ? file.mkdirs() : true;
    }

    /**
     * Closes neither stream; it copies until read returns -1.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    /**
     * BitmapFactory returns null when the decoded bytes are not an image.
     */
    public static Bitmap decodeToBitmap(InputStream is) throws IOException {
        byte[] bytes = decodeStreamToByteArray(is, picture);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap;
    }


    private static byte[] decodeStreamToByteArray(InputStream is, String code) throws IOException {
        ByteArrayOutputStream os1 = new ByteArrayOutputStream();
        // Buffers the whole input first so that the total size, and so the payload length, is
        // known.
        CommonUtils.copy(is, os1);
        os1.close();
        byte[] result = null;
        ByteArrayInputStream is1 = new ByteArrayInputStream(os1.toByteArray());
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        byte[] realBuff = new byte[1024];
        int size = 0;
        int innerSize = 1024;

        // the trailing code bytes are not part of the payload
        long len = os1.size() - code.length();
        // Rounds up to 1024-byte blocks: a payload of 2500 gives size 3, the last holding 452
        // bytes; 2048 gives 2.
        if (len % innerSize != 0) {
            size = (int) (len >> 10) + 1;
        } else {
            size = (int) (len >> 10);
        }

        int read;
        int readSize=0;
        int c;
        for (int i = 1; i <= size; i++) {
            if ((read = is1.read(buff)) > 0) {
                // In the final partial block, only the payload remainder is decoded, so the
                // trailing code bytes are never written.
                if (len % innerSize != 0 && i == size) {
                    readSize =(int) (len % innerSize);
                } else {
                    readSize = read;
                }
                for (int j = 0; j < readSize; j++) {
                    c = (int) buff[j];
                    // Each byte is decremented modulo 256: 0x41 becomes 0x40, 0x00 becomes 0xFF
                    // and 0x80 wraps to 0x7F.
                    if (c == 0) {
                        c = 255;
                    } else {
                        c -= 1;
                    }
                    realBuff[j] = (byte) c;
                }
                os.write(realBuff, 0, readSize);
            } else {
                break;
            }

        }
        os.close();
        is1.close();
        result = os.toByteArray();

        return result;
    }

    /**
     * Overwrites the file and closes the stream it opened.
     */
    public static void writeByteArrayToFile(byte[] b, File file) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(file);
        writeByteArrayByOutputStream(b, outputStream);
        outputStream.close();
    }

    public static void writeByteArrayByOutputStream(byte[] b, OutputStream outputStream) throws IOException {
        outputStream.write(b);
        outputStream.flush();
    }

    public static <T> T[] toArray(List<T> start, Class<T> cls) {
        // cls is needed because generics are erased; Array.newInstance builds a real T[], and an
        // empty list yields an empty array.
        T[] arr = (T[]) Array.newInstance(cls, start.size());
        for (int i = 0; i < start.size(); i++) {
            arr[i] = start.get(i);
        }
        return arr;
    }
    public static void copyTextToClipcard(Context context,String text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, only the plain text.
        cmb.setPrimaryClip(ClipData.newPlainText(null, text));
    }

}
