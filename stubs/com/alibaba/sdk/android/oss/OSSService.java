// Stand-in for Alibaba OSS 1.x's OSSService. There is no OSS here: objects are stored as files under
// <java.io.tmpdir>/oss/<bucket>/<key>, the one folder that the stand-in server's voice hosts read.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.File;

public class OSSService {

    public void setApplicationContext(Context context) {
        // The store is not per application: the stand-in server reads the same folder.
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSFile getOssFile(OSSBucket bucket, String key) {
        File root = new File(System.getProperty("java.io.tmpdir"));
        return new OSSFile(new File(root, "oss/" + bucket.getBucketName() + "/" + key), key);
    }
}
