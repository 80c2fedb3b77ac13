/*
 * Screen where a customer rates the driver of a finished order with a star score, tags picked from
 * a grid, typed text and an optional voice note. onCreate reads the order extras and the isLife
 * flag, and init wires the views; isLife also picks which tag list the grid shows. A finished
 * recording is uploaded in the background, and its address is kept in voiceUrl. Submit gathers the
 * selected tag positions, rating, text and voiceUrl and posts them to one of two endpoints, also
 * chosen by isLife. A successful reply sets RESULT_OK and closes the screen, while back sets
 * result 99.
 */
package com.pingan.daijia4customer.ui.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.Recorder;
import com.pingan.daijia4customer.bean.request.DriverCommentReq;
import com.pingan.daijia4customer.bean.response.BaseResp;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.helper.MediaManager;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.MyRequestParams;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.daijia4customer.weiget.AudioRecordButton;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 司机评价
 */
public class DriverCommentActivity extends BaseActivity implements View.OnClickListener {
    private RatingBar rbScore;
    private EditText tvComment;
    private Button btnSubmit;
    private ScrollView scrollview;
    private AudioRecordButton mBtnComment;
    private GridView gvComment;
    /**
     * Grid positions of the checked tags, filled by TextAdapter's click listener; being a set,
     * re-checking a tag adds no duplicate.
     */
    private Set<Integer> optionSet = new HashSet<Integer>();
    TextAdapter adapter;
    private TextView tvRecorderTime;//语音播放
    private TextView tvsTextScore;
    private List<String> textList;
    /**
     * Text as it was just before each edit; afterTextChanged measures this, not the new text,
     * against the 100-character limit.
     */
    private CharSequence temp;// 监听前的文本
    private LoadingDialog loadingDialog;
    private String orderCode;
    private String driverCode;
    /**
     * 语音评价url
     */
    private String voiceUrl = "";
    /**
     * 生活订单评价需要的参数
     */
    private String createDate;
    /**
     * Last finished recording; stays null until the first recording ends, and showRecorder hides
     * the playback view while it is null.
     */
    private Recorder recorder = null;
    private boolean isLife;
    /**
     * Lets the too-long toast show once per overflow; cleared on showing and set again only when
     * the earlier text falls below 100 characters.
     */
    private boolean isToast = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before setContentView so the window pans, rather than resizes, when the keyboard
        // covers the input.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_comment);
        setTitle("服务评价");
        orderCode = getIntent().getStringExtra("orderCode");
        driverCode = getIntent().getStringExtra("driverCode");
        // The intent's "endTime" extra is sent as createDate by the life-order submit.
        createDate = getIntent().getStringExtra("endTime");
        // With no "isLife" extra the screen takes the life-order path.
        isLife = getIntent().getBooleanExtra("isLife", true);
        init();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_recorder_time:
                playVoice();
                break;
            case R.id.btn_submit:
                // Flattens the set into a comma list: [0, 2] becomes "0, 2" once the brackets are
                // cut, then "0,2" once all whitespace is removed. With no tags checked it stays
                // empty and the submit methods leave evalOption out.
                String ops = "";
                if (optionSet != null && optionSet.size() > 0) {
                    ops = optionSet.toString().substring(1,
                            optionSet.toString().length() - 1)
                            .replaceAll("\\s*", "");
                }
                if (isLife) {
                    lifeCommentSubmit(UserInfoUtil.getInstance().getLogin(),
                            rbScore.getRating(), tvComment.getText().toString(),
                            orderCode, driverCode, createDate, ops, voiceUrl);
                } else {
                    businessCommentSubmit(rbScore.getRating(),
                            tvComment.getText().toString(), orderCode, ops,
                            voiceUrl);
                }

                break;
            default:
                break;
        }

    }

    /**
     * 播放语音
     */
    void playVoice() {
        // Puts the previous playback view's idle background back before the view is looked up
        // again and restarted.
        if (tvRecorderTime != null) {
            tvRecorderTime.setBackgroundResource(R.drawable.pj_body_bf_dq_pic);
            tvRecorderTime = null;
        }
        tvRecorderTime = (TextView) findViewById(R.id.tv_recorder_time);
        // Swaps in the animated background and starts it; the completion listener restores the
        // idle background and gray text when playback ends.
        tvRecorderTime.setBackgroundResource(R.drawable.play_anim);
        tvRecorderTime.setTextColor(getResources().getColor(
                R.color.order_detail_mingxi_blue));
        AnimationDrawable anim = (AnimationDrawable) tvRecorderTime
                .getBackground();
        anim.start();
        // Relies on recorder being set; the view that triggers this stays GONE through
        // showRecorder until a recording has finished.
        MediaManager.playSound(recorder.getFilePath(),
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        tvRecorderTime
                                .setBackgroundResource(R.drawable.pj_body_bf_dq_pic);
                        tvRecorderTime.setTextColor(getResources().getColor(
                                R.color.text_999));
                    }
                });

    }

    private void init() {
        rbScore = (RatingBar) findViewById(R.id.rb_score);
        tvComment = (EditText) findViewById(R.id.et_comment);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        mBtnComment = (AudioRecordButton) findViewById(R.id.btn_comment);
        // All clicks on the record button, input, submit and playback views go to this activity's
        // onClick, which only acts on submit and playback.
        mBtnComment.setOnClickListener(this);
        mBtnComment.setLayoutType(1);
        tvsTextScore = (TextView) findViewById(R.id.tv_text_score);
        btnSubmit.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cursor range after the edit, used to cut the character just before the cursor.
                int editStart = tvComment.getSelectionStart();
                int editEnd = tvComment.getSelectionEnd();
                // Worked case: if the text held 101 characters before this edit, the character
                // before the cursor is deleted, the text is set again and the cursor moves back
                // one place. A previous length of exactly 100 changes neither branch.
                if (temp.length() > 100) {
                    if (isToast) {
                        ToastUtils.showToast("您输入的文字过长！");
                        isToast = false;

                    }
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart - 1;
                    tvComment.setText(s);
                    tvComment.setSelection(tempSelection);
                } else if (temp.length() < 100) {
                    isToast = true;
                }
            }
        });
        // The tag list must be filled before the adapter is built, since TextAdapter keeps this
        // same list.
        gvComment = (GridView) findViewById(R.id.gv_comment);
        tvRecorderTime = (TextView) findViewById(R.id.tv_recorder_time);
        tvRecorderTime.setOnClickListener(this);
        textList = new ArrayList<String>();
        if (isLife) {
            textList.add("开车平稳安全");
            textList.add("路线熟悉");
            textList.add("态度亲切友好");
            textList.add("服务专业");
            textList.add("就位迅速及时");
            textList.add("着装整洁得体");
        } else {
            textList.add("服装整洁");
            textList.add("服务专业");
            textList.add("驾驶技术硬");
            textList.add("态度良好");
            textList.add("活地图");
            textList.add("神准时");
        }
        adapter = new TextAdapter(this, textList);
        gvComment.setAdapter(adapter);
        // Maps whole-star ratings 0 to 5 to a label and color; a rating that matches none of them
        // leaves the label as it was.
        rbScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                if (ratingBar == rbScore) {
                    if (rating == 0) {

                        tvsTextScore.setTextColor(getResources().getColor(
                                R.color.text_666));
                        tvsTextScore.setText("请选择星级");

                    } else if (rating == 1) {

                        tvsTextScore.setTextColor(getResources().getColor(
                                R.color.pingjia_feichangmanyi_textview));
                        tvsTextScore.setText("非常不满意");

                    } else if (rating == 2) {

                        tvsTextScore.setTextColor(getResources().getColor(
                                R.color.pingjia_feichangmanyi_textview));
                        tvsTextScore.setText("不满意");

                    } else if (rating == 3) {

                        tvsTextScore.setTextColor(getResources().getColor(
                                R.color.pingjia_feichangmanyi_textview));
                        tvsTextScore.setText("一般");

                    } else if (rating == 4) {

                        tvsTextScore.setTextColor(getResources().getColor(
                                R.color.pingjia_feichangmanyi_textview));
                        tvsTextScore.setText("满意");

                    } else if (rating == 5) {

                        tvsTextScore.setTextColor(getResources().getColor(
                                R.color.pingjia_feichangmanyi_textview));
                        tvsTextScore.setText("非常满意");

                    }

                }

            }
        });
        // Needs tvRecorderTime found above; hides the playback view because no recording exists
        // yet.
        showRecorder();
        mBtnComment
                .setAudioStartRecorderListener(new AudioRecordButton.AudioStartRecorderListener() {
                    @Override
                    public void onStartRecorder() {
                        // Stops the ScrollView from taking the touch while the button is held, so
                        // a finger move does not cancel the recording; onFinish releases it.
                        scrollview.requestDisallowInterceptTouchEvent(true);
                    }
                });

        mBtnComment
                .setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
                    @Override
                    public void onFinish(float seconds, String filePath) {

                        try {
                            scrollview.requestDisallowInterceptTouchEvent(false);
                            // Shows the length rounded to whole seconds with a quote mark, e.g.
                            // 3.6 seconds shows as 4", then uploads the file and reveals the
                            // playback view. Any exception here is only printed.
                            recorder = new Recorder(seconds, filePath);
                            tvRecorderTime.setText(Math.round(recorder
                                    .getTime()) + "\"");
                            upLoadVoice(recorder);
                            showRecorder();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 显示语音
     */
    void showRecorder() {
        if (recorder == null) {
            tvRecorderTime.setVisibility(View.GONE);
        } else {
            tvRecorderTime.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 商务订单评价
     */
    private void businessCommentSubmit(float evalStar, String comment, String ordCode, String evalOption, String voiceUrl) {
        // A zero rating means no star was chosen, so nothing is sent.
        if (0.0 == evalStar) {
            ToastUtils.showToast("请选择星级");
        } else {
            // The whole request is serialized by DriverCommentReq into one "message" form field.
            Map<String, String> params = new HashMap<String, String>();
            DriverCommentReq commentReq = new DriverCommentReq();
            commentReq.setUrl(voiceUrl);
            commentReq.setOrdCode(ordCode);
            commentReq.setEvalContent(comment);
            if (!StringUtils.isBlank(evalOption)) {
                commentReq.setEvalOption(evalOption);
            }
            commentReq.setEvalStar(evalStar);
            params.put("message", commentReq.toJson());
            // Each submit or upload replaces loadingDialog, and every callback dismisses it and
            // nulls the field.
            loadingDialog = new LoadingDialog(this,
                    R.style.loading_dialog, "正在提交评价...");
            loadingDialog.show();
            MyRequestParams<BaseResp> request = new MyRequestParams<BaseResp>(
                    Request.Method.POST, BaseResp.class, Constant.doEvaluation,
                    new Response.Listener<BaseResp>() {
                        @Override
                        public void onResponse(BaseResp response) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            // Success is judged by BaseResp.isOk; otherwise the server's own
                            // message is shown and the screen stays open.
                            if (response.isOk()) {
                                ToastUtils.showToast("评价成功");
                                setResult(RESULT_OK);
                                DriverCommentActivity.this.finish();
                            } else {
                                ToastUtils.showToast(response.getResMsg());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    ToastUtils.showToast("网络异常");
                }
            }, params);
            // Queued on the app-wide Volley queue, so the listeners run later on the main thread.
            App.sQueue.add(request);
        }
    }

    /**
     * 生活订单评价
     */
    @SuppressLint("SimpleDateFormat")
    private void lifeCommentSubmit(String phone, float score, String comment,
                                   String orderNum, String driverCode, String createDate, String evalOption, String voiceUrl) {// 提交点评内容
        // Same zero-rating guard as the business path.
        if (0.0 == score) {
            ToastUtils.showToast("请选择星级");
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String evalTime = formatter.format(curDate);
            JSONObject params = new JSONObject();
            params.put("userCode", phone);
            params.put("driverCode", driverCode);
            params.put("ordCode", orderNum);
            params.put("url", voiceUrl);
            // evalStar is read from the rating bar again rather than from the score argument,
            // though both hold the same value on this path.
            params.put("evalStar", rbScore.getRating());
            if (!StringUtils.isBlank(evalOption)) {
                params.put("evalOption", evalOption);
            }
            params.put("evalContent", comment);
            params.put("evalTime", evalTime);
            params.put("createDate", createDate);
            // The device type field is fixed at 0 for Android.
            params.put("deviceType", 0);// 安卓 0
            loadingDialog = new LoadingDialog(this,
                    R.style.loading_dialog, "正在提交评价...");
            loadingDialog.show();
            MyRequest<String> request = new MyRequest<String>(
                    Request.Method.POST, String.class,
                    Constant.commentDriver,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }

                            // Either of the two codes checked next hands control to
                            // RequestUtil.othersLogin and returns without closing the screen. Code
                            // 0 counts as success, and any other code shows the generic network
                            // message.
                            JSONObject json = JSONObject.parseObject(result);
                            try {
                                if (json.getIntValue("resCode") == 10001 || json.getIntValue("resCode") == 10002) {
                                    RequestUtil.othersLogin(DriverCommentActivity.this);
                                    return;
                                } else if (json.getIntValue("resCode") == 0) {
                                    ToastUtils.showToast("评价成功");
                                    setResult(RESULT_OK);
                                    DriverCommentActivity.this.finish();
                                } else {
                                    ToastUtils.showToast("网络异常");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    ToastUtils.showToast("网络异常");
                }
            }, params.toString());
            App.sQueue.add(request);

        }

    }

    /**
     * 上传语音
     *
     * @param rec
     */
    private void upLoadVoice(Recorder rec) {
        // Splits the path into the name after the last slash and the extension after the last dot,
        // e.g. "/sdcard/rec/a1.amr" gives "a1.amr" and "amr". The name becomes the object key in
        // App.sampleBucket.
        String fileName = rec.getFilePath().substring(
                rec.getFilePath().lastIndexOf("/") + 1);
        final String fileType = rec.getFilePath().substring(
                rec.getFilePath().lastIndexOf(".") + 1);
        try {
            OSSFile ossFile = App.ossService.getOssFile(App.sampleBucket,
                    fileName);
            ossFile.setUploadFilePath(rec.getFilePath(), fileType);
            loadingDialog = new LoadingDialog(this,
                    R.style.loading_dialog, "正在提交录音...");
            loadingDialog.show();
            // Asks the OSS SDK to check an MD5 sum on upload; the callbacks below run when the
            // background upload ends.
            ossFile.enableUploadCheckMd5sum();
            ossFile.uploadInBackground(new SaveCallback() {
                @Override
                public void onSuccess(String objectKey) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    String fileName = rec.getFilePath().substring(
                            recorder.getFilePath().lastIndexOf("/") + 1);
                    // voiceUrl is only updated here, so a submit made before the upload succeeds
                    // sends whatever value voiceUrl held.
                    voiceUrl = "http://voice-bucket.example/" + fileName;
                }

                @Override
                public void onProgress(String objectKey, int byteCount,
                                       int totalSize) {

                }

                @Override
                public void onFailure(String arg0, OSSException arg1) {
                    // A failed upload only closes the dialog; voiceUrl keeps its earlier value and
                    // no message is shown.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }

                }

            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing recording file is reported through MobclickAgent, and no upload starts.
            MobclickAgent.reportError(mContext, e);
        }
    }

    @Override
    public void onBackPressed() {
        // Gives the caller result 99 on back, so it can tell this apart from RESULT_OK after a
        // successful submit.
        setResult(99);
        super.onBackPressed();
    }

    /**
     * Binds each tag string to a checkbox row and records check changes in the activity's
     * optionSet.
     */
    class TextAdapter extends BaseAdapter {
        private List<String> strList;

        class ViewHolder {
            CheckBox check;
        }

        private LayoutInflater inflater;

        public TextAdapter(Context context, List<String> strList) {
            this.strList = strList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return strList != null ? strList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Always returns null; callers get the tag text through strList, not through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in the view's tag, so findViewById runs only
            // when a row is first inflated.
            String str = strList.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_driver_comment_text, parent, false);
                holder = new ViewHolder();
                holder.check = (CheckBox) convertView
                        .findViewById(R.id.cb_comment_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.check.setText(str);
            // The listener is set again on every bind so it captures this row's position rather
            // than the one the recycled view last showed.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (((CheckBox) v).isChecked()) {
                        if (((CheckBox) v).getId() != 0) {
                            // Adds the position only when the checkbox has a nonzero id;
                            // unchecking always removes it and turns the text gray again.
                            optionSet.add(position);
                        }
                        ((CheckBox) v).setTextColor(mContext.getResources()
                                .getColor(R.color.lightskyblue));
                    } else {
                        optionSet.remove(position);
                        ((CheckBox) v).setTextColor(mContext.getResources().getColor(R.color.text_999));
                    }
                }
            });
            return convertView;
        }
    }
}
