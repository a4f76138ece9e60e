/*
 * Lets the user edit a text of at most 80 characters, with a counter of the characters left. After
 * each edit, the confirm button is enabled only when the text is non-empty. show, dismiss and
 * cancel do their work at once on the main thread; from other threads they post a message to the
 * handler, which does the same step later. setInputText always goes through the handler. When
 * showKeyboard is set before show, the soft keyboard is toggled 200 ms after the dialog appears,
 * and dismissing hides it again. The caller supplies the confirm action with
 * setConfirmClickListener and reads the result with getText.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.utils.VLog;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

public class InfoEditDialog extends BaseDialog {
	private TextView cancelBtn, confirmBtn;
	private EditText editText;
	private TextView wordNumText;
	private String wordNumHint;
	private int width, height;
	private DisplayMetrics metrics;
	private boolean confirmed;
	/** 再次编辑: 显示时弹出键盘 */
	public boolean showKeyboard = false;
	
	/**
	 * The no-argument constructor binds this handler to the looper of the thread that builds the
	 * dialog. Codes: 0 sets the edit text, 1 sets whether the cancel button is clickable, 2 hides
	 * the keyboard and dismisses, 3 logs and shows (toggling the keyboard when showKeyboard is
	 * set), and 4 cancels with arg1 as the type. Any exception thrown while a message is handled
	 * is swallowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					editText.setText((String) msg.obj);
					break;
				case 2:
					hideKeyboard();
					InfoEditDialog.super.dismiss();
					break;
				case 3:
					logDialog("waiting_cancel_dlg");
					InfoEditDialog.super.show();
					if (showKeyboard) {
						showKeyboardDelayed();
					}
					break;
				case 1:
					cancelBtn.setClickable((Boolean)msg.obj);
					break;
				case 4:
					logDialog("waiting_cancel_dlg");
					InfoEditDialog.super.cancel(msg.arg1);
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * The width becomes the content's layout width, while the height is always WRAP_CONTENT. The
	 * views are looked up with the dialog's findViewById, which finds them because setContentView
	 * has already attached the inflated layout.
	 */
	public InfoEditDialog(Context context, String info, int width, int height) {
		super(context, "waiting_cancel_dlg");
		this.width = width;
		this.height = height;
		metrics = context.getResources().getDisplayMetrics();
		
		View contentView = View.inflate(context, R.layout.info_edit_dialog,null);
		this.setContentView(contentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

		cancelBtn = (TextView)findViewById(R.id.cancel_btn);
		confirmBtn = (TextView)findViewById(R.id.confirm_btn);
		editText = (EditText)findViewById(R.id.info_text);
		
		editText.setText(info);
		editText.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		wordNumText = (TextView)findViewById(R.id.info_word_num_text);
		wordNumHint = this.getContext().getString(R.string.comm_word_num_hint);
		wordNumText.setText(MessageFormat.format(wordNumHint, "80/80"));
		
		bindListeners();
	}
	
	private void bindListeners(){
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmed = false;
				dismiss();
			}
		});
		//设置最大长度
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the characters remaining, not the characters typed: with 30 characters the
				// hint pattern receives "50/80". The 80 matches the LengthFilter limit.
				wordNumText.setText(MessageFormat.format(wordNumHint, 80-s.length()+"/80"));
				if(s.length() > 0){
					confirmBtn.setTextColor(context.getResources().getColor(R.color.comm_theme_color));
					confirmBtn.setEnabled(true);
				}else{
					confirmBtn.setTextColor(context.getResources().getColor(R.color.gray_80));
					confirmBtn.setEnabled(false);
				}
			}
		});
	}
	
	private void toggleKeyboard() {
		InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private void hideKeyboard() {
		InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
	}
	
	/**
	 * Each call creates its own Timer, whose background thread runs toggleKeyboard once.
	 */
	private void showKeyboardDelayed() {
		//延时200毫秒后执行任务,仅执行1次
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				toggleKeyboard();
			}
		}, 200);
	}

	public String getText() {
		return editText.getText().toString();
	}

	@Override
	public void cancel(int cancelType) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			logDialog("waiting_cancel_dlg");
			super.cancel(cancelType);
		}else {
			Message msg = handler.obtainMessage(4);
			msg.arg1 = cancelType;
			handler.sendMessage(msg);
		}
	}
	
	public void setConfirmClickListener(View.OnClickListener listener) {
		confirmBtn.setOnClickListener(listener);
	}
	
	/**
	 * The text is always posted, even from the main thread, so it changes only when the handler
	 * processes message 0.
	 */
	public void setInputText(String input){
		Message msg = handler.obtainMessage(0,input);
		handler.sendMessage(msg);
	}
	
	/**
	 * 获取编辑框控件
	 */
	public EditText getEditText(){
		return this.editText;
	}
	
	public void onConfirmed() {
	}

	@Override
	public void dismiss() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			hideKeyboard();
			super.dismiss();
		}else {
			Message msg = handler.obtainMessage(2);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void show() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			logDialog("waiting_cancel_dlg");
			super.show();
			if (showKeyboard) {
				showKeyboardDelayed();
			}
		}else {
			Message msg = handler.obtainMessage(3);
			handler.sendMessage(msg);
		}
		
		// This runs after either branch and moves the cursor to the end of the current text: 12
		// characters give selection 12. Any exception from setSelection is logged instead of
		// thrown.
		int len = 0;
		if (editText.getText().toString() != null && editText.getText().toString().length() > 0) {
			len = editText.getText().toString().length();
		}
		try {
			editText.setSelection(len);
		} catch (Exception e) {
			VLog.e("VDialog", e);
		}
	}
	
}
