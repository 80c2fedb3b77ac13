/*
 * Pairs a price table with its version number and persists both through OtherInfoUtil, the list as
 * a JSON string and the version as an int. The nested PriceInfoListOperation is the mutable bean a
 * price response is parsed into, with resCode and resMsg alongside the list and version. Its
 * static methods rebuild a PriceInfoList from what was saved. A fresh response flows through
 * createPriceInfoList and then save, and startup reads the saved state back through loadPriceList.
 */
package com.pingan.daijia4customer.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pingan.daijia4customer.bean.PriceBean;
import com.pingan.daijia4customer.util.OtherInfoUtil;

import java.util.List;

public class PriceInfoList {

    /**
     * The list passed to the constructor is stored as given; the field is final, but the list
     * itself can still change.
     */
    public final List<PriceBean> priceList;
    public final int priceVersion;
    public PriceInfoList (List<PriceBean> priceList, int priceVersion) {
        this.priceList = priceList;
        this.priceVersion = priceVersion;
    }

    /**
     * List and version are written by two separate calls, so the stored copy holds both only after
     * both calls return.
     */
    public void save() {
        OtherInfoUtil.getInstance().setPrice(JSONObject.toJSONString(priceList));
        OtherInfoUtil.getInstance().setPriceVersion(priceVersion);
    }
    public static final class PriceInfoListOperation {
        public int priceVersion;
        public List<PriceBean> priceList;
        public int resCode;
        public String resMsg;


        public int getPriceVersion() {
            return priceVersion;
        }

        public void setPriceVersion(int priceVersion) {
            this.priceVersion = priceVersion;
        }

        public List<PriceBean> getPriceList() {
            return priceList;
        }

        public void setPriceList(List<PriceBean> priceList) {
            this.priceList = priceList;
        }

        public int getResCode() {
            return resCode;
        }

        public void setResCode(int resCode) {
            this.resCode = resCode;
        }

        public String getResMsg() {
            return resMsg;
        }

        public void setResMsg(String resMsg) {
            this.resMsg = resMsg;
        }

        /**
         * Parses the stored JSON string back into beans on every call; nothing is cached in
         * memory.
         */
        public static List<PriceBean> parse() {
            return JSONArray.parseArray(OtherInfoUtil.getInstance().getPrice(), PriceBean.class);
        }
        public static PriceInfoList loadPriceList() {
            List<PriceBean> priceBeans = parse();
            int version = OtherInfoUtil.getInstance().getPriceVersion();
            // Returns null only when the version is -1 and the list is null or empty. For example,
            // version -1 with three stored beans still yields an object whose version is -1.
            if(version==-1 && (priceBeans==null || priceBeans.isEmpty()) ) {
                return null;
            } else {
                return create(priceBeans, version);
            }
        }
        private static PriceInfoList create(List<PriceBean> priceList, int version) {
            return new PriceInfoList(priceList, version);
        }
        /**
         * Copies the current field values into a new PriceInfoList; the list reference is shared
         * with this bean.
         */
        public PriceInfoList createPriceInfoList() {
            return create(priceList, priceVersion);
        }
    }
}
