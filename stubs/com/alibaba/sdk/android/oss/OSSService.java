// Stand-in for Alibaba OSS 1.x's OSSService. There is no OSS here: objects are stored as files under
// <files dir of the application context, or java.io.tmpdir>/oss/<bucket>/<key>.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.File;

public class OSSService {
    private Context context;

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSFile getOssFile(OSSBucket bucket, String key) {
        File root = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new OSSFile(new File(root, "oss/" + bucket.getBucketName() + "/" + key), key);
    }
}
