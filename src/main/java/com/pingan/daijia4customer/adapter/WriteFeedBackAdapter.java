/*
 * Renders a feedback conversation as list rows, where each FeedbackChat appears either as a
 * service-side bubble or as a user-side bubble inside one shared row layout, chosen from its
 * source and target. The message type selects the visible sub-views: "0" is text, "1" is an image
 * and "2" is voice. User text passes through SmileyParser before display, and images load through
 * Universal Image Loader's shared ImageLoader. Child views are cached in a ViewHolder kept as the
 * row's tag.
 */
package com.pingan.daijia4customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.FeedbackChat;
import com.pingan.daijia4customer.weiget.emotion.SmileyParser;

import java.util.List;

public class WriteFeedBackAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	private List<FeedbackChat> list;
	/**
	 * Created once per adapter and used to turn user text into displayable emoticon text.
	 */
	private SmileyParser mSmileyParser;

	public WriteFeedBackAdapter(Context context,List<FeedbackChat> list)
	{
		this.list = list;
		 inflater = LayoutInflater.from(context);
		 mSmileyParser = new SmileyParser(context);
	}

	@Override
	public int getCount() {
		// Equals list.size(); the list must not be null.
		return list.size()>0?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		FeedbackChat chat = list.get(position);
		ViewHolder viewholder = null;
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.item_lv_write_feedback,parent,false);
			viewholder = new ViewHolder();
			viewholder.rlUser = (RelativeLayout) convertView.findViewById(R.id.rl_user);
			viewholder.rlPingan = (RelativeLayout) convertView.findViewById(R.id.rl_pingan);
			viewholder.userContent = (TextView) convertView.findViewById(R.id.tv_user_content);
			viewholder.pinganContent = (TextView) convertView.findViewById(R.id.tv_pingan_content);
			viewholder.pinganName = (TextView) convertView.findViewById(R.id.tv_pingan_name);
			viewholder.playVoice = (LinearLayout) convertView.findViewById(R.id.id_recorder_length);
			viewholder.voiceTime = (TextView) convertView.findViewById(R.id.id_time);
			viewholder.imageTu = (ImageView) convertView.findViewById(R.id.iv_image);
			viewholder.rlcontent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			viewholder.rlvoice = (RelativeLayout) convertView.findViewById(R.id.rl_voice);
			convertView.setTag(viewholder);
		}
		else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}
		String source = chat.getSource();
		String target = chat.getTarget();
		// A row goes to the service side when the source is 示例客服 or the target is anything else,
		// so only messages sent to 示例客服 by another sender show as user bubbles. Example: source
		// u1, target 示例客服 gives the user side; source u1, target u2 gives the service side. Both
		// fields must be non-null.
		if(source.equals("示例客服") || !target.equals("示例客服"))
		{
			viewholder.rlPingan.setVisibility(View.VISIBLE);
			viewholder.rlUser.setVisibility(View.GONE);
			// On the service side only text messages write any view; types 1 and 2 leave the
			// bubble's name and content as they are.
			if("0".equals(chat.getMsgType()))//文字
			{
				viewholder.pinganName.setText(chat.getSource());
				viewholder.pinganContent.setText(chat.getContent());
			}
			else if("1".equals(chat.getMsgType()))//图片
			{
			}
			else if("2".equals(chat.getMsgType()))//语音
			{
			}
		}
		else
		{
			viewholder.rlUser.setVisibility(View.VISIBLE);
			viewholder.rlPingan.setVisibility(View.GONE);
			if("0".equals(chat.getMsgType())){
				// Each user branch sets the visibility of every sub-view it depends on, because
				// recycled rows may come from another message type; text shows the content block
				// and hides voice and image.
				viewholder.rlcontent.setVisibility(View.VISIBLE);
				viewholder.userContent.setVisibility(View.VISIBLE);
				viewholder.rlvoice.setVisibility(View.GONE);
				viewholder.imageTu.setVisibility(View.GONE);
				// Emoticon codes in the content are replaced before the text is set.
				CharSequence charSequence = mSmileyParser.replace(chat.getContent());
				viewholder.userContent.setText(charSequence);
			}
			else if("1".equals(chat.getMsgType()))
			{//图片
				// The image branch hides text and voice, shows rlcontent and loads the picture at content.
				viewholder.rlcontent.setVisibility(View.VISIBLE);
				viewholder.imageTu.setVisibility(View.VISIBLE);
				viewholder.userContent.setVisibility(View.GONE);
				viewholder.rlvoice.setVisibility(View.GONE);
				// content is treated as the image URI, and the loader fills imageTu
				// asynchronously.
				ImageLoader.getInstance().displayImage(chat.getContent(), viewholder.imageTu);
			}
			else if("2".equals(chat.getMsgType()))
			{//语音
				// Voice shows its own block and hides the content block, which also hides any text
				// or image inside it.
				viewholder.rlvoice.setVisibility(View.VISIBLE);
				viewholder.playVoice.setVisibility(View.VISIBLE);
				viewholder.rlcontent.setVisibility(View.GONE);
				viewholder.imageTu.setVisibility(View.GONE);
				// The length is rounded and followed by a double quote mark, for example 3.6
				// becomes 4".
				viewholder.voiceTime.setText(Math.round(chat.getVoiceLen())+"\"");
			}
		}
		return convertView;
	}
	
	
	/**
	 * Holds every child view of the shared layout, so both bubbles can be toggled on a recycled
	 * row.
	 */
	private static class ViewHolder
	{
		private RelativeLayout rlPingan;
		private RelativeLayout rlUser;
		private TextView userContent;
		private TextView pinganContent;
		private TextView pinganName;
		private LinearLayout playVoice;
		private TextView voiceTime;
		private RelativeLayout rlcontent;
		private RelativeLayout rlvoice;
		private ImageView imageTu;
	}
}
