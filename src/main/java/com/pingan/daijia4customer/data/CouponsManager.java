/*
 * Singleton observable store of the user's coupons, split into a life cache and a business cache,
 * plus the coupon currently chosen for an order. Every change to the lists through addData,
 * setData, onCurrentCouponsUsed and clearCache clears that choice and notifies observers, which
 * CouponsObserver turns into a call with no arguments. asynUpdateCouponList posts a coupon query
 * to the shared Volley queue and hands the parsed list to the caller's listener; it does not store
 * anything itself, so callers feed the results back through setData or addData. The static helpers
 * read the current choice to build order fields and to classify coupon use.
 */
package com.pingan.daijia4customer.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.bean.CouponsBean;
import com.pingan.daijia4customer.bean.request.CouponsRequest;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.constant.ConstantTag;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.data.Cache;
import com.pingan.data.DriverType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class CouponsManager extends Observable {
	private final Cache<CouponsBean> lifeCouponsCache;
	private final Cache<CouponsBean> businessCouponsCache;
	private CouponsBean currentCouponsBean;
	public static final CouponsManager instance;

	static {
		instance = new CouponsManager();
	}

	private CouponsManager() {
		lifeCouponsCache = new Cache<>();
		businessCouponsCache = new Cache<>();
	}

	/**
	 * A coupon goes to the life cache only when its ticketbusitype string equals the life id
	 * written as a string; any other value, including null, goes to the business cache. A null
	 * list throws a NullPointerException in the loop.
	 */
	public void addData(List<CouponsBean> datas) {
		String lifeId = String.valueOf(DriverType.life.id);
		for (CouponsBean bean : datas) {
			if (lifeId.equals(bean.getTicketbusitype())) {
				lifeCouponsCache.add(bean);
			} else {
				businessCouponsCache.add(bean);
			}
		}
		// Observers are notified once for the whole batch, after every coupon has been sorted.
		onChanged();
	}

	/**
	 * Observable only notifies when its changed flag is set, so setChanged must come first.
	 * Clearing the selection here means any list change drops the coupon the user had chosen.
	 */
	private void onChanged() {
		super.setChanged();
		setCurrentCouponsBean(null);
		notifyObservers();
	}

	/**
	 * Replaces rather than appends: both caches are emptied, and the only notification comes from
	 * addData.
	 */
	public void setData(List<CouponsBean> datas) {
		lifeCouponsCache.clearData();
		businessCouponsCache.clearData();
		addData(datas);
	}

	/**
	 * Any type other than life, including null, reads the business cache.
	 */
	public Iterator<CouponsBean> getData(DriverType driverType) {
		if (DriverType.life == driverType) {
			return lifeCouponsCache.getData();
		} else {
			return businessCouponsCache.getData();
		}
	}

	/**
	 * Returns the first coupon in cache iteration order whose isAvavilbe is true, or null when
	 * there is none.
	 */
	public CouponsBean getOneAvailbeDaijiaquan(DriverType type) {
		Iterator<CouponsBean> data = getData(type);
		if (data != null) {
			while (data.hasNext()) {
				CouponsBean cb = data.next();
				if (cb.isAvavilbe()) {
					return cb;
				}
			}
		}
		return null;
	}


    /**
     * 填充代驾券列表
     *
     * @param asynRequestListener 请求结果监听
     */
    public static void asynUpdateCouponList(String userId, int currentPage, final AsynRequestListener asynRequestListener) {
        // A null or empty userId sends nothing, and the listener is never called.
        if (!TextUtils.isEmpty(userId)) {
            CouponsRequest requestEntiy = new CouponsRequest(userId, "0");
            requestEntiy.setCurrentPage(currentPage);
            requestEntiy.setUserCode(UserInfoUtil.getInstance().getLogin());
            // fastjson serializes the request object into the JSON body of the POST.
            String requestData = JSONObject.toJSONString(requestEntiy);
            MyRequest<String> request = new MyRequest<>(Request.Method.POST, String.class, Constant.queryCoupon,
                    getRequestListener(asynRequestListener), getRequestErrorListener(asynRequestListener), requestData);
            App.sQueue.add(request);
        }
    }

    /**
     * A network failure always shows the network-error toast, then tells the listener if one was
     * given.
     */
    private static Response.ErrorListener getRequestErrorListener(final AsynRequestListener asynRequestListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showToast(ConstantTag.CONNECT_FAIL);
                if (asynRequestListener != null) {
                    asynRequestListener.onRequestError();
                }
            }
        };
    }

    private static Response.Listener<String> getRequestListener(final AsynRequestListener asynRequestListener) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JSONObject resStr = JSONObject.parseObject(s);
                // The value is unboxed to int, so a response without resCode throws a
                // NullPointerException here.
                int code = resStr.getInteger(ConstantTag.RES_CODE);
                // Both login-failure codes clear the stored login, show an expiry toast and report
                // an error without reading any coupons.
                if (code == 10001 || code == 10002) {
                    //未登录，被他人登录
                    UserInfoUtil.getInstance().setLogin("");
                    ToastUtils.showToast("您的账号已过期，请重新登录！");
                    if (asynRequestListener != null) {
                        asynRequestListener.onRequestError();
                    }
                    return;
                }
                if (code == 0) {
                    // On success the coupon array is read from the userCouponList field and parsed
                    // into beans.
                    String cs = resStr.getString("userCouponList");
                    List<CouponsBean> couponList = JSONArray.parseArray(cs, CouponsBean.class);
                    if (asynRequestListener != null) {
                        asynRequestListener.onRequestSuccess(couponList);
                    }
                } else {
                    if (asynRequestListener != null) {
                        asynRequestListener.onRequestError();
                    }
                }
            }
        };
    }

    public interface AsynRequestListener {
        void onRequestError();

        void onRequestSuccess(List<CouponsBean> couponList);
    }

	/**
	 * Does not notify observers; only changes to the lists do.
	 */
	public void setCurrentCouponsBean(CouponsBean currentCouponsBean) {
		this.currentCouponsBean = currentCouponsBean;
	}
	
	public CouponsBean getCurrentCouponsBean() {
		return currentCouponsBean;
	}

	/**
	 * update is final, so subclasses only receive the no-argument callback, and the observable and
	 * argument are dropped.
	 */
	public abstract static class CouponsObserver implements Observer {
		@Override
		public final void update(Observable observable, Object o) {
			onCouponsListChanged();
		}
		protected abstract void onCouponsListChanged();
	}

	/**
	 * The selected coupon is removed from both caches because the manager does not track which
	 * cache holds it. onChanged then clears the selection and notifies observers, even when
	 * nothing was selected.
	 */
	public void onCurrentCouponsUsed() {
		if(currentCouponsBean!=null) {
			lifeCouponsCache.remove(currentCouponsBean);
			businessCouponsCache.remove(currentCouponsBean);
		}
		onChanged();
	}

	/**
	 * With a coupon selected the map holds isUsedCoupon "1" and its couponCode; without one it
	 * holds only isUsedCoupon "0".
	 */
	public static Map<String, String> getCurrentCouponsBeanMessage() {
		CouponsBean currentCouponsBean = CouponsManager.instance.getCurrentCouponsBean();
		Map<String,String> map = new HashMap<>();
		if(currentCouponsBean!=null) {
			map.put("isUsedCoupon", "1");
			map.put("couponCode", currentCouponsBean.getCouponCode());
		} else {
			map.put("isUsedCoupon", "0");
		}
		return map;
	}
	/**
	 * Returns use whenever a coupon is selected, whatever the type. Otherwise it returns noUse if
	 * the type's cache holds any coupon, available or not, and empty if it holds none.
	 */
	public static  UseType getUseType(DriverType type) {
		UseType useType;
		CouponsBean bean = CouponsManager.instance.getCurrentCouponsBean();
		if(bean==null) {
			Iterator<CouponsBean> coupons = CouponsManager.instance.getData(type);
			if(coupons!=null && coupons.hasNext()) {
				useType = UseType.noUse;
			} else {
				useType = UseType.empty;
			}
		} else {
			useType = UseType.use;
		}
		return useType;
	}
	public enum UseType {
		use, noUse, empty
	}

	/**
	 * Empties both caches, and onChanged drops the selection and notifies observers.
	 */
	public void clearCache() {
		lifeCouponsCache.clearData();
		businessCouponsCache.clearData();
		onChanged();
	}
}
