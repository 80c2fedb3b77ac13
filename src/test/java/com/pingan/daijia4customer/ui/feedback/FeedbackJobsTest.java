/*
 * Drives the customer app's feedback screens end to end under Robolectric: the feedback list
 * reached from the mine tab, the write form, and the chat that holds one session's messages. Each
 * test logs in with its own phone number, opens the list through openList and then a chat through
 * openChat, and reads the chat back through rows, contents and row, which all treat position 0 as
 * the pull-down header. send and talk push input through the real widgets, then wait on the send
 * button or the recorder's file path, because the app finishes that work asynchronously. Toast
 * texts read through ShadowToast are the main evidence of success or refusal.
 */
package com.pingan.daijia4customer.ui.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.FeedbackChat;
import com.pingan.daijia4customer.helper.AudioManager;
import com.pingan.daijia4customer.weiget.emotion.FaceLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The tests share no fields. Each builds its screens from its own login call, so state passes
 * between steps only through the server and the activities that the helpers return.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    /** 我的 -> 我的反馈: the feedback list, kept by its controller so that it can be left and returned to. */
    private static ActivityController<FeedBackActivity> openList(String phone) {
        // The mine tab is tapped on the logged-in map, and then the my-feedback row on the screen
        // that opens.
        Host.loggedInMainMap(phone).findViewById(R.id.tv_mine).performClick();
        Host.next(5000).findViewById(R.id.rl_my_feedback).performClick();
        // The list is built from the started intent rather than taken from Host.next. This lets
        // the test hold its controller and later pause, stop and restart the same instance.
        ActivityController<FeedBackActivity> c = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ListView list = (ListView) c.get().findViewById(R.id.listview);
        // Loading counts as done once the empty placeholder shows or at least one session row
        // exists; the first test relies on the empty case.
        assertTrue(Host.waitFor(() -> c.get().findViewById(R.id.rl_no_order).getVisibility() == View.VISIBLE
                || list.getCount() > 0, 5000));
        return c;
    }

    /** Taps the list's row (the session) and returns the chat, its history loaded. */
    private static WriteFeedBackActivity openChat(FeedBackActivity feedBack, int row) {
        ListView list = (ListView) feedBack.findViewById(R.id.listview);
        // No view is passed; the row index serves as both position and id.
        list.performItemClick(null, row, row);
        WriteFeedBackActivity chat = Host.next(5000);
        // More than one row means the header plus at least one message, so the history has
        // arrived.
        assertTrue(Host.waitFor(() -> rows(chat).getCount() > 1, 5000));
        return chat;
    }

    private static ListView rows(Activity chat) {
        return (ListView) chat.findViewById(R.id.lv_write_feedback);
    }

    private static List<String> contents(Activity chat) {
        List<String> out = new ArrayList<String>();
        // Starting at 1 skips the header, so the result holds only message contents in list order,
        // oldest first.
        for (int i = 1; i < rows(chat).getCount(); i++) {
            out.add(((FeedbackChat) rows(chat).getItemAtPosition(i)).getContent());
        }
        return out;
    }

    /** The chat's row (position 0 is the pull-down header) as the list draws it. */
    private static View row(Activity chat, int position) {
        // A fresh view is built with no recycled view, so it reflects the item's data rather than
        // whatever the ListView last laid out.
        return rows(chat).getAdapter().getView(position, null, rows(chat));
    }

    /**
     * A row is the user's own only when the user bubble is VISIBLE and the agent bubble is GONE;
     * an INVISIBLE agent bubble fails the check.
     */
    private static boolean userSide(View row) {
        return row.findViewById(R.id.rl_user).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.rl_pingan).getVisibility() == View.GONE;
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_putin)).append(text);
        chat.findViewById(R.id.tv_right_send).performClick();
        // The wait assumes the send button is unclickable while a send runs. Waiting for it to be
        // clickable again keeps consecutive sends in order, so the next append cannot land during
        // the previous request.
        assertTrue(Host.waitFor(() -> chat.findViewById(R.id.tv_right_send).isClickable(), 5000));
    }

    private static void touch(View v, int action, float y) {
        // Down time and event time are both the current uptime, and x is fixed at 5, so only the
        // action and y vary between calls.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0));
    }

    /** Holds the talk button for the given time; the host's recorder writes nothing, so the test writes the sound. */
    private static File talk(Activity chat, long millis) throws Exception {
        View button = chat.findViewById(R.id.btn_press_talk);
        // The path seen before the press lets the wait below tell this press's recording apart
        // from an earlier one.
        AudioManager recorder = AudioManager.getInstance(null);
        String before = recorder.getCurrentFilePath();
        touch(button, MotionEvent.ACTION_DOWN, 5);
        // A new non-null path means recording has started for this press, so the file below
        // belongs to it.
        assertTrue(Host.waitFor(() -> recorder.getCurrentFilePath() != null && !recorder.getCurrentFilePath().equals(before), 3000));
        File file = new File(recorder.getCurrentFilePath());
        FileOutputStream out = new FileOutputStream(file);
        // Writes a short header line and text, which makes a non-empty file for the upload and for
        // the later byte comparison.
        out.write("#!AMR\n语音".getBytes("UTF-8"));
        out.close();
        // A condition that is never true makes waitFor simply pass the given time, and that time
        // is the held duration.
        Host.waitFor(() -> false, millis);
        // Released at the same y as the press; whether the note is kept then depends on how long
        // the button was held.
        touch(button, MotionEvent.ACTION_UP, 5);
        return file;
    }

    @Test
    public void feedbackListShowsANewFeedbackWrittenAfterAnEmptyFirstLoad() {
        // This phone starts with no feedback, so the list itself is hidden.
        ActivityController<FeedBackActivity> c = openList("13800000003");
        FeedBackActivity feedBack = c.get();
        assertEquals(View.GONE, feedBack.findViewById(R.id.listview).getVisibility());

        // right opens the write form. The list is paused and stopped by hand so that its later
        // restart runs the same lifecycle steps as returning to it would.
        feedBack.findViewById(R.id.right).performClick();
        c.pause().stop();
        Activity write = Host.next(5000);
        assertEquals(WriteFeedBackActivity2.class, write.getClass());
        // An empty submit is refused with a toast before any text is set.
        write.findViewById(R.id.btn_feedback_commit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.et_feedback_content)).setText("发票抬头开错了");
        write.findViewById(R.id.btn_feedback_commit).performClick();
        // The form finishing is the sign that the submit went through.
        assertTrue(Host.waitFor(write::isFinishing, 5000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Restarting the same instance must reload the list: the session now shows once, with its
        // first message as the content and a count of 1.
        c.restart().start().resume();
        ListView list = (ListView) feedBack.findViewById(R.id.listview);
        assertTrue(Host.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 1, 5000));
        assertEquals(View.GONE, feedBack.findViewById(R.id.rl_no_order).getVisibility());
        View session = list.getAdapter().getView(0, null, list);
        assertEquals("发票抬头开错了", ((TextView) session.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("1", ((TextView) session.findViewById(R.id.count)).getText().toString());

        // The session's chat holds exactly that one message, on the user's side.
        WriteFeedBackActivity chat = openChat(feedBack, 0);
        assertEquals("[发票抬头开错了]", contents(chat).toString());
        assertTrue(userSide(row(chat, 1)));
    }

    @Test
    public void chatShowsHistorySendsTextWithFacesAndLoadsOlderMessagesByPullingDown() {
        // This phone's first session already holds a question and a reply.
        FeedBackActivity feedBack = openList("13800000001").get();
        WriteFeedBackActivity chat = openChat(feedBack, 0);
        assertEquals("[司机迟到, 您好，已为您核实，补发一张代驾券]", contents(chat).toString());
        assertTrue(userSide(row(chat, 1)));
        View reply = row(chat, 2);
        // The agent's reply fails the user-side check and shows the agent's name.
        assertFalse(userSide(reply));
        assertEquals("示例客服", ((TextView) reply.findViewById(R.id.tv_pingan_name)).getText().toString());

        // The face panel: a face goes in at the cursor and is sent as its token, drawn as a picture.
        chat.findViewById(R.id.img_right_pic).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.emotion_gridview).getVisibility());
        ((EditText) chat.findViewById(R.id.et_putin)).append("谢谢");
        FaceLayout faces = (FaceLayout) chat.findViewById(R.id.single_emotion);
        // Face item 0 goes in after the typed text. The message is sent with the panel's tv_send
        // button rather than tv_right_send.
        faces.performItemClick(null, 0, 0);
        chat.findViewById(R.id.tv_send).performClick();
        assertTrue(Host.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Row 3 is the new message: header, question, reply, then this one. Its text holds the
        // face token, drawn as exactly one ImageSpan.
        View mine = row(chat, 3);
        assertTrue(userSide(mine));
        CharSequence text = ((TextView) mine.findViewById(R.id.tv_user_content)).getText();
        assertEquals("谢谢[f001]", text.toString());
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length);

        // 42 messages: the chat shows the newest 40, then the user writes two and pulls down for the rest.
        List<String> all = contents(chat);
        // The 3 messages so far plus 39 more make 42.
        for (int i = 1; i <= 39; i++) {
            send(chat, "消息" + i);
            all.add("消息" + i);
        }
        chat.finish();
        chat = openChat(feedBack, 0);
        // Reopened, the chat shows only the newest 40: subList(2, 42) drops the two oldest.
        assertEquals(all.subList(2, 42), contents(chat));
        send(chat, "新一");
        send(chat, "新二");
        all.add("新一");
        all.add("新二");
        ListView rows = rows(chat);
        // The list scrolls to the top and settles for 100 ms, so the drag starts with the header
        // at the top.
        rows.setSelection(0);
        Host.waitFor(() -> false, 100);
        // A drag from y 10 to y 400, then release, is the pull-down that loads older messages.
        touch(rows, MotionEvent.ACTION_DOWN, 10);
        touch(rows, MotionEvent.ACTION_MOVE, 400);
        touch(rows, MotionEvent.ACTION_UP, 400);
        // 45 rows is 1 header + 2 older + 40 shown + 2 new. Matching all in order shows the older
        // ones were put before the rest.
        assertTrue(Host.waitFor(() -> rows.getCount() == 45, 5000));
        assertEquals(all, contents(chat));
    }

    @Test
    public void voiceNoteIsUploadedSentAndPlayedBack() throws Exception {
        FeedBackActivity feedBack = openList("13800000002").get();
        WriteFeedBackActivity chat = openChat(feedBack, 0);
        // count includes the header, so it is also the position the next message will take.
        int count = rows(chat).getCount();
        // The picture the user sent earlier shows on the user's side.
        int at = 1;
        // Scans past the header for the first message of type 1, the picture.
        while (!"1".equals(((FeedbackChat) rows(chat).getItemAtPosition(at)).getMsgType())) {
            at++;
        }
        ImageView picture = row(chat, at).findViewById(R.id.iv_image);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The picture loads asynchronously; a non-null drawable shows that it arrived.
        assertTrue(Host.waitFor(() -> picture.getDrawable() != null, 5000));
        // The voice toggle must bring up the press-to-talk button.
        chat.findViewById(R.id.img_left_voice).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_press_talk).getVisibility());

        // The login's code toast said 发送成功 too: the one awaited below is the note's.
        ShadowToast.reset();
        // Holding for 1400 ms yields a note whose row shows a length of 1".
        File recorded = talk(chat, 1400);
        // The row appears as soon as the button is released, before the upload is awaited.
        assertEquals(count + 1, rows(chat).getCount());
        View voice = row(chat, count);
        assertTrue(userSide(voice));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.rl_voice).getVisibility());
        assertEquals("1\"", ((TextView) voice.findViewById(R.id.id_time)).getText().toString());
        String name = recorded.getName();
        // The upload shows up as a file with the recording's name under the temp directory's
        // oss/voice-bucket folder.
        assertTrue(Host.waitFor(() -> new File(System.getProperty("java.io.tmpdir"), "oss/voice-bucket/" + name).isFile(), 5000));
        assertTrue(Host.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // What the server holds: the history, read again, ends with the voice note at the upload's URL.
        chat.finish();
        chat = openChat(feedBack, 0);
        int last = rows(chat).getCount() - 1;
        FeedbackChat sent = (FeedbackChat) rows(chat).getItemAtPosition(last);
        // Type 2 marks the voice note, and its stored length matches the 1 second shown earlier.
        assertEquals("2", sent.getMsgType());
        assertEquals("http://voice-store-b.example/" + name, sent.getContent());
        assertEquals(1, sent.getVoiceLen());

        // The recorder helper keeps the first screen's storage folder for the process; the host gives
        // each test its own, so this test's storage is pointed where the recording went.
        ShadowEnvironment.setExternalStorageDirectory(recorded.getParentFile().getParentFile().toPath());
        // Registers a 1000 ms duration for the recording's path so the shadow player can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The local copy is gone (another phone, a reinstall): the note is fetched from its URL and played.
        byte[] sound = Files.readAllBytes(recorded.toPath());
        assertTrue(recorded.delete());
        ShadowToast.reset();
        View played = row(chat, last);
        // Clicking the voice row starts the playing animation right away.
        rows(chat).performItemClick(played, last, last);
        View anim = played.findViewById(R.id.id_recorder_anim);
        assertTrue(((AnimationDrawable) anim.getBackground()).isRunning());
        // The background turns back into a still bitmap when playback ends. The file at the old
        // path then holds the original bytes, so the fetched copy was saved there.
        assertTrue(Host.waitFor(() -> anim.getBackground() instanceof BitmapDrawable, 5000));
        assertArrayEquals(sound, Files.readAllBytes(recorded.toPath()));
        // A null toast shows that nothing was reported since the reset.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatRefusesEmptyOverlongTextAndTooShortVoice() throws Exception {
        FeedBackActivity feedBack = openList("13800000002").get();
        WriteFeedBackActivity chat = openChat(feedBack, 0);
        int count = rows(chat).getCount();
        // Sending with an empty box is refused with a toast.
        chat.findViewById(R.id.tv_right_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        EditText edit = (EditText) chat.findViewById(R.id.et_putin);
        StringBuilder text = new StringBuilder();
        // 64 characters are accepted. The 65th is refused with a toast and the text stays
        // unchanged, so 64 is the limit.
        for (int i = 0; i < 64; i++) {
            edit.append("字");
            text.append("字");
        }
        assertEquals(64, edit.length());
        edit.append("多");
        assertEquals("您输入的文字过长！", ShadowToast.getTextOfLatestToast());
        assertEquals(text.toString(), edit.getText().toString());

        chat.findViewById(R.id.img_left_voice).performClick();
        // A 200 ms hold is too short: the recording file is gone, and even after 300 ms more no
        // row has been added.
        assertFalse(talk(chat, 200).exists());
        Host.waitFor(() -> false, 300);
        assertEquals(count, rows(chat).getCount());

        // The storage refuses the note: the user is told, and the server gets no message naming it.
        File bucket = new File(System.getProperty("java.io.tmpdir"), "oss/voice-bucket");
        // The bucket folder is moved aside and a plain file is put at its path, so the upload
        // cannot store the note there.
        File kept = new File(bucket.getPath() + ".kept");
        assertTrue(!bucket.exists() || bucket.renameTo(kept));
        assertTrue(bucket.createNewFile());
        // The finally block restores the folder whether or not the assertions pass.
        try {
            talk(chat, 1400);
            assertTrue(Host.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            bucket.delete();
            kept.renameTo(bucket);
        }
        chat.finish();
        // The reloaded history has the same count as before, so neither the short note nor the
        // refused one reached the server.
        assertEquals(count, rows(openChat(feedBack, 0)).getCount());
    }
}
