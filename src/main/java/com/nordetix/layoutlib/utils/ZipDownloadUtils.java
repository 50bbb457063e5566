/*
 * Downloads a zip described by a WPDataResponse.WPDataDetail into WPDataResponse.CATCHPATH and
 * checks it against the expected MD5. On a match it extracts the zip on ZipThreadPool into a
 * folder named after the detail. Download progress and outcome go to a DownloadCallback, while
 * extraction reports through a Handler with the integer codes 4369, 4370 and 4371. The downloaded
 * archive is deleted after extraction or after a failed checksum, so only the extracted folder
 * remains.
 */
package com.nordetix.layoutlib.utils;

import android.os.Handler;

import com.nordetix.layoutlib.bean.WPDataResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class ZipDownloadUtils {

    /**
     * targetDir is joined directly to entry names, so it must end with a separator, as
     * downloadZipFile supplies. The handler gets 4369 when every entry was extracted, or 4370 if
     * any entry or the stream failed, and then 4371 from the finally block in every case. The zip
     * file is deleted at the end whether or not extraction succeeded.
     */
    public static void Unzip(String zipFile, String targetDir, Handler handler) {
        int BUFFER = 4096; //这里缓冲区我们使用4KB，
        String strEntry; //保存每个zip的条目名称

        BufferedOutputStream dest = null; //缓冲输出流
        FileInputStream fis = null;
        ZipInputStream zis = null;
        File file = new File(targetDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            fis = new FileInputStream(zipFile);

            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry entry; //每个zip条目的实例
            boolean failed = false;
            try {

                while ((entry = zis.getNextEntry()) != null) {


                    // A failure on one entry is caught here and marks the whole run as failed, but
                    // extraction moves on to the next entry instead of aborting the archive.
                    try {
                        int count;
                        byte data[] = new byte[BUFFER];
                        strEntry = entry.getName();

                        File entryFile = new File(targetDir + strEntry);
                        // skip entries that would be written outside the target directory
                        if (!entryFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                            continue;
                        }
                        if (entry.isDirectory()) {
                            entryFile.mkdirs();
                            continue;
                        }
                        // A file entry can arrive without a preceding directory entry for its
                        // folder, so parent folders are created on demand.
                        File entryDir = new File(entryFile.getParent());
                        if (!entryDir.exists()) {
                            entryDir.mkdirs();
                        }

                        FileOutputStream fos = new FileOutputStream(entryFile);
                        dest = new BufferedOutputStream(fos, BUFFER);
                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the archive, so this loop copies exactly one entry.
                        while ((count = zis.read(data, 0, BUFFER)) != -1) {
                            dest.write(data, 0, count);
                        }
                        dest.flush();
                        dest.close();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        failed = true;
                    }
                }
                zis.close();
                fis.close();
                if (handler != null)
                    handler.sendEmptyMessage(failed ? 4370 : 4369);

            } catch (Exception cwj) {
                cwj.printStackTrace();
                if (handler != null)
                    handler.sendEmptyMessage(4370);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null)
                handler.sendEmptyMessage(4370);
        } finally {
            if (handler != null)
                handler.sendEmptyMessage(4371);
            FileUtil.deleteFile(zipFile);
        }
    }

    /**
     * Starts the download asynchronously and returns the FinalHttp handle for it. The callback's
     * onSuccess only reports that the checksum passed; extraction finishes later and is signalled
     * only through the handler.
     */
    public static HttpHandler downloadZipFile(final FinalHttp finalHttp,
                                              final WPDataResponse.WPDataDetail dataDetail, final Handler handler,
                                              final DownloadCallback callback) {
        final String zipUrl = dataDetail.getZipUrl();
        final String dirName = dataDetail.getWpNmae();
        final String md5 = dataDetail.getZipMd5();

        // The zip is saved as CATCHPATH/<name>.zip and extracted to CATCHPATH/<name>/, both keyed
        // by the detail's name.
        String zipPath = WPDataResponse.CATCHPATH + "/" + dirName + ".zip";
        /**开始 下载**/
        HttpHandler httpHandler = finalHttp.download(zipUrl, zipPath, true, new AjaxCallBack<File>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (callback != null) {
                    callback.onFailure(t, errorNo, strMsg);
                }
            }

            @Override
            public void onLoading(long count, long current) {
                if (callback != null) {
                    callback.onLoading(count, current);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(final File o) {
                super.onSuccess(o);
                // A checksum mismatch, or any exception while hashing, makes the download count as
                // failed: the callback gets onFailure with a null throwable and errorNo -1, and
                // the file is deleted.
                boolean checkcode = verifyFileMd5(o.getAbsoluteFile().toString(), md5);
                if (checkcode) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    // Extraction is queued on ZipThreadPool, so this callback returns before any
                    // file is written, and completion is known only from the handler messages.
                    ZipThreadPool.getInstance().addTask(new Runnable() {
                        @Override
                        public void run() {
                            Unzip(o.getAbsoluteFile().toString(), WPDataResponse.CATCHPATH + "/"
                                    + dirName + "/", handler);
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onFailure(null, -1, "");
                    }
                    FileUtil.deleteFile(o.getAbsoluteFile().toString());
                }
            }
        });
        return httpHandler;
    }

    /**
     * Hashes the file in 4 KB chunks and compares the hex digest with md5, ignoring case. Any
     * exception, including a null md5 or a missing file, gives false. If the thread is interrupted
     * the loop stops early and the partial digest is compared.
     */
    public static boolean verifyFileMd5(String filePath, String md5) {
        boolean bRet = false;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            File packageFile = new File(filePath);
            InputStream inputStream = new FileInputStream(packageFile);
            byte[] buffer = new byte[4096];
            long toCopy = packageFile.length();
            long justCopy = 0;

            while (justCopy < toCopy) {
                if (Thread.interrupted())
                    break;
                int copied = inputStream.read(buffer);
                justCopy += copied;
                messageDigest.update(buffer, 0, copied);
            }
            byte[] resultByte = messageDigest.digest();
            String fileMd5 = bytesToHexString(resultByte);
            fileMd5 = fileMd5.toLowerCase();
            md5 = md5.toLowerCase();
            bRet = fileMd5.equals(md5);
        } catch (Exception e) {
            bRet = false;
        }
        return bRet;
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first; for example the byte 0xA5
     * (-91) gives "a5". Returns null for a null or empty array.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Shifting a negative byte carries the sign bit in, so the 0x0f mask is needed: -91 >>
            // 4 is -6, and -6 & 0x0f is 10, written "a".
            int v = src[i] >> 4; // the higher 4 bits of the byte
            v = v & 0x0f;
            String hv = Integer.toHexString(v);
            stringBuilder.append(hv);

            v = src[i] & 0x0f;
            hv = Integer.toHexString(v);
            stringBuilder.append(hv);

        }
        return stringBuilder.toString();
    }
}
