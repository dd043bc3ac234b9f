/*
 * Builds a chat message input bar from two inflated layouts, a menu panel and the main input row,
 * and switches between text entry, press-to-record voice and a voice-to-text state. Button
 * presses, text-field events and recorder results are forwarded to a single Callback set by
 * setCallback. A TextWatcher keeps the send and external buttons in step with the text. The same
 * watcher removes a whole bracketed emoticon when its closing bracket is deleted, and in mode 1 it
 * raises the @ picker. The constructors inflate the layout and find the views, so contentEt is
 * ready before any public method runs.
 */
package com.zallevan.virsical.view.message.input;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.pubacount.PublicMenu;
import com.zallevan.virsical.activity.pubacount.PublicMenu.OnItemActionCallback;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicMenusData;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.SmileyParser;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VoiceRecord;
import com.zallevan.virsical.view.VoiceRecord.RecordComplate;
import com.zallevan.virsical.view.VoiceViewMaker;
import com.zallevan.virsical.view.message.EmoticonEditText;

import java.io.File;

/**
 * @Description: 写消息布局
 */
public class MessageInputMainView extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Values stored in mInputType; showInputType renders them, switchInputType cycles them, and
	 * onSwitchType passes them to the callback.
	 */
	public static final int INPUT_TYPE_TEXT = 0;
	public static final int INPUT_TYPE_VOICE = 1;
	public static final int INPUT_TYPE_VOICE_TO_TEXT = 2;
	
	private View menuView;
	private LinearLayout menuLayout;
	private ImageButton showMenuBtn;
	private ImageButton hideMenuBtn;
	private View inputView;
	private ImageButton inputTypeBtn;
	private ImageButton emoticonBtn;
	private ImageButton externalBtn;
	EmoticonEditText contentEt;
	private Button sendBtn;
	private Button recordBtn;
	private CharSequence initContent = "";
	
	private int mInputType = INPUT_TYPE_TEXT;
	/**
	 * Mode 2 shows only the send button and mode 3 adds the input-type button. Any other value
	 * shows send or external depending on whether the text is blank, and only mode 1 enables @
	 * detection.
	 */
	private int mMode = 0;
	/**
	 * Zero pairs text with press-to-record voice in switchInputType; any other value pairs text
	 * with the voice-to-text state.
	 */
	private int mVoiceType = 0;
	
	/**
	 * Each forwarding call checks this for null, so events that arrive before setCallback are
	 * ignored.
	 */
	private Callback mCallback = null ;
	
	interface Callback {
		/**
		 * 点击菜单消息
		 * @param pos
		 * @param title
		 */
		void onClickMenu(int pos, String title);
		
		/**
		 * 获得焦点
		 */
		void onGotFocus();
		
		/**
		 * 点击表情
		 */
		void onClickEmoticon();
		
		/**
		 * 点击更多功能
		 */
		void onClickExternal();
		
		/**
		 * 发送语音
		 * @param file
		 * @param second
		 */
		void onSendVoice(File file, int second);
		
		/**
		 * 发送消息
		 * @param msg
		 */
		void onClickSendMsg(String msg);
		
		/**
		 * 检查是否能发送语音
		 * @return
		 */
		boolean checkVoicePrivate();
		
		/**
		 * 切换输入状态
		 * @param type
		 */
		void onSwitchType(int type);
		
		/**
		 * 点击@功能
		 */
		void atSomeBody();
	}
	
	/**
	 * Makes the menu toggle visible and fills menuLayout from the given data; a tap on an item
	 * reaches onClickMenu with its position and title.
	 */
	public void showMenu(PublicMenusData data) {
		showMenuBtn.setVisibility(VISIBLE);
		PublicMenu pm = new PublicMenu(getContext(), new OnItemActionCallback() {
			
			@Override
			public void onClickAction(int pos, String title) {
				if (mCallback != null) {
					mCallback.onClickMenu(pos, title);
				}
			}
		});
		pm.showMenusInLayout(data, menuLayout);
	}
	
	/**
	 * Only hides the toggle button; if menuView is already showing, it stays visible until
	 * hide_menu is pressed.
	 */
	public void hideMenu() {
		showMenuBtn.setVisibility(GONE); 
	}
	
	public void hideInputMethod() {
		// Any exception from hiding the keyboard is swallowed, so callers need not handle it.
		try {
			Util.hideKeyboard(getContext());
		} catch (Exception e) {
		}
	}
	
	public void addTextToEnd(String text) {
		// Building on the current Editable keeps existing emoticon spans while appending, and the
		// cursor is then moved to the new end.
		SpannableStringBuilder builder = new SpannableStringBuilder(contentEt.getText())
				.append(text);
		contentEt.setText(builder);
		contentEt.setSelection(contentEt.getText().toString().length());
	}
	
	public float getTextSize() {
		if (contentEt != null) {
			return contentEt.getTextSize();
		}
		return 0;
	}
	
	public void setCallback(Callback callback) {
		mCallback = callback;
	}
	
	public void setMode(int mode) {
		mMode = mode;
		showMode();
	}
	
	public void setVoiceType(int type) {
		mVoiceType = type;
	}
	
	/**
	 * Runs after every text change, so clearing the field after a send hides the send button again
	 * in the default modes.
	 */
	private void showMode() {
		if (mMode == 2) {
			sendBtn.setVisibility(VISIBLE);
			externalBtn.setVisibility(GONE);
			emoticonBtn.setVisibility(GONE);
			inputTypeBtn.setVisibility(GONE);
		} else if (mMode == 3) {
			sendBtn.setVisibility(VISIBLE);
			externalBtn.setVisibility(GONE);
			emoticonBtn.setVisibility(GONE);
			inputTypeBtn.setVisibility(VISIBLE);
		} else {
			// Blank text, or a null Editable, shows the external button in place of send.
			boolean left = (contentEt.getText() == null || StringUtil.isBlank(contentEt.getText().toString()));
			sendBtn.setVisibility((left ? GONE : VISIBLE));
			externalBtn.setVisibility((left ? VISIBLE : GONE));
			emoticonBtn.setVisibility(VISIBLE);
			inputTypeBtn.setVisibility(VISIBLE);
		}
	}
	
	public void setInputType(int type, boolean showIME) {
		mInputType = type;
		showInputType(showIME);
	}
	
	public int getInputType() {
		return mInputType;
	}
	
	public MessageInputMainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public MessageInputMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MessageInputMainView(Context context) {
		super(context);
		init();
	}
	
	public void deleteCharBeforCursor() {
		// 删除一个字符
		if (StringUtil.isBlank(contentEt.getText().toString())) {
			return;
		}
		// For example, with "abc" and the cursor at 2, the range 1 to 2 ('b') is removed. A
		// selected range is removed whole, and a cursor at 0 deletes nothing.
		int sSelectionStart = contentEt.getSelectionStart();
		int sSelectionEnd = contentEt.getSelectionEnd();
		if (sSelectionStart != sSelectionEnd) {
			contentEt.getText().delete(sSelectionStart, sSelectionEnd);
			return;
		}
		if (sSelectionStart == 0) {
			return;
		}
		contentEt.getText().delete(contentEt.getSelectionStart() - 1, contentEt.getSelectionStart());
	}
	
	/**
	 * The voice-to-text case changes only the icon, focus and keyboard, leaving the visibility of
	 * contentEt and recordBtn as it was.
	 */
	private void showInputType(boolean showIME) {
		switch (mInputType) {
		case INPUT_TYPE_TEXT:
			contentEt.setVisibility(VISIBLE);
			recordBtn.setVisibility(GONE);
			inputTypeBtn.setBackgroundResource(R.drawable.message_speak_btn);
			contentEt.requestFocus();
			
			if (showIME) {
				Util.showKeyboard(contentEt, getContext());
			}
			
			// Releases the shared VoiceRecord instance whenever text input is chosen;
			// initVoiceView binds it to recordBtn again.
			destroyVoiceView();
			break; 
		case INPUT_TYPE_VOICE:
			recordBtn.setVisibility(VISIBLE);
			contentEt.setVisibility(GONE);
			
			inputTypeBtn.setBackgroundResource(R.drawable.message_keyboard_btn);
			Util.hideKeyboard(getContext());
			initVoiceView();
			break;
		case INPUT_TYPE_VOICE_TO_TEXT:
			inputTypeBtn.setBackgroundResource(R.drawable.message_keyboard_btn);
			contentEt.clearFocus();
			Util.hideKeyboard(getContext());
			destroyVoiceView();
			break;
		default:
			break;
		}
	}
	
	/**
	 * A null content is still set as the text but leaves the cursor where it is.
	 */
	public void initContent(CharSequence content) {
		initContent = content;
		if (contentEt != null) {
			contentEt.setText(initContent);
			
			if (content != null) {
				contentEt.setSelection(content.length());
			}
		}
	}
	
	public void inputEmoticon(int pos) {
		// The emoticon is built at the field's text size and inserted at the selection start; a
		// selected range is not replaced.
		CharSequence emot = SmileyParser.getSmileByPosition(pos, contentEt.getTextSize());
		int index = contentEt.getSelectionStart();// 获取光标所在位置 
		Editable edit = contentEt.getText();// 获取EditText的文字 
		edit.insert(index, emot);// 光标所在位置插入文字
	}
	
	public CharSequence getContent() {
		if (contentEt != null) {
			return contentEt.getText();
		}
		return "";
	}
	
	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both layouts are inflated without attaching and then added by hand, menu first, so that
		// findViewById in findViews can reach views in either child.
		menuView = inflater.inflate(R.layout.view_message_input_menu_layout, this, false);
		menuView.setVisibility(GONE); 
		addView(menuView);
		inputView = inflater.inflate(R.layout.view_message_input_main, this, false);
		addView(inputView);
		
		initViews();
	}
	
	/**
	 * findViews must run first because every later step dereferences the found views. The final
	 * setText goes through the watcher added in setListener, so showMode runs again for the
	 * initial text.
	 */
	private void initViews() {
		findViews();
		setListener();
		showMode();
		showInputType(false);
		
		contentEt.setText(initContent);
	}
	
	private void initVoiceView() {
    	VoiceRecord.getInstance(getContext()).prepare(recordBtn, recordComplate);
    }
	
	private void destroyVoiceView() {
		VoiceRecord.getInstance(getContext()).destroy();
	}
	
	private void findViews() {
		menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
		showMenuBtn = (ImageButton) findViewById(R.id.show_menu_ibtn);
		hideMenuBtn = (ImageButton) findViewById(R.id.hide_menu);
		inputTypeBtn = (ImageButton) findViewById(R.id.mode_ibtn);
		emoticonBtn = (ImageButton) findViewById(R.id.emoticon_ibtn);
		externalBtn = (ImageButton) findViewById(R.id.external_ibtn);
		contentEt = (EmoticonEditText) findViewById(R.id.content_et);
		sendBtn = (Button) findViewById(R.id.send_btn);
		recordBtn = (Button) findViewById(R.id.touch_record_btn);
	}
	
	private void setListener() {
		showMenuBtn.setOnClickListener(this);
		hideMenuBtn.setOnClickListener(this);
		inputTypeBtn.setOnClickListener(this);
		emoticonBtn.setOnClickListener(this);
		externalBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		contentEt.addTextChangedListener(contentListener);
		contentEt.setOnTouchListener(contentTouchListener);
	}
	
	/**
	 * Only a single inserted character that is "@" calls atSomeBody; pastes and other
	 * multi-character inputs have a count other than 1 and are ignored.
	 */
	private void checkAt(CharSequence s, int start, int before, int count) {
		if (s == null) {
			return;
		}
		// 如果是粘贴就不触发选人
		if (count != 1) {
			return;
		}
		if ("@".equals(s.toString().substring(start, start+count)) && count == 1) {
			if (mCallback != null) {
				mCallback.atSomeBody();
			}
		}
	}
	
	/**
	 * Set just before the watcher replaces the text itself, so the beforeTextChanged call caused
	 * by that setText skips emoticon handling once.
	 */
	private boolean deleteEmot = false;
	
	private TextWatcher contentListener = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Util.printVerbose("触发ontextchange" + s.toString() + "|" + start + "|" + before + "|" + count);
			if (mMode == 1) {
				checkAt(s, start, before, count);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			// Here before is the number of characters being replaced and count is the replacement
			// length. The guards below therefore pass only a single-character deletion, not at
			// position 0, with nothing inserted.
			if (deleteEmot) {
				deleteEmot = false;
				return;
			}
			// 1.before > count才能删除表情，before=count相当于传入的是原来的字符串
			// 2.start==0表示删除的是第一个字符
			// 3.count==0表示不是替换
			// 4.before == 1表示不是多个删除
			if (before <= count) {
				return;
			}
			if (start == 0) {
				return;
			}
			if (count != 0) {
				return;
			}
			if (before != 1) {
				return;
			}
			
			// preChar is the old text up to and including the character being deleted. For
			// example, deleting "]" at start 4 of "hi[x]" gives preChar "hi[x]", emotStart 2 and
			// emot "[x]". If SmileyParser accepts that emot, newText is "hi" and the cursor goes
			// to 2.
			String preChar = s.subSequence(0, start + 1).toString();
			if (!preChar.endsWith("]")) {
				return;
			}
			
			// 获得最后一个[的位置
			int emotStart = preChar.lastIndexOf("[");
			
			// 没有[则不是表情
			if (emotStart == -1) {
				return;
			}
			// 获得最后一个[之后的表情
			String emot = preChar.substring(emotStart);
			
			// 该字符串是表情
			if (SmileyParser.isEmot(emot)) {
				deleteEmot = true;
				// 删除表情
				String newText = s.toString().substring(0, emotStart) + s.toString().substring(start + 1);
				// The rebuilt text is passed through SmileyParser.replace so the remaining
				// emoticon codes are rendered again at the current text size.
				contentEt.setText(SmileyParser.replace(newText, contentEt.getTextSize()));
				// 设置光标位置，新的字符串的长度就是最后字符开始的位置
				contentEt.setSelection(emotStart);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			showMode();
			Util.printVerbose("触发aftertextchange" + s.toString());
		}
	};
	
	private OnTouchListener contentTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false lets the EditText still handle the touch. On release, the
			// voice-to-text state switches back to text with the keyboard, and onGotFocus fires in
			// every input type.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (mInputType == INPUT_TYPE_VOICE_TO_TEXT) {
					setInputType(INPUT_TYPE_TEXT, true);
				}
				if (mCallback != null) {
					mCallback.onGotFocus();
				}
			}
			return false;
		}
	};
	
	String lastContent = null;
	
	/**
	 * Text goes to voice when mVoiceType is 0 and to voice-to-text otherwise, and both voice
	 * states go back to text. The callback is told only after the view has switched.
	 */
	private void switchInputType() {
		int type = INPUT_TYPE_TEXT;
		if (mVoiceType == 0) {
			switch (mInputType) {
			case INPUT_TYPE_TEXT:
				type = INPUT_TYPE_VOICE;
				break;
			case INPUT_TYPE_VOICE:
				type = INPUT_TYPE_TEXT;
				break;
			case INPUT_TYPE_VOICE_TO_TEXT:
				type = INPUT_TYPE_TEXT;
				break;
			default:
				break;
			}
		} else {
			switch (mInputType) {
			case INPUT_TYPE_TEXT:
				type = INPUT_TYPE_VOICE_TO_TEXT;
				break;
			case INPUT_TYPE_VOICE:
				type = INPUT_TYPE_TEXT;
				break;
			case INPUT_TYPE_VOICE_TO_TEXT:
				type = INPUT_TYPE_TEXT;
				break;
			default:
				break;
			}
		}
		
		setInputType(type, true);
		if (mCallback != null) {
			mCallback.onSwitchType(type);
		}
	}
	
	private RecordComplate recordComplate = new RecordComplate() {
		
		@Override
		public void onStart() {
			VoiceViewMaker.stopAllPlay(getContext());
		}
		
		@Override
		public void onFinish(final File file, final int second) {
			if (mCallback != null) {
				// The recorded file and duration reach onSendVoice through
				// BaseApplication.doInMain rather than by a direct call.
				BaseApplication.doInMain(new Runnable() {
					
					@Override
					public void run() {
						mCallback.onSendVoice(file, second);
					}
				});
			}
		}
		
		@Override
		public void onCancel() {
			
		}
		
		@Override
		public boolean checkVoicePrivate() {
			// With no callback this returns false, so the recorder is refused permission to
			// record.
			if (mCallback != null) {
				return mCallback.checkVoicePrivate();
			}
			return false;
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// menuView and inputView are shown alternately; hide_menu brings the input row back.
		case R.id.show_menu_ibtn: {
			menuView.setVisibility(VISIBLE);
			inputView.setVisibility(GONE);
			break;
		}
		case R.id.hide_menu: {
			menuView.setVisibility(GONE);
			inputView.setVisibility(VISIBLE);
			break;
		}
		case R.id.mode_ibtn: {
			switchInputType();
			break;
		}
		case R.id.emoticon_ibtn: {
			if (mCallback != null) {
				mCallback.onClickEmoticon();
			}
			break;
		}
		case R.id.external_ibtn: {
			if (mCallback != null) {
				mCallback.onClickExternal();
			}
			break;
		}
		case R.id.send_btn: {
			if (mCallback != null) {
				// The text is read before the field is cleared. Clearing triggers
				// afterTextChanged, which resets the buttons through showMode.
				String msg = getContent().toString();
				contentEt.setText("");
				mCallback.onClickSendMsg(msg);
			}
			break;
		}
		default:
			break;
		}
	}
	
}
