/*
 * Builds the four server base URLs the app uses: user, driver, merchant and H5 pages. The single
 * instance is created during class initialization by create(), which returns the hostname-based
 * normal configuration. The two other builders point every service at one host and tell the
 * services apart by port. Callers read the public final fields of instance.
 */
package com.pingan.daijia4customer.data;

import com.pingan.daijia4customer.constant.ConstantTag;

public class ConfigureUrl {
    public static final boolean isDebugModel = ConstantTag.IS_DEBUG;
    public final String baseDriverUrl;
    public final String baseFindUrl;
    public final String baseFindh5Url;
    public final String baseUrl;

    /**
     * Assigned during static initialization, so it exists before any caller can read it.
     */
    public static final ConfigureUrl instance = create();

    /**
     * Empty body; calling it still triggers class initialization, so the instance is built at a
     * moment the caller chooses.
     */
    public static void init() {
    }

    /**
     * Parameter order is baseUrl first, unlike the field order, so every builder must pass its
     * arguments in this order.
     */
    private ConfigureUrl(String baseUrl, String baseDriverUrl, String baseFindUrl, String baseFindh5Url) {
        this.baseUrl = baseUrl;
        this.baseDriverUrl = baseDriverUrl;
        this.baseFindUrl = baseFindUrl;
        this.baseFindh5Url = baseFindh5Url;
    }

    private static ConfigureUrl create() {
        return createNormalConfig();
    }

    /**
     * One host serves all four: driver on port 9091, merchant on 8082, user on 9090 and H5 pages
     * at the root on the default port.
     */
    private static ConfigureUrl createZhiyingConfig() {
        String ip = "http://203.0.113.10";
        String baseDriverUrl = ip + ":9091/safe_driving_ds/";
        String baseFindUrl = ip +":8082/merchant/";
        String baseFindh5Url = ip +"/";
        String baseUrl = ip +":9090/safe_driving_cs/";
        return new ConfigureUrl(baseUrl, baseDriverUrl, baseFindUrl, baseFindh5Url);
    }

    /**
     * Same port layout as the builder above, but the H5 pages sit under /apph5/.
     */
    private static ConfigureUrl createDebugConfig() {
        String ip = "http://203.0.113.20";
        String baseDriverUrl = ip +":9091/safe_driving_ds/";
        String baseFindUrl = ip +":8082/merchant/";
        String baseFindh5Url = ip +"/apph5/";
        String baseUrl = ip +":9090/safe_driving_cs/";
        return new ConfigureUrl(baseUrl, baseDriverUrl, baseFindUrl, baseFindh5Url);
    }

    /**
     * Each service has its own hostname with no port, and every URL ends in a slash so paths can
     * be appended directly.
     */
    private static ConfigureUrl createNormalConfig() {
        String baseDriverUrl = "http://driverback.service.example/";
        String baseFindUrl = "http://mer.service.example/";
        String baseFindh5Url = "http://apph5.service.example/";
        String baseUrl = "http://user.service.example/";
        return new ConfigureUrl( baseUrl, baseDriverUrl, baseFindUrl, baseFindh5Url);
    }
}
