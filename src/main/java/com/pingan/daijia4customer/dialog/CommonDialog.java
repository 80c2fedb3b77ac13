/*
 * Dialog that inflates a layout resource and wires it up in one pass. It walks the view tree,
 * fills the title and message TextViews, and gives other leaf views one shared click listener,
 * while ListView and GridView rows report to one item listener. The setters for title, message,
 * their view ids and TextView clickability only store fields that the walk reads, so they must be
 * called before setContentView(int). The click and item listeners are read only when an event
 * fires, so they may be set at any time. Subclasses call setContentView(int) in their constructors
 * and then fetch views with getInflateView.
 */
package com.pingan.daijia4customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

/**
 * 公用功能的Dialog<br />
 * <p>
 * 支持通过layout文件快速创建对话框<br />
 * 支持统一的事件处理机制
 * </p>
 */

public class CommonDialog extends Dialog {

	private Context context;
	private OnDialogViewClickListener listener;
	private OnDialogViewItemClickListener onItemClickListener;
	private int titleViewID;
	private String title;
	private int messageViewID;
	private String message;
	private boolean textViewClickable;
	private int[] textViewIDs;
	/**
	 * Root of the layout inflated by setContentView(int); it stays null until that call, which
	 * getInflateView depends on.
	 */
	private View infView;

	public CommonDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CommonDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public CommonDialog(Context context, int width, int height) {
		super(context);
		this.context = context;
		// The window exists once the Dialog constructor returns, so the size can be applied here
		// before any content is set.
		setWidthAndHeight(width, height);
	}

	public CommonDialog(Context context, int theme, int width, int height) {
		super(context, theme);
		this.context = context;
		setWidthAndHeight(width, height);
	}

	/**
	 * 设置布局文件
	 * 
	 * @param layoutResID
	 *            xml文件ID
	 */
	@Override
	public void setContentView(int layoutResID) {
		// The layout is inflated without a parent and walked by initView before it is handed to
		// the View overload of setContentView, so every listener and text is in place when the
		// dialog shows. The root must be a ViewGroup or the cast fails.
		ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(
				layoutResID, null);
		infView = layout;
		initView(layout);
		setContentView(layout);
	}

	/**
	 * 通过对话框句柄获取具体布局文件中的view
	 * 
	 * @param viewID
	 * @return
	 */
	public View getInflateView(int viewID) {
		// Searches only the tree inflated by setContentView(int), so this must follow that call.
		return infView.findViewById(viewID);
	}

	/**
	 * 设置对话框的长和宽 <br />
	 * 请确保该调用在{@link initView}之前
	 * 
	 * @param width
	 *            对话框的长度
	 * @param height
	 *            对话框的高度
	 */
	private void setWidthAndHeight(int width, int height) {
		Window window = this.getWindow();
		// Overwrites only width and height of the current window attributes; the values may be
		// pixel sizes or WRAP_CONTENT/MATCH_PARENT.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = width;
		lp.height = height;
		window.setAttributes(lp);
	}

	/**
	 * 设置显示对话框布局的位置
	 * @param gravity
	 */
	public void setGravity(int gravity) {
		Window window = this.getWindow();
		window.setGravity(gravity);
	}
	
	/**
	 * 设置页面及事件初始化
	 * 
	 * @param layout
	 */
	private void initView(final ViewGroup layout) {

		// Only the root's direct children are checked here. Nested levels are handled by fore and
		// initLayoutChild calling each other, so any depth is covered.
		int childrenCount = layout.getChildCount();
		for (int j = 0; j < childrenCount; j++) {
			View view = layout.getChildAt(j);
			String viewClassName = view.getClass().getName();
			// Matching uses the exact class name, so subclasses of these layouts and ViewGroups of
			// other types are not descended into. They end up treated as leaf views.
			if (viewClassName.equals(LinearLayout.class.getName())
					|| viewClassName.equals(RelativeLayout.class.getName())
					|| viewClassName.equals(FrameLayout.class.getName())
					|| viewClassName.equals(TableLayout.class.getName())) {
				// 如果是以上几个布局文件 进一步解析子view
				ViewGroup viewGroup = (ViewGroup) view;
				fore(viewGroup, viewGroup.getChildCount());
			} else {
				initLayoutChild(view);
			}
		}
	}

	/**
	 * 设置TextView的事件是否有效 <br />
	 * 该方法更倾向于设置<b>所有</b>TextView控件是否添加点击监听器<br />
	 * <p>
	 * <b>注意</b>:<br />
	 * 请确保在该方法调用之后进行XML的加载
	 * 
	 * @param textViewClickable
	 *            true:为每个TextView设置点击监听器<br />
	 *            false:不为每个TextView设置点击监听器
	 */
	@Deprecated
	public void setTextViewClickable(boolean textViewClickable) {
		// Keeps any earlier textViewIDs, so a stored id filter still applies.
		this.textViewClickable = textViewClickable;
	}

	/**
	 * 设置特定的TextView控件是否添加点击监听器 <br />
	 * 该方法用于设置<b>特定</b>的TextView控件
	 * 
	 * @param textViewIDs
	 *            控件ID的集合
	 * @param textViewClickable
	 *            true:添加点击监听器<br />
	 *            false:不添加点击监听器
	 */
	public void setTextViewClickable(int[] textViewIDs,
			boolean textViewClickable) {
		// A null array with true makes every plain TextView clickable; a non-null array limits it
		// to those ids.
		this.textViewIDs = textViewIDs;
		this.textViewClickable = textViewClickable;
	}

	/**
	 * 用于指定Dialog的Title <br />
	 * <p>
	 * <br/>能添加Title的View必须是TextView<br />
	 * <br/>请确保该方法在{@link setContentView(int resID)}方法之前进行调用<br/>
	 * </p>
	 * 
	 * @param titleViewID
	 *            标识Title位置的视图ID
	 */
	public void setTitleViewID(int titleViewID) {
		this.titleViewID = titleViewID;
	}

	/**
	 * 用于添加Title内容
	 * 
	 * @param title
	 *            标题内容
	 */
	public void setCustomerTitle(String title) {
		// The text is copied into the view only during setContentView(int), so calling this later
		// does not change the shown title.
		this.title = title;
	}

	/**
	 * 用于指定Dialog的Message <br />
	 * <p>
	 * <br/>能添加Message的View必须是TextView<br />
	 * <br/>请确保该方法在{@link setContentView(int resID)}方法之前进行调用<br/>
	 * </p>
	 * 
	 * @param messageViewID
	 *            标识Message位置的视图ID
	 */
	public void setMessageViewID(int messageViewID) {
		this.messageViewID = messageViewID;
	}

	/**
	 * 用于添加Message内容
	 * 
	 * @param message
	 *            消息内容
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 用于引入<b>未知层次</b>的布局文件 <br />
	 * 关于本方法的解释，具体参见<href="{@link initView}"></href>
	 * 
	 * @param layout
	 * @param childCount
	 */
	private void fore(ViewGroup layout, int childCount) {
		for (int j = 0; j < childCount; j++) {
			View view = layout.getChildAt(j);
			initLayoutChild(view);
		}
	}

	/**
	 * 用于设置控件的统一事件处理机制
	 * 
	 * @param view
	 *            具体的控件句柄
	 */
	private void initLayoutChild(View view) {
		// Dispatch is by exact class. A Button or other TextView subclass does not match TextView
		// and falls to the last branch, so it always gets the generic click listener. Only plain
		// TextViews get title or message text and the optional listener.
		String viewClassName = view.getClass().getName();
		if (viewClassName.equals(LinearLayout.class.getName())
				|| viewClassName.equals(RelativeLayout.class.getName())
				|| viewClassName.equals(FrameLayout.class.getName())
				|| viewClassName.equals(TableLayout.class.getName())) {
			ViewGroup viewGroup = (ViewGroup) view;
			fore(viewGroup, viewGroup.getChildCount());
		} else if (viewClassName.equals(TextView.class.getName())) {
			TextView textView = (TextView) view;
			// Title is checked first, so if both ids are equal the view gets the title. Both ids
			// are 0 when never set.
			if (view.getId() == titleViewID) {
				textView.setText(title);
			} else if (view.getId() == messageViewID) {
				textView.setText(message);
			}
			if (textViewClickable) {
				if (textViewIDs == null)
					setTextViewOnClickListener(textView);
				else {
					// A duplicate id in the array only sets the same listener again.
					for (int id : textViewIDs) {
						if (id == view.getId()) {
							setTextViewOnClickListener(textView);
						}
					}
				}
			}
		} else if (viewClassName.equals(ListView.class.getName())) {
			final ListView listView = (ListView) view;
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// onItemClickListener is read at click time and skipped when null. It receives
					// the ListView and the position, not the row view.
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(listView, position);
				}
			});
		} else if (viewClassName.equals(GridView.class.getName())) {
			final GridView gridView = (GridView) view;
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(gridView, position);
				}
			});
		} else {
			// Every other leaf view, including containers not in the list above, routes clicks to
			// listener, which is read at click time and skipped when null.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onClick(v);
				}
			});
		}
	}

	/**
	 * Same dispatch as the generic leaf listener, used for TextViews that opted in.
	 */
	private void setTextViewOnClickListener(TextView textView) {
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(v);
			}
		});
	}

	/**
	 * 设置点击监听的事件集合
	 * 
	 * @param listener
	 *            具体的监听器
	 */
	public void setOnDialogViewClickListener(OnDialogViewClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置对话框子视图的事件监听器
	 * 
	 * @param onItemClickListener
	 */
	public void setOnDialogViewItemClickListener(
			OnDialogViewItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/******************************************************************************/
	/**************************** 以下是相关监听器类 ****************************/
	/******************************************************************************/

	/**
	 * 用于统一为对话框事件监听
	 * <p>
	 * 请确保在构造函数中进行调用<b>CommonDialog.setOnDialogViewClickListener()</b>
	 * </p>
	 */
	public interface OnDialogViewClickListener {
		void onClick(View view);
	}

	/**
	 * 对话框中子视图的点击监听器
	 * */
	public interface OnDialogViewItemClickListener {
		void onItemClick(View view, int position);
	}
}
