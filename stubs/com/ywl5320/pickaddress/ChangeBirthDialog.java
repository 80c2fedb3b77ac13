// Stand-in for the pickaddress library's ChangeBirthDialog, used as a day and hour picker: days from
// today to today + 30 ("今天", then "MM月dd日周X"), hours "HH:00"; 确定 reports the choice and closes.
package com.ywl5320.pickaddress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class ChangeBirthDialog extends Dialog {
    private static final int DAYS = 31;
    private final Calendar today = Calendar.getInstance();
    private final String[] dayLabels = new String[DAYS];
    private final String[] hourLabels = new String[24];
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private int dateIndex;
    private int hour;
    private boolean isStart;
    private OnBirthListener birthListener;

    public interface OnBirthListener {
        void onClick(String dateStr, String hourStr, String dayStr);
    }

    public ChangeBirthDialog(Context context) {
        super(context);
        for (int i = 0; i < DAYS; i++) {
            dayLabels[i] = i == 0 ? "今天" : String.format("%02d月%02d日%s", day(i).get(Calendar.MONTH) + 1,
                    day(i).get(Calendar.DAY_OF_MONTH), week(i));
        }
        for (int h = 0; h < 24; h++) {
            hourLabels[h] = String.format("%02d:00", h);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout pickers = new LinearLayout(getContext());
        dayPicker = picker(dayLabels, dateIndex);
        hourPicker = picker(hourLabels, hour);
        pickers.addView(dayPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        pickers.addView(hourPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(pickers);
        Button ok = new Button(getContext());
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateIndex = dayPicker.getValue();
                hour = hourPicker.getValue();
                if (birthListener != null) {
                    birthListener.onClick(dayLabels[dateIndex], hourLabels[hour], week(dateIndex));
                }
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private NumberPicker picker(String[] labels, int value) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(0);
        p.setMaxValue(labels.length - 1);
        p.setDisplayedValues(labels);
        p.setValue(value);
        p.setWrapSelectorWheel(false);
        return p;
    }

    private Calendar day(int index) {
        Calendar c = (Calendar) today.clone();
        c.add(Calendar.DAY_OF_MONTH, index);
        return c;
    }

    private String week(int index) {
        return "周" + "日一二三四五六".charAt(day(index).get(Calendar.DAY_OF_WEEK) - 1);
    }

    /** Picks the shown day (0 = today) and hour; the third and last values are not used here. */
    public void setDate(int dateIndex, int hour, int minute, String title, boolean showMinute) {
        this.dateIndex = dateIndex;
        this.hour = hour;
        setTitle(title);
    }

    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }

    public void setBirthdayListener(OnBirthListener listener) {
        birthListener = listener;
    }

    public int getDateIndex() {
        return dateIndex;
    }

    /** The label of day dateIndex, as the day picker shows it. */
    public String getYears(int dateIndex) {
        return dayLabels[dateIndex];
    }

    /** The label of the hour, as the hour picker shows it. */
    public String getMonths(int hour) {
        return hourLabels[hour];
    }

    /** The year of the chosen day. */
    public int getCurrentYear() {
        return day(dateIndex).get(Calendar.YEAR);
    }
}
