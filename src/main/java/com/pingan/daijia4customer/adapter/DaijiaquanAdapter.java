/*
 * Shows a list of coupons, each row styled by whether the coupon is currently valid and by its
 * business type. The adapter owns its list: setData replaces it, addData appends and clear empties
 * it, each ending with notifyDataSetChanged so the list redraws. convertData and the two convert
 * methods copy the same nine fields between CouponsBean and Daijiaquan, so rows can be filled from
 * CouponsBean data and mapped back. Each row's ViewHolder picks a Style and binds the coupon's
 * name, rule, end date and amount.
 */
package com.pingan.daijia4customer.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.CouponsBean;
import com.pingan.daijia4customer.bean.Daijiaquan;
import com.pingan.daijia4customer.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 代驾券列表适配器
 */
public class DaijiaquanAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    private final List<Daijiaquan> datas;

    public DaijiaquanAdapter(Context context) {
        datas = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * Returns null for an out-of-range position instead of throwing; getView skips binding in that
     * case.
     */
    @Override
    public Daijiaquan getItem(int position) {
        if (position >= 0 && position < datas.size()) {
            return datas.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewHolder viewHolder;
        // Inflates with the parent but attachToRoot false so the row gets the parent's layout
        // params without being added to it; recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_personal_daijiaquan, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Daijiaquan data = getItem(position);
        if (data != null) {
            viewHolder.bind(data);
        }
        return view;
    }


    /**
     * A null iterator gives an empty list rather than failing; each element is converted by
     * convertDaijiaquanBean in iteration order.
     */
    public List<Daijiaquan> convertData(Iterator<CouponsBean> iterator) {
        List<Daijiaquan> daijiaquanList = new ArrayList<>();
        while (iterator != null && iterator.hasNext()) {
            CouponsBean couponsBean = iterator.next();
            daijiaquanList.add(convertDaijiaquanBean(couponsBean));
        }
        return daijiaquanList;
    }

    /**
     * Copies the same nine fields as convertDaijiaquanBean in the other direction, so converting
     * one way and back keeps those values.
     */
    public CouponsBean convertCouponsBean(Daijiaquan daijiaquan) {
        CouponsBean couponsBean = new CouponsBean();
        couponsBean.setCouponCode(daijiaquan.getCouponCode());
        couponsBean.setCouponAmount(daijiaquan.getCouponAmount());
        couponsBean.setBeginTime(daijiaquan.getBeginTime());
        couponsBean.setEndTime(daijiaquan.getEndTime());
        couponsBean.setReceiveTime(daijiaquan.getReceiveTime());
        couponsBean.setCurrentTime(daijiaquan.getCurrentTime());
        couponsBean.setCouponName(daijiaquan.getCouponName());
        couponsBean.setCouponRule(daijiaquan.getCouponRule());
        couponsBean.setTicketbusitype(daijiaquan.getTicketbusitype());
        return couponsBean;
    }

    public Daijiaquan convertDaijiaquanBean(CouponsBean couponsBean) {
        Daijiaquan daijiaquan = new Daijiaquan();
        daijiaquan.setCouponCode(couponsBean.getCouponCode());
        daijiaquan.setCouponAmount(couponsBean.getCouponAmount());
        daijiaquan.setBeginTime(couponsBean.getBeginTime());
        daijiaquan.setEndTime(couponsBean.getEndTime());
        daijiaquan.setReceiveTime(couponsBean.getReceiveTime());
        daijiaquan.setCurrentTime(couponsBean.getCurrentTime());
        daijiaquan.setCouponName(couponsBean.getCouponName());
        daijiaquan.setCouponRule(couponsBean.getCouponRule());
        daijiaquan.setTicketbusitype(couponsBean.getTicketbusitype());
        return daijiaquan;
    }

    /**
     * Clears first and relies on addData for the single notifyDataSetChanged; the list given must
     * not be null, since addAll on null throws.
     */
    public void setData(List<Daijiaquan> userCouponList) {
        datas.clear();
        addData(userCouponList);
    }

    public void addData(List<Daijiaquan> userCouponList) {
        datas.addAll(userCouponList);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Per-row look: two drawable resource ids used as backgrounds and two colors already resolved
     * to color values.
     */
    private static final class Style {
        public final int labelTitleBackground;
        public final int dateBackground;
        public final int dateTextColor;
        public final int moenyTextColor;

        public static Style createLifeStyle() {
            return new Style(
                    android.R.color.white
                    , R.drawable.djqbg_yellow_left,
                    R.drawable.djqbg_yellow_right,
                    R.color.text_daijiaquan_business_money);
        }


        public static Style createBusinessStyle() {
            return new Style(
                    android.R.color.white
                    , R.drawable.djqbg_blue_left
                    , R.drawable.djqbg_blue_right
                    , R.color.text_highlight_color);
        }

        public static Style createStaleStyle() {
            return new Style(
                    R.color.text_999
                    , R.drawable.djqbg_gray_left
                    , R.drawable.djqbg_gray_right
                    , R.color.text_disabled_color);
        }

        /**
         * Parameter order differs from field order: each factory passes the date text color, the
         * label background, the date background and then the money color. Colors are resolved
         * through the application context when the Style is built; drawables stay as resource ids.
         */
        private Style(final int dateTextColor,
                      final int labelTitleBackground,
                      final int dateBackground,
                      final int moenyTextColor) {
            Context context = App.getContext();
            this.dateTextColor = context.getResources().getColor(dateTextColor);
            this.moenyTextColor = context.getResources().getColor(moenyTextColor);
            this.labelTitleBackground = labelTitleBackground;
            this.dateBackground = dateBackground;
        }
    }

    private static final class ViewHolder {
        private final ImageView labelTitle;
        private final TextView textTitle;
        private final TextView textMoney;
        private final TextView textRule;
        private final TextView textValidity;

        public ViewHolder(View view) {
            textMoney = (TextView) view.findViewById(com.pingan.daijia4customer.R.id.text_money);
            textValidity = (TextView) view.findViewById(com.pingan.daijia4customer.R.id.text_validity);
            textTitle = (TextView) view.findViewById(com.pingan.daijia4customer.R.id.text_title);
            textRule = (TextView) view.findViewById(R.id.text_rule);
            labelTitle = (ImageView) view.findViewById(com.pingan.daijia4customer.R.id.label_title);
        }

        public void bind(Daijiaquan data) {
            Style style = getStyle(data);
            labelTitle.setBackgroundResource(style.labelTitleBackground);
            textValidity.setBackgroundResource(style.dateBackground);
            textValidity.setTextColor(style.dateTextColor);
            textMoney.setTextColor(style.moenyTextColor);
            int labelTitleIcon = R.drawable.djq_swdd_icon_list;
            // Type "1" selects the life icon and any other value the business icon; a null type
            // makes equals throw.
            if (data.getTicketbusitype().equals("1")) {
                labelTitleIcon = R.drawable.djq_shdd_icon_list;
            }
            labelTitle.setImageResource(labelTitleIcon);
            textTitle.setText(data.getCouponName());
            textRule.setText(data.getCouponRule());
            textValidity.setText("有效期至：" + data.getEndTime() + "   ");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String text = "¥ ";
            builder.append(text);
            // The amount is truncated to whole units, e.g. 25.8 becomes 25, giving the text "¥
            // 25".
            String moneyDouble = String.valueOf(data.getCouponAmount().intValue());
            builder.append(moneyDouble);
            int length = text.length();
            // Enlarges only the digits: the span starts after the two prefix characters, so for "¥
            // 25" it covers indices 2 to 4 at 18, the true flag making that size
            // density-independent.
            builder.setSpan(new AbsoluteSizeSpan(18, true), length, length + moneyDouble.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textMoney.setText(builder);
        }

        /**
         * Starts from the gray stale style and replaces it only when the coupon is valid, choosing
         * the life style for type "1" and the business style otherwise; new Style objects, with
         * fresh color lookups, are built on every bind.
         */
        private Style getStyle(Daijiaquan data) {
            final boolean isValid = isValid(data);
            Style style = Style.createStaleStyle();
            if (isValid) {
                if (data.getTicketbusitype().equals("1")) {//生活
                    style = Style.createLifeStyle();
                } else {//经营
                    style = Style.createBusinessStyle();
                }
            }
            return style;
        }

        /**
         * Valid means comparDate of the current time against the begin time is not negative and
         * against the end time is not positive, so both boundary times count as valid when
         * comparDate returns zero for them.
         */
        private boolean isValid(Daijiaquan data) {
            final int compare1 = DateTimeUtil.comparDate(data.getCurrentTime(), data.getBeginTime());
            final int compare2 = DateTimeUtil.comparDate(data.getCurrentTime(), data.getEndTime());
            return compare1 >= 0 && compare2 <= 0;
        }
    }
}
