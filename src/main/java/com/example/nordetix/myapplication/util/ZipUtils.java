/*
 * Extracts zip archives into a directory and checks a file's MD5 digest against an expected hex
 * string. Unzip streams each entry to disk, skips entries that resolve outside the target
 * directory, and always deletes the archive afterwards. verifyFileMd5 relies on bytesToHexString
 * to turn the digest into hex text for the comparison.
 */
package com.example.nordetix.myapplication.util;

import com.nordetix.layoutlib.utils.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压缩 zip
 */
public class ZipUtils {

    /**
     * 将压缩文件中的所有条目解压到指定目录，完成后删除压缩文件。
     * 成功返回 0，失败返回 -1。
     */
    public static int Unzip(String zipFile, String targetDir) {
        int value = 0;
        String strEntry;
        String sources = targetDir;
        // The trailing slash lets the entry name be appended directly, e.g. "out" plus "a/b.txt"
        // gives "out/a/b.txt".
        if (!sources.endsWith("/")) {
            sources += "/";
        }
        final int BUFFER = 4096;
        File tag = new File(sources);
        if (!tag.exists()) {
            tag.mkdirs();
        }
        try (FileInputStream fis = new FileInputStream(zipFile);
             ZipInputStream zis = new ZipInputStream(
                    new BufferedInputStream(fis))) {
            BufferedOutputStream dest = null;
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // A failure while writing one entry is printed and the loop moves on to the next
                // entry, so only errors opening or reading the archive itself give -1.
                try {
                    int count;
                    byte data[] = new byte[BUFFER];

                    strEntry = entry.getName();

                    File entryFile = new File(sources + strEntry);
                    // 跳过会写到目标目录之外的条目
                    if (!entryFile.getCanonicalPath().startsWith(new File(sources).getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    // Creates any missing parent folders of the entry before the file is opened
                    // for writing.
                    File entryDir = new File(entryFile.getParent());
                    if (!entryDir.exists()) {
                        entryDir.mkdirs();
                    }

                    FileOutputStream fos = new FileOutputStream(entryFile);
                    dest = new BufferedOutputStream(fos, BUFFER);
                    // ZipInputStream.read returns -1 at the end of the current entry, not the end
                    // of the archive, so each loop copies exactly one entry.
                    while ((count = zis.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.flush();
                    dest.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = -1;
        } finally {
            // The archive is deleted whether extraction succeeded or failed.
            FileUtil.deleteFile(zipFile);
        }
        return value;

    }

    public interface UnzipDoneListener{
        void onUnzipDone(String filePath);
    }

    // 文件校验
    public static boolean verifyFileMd5(String downloadDir, String crc) {
        // Returns true only when the lowercase hex MD5 of the file equals the lowercase expected
        // value; any exception, including a missing file or a null crc, leaves it false.
        boolean verified = false;
        try {
            MessageDigest sig = MessageDigest.getInstance("MD5");

            File packageFile = new File(downloadDir);

            InputStream signedData = new FileInputStream(packageFile);
            byte[] buffer = new byte[4096];
            // Reading stops once the byte count reaches the length taken before the loop starts.
            long toRead = packageFile.length();
            long soFar = 0;
            // An interrupt ends the loop early, so the digest then covers only the bytes read so
            // far.
            while (soFar < toRead && !Thread.interrupted()) {
                int read = signedData.read(buffer);
                soFar += read;
                sig.update(buffer, 0, read);
            }
            signedData.close();

            byte[] digest = sig.digest();
            String fileCrc = bytesToHexString(digest);
            String tmpCrc = fileCrc.toLowerCase();
            String inputCrc = crc.toLowerCase();
            if (tmpCrc.equals(inputCrc)) {
                verified = true;
            }
        } catch (Exception e) {
        }
        return verified;
    }

    /**
     * 将byte数组转换为十六进制字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // A null or empty array yields null instead of an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Each byte gives two lowercase hex digits, high nibble first; masking with 0x0F
            // removes the sign extension, e.g. byte -85 (0xAB) gives "a" then "b".
            int v = src[i] >> 4 & 0x0F;
            String hv = Integer.toHexString(v);
            stringBuilder.append(hv);

            hv = Integer.toHexString(src[i] & 0x0F);
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
