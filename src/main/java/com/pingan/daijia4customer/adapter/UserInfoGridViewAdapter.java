/*
 * Shows the benefit lines for a VIP level as grid cells, one text per cell. The constructor picks
 * one of four fixed string arrays by vipLevel, and getCount, getItem and getView all read that
 * chosen array, so the grid size follows the level.
 */
package com.pingan.daijia4customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.daijia4customer.R;

public class UserInfoGridViewAdapter extends BaseAdapter
{
    private final String[] data1 = { "消费得等额平安币", "1次叫1名代驾", "投诉24小时内处理" };
    private final String[] data2 = { "1.2倍平安币奖励", "1次叫3名代驾", "投诉24小时内处理" };
    private final String[] data3 = { "1.5倍平安币奖励", "1次叫4名代驾", "投诉24小时内处理" };
    private final String[] data4 = { "2倍平安币奖励", "1次叫5名代驾", "400专线客服", "投诉8小时内处理" };
    private final Context context;
    /**
     * The chosen array; it is set once in the constructor and never replaced.
     */
    private String[] data;

    public UserInfoGridViewAdapter(Context context, int vipLevel)
    {
        super();
        this.context = context;
        // Thresholds: any level below 1, including negatives, gets data1; 1 gets data2; 2 gets
        // data3; 3 and above, for example 7, gets data4, which has four lines instead of three.
        if (vipLevel < 1)
        {
            data = data1;
        }
        else if (vipLevel < 2)
        {
            data = data2;
        }
        else if (vipLevel < 3)
        {
            data = data3;
        }
        else
        {
            data = data4;
        }
    }

    @Override
    public int getCount()
    {
        return data.length;
    }

    @Override
    public Object getItem(int position)
    {
        return data[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_userinfo_gv, null);
            viewHolder.mTvUserinfoGv = (TextView) convertView.findViewById(R.id.tv_userinfo_gv);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the text view is filled; each cell shows one string of the chosen array.
        viewHolder.mTvUserinfoGv.setText(data[position]);
        return convertView;
    }

    static class ViewHolder
    {
        ImageView mIvUserinfoGv;
        TextView mTvUserinfoGv;
    }

}
