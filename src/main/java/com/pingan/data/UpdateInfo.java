package com.pingan.data;

/**
 * 软件更新信息
 */
public class UpdateInfo {
    /**
     * 日志
     */
    public String log;
    /**
     * 下载路径
     */
    public String url;
    /**
     * 是否强制更新
     */
    public boolean isForce;
}
