// Stand-in for Alibaba OSS 1.x's OSSFile: uploads a local file by copying it to the stand-in's
// storage file, on a background thread, and reports to the callback on the main thread.
package com.alibaba.sdk.android.oss.storage;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

public class OSSFile {
    private final File target;
    private final String key;
    private File source;
    private boolean checkMd5;

    public OSSFile(File target, String key) {
        this.target = target;
        this.key = key;
    }

    /**
     * The contentType argument is ignored in this stub, whereas the real SDK uses it as the
     * uploaded object's content type.
     */
    public void setUploadFilePath(String path, String contentType) throws FileNotFoundException {
        File f = new File(path);
        if (!f.isFile()) {
            throw new FileNotFoundException(path);
        }
        source = f;
    }

    public void enableUploadCheckMd5sum() {
        checkMd5 = true;
    }

    public void uploadInBackground(final SaveCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    target.getParentFile().mkdirs();
                    int total = copy(source, target);
                    if (checkMd5 && !Arrays.equals(md5(source), md5(target))) {
                        throw new IOException("md5 mismatch");
                    }
                    final int size = total;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(key, size, size);
                            callback.onSuccess(key);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(key, new OSSException(e.toString(), e));
                        }
                    });
                }
            }
        }).start();
    }

    private static int copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        int total = 0;
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                total += n;
            }
        } finally {
            in.close();
            out.close();
        }
        return total;
    }

    private static byte[] md5(File f) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(f);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return md.digest();
    }
}
