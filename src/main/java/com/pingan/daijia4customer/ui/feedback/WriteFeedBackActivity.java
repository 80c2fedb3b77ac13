/*
 * Shows the chat thread of one feedback entry, keyed by the fkid intent extra, and lets the user
 * reply with text and emoticons or with a recorded voice clip. onCreate builds the shared list and
 * adapter, then initView wires the widgets and requests the first history page; pulling the list
 * header asks for older pages at offsets stepping by 40. Text replies are appended locally and
 * posted at once, while voice replies are appended, uploaded to object storage and posted with the
 * stored file's URL only after the upload succeeds. Tapping a voice row plays it from a local
 * cache folder, first downloading it on a worker thread when it is missing.
 */
package com.pingan.daijia4customer.ui.feedback;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.WriteFeedBackAdapter;
import com.pingan.daijia4customer.bean.FeedbackChat;
import com.pingan.daijia4customer.bean.Recorder;
import com.pingan.daijia4customer.bean.request.FeedbackChatLisRequest;
import com.pingan.daijia4customer.bean.request.FeedbackChatSendRequest;
import com.pingan.daijia4customer.bean.response.FeedbackChatListResponse;
import com.pingan.daijia4customer.bean.response.FeedbackChatSendResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.helper.MediaManager;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.daijia4customer.weiget.AudioRecordButton;
import com.pingan.daijia4customer.weiget.DropdownListView;
import com.pingan.daijia4customer.weiget.emotion.FaceLayout;
import com.pingan.daijia4customer.weiget.emotion.SmileyParser;
import com.pingan.util.WeakHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity is its own listener for clicks, row taps, focus, recording end and pull-to-refresh,
 * so every callback below works on the same fields.
 */
public class WriteFeedBackActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnFocusChangeListener, AudioRecordButton.AudioFinishRecorderListener,
        DropdownListView.OnRefreshListenerHeader, View.OnClickListener {

    private LoadingDialog dialog;
    private ImageView imgLeftVoice, imgRightpic, imgLeftClavier;
    private InputMethodManager imm;
    private RelativeLayout emotionGridview;
    private EditText edit_putin;
    private AudioRecordButton btnPressTalk;
    private DropdownListView listView;
    private WriteFeedBackAdapter adapter;
    private TextView tvSendOne, tvSendTwo, date;
    /**
     * Backing list shared with the adapter, so every change is followed by notifyDataSetChanged;
     * local sends are appended at the end, while fetched pages are merged in at the front.
     */
    private List<FeedbackChat> list;
    private Recorder recorder;
    private FeedbackChat chat;
    private View mAnimView;
    /**
     * History offset, not a page number: 0 on the first load, then 40, 80 and so on after each
     * refresh.
     */
    private int currentPage;
    private SmileyParser mSmileyParser;
    private FaceLayout mFace;
    /**
     * Cleared once a response brings fewer than 40 rows or no list at all; after that onRefresh
     * stops sending requests.
     */
    private boolean haveData;
    private OkHttpHelper.HttpResponseHandler<FeedbackChatSendResponse> responseHandler;
    private OkHttpHelper.HttpResponseHandler<FeedbackChatListResponse> httpResponseHandler;
    private OkHttpHelper<FeedbackChatSendResponse> sendHelper;
    private OkHttpHelper<FeedbackChatListResponse> listHelper;
    private MyWeakHandler myWeakHandler;
    private int fkid;
    private String createTime;
    /**
     * Set to 66 by onRefresh and never reset in this class, so every list response after the first
     * refresh strips num rows first.
     */
    private int action;
    /**
     * Counts the text messages sent since the last strip; voice sends do not increment it, and the
     * list handler resets it to 0.
     */
    private int num = 0;
    /**
     * The text as it stood before the latest edit, captured in beforeTextChanged and measured in
     * afterTextChanged.
     */
    private CharSequence temp;
    /**
     * Limits the over-length toast to once per overflow, and is rearmed when the previous length
     * drops below 64.
     */
    private boolean isToast = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_feedback);

        myWeakHandler = new MyWeakHandler(this);

        currentPage = 0;
        haveData = true;
        list = new ArrayList<>();
        // Defaults to 0 when the extra is absent; every list and send request carries it.
        fkid = getIntent().getIntExtra("fkid", 0);
        createTime = getIntent().getStringExtra("createTime");
        adapter = new WriteFeedBackAdapter(getApplicationContext(), list);

        dialog = new LoadingDialog(this, R.style.loading_dialog, null);

        initView();
    }

    public void initView() {
        setTitle("意见反馈");
        // Shown before the first list request, and dismissed by the list handler on failure or on
        // a non-null result.
        dialog.show();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        listView = (DropdownListView) findViewById(R.id.lv_write_feedback);
        listView.setOnItemClickListener(this);
        imgLeftVoice = (ImageView) findViewById(R.id.img_left_voice);
        imgLeftVoice.setOnClickListener(this);
        tvSendTwo = (TextView) findViewById(R.id.tv_right_send);
        tvSendTwo.setOnClickListener(this);
        edit_putin = (EditText) findViewById(R.id.et_putin);
        edit_putin.setOnClickListener(this);
        //监听输入框内的字数
        edit_putin.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = edit_putin.getSelectionStart();
                int editEnd = edit_putin.getSelectionEnd();
                // temp is the text before this edit, so the check is against the prior length: at
                // 65 characters with the cursor at 66 after typing, editStart - 1 = 65, and
                // delete(65, 66) removes the character just typed.
                if (temp.length() > 64) {
                    if (isToast) {
                        ToastUtils.showToast("您输入的文字过长！");
                        isToast = false;
                    }
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart - 1;
                    // Resetting the text moves the cursor, so it is put back one place left of
                    // where the edit started.
                    edit_putin.setText(s);
                    edit_putin.setSelection(tempSelection);
                } else if (temp.length() < 64) {
                    isToast = true;
                }
            }
        });
        emotionGridview = (RelativeLayout) findViewById(R.id.emotion_gridview);
        btnPressTalk = (AudioRecordButton) findViewById(R.id.btn_press_talk);
        date = (TextView) findViewById(R.id.date);
        date.setText(createTime);

        mFace = (FaceLayout) findViewById(R.id.single_emotion);
        imgRightpic = (ImageView) findViewById(R.id.img_right_pic);
        imgRightpic.setOnClickListener(this);
        imgLeftClavier = (ImageView) findViewById(R.id.img_left_clavier);
        imgLeftClavier.setOnClickListener(this);
        tvSendOne = (TextView) findViewById(R.id.tv_send);
        tvSendOne.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setDividerHeight(0);
        edit_putin.setOnFocusChangeListener(this);

        btnPressTalk.setAudioFinishRecorderListener(this);
        listView.setOnRefreshListenerHead(this);
        listView.setAdapter(adapter);
        // One parser is created and handed to the face panel, so inserted spans and deletion
        // lengths come from the same source.
        if (mSmileyParser == null) {
            mSmileyParser = new SmileyParser(this);
            mFace.setmSmileyParser(mSmileyParser);
        }
        loadView();
        doGetChatListHttp(currentPage);
    }

    /**
     * 初始化表情面板的点击和删除监听
     */
    void loadView() {
        mFace.setOnFaceClickListener(new FaceLayout.OnFaceClickListener() {
            // Inserts the emoticon's image span at the cursor rather than appending it to the end.
            public void onFaceClick(int face) {
                CharSequence text = mSmileyParser.getImageSpan(face);
                int position = edit_putin.getSelectionStart();
                edit_putin.getText().insert(position, text);
            }
        });
        mFace.setDeleteListener(new FaceLayout.OnDeleteListener() {
            @Override
            public void onDelete() {
                int position = edit_putin.getSelectionStart();
                CharSequence textPre = edit_putin.getText().subSequence(0, position);
                // The parser measures the last token in the text before the cursor, and that many
                // characters ending at the cursor are deleted in one press.
                int len = mSmileyParser.getLastLength(textPre);
                // With the cursor at 0 there is nothing to the left, so nothing is deleted.
                if (position > 0) {
                    edit_putin.getText().delete(position - len, position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Voice mode: the text box is hidden and its draft cleared, and the keyboard and face
            // panel are closed.
            case R.id.img_left_voice:
                imgLeftVoice.setVisibility(View.GONE);
                imgLeftClavier.setVisibility(View.VISIBLE);
                edit_putin.setVisibility(View.GONE);
                btnPressTalk.setVisibility(View.VISIBLE);
                imgRightpic.setVisibility(View.VISIBLE);
                emotionGridview.setVisibility(View.GONE);
                edit_putin.getText().clear();
                imm.hideSoftInputFromWindow(edit_putin.getWindowToken(), 0);
                adapter.notifyDataSetChanged();
                break;
            // Keyboard mode: swaps the press-to-talk button back for the text box and asks for the
            // soft keyboard.
            case R.id.img_left_clavier:
                imgLeftClavier.setVisibility(View.GONE);
                imgLeftVoice.setVisibility(View.VISIBLE);
                btnPressTalk.setVisibility(View.GONE);
                edit_putin.setVisibility(View.VISIBLE);
                imm.showSoftInput(edit_putin, 0);
                adapter.notifyDataSetChanged();
                break;
            case R.id.et_putin:
                emotionGridview.setVisibility(View.GONE);
                imm.showSoftInput(edit_putin, 0);
                adapter.notifyDataSetChanged();
                break;
            // Toggles the face panel; opening it also forces text mode and hides the keyboard so
            // the panel takes its place.
            case R.id.img_right_pic:
                if (emotionGridview.getVisibility() == View.GONE) {
                    imm.hideSoftInputFromWindow(edit_putin.getWindowToken(), 0);
                    emotionGridview.setVisibility(View.VISIBLE);
                    edit_putin.setVisibility(View.VISIBLE);
                    btnPressTalk.setVisibility(View.GONE);
                    imgLeftVoice.setVisibility(View.VISIBLE);
                    imgLeftClavier.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    imm.hideSoftInputFromWindow(edit_putin.getWindowToken(), 0);
                    emotionGridview.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_send:
            case R.id.tv_right_send:
                // Empty input only shows a toast; otherwise the message is sent and counted in num
                // before the box is cleared.
                if (edit_putin.getText().length() > 0) {
                    getEditCotent();
                    num++;
                    edit_putin.getText().clear();
                    // The send button stays disabled until the send request completes or fails,
                    // which re-enables it in doSendHttp.
                    tvSendTwo.setClickable(false);
                } else {
                    ToastUtils.showToast("请输入反馈内容");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取输入框内容并发送
     */
    private void getEditCotent() {
        // The local copy reads the text before onClick clears the box; msgType "0" marks text, and
        // the voice fields stay null and 0.
        FeedbackChat chat = new FeedbackChat(fkid, UserInfoUtil.getInstance().getLogin(), "0", edit_putin.getText()
                .toString(), "示例客服", UserInfoUtil.getInstance().getLogin(), null, null, 0);
        list.add(chat);
        adapter.notifyDataSetChanged();
        // Sends the same text; voiceLen is 0 for text messages.
        doSendHttp("0", edit_putin.getText().toString(), 0);
    }

    /**
     * 获取该反馈的聊天记录
     *
     * @param currentPage 分页偏移量
     */
    private void doGetChatListHttp(int currentPage) {
        // The login is passed as two fields, and currentPage is the row offset.
        FeedbackChatLisRequest request = new FeedbackChatLisRequest(UserInfoUtil.getInstance().getLogin(), fkid,
                currentPage, "0", UserInfoUtil.getInstance().getLogin());
        httpResponseHandler = new OkHttpHelper.HttpResponseHandler<FeedbackChatListResponse>() {
            @Override
            public void onSuccess(FeedbackChatListResponse result) {
                if (result != null) {

                    // Drops num rows from the front before merging; for example, num = 2 removes
                    // list.get(0) twice.
                    if (action == 66) {
                        for (int i = 0; i < num; i++) {
                            list.remove(0);
                        }
                        num = 0;
                    }
                    // Reversing, appending and reversing back puts the new page in front, in
                    // reverse of the server's order: [a, b] with page [r1, r2] becomes [r2, r1, a,
                    // b].
                    Collections.reverse(list);

                    if (result.getResultList() != null) {
                        list.addAll(result.getResultList());
                        // After the merge the new block fills indices 0 to size - 1, so this
                        // selects the last row of the fetched page.
                        listView.setSelection(result.getResultList().size() - 1);
                        // A page shorter than 40 rows means there is nothing older to fetch.
                        if (result.getResultList().size() < 40) {
                            haveData = false;
                        }
                    } else {
                        haveData = false;
                    }
                    Collections.reverse(list);
                    adapter.notifyDataSetChanged();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.showToast("网络异常");
            }
        };
        // Each call replaces the handler and helper fields, so onDestroy can cancel only the most
        // recent list request.
        listHelper = new OkHttpHelper<>(this, Constant.queryFeedbackDetail, null, httpResponseHandler);
        listHelper.sendPost(request, FeedbackChatListResponse.class);
    }

    /**
     * 发送聊天信息
     *
     * @param msgType  类型
     * @param cotent   内容
     * @param voiceLen 语音长度
     */
    private void doSendHttp(String msgType, String cotent, final int voiceLen) {
        // The login fills three request fields; voiceLen is the clip length in whole seconds for
        // voice, and 0 for text.
        FeedbackChatSendRequest request = new FeedbackChatSendRequest(fkid, UserInfoUtil.getInstance().getLogin(),
                msgType + "", cotent, "示例客服", UserInfoUtil.getInstance().getLogin(), "0", UserInfoUtil.getInstance()
                .getLogin(), voiceLen);
        responseHandler = new OkHttpHelper.HttpResponseHandler<FeedbackChatSendResponse>() {
            @Override
            public void onSuccess(FeedbackChatSendResponse result) {
                // Only resCode "0" counts as success. Any other code shows nothing.
                if (result.getResCode().equals("0")) {
                    ToastUtils.showToast("发送成功");
                }
                tvSendTwo.setClickable(true);
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast("网络异常");
                tvSendTwo.setClickable(true);
            }
        };
        // As with the list request, the field holds only the latest send, which onDestroy cancels.
        sendHelper = new OkHttpHelper<>(this, Constant.sendFeedbackInfo, null, responseHandler);
        sendHelper.sendPost(request, FeedbackChatSendResponse.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is shared through MediaManager, so it is paused here and resumed in onResume.
        MediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases playback, then cancels both in-flight requests through their helpers and drops
        // the references.
        MediaManager.release();
        if (sendHelper != null) {
            sendHelper.cancel();
            sendHelper = null;
        }
        if (listHelper != null) {
            listHelper.cancel();
            listHelper = null;
        }
    }

    /**
     * The voice host URL of the last recording, built from the file name after the last slash.
     */
    String voiceUrl = "";

    @Override
    public void onFinish(float seconds, String filePath) {
        recorder = new Recorder(seconds, filePath);
        voiceUrl = "http://voice-store-b.example/" + filePath.substring(filePath.lastIndexOf
                ("/") + 1);
        chat = new FeedbackChat(fkid, UserInfoUtil.getInstance().getLogin(), "2", recorder.getFilePath(), "示例客服",
                UserInfoUtil.getInstance().getLogin(), null, recorder, (int) recorder.getTime());
        list.add(chat);
        adapter.notifyDataSetChanged();
        // The message with the file's URL is sent once the upload below has stored the file.
        upLoadVoice(recorder);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on both gaining and losing focus, closing the face panel and asking for the
        // keyboard either way.
        emotionGridview.setVisibility(View.GONE);
        imm.showSoftInput(edit_putin, 0);
    }

    @Override
    public void onRefresh() {
        // The offset advances by 40 even when haveData is false; the header is marked complete
        // right away, without waiting for the response.
        currentPage += 40;
        action = 66;
        if (haveData) {
            doGetChatListHttp(currentPage);
        }
        listView.onRefreshCompleteHeader();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows map to list entries at position - 1, so row 1 shows list.get(0); only msgType "2"
        // rows are played.
        if ("2".equals(list.get(position - 1).getMsgType())) {
            // Returns the previously animating row to its static frame before the new one starts.
            if (mAnimView != null) {
                mAnimView.setBackgroundResource(R.drawable.v_anim3);
                mAnimView = null;
            }
            // 播放动画
            mAnimView = view.findViewById(R.id.id_recorder_anim);
            mAnimView.setBackgroundResource(R.drawable.play_anim);
            AnimationDrawable anim = (AnimationDrawable) mAnimView.getBackground();
            anim.start();
            // The content may be a remote URL or a local recorder path; only the name after the
            // last slash is used to find the cached copy.
            final String path = list.get(position - 1).getContent();
            String name = path.substring(path.lastIndexOf("/") + 1);
            File dir = new File(Environment.getExternalStorageDirectory() + "/my_weixin");
            final File file = new File(dir, name);
            if (file.exists()) {
                MediaManager.playSound(file.getPath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mAnimView.setBackgroundResource(R.drawable.v_anim3);
                    }
                });
            } else {
                // The network download runs on a new thread, not on the main thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        downloadFile(path, file.getPath());
                        // Playback starts after downloadFile returns, only when the downloaded
                        // file is present.
                        if (file.exists()) {
                            MediaManager.playSound(file.getPath(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mAnimView.setBackgroundResource(R.drawable.v_anim3);
                                }
                            });
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Uploads the clip under its bare file name; for "/dir/abc.amr" the key is "abc.amr" and the
     * type is "amr".
     */
    void upLoadVoice(Recorder rec) {
        final String fileName = rec.getFilePath().substring(rec.getFilePath().lastIndexOf("/") + 1);
        String fileType = rec.getFilePath().substring(rec.getFilePath().lastIndexOf(".") + 1);
        OSSFile ossFile;
        try {
            ossFile = App.ossService.getOssFile(App.sampleBucket, fileName);
            ossFile.setUploadFilePath(rec.getFilePath(), fileType);
            // The upload is checked against an MD5 checksum.
            ossFile.enableUploadCheckMd5sum();
            ossFile.uploadInBackground(new SaveCallback() {
                @Override
                public void onSuccess(String objectKey) {
                    voiceUrl = "http://voice-store-b.example/" + fileName;
                    // The voice message is posted only after the upload succeeds, carrying the
                    // stored URL and the whole-second length.
                    doSendHttp("2", voiceUrl, (int) rec.getTime());
                }

                @Override
                public void onProgress(String objectKey, int byteCount, int totalSize) {
                }

                @Override
                public void onFailure(String objectKey, OSSException ossException) {
                    // On upload failure the local row stays in the list, but no send request is
                    // made.
                    ToastUtils.showToast("网络异常");
                }
            });
        } catch (FileNotFoundException e) {
            // A missing local file is only reported to analytics; nothing is sent and the row
            // stays.
            e.printStackTrace();
            MobclickAgent.reportError(mContext,e);
        }
    }

    /**
     * Copies the response body into filepath in 2048-byte chunks; on any error it deletes the
     * partial file and posts what = 1, so the handler shows a toast and resets the animation.
     */
    public void downloadFile(String url, String filepath) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        File f = new File(filepath);
        try {
            URL urlfile = null;
            HttpURLConnection httpUrl = null;
            int bufferSize = 2048;
            byte[] buf = new byte[bufferSize];
            int size = 0;
            urlfile = new URL(url);
            httpUrl = (HttpURLConnection) urlfile.openConnection();
            httpUrl.connect();
            bis = new BufferedInputStream(httpUrl.getInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(f));
            while ((size = bis.read(buf)) != -1) {
                bos.write(buf, 0, size);
            }
            bos.flush();
            // The input stream is closed here, and then again in the finally block.
            bis.close();
            httpUrl.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext,e);
            f.delete();
            Message ms = myWeakHandler.obtainMessage();
            ms.what = 1;
            myWeakHandler.sendMessage(ms);
        } finally {

            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext,e);
                // A failure while closing also posts what = 1, so the user sees the same failure
                // toast.
                Message ms = myWeakHandler.obtainMessage();
                ms.what = 1;
                myWeakHandler.sendMessage(ms);
            }
        }
    }

    /**
     * Being static, it holds no implicit reference to the activity; the activity is passed to
     * handleMessage as t.
     */
    private static final class MyWeakHandler extends WeakHandler<WriteFeedBackActivity> {
        public MyWeakHandler(WriteFeedBackActivity t) {
            super(t);
        }

        @Override
        public void handleMessage(Message msg, WriteFeedBackActivity t) {
            switch (msg.what) {
                case 1:
                    ToastUtils.showToast("获取语音信息失败");
                    // Returns the row that was tapped for playback to its static frame, since the
                    // download did not finish.
                    t.mAnimView.setBackgroundResource(R.drawable.v_anim3);
                    break;
                default:
                    break;
            }
        }
    }

}
