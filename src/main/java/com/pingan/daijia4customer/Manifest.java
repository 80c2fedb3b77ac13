package com.pingan.daijia4customer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest { 
    /**
     * Generated from the manifest; the value ends with this app's package name.
     */
    public static final class permission {
        public static final String daijia4customer="getui.permission.GetuiService.com.pingan.daijia4customer";
    }
}
