/*
 * Binds a list of string-keyed maps to rows inflated from one layout resource, filling up to ten
 * text views and an optional icon, image, checkbox, progress bar and rating bar from fixed map
 * keys. getView looks up a row's views once, caches them in a ListViewHolder on the view tag, and
 * stores the current holder in a field that the private style helpers read, so those helpers are
 * only correct right after getView has set it. The public style setters write a value and its
 * target view id into a row's map, and the next getView for that row applies them. Checked rows
 * are tracked as positions in checkedIndexs, updated by checkbox clicks and by an IsCheck entry,
 * and passed to the click callback.
 */
package com.pingan.daijia4customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.request.RequestUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListViewAdapter extends BaseAdapter {

    /**
     * Rows are read by position, and each map's keys drive both the text and the styling of its
     * row. The setters below write into these maps, so the list must hold mutable maps.
     */
    private List<? extends Map<String, Object>> data;
    private LayoutInflater inflater;
    private int resource;
    /**
     * from[j] is the map key whose value is shown in the text view with id to[j]; for example, the
     * value under "ItemTwo" fills the view at index 1 of to.
     */
    private String[] from;
    /**
     * Ids of the text views. There can be at most ten, because the holder's itemText array has ten
     * slots and getView indexes it with these positions.
     */
    private int[] to;
    /**
     * Zero unless a width constructor sets it; getView sizes Bitmap images from it.
     */
    private int width;
    /**
     * Positions of checked rows, each kept once; this same list is handed to the click callback.
     */
    private ArrayList<Integer> checkedIndexs;
    private OnItemViewClickListener onItemViewClickListener;
    private OnItemViewCheckedChangeListener onItemViewCheckedChangeListener;
    /**
     * Holder of the row that getView is binding. It is replaced on every getView call and read by
     * the helper methods below.
     */
    private ListViewHolder holder;

    /**
     * Uses the caller's text view ids with the fixed key names and leaves width at zero.
     */
    @Deprecated
    public ListViewAdapter(Context context, List<? extends Map<String, Object>> data, int resource, int[] to) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.resource = resource;
        from = new String[]{"ItemOne", "ItemTwo", "ItemThree", "ItemFour", "ItemFive",
                "ItemSix", "ItemSenven", "ItemEight", "ItemNine", "ItemTen"};
        this.to = to;
        checkedIndexs = new ArrayList<Integer>();
    }

    /**
     * Uses the ten default text view ids, so ItemOne to ItemTen fill TextOne to TextTen.
     */
    public ListViewAdapter(Context context, List<? extends Map<String, Object>> data, int resource) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.resource = resource;
        from = new String[]{"ItemOne", "ItemTwo", "ItemThree", "ItemFour", "ItemFive",
                "ItemSix", "ItemSenven", "ItemEight", "ItemNine", "ItemTen"};
        to = new int[]{R.id.TextOne, R.id.TextTwo, R.id.TextThree, R.id.TextFour, R.id.TextFive,
                R.id.TextSix, R.id.TextSenven, R.id.TextEight, R.id.TextNine, R.id.TextTen};
        checkedIndexs = new ArrayList<Integer>();
    }

    /**
     * Like the three-argument form, plus a width that makes Bitmap images half as wide.
     */
    public ListViewAdapter(Context context, List<? extends Map<String, Object>> data, int resource, int width) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.resource = resource;
        from = new String[]{"ItemOne", "ItemTwo", "ItemThree", "ItemFour", "ItemFive",
                "ItemSix", "ItemSenven", "ItemEight", "ItemNine", "ItemTen"};
        to = new int[]{R.id.TextOne, R.id.TextTwo, R.id.TextThree, R.id.TextFour, R.id.TextFive,
                R.id.TextSix, R.id.TextSenven, R.id.TextEight, R.id.TextNine, R.id.TextTen};
        checkedIndexs = new ArrayList<Integer>();
        this.width = width;
    }

    public ListViewAdapter(Context context, List<? extends Map<String, Object>> data, int resource, int width, int[] to) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.resource = resource;
        from = new String[]{"ItemOne", "ItemTwo", "ItemThree", "ItemFour", "ItemFive",
                "ItemSix", "ItemSenven", "ItemEight", "ItemNine", "ItemTen"};
        this.to = new int[]{R.id.TextOne, R.id.TextTwo, R.id.TextThree, R.id.TextFour, R.id.TextFive,
                R.id.TextSix, R.id.TextSenven, R.id.TextEight, R.id.TextNine, R.id.TextTen};
        checkedIndexs = new ArrayList<Integer>();
        // The caller's to array replaces the default ids assigned just above.
        this.to = to;
        this.width = width;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a row when rows move.
        return position;
    }

    @SuppressWarnings("rawtypes")
    public View getView(int position, View convertView, ViewGroup parent) {
        // 如果convertView为空，则生成一个新的视图
        if (convertView == null) {
            holder = new ListViewHolder();
            convertView = inflater.inflate(resource, null);
            holder.linearLayout = (LinearLayout) convertView
                    .findViewById(R.id.linearlayout);
            holder.relativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.relativelayout);
            holder.itemIcon = (ImageView) convertView
                    .findViewById(R.id.itemicon);
            holder.itemImage = (ImageView) convertView
                    .findViewById(R.id.itemimage);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.checkbox);
            holder.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.ratingbar);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.progressbar);
            holder.imageCheck = (ImageView) convertView
                    .findViewById(R.id.imagecheck);
            holder.imageRadio = (ImageView) convertView
                    .findViewById(R.id.imageradio);
            holder.button1 = (Button) convertView.findViewById(R.id.itemopbtn1);
            holder.button2 = (Button) convertView.findViewById(R.id.itemopbtn2);
            holder.imageButton1 = (ImageButton) convertView
                    .findViewById(R.id.imagebutton1);
            holder.imageButton2 = (ImageButton) convertView
                    .findViewById(R.id.imagebutton2);
            // Each id in to is looked up in this row's layout. An id the layout lacks leaves that
            // slot null, and every later use checks for null.
            for (int i = 0, len = to.length; i < len; i++) {
                holder.itemText[i] = (TextView) convertView.findViewById(to[i]);
                if (holder.itemText[i] == null) {
                }
            }
            // Stored on the view so a recycled convertView reuses its lookups in the else branch
            // instead of searching again.
            convertView.setTag(holder);
        } else
            holder = (ListViewHolder) convertView.getTag();

        if (!data.isEmpty()) {
            // The unchecked cast relies on every row being a Map with String keys.
            Map<String, ?> map = (Map<String, ?>) data.get(position);
            Object object;
            // An Integer icon is used as a drawable resource id. Any other value is treated as an
            // image address, set as the tag and loaded through RequestUtil.
            if (holder.itemIcon != null && map.get("ItemIcon") != null) {
                object = map.get("ItemIcon");
                if (object instanceof Integer)
                    holder.itemIcon.setBackgroundResource(Integer
                            .parseInt(object.toString()));
                else {
                    holder.itemIcon.setTag(object.toString());
                    RequestUtil.displayImage(object.toString(), holder.itemIcon);
                }
            }
            if (holder.itemImage != null) {
                if (map.get("ItemImage") != null) {
                    object = map.get("ItemImage");
                    // An Integer is a drawable resource id, and a Bitmap is shown directly at the
                    // computed width. Anything else is treated as an image address.
                    if (object instanceof Integer)
                        holder.itemImage.setImageResource(Integer
                                .parseInt(object.toString()));
                    else if (object instanceof Bitmap) {
                        // The bitmap gets half the width passed to the constructor. For example,
                        // width 720 gives a width of 360 px. Constructors without width use
                        // WRAP_CONTENT.
                        int showWidth = width > 0 ? width / 2 : ViewGroup.LayoutParams.WRAP_CONTENT;
                        ViewGroup.LayoutParams lp = holder.itemImage
                                .getLayoutParams();
                        lp.width = showWidth;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        holder.itemImage.setLayoutParams(lp);
                        holder.itemImage.setImageBitmap((Bitmap) object);
                    } else {
                        // The tag is set to the image address and then compared with it. The
                        // remote image therefore loads whenever the address is non-null, and the
                        // placeholder shows otherwise.
                        holder.itemImage.setTag(object.toString());
                        if (object.toString() != null
                                && holder.itemImage.getTag() != null
                                && holder.itemImage.getTag()
                                .equals(object.toString()))
                            RequestUtil.displayImage(object
                                    .toString(), holder.itemImage);
                        else
                            holder.itemImage
                                    .setImageResource(R.drawable.find_null_img);
                    }
                }
            }
            // Keys and views pair by index, so from[j] is read for the view at to[j].
            for (int j = 0, len = to.length; j < len; ++j) {
                if (holder.itemText[j] != null) {
                    // A null value or the exact string "+ 0" hides the text with GONE. Any other
                    // value makes the text visible again.
                    if (map.get(from[j]) != null
                            && !map.get(from[j]).equals("+ 0")) {
                        holder.itemText[j].setVisibility(View.VISIBLE);
                        holder.itemText[j].setText(map.get(from[j]).toString());
                    } else
                        holder.itemText[j].setVisibility(View.GONE);
                }
            }
            // The style helpers run after the texts are set and read the holder field, so they act
            // on this row's views.
            setItemViewVisibility(map);
            setItemViewBackgroundColor(map);
            setItemTextViewTextColor(map);
            // This runs after setItemViewBackgroundColor, so when both target the same view the
            // resource replaces the color.
            setItemViewBackgroundResource(map);
            if (holder.progressBar != null)
                setItemProgressBarProgress(map);
            setItemRatingBarRating(map);
            if (checkedIndexs != null) {
                if (holder.checkBox != null) {
                    // The listener is cleared before setChecked, so restoring a recycled
                    // checkbox's state does not report a change for the row it showed before.
                    // setItemViewListener attaches this row's listener afterwards.
                    holder.checkBox.setOnCheckedChangeListener(null);
                    if (!checkedIndexs.isEmpty())
                        if (checkedIndexs.contains(position))
                            holder.checkBox.setChecked(true);
                        else
                            holder.checkBox.setChecked(false);
                    else
                        holder.checkBox.setChecked(false);
                }
            }
            // The new listeners capture this position, so clicks on a recycled view report the row
            // it now shows.
            setItemViewListener(position);
            // IsCheck updates checkedIndexs only when the layout has an imageCheck view. A true
            // value adds the position once, and a false value removes it.
            if (map.get("IsCheck") != null && checkedIndexs != null) {
                if (holder.imageCheck != null) {
                    // The value must be a Boolean, or the cast throws.
                    if ((Boolean) map.get("IsCheck")) {
                        if (!checkedIndexs.contains(position))
                            checkedIndexs.add(position);
                    } else {
                        // Boxed with Integer.valueOf so that remove deletes the matching value
                        // rather than the element at index position.
                        if (checkedIndexs.contains(position))
                            checkedIndexs.remove(Integer.valueOf(position));
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Each bind creates one click listener and one checked-change listener, shared by all of the
     * row's present views. The callback tells those views apart by view id.
     */
    private void setItemViewListener(int position) {
        ItemViewClickListener clickListener = new ItemViewClickListener(position);
        ItemViewCheckedChangeListener checkedChangeListener = new ItemViewCheckedChangeListener(
                position);
        if (holder.linearLayout != null)
            holder.linearLayout.setOnClickListener(clickListener);
        if (holder.relativeLayout != null)
            holder.relativeLayout.setOnClickListener(clickListener);
        if (holder.button1 != null)
            holder.button1.setOnClickListener(clickListener);
        if (holder.button2 != null)
            holder.button2.setOnClickListener(clickListener);
        if (holder.imageButton1 != null)
            holder.imageButton1.setOnClickListener(clickListener);
        if (holder.imageButton2 != null)
            holder.imageButton2.setOnClickListener(clickListener);
        if (holder.radioButton != null)
            holder.radioButton
                    .setOnCheckedChangeListener(checkedChangeListener);
        // The checkbox gets both listeners: the click updates checkedIndexs, and the checked
        // change is forwarded to onItemViewCheckedChangeListener.
        if (holder.checkBox != null) {
            holder.checkBox.setOnClickListener(clickListener);
            holder.checkBox.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    /**
     * Applies a Visibility value only to the view whose id matches the stored id. In each pair
     * (linear/relative layout, icon/image, imageCheck/checkbox), only the first view is tried when
     * it is present, so a stored itemimage id has no effect if the row also has an itemIcon.
     */
    private void setItemViewVisibility(Map<String, ?> map) {
        if (map.get("Visibility") != null && map.get("VisibilityViewID") != null) {
            // The view id and Visibility are parsed from their string forms, so they must hold plain
            // integer text.
            int viewID = Integer.parseInt(map.get("VisibilityViewID").toString());
            int visibility = Integer.parseInt(map.get("Visibility")
                    .toString());
            if (holder.linearLayout != null) {
                if (R.id.linearlayout == viewID)
                    holder.linearLayout.setVisibility(visibility);
            } else {
                if (holder.relativeLayout != null) {
                    if (R.id.relativelayout == viewID)
                        holder.relativeLayout.setVisibility(visibility);
                }
            }
            if (holder.itemIcon != null) {
                if (R.id.itemicon == viewID)
                    holder.itemIcon.setVisibility(visibility);
            } else {
                if (holder.itemImage != null) {
                    if (R.id.itemimage == viewID)
                        holder.itemImage.setVisibility(visibility);
                }
            }
            if (holder.imageCheck != null) {
                if (R.id.imagecheck == viewID)
                    holder.imageCheck.setVisibility(visibility);
            } else {
                if (holder.checkBox != null) {
                    if (R.id.checkbox == viewID)
                        holder.checkBox.setVisibility(visibility);
                }
            }
            // Text views are matched against to, so the stored id must be one of the text view ids
            // in use.
            for (int j = 0; j < to.length; j++) {
                if (holder.itemText[j] != null) {
                    if (viewID == to[j])
                        holder.itemText[j].setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Uses the same matching as setItemViewVisibility, for background colors. The value is a color
     * int: setItemViewBackgroundColor(3, R.id.TextTwo, 0xFFFF0000, true) stores -65536, which
     * parseInt reads back from its string form.
     */
    private void setItemViewBackgroundColor(Map<String, ?> map) {
        if (map.get("BackgroundColor") != null && map.get("BackgroundColorViewID") != null) {
            int viewID = Integer.parseInt(map.get("BackgroundColorViewID").toString());
            int backgroundColor = Integer.parseInt(map.get("BackgroundColor")
                    .toString());
            if (holder.linearLayout != null) {
                if (R.id.linearlayout == viewID)
                    holder.linearLayout.setBackgroundColor(backgroundColor);
            } else {
                if (holder.relativeLayout != null) {
                    if (R.id.relativelayout == viewID)
                        holder.relativeLayout.setBackgroundColor(backgroundColor);
                }
            }
            if (holder.itemIcon != null) {
                if (R.id.itemicon == viewID)
                    holder.itemIcon.setBackgroundColor(backgroundColor);
            } else {
                if (holder.itemImage != null) {
                    if (R.id.itemimage == viewID)
                        holder.itemImage.setBackgroundColor(backgroundColor);
                }
            }
            if (holder.imageCheck != null) {
                if (R.id.imagecheck == viewID)
                    holder.imageCheck.setBackgroundColor(backgroundColor);
            } else {
                if (holder.checkBox != null) {
                    if (R.id.checkbox == viewID)
                        holder.checkBox.setBackgroundColor(backgroundColor);
                }
            }
            for (int j = 0; j < to.length; j++) {
                if (holder.itemText[j] != null) {
                    if (viewID == to[j])
                        holder.itemText[j].setBackgroundColor(backgroundColor);
                }
            }
        }
    }

    /**
     * Only the icon or image and the text views can take a background resource; the layouts and
     * the checkbox are not matched here.
     */
    private void setItemViewBackgroundResource(Map<String, ?> map) {
        if (map.get("BackgroundResource") != null && map.get("BackgroundResourceViewID") != null) {
            int viewID = Integer.parseInt(map.get("BackgroundResourceViewID").toString());
            int background = Integer.parseInt(map.get("BackgroundResource")
                    .toString());
            if (holder.itemIcon != null && R.id.itemicon == viewID)
                holder.itemIcon.setBackgroundResource(background);
            else if (holder.itemImage != null && R.id.itemimage == viewID)
                holder.itemImage.setBackgroundResource(background);
            for (int j = 0; j < to.length; j++) {
                if (holder.itemText[j] != null) {
                    if (viewID == to[j])
                        holder.itemText[j].setBackgroundResource(background);
                }
            }
        }
    }

    /**
     * The stored view id only has to be present; the progress goes to the row's single progress
     * bar whatever id was given. getView calls this only when that bar exists.
     */
    private void setItemProgressBarProgress(Map<String, ?> map) {
        if (map.get("ProgressBarProgress") != null && map.get("ProgressBarProgressViewID") != null) {
            int progress = Integer.parseInt(map.get("ProgressBarProgress")
                    .toString());
            holder.progressBar.setProgress(progress);
        }
    }

    /**
     * Text color only reaches text views whose id is in to.
     */
    private void setItemTextViewTextColor(Map<String, ?> map) {
        if (map.get("TextColor") != null && map.get("TextColorViewID") != null) {
            int viewID = Integer.parseInt(map.get("TextColorViewID").toString());
            int textColor = Integer.parseInt(map.get("TextColor")
                    .toString());
            for (int j = 0; j < to.length; j++) {
                if (holder.itemText[j] != null) {
                    if (viewID == to[j])
                        holder.itemText[j].setTextColor(textColor);
                }
            }
        }
    }

    private void setItemRatingBarRating(Map<String, ?> map) {
        // A rating applies while its view id is 0, which setRatingBarRating writes.
        if (map.get("RatingBarRating") != null && Integer.parseInt(map.get("RatingBarRatingViewID").toString()) == 0) {
            // The rating is parsed from its string form, so a Float 3.5f and the text "3.5" give
            // the same rating.
            float rating = Float.parseFloat(map.get("RatingBarRating")
                    .toString());
            if (holder.ratingBar != null)
                holder.ratingBar.setRating(rating);
        }
    }

    /**
     * The public setters store a style for one row and view. Pass true to redraw now, or false to
     * batch several changes and notify once.
     */
    public void setItemViewVisibility(int position, int viewID,
                                      int visibility, boolean notifyDataSetChanged) {
        addKeyToData(position, viewID, new String[]{"Visibility"},
                new Object[]{visibility}, notifyDataSetChanged);
    }

    public void setItemViewBackgroundColor(int position, int viewID,
                                           int backgroundColor, boolean notifyDataSetChanged) {
        addKeyToData(position, viewID, new String[]{"BackgroundColor"},
                new Object[]{backgroundColor}, notifyDataSetChanged);
    }

    public void setItemViewBackgroundResource(int position, int viewID,
                                              int resId, boolean notifyDataSetChanged) {
        addKeyToData(position, viewID, new String[]{"BackgroundResource"},
                new Object[]{resId}, notifyDataSetChanged);
    }

    public void setProgressBarProgress(int position, int viewID, int progress,
                                       boolean notifyDataSetChanged) {
        addKeyToData(position, viewID, new String[]{"ProgressBarProgress"},
                new Object[]{progress}, notifyDataSetChanged);
    }

    public void setItemTextViewTextColor(int position, int viewID, int textColor,
                                         boolean notifyDataSetChanged) {
        addKeyToData(position, viewID, new String[]{"TextColor"},
                new Object[]{textColor}, notifyDataSetChanged);
    }

    /**
     * Stores view id 0 rather than a real id, and setItemRatingBarRating applies the rating only
     * for that value.
     */
    public void setRatingBarRating(int position, float rating,
                                   boolean notifyDataSetChanged) {
        addKeyToData(position, 0, new String[]{"RatingBarRating"},
                new Object[]{rating}, notifyDataSetChanged);
    }

    @SuppressWarnings("rawtypes")
    private void addKeyToData(int position, int viewID, String[] keys,
                              Object[] values, boolean notify) {
        // Positions past the end, and any position on an empty list, are ignored without error.
        // For example, with 5 rows, position 5 returns with no change.
        if (data.isEmpty() || position > data.size() - 1)
            return;
        // Each style keeps its own view id, so styles set on different views of a row all stay.
        for (int i = 0; i < keys.length; i++) {
            ((Map) data.get(position)).put(keys[i] + "ViewID", viewID);
            ((Map) data.get(position)).put(keys[i], values[i]);
        }
        // Without notify, the values sit in the map until the next getView for that row.
        if (notify)
            this.notifyDataSetChanged();
    }

    /**
     * Must be set before any row view is clicked, since ItemViewClickListener calls it without a
     * null check.
     */
    public void setOnItemViewClickListener(
            OnItemViewClickListener listener) {
        this.onItemViewClickListener = listener;
    }

    /**
     * Must be set before a checkbox or radio button changes state, since
     * ItemViewCheckedChangeListener calls it without a null check.
     */
    public void setOnItemViewCheckedChangeListener(
            OnItemViewCheckedChangeListener listener) {
        this.onItemViewCheckedChangeListener = listener;
    }

    /**
     * Forwards a checked change together with the position this listener was created for.
     */
    class ItemViewCheckedChangeListener implements
            CompoundButton.OnCheckedChangeListener {
        private int position;

        public ItemViewCheckedChangeListener(int position) {
            this.position = position;
        }

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onItemViewCheckedChangeListener.onCheckedChanged(buttonView, isChecked,
                    position);
        }
    }

    class ItemViewClickListener implements View.OnClickListener {
        private int position;

        public ItemViewClickListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {
            // When onClick runs for the checkbox, isChecked already holds the new state, so it
            // decides whether the position is added or removed.
            if (v.getId() == R.id.checkbox) {
                boolean checkBoxStatus = ((CheckBox) v).isChecked();
                if (checkBoxStatus) {
                    // A checked box adds its position here; an unchecked one removes it below.
                    if (!checkedIndexs.contains(position))
                        checkedIndexs.add(position);
                } else {
                    if (checkedIndexs.size() > 0) {
                        // indexOf gives the list index, so remove(int) deletes that entry; with
                        // the list [2, 7], unchecking row 7 removes index 1.
                        if (checkedIndexs.contains(position))
                            checkedIndexs
                                    .remove(checkedIndexs
                                            .indexOf(position));
                    }
                }
                // The callback gets the adapter's live list and its size; clicks on other views
                // get null and 0.
                onItemViewClickListener.onClick(v.getId(), position,
                        checkedIndexs, checkedIndexs.size());
            } else
                onItemViewClickListener.onClick(v.getId(), position, null, 0);
        }
    }

    /**
     * 子视图点击选择监听器
     */
    public interface OnItemViewClickListener {
        void onClick(int viewID, int position,
                     ArrayList<Integer> checkedIndexs, int checkedCounts);
    }

    /**
     * 子视图选择改变监听器
     */
    public interface OnItemViewCheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked,
                              int position);
    }
}
