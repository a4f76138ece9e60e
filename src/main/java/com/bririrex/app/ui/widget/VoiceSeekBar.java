/*
 * A volume control made of a 0–100 seek bar, a label showing the current value, a sound switch, a
 * hidden mic switch, and step, min and max buttons. Each switch keeps its on/off state as a
 * Boolean tag on its ImageView. The toggle methods flip that tag and swap the background, and
 * setSoundState and setMicState store the opposite tag and then toggle, so one code path draws
 * each switch. getVoice reports 0 whenever sound is off. The voice listener is told the value
 * after a drag ends and after any button click.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;

public class VoiceSeekBar extends LinearLayout {
	
	private int voice = 0;
	private SeekBar voiceSeekBar;
	private ImageView soundSwitch, micSwitch;
	private OnVoiceChangeListener voiceChangeListener;
	private OnClickListener clickListener;
	private TextView titleView;
	private View rootView;
	private Context context;
	private String labelFormat;
	private ImageView cutButton, addButton, minButton, maxButton;
	private OnTrackingListener seekBarCallback;

	public VoiceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Car mode selects a different layout, so both layouts must contain every id looked up in
		// initViews.
		rootView = inflater.inflate(SdkConfig.isCarMode()?R.layout.widget_voice_seekbar_car:R.layout.widget_voice_seekbar, this);
		initViews();
		bindListeners();
	}

	private void updateLabel(int progress) {
		titleView.setText(String.format(labelFormat, progress));
	}

	private void initViews() {
		// The format string takes one integer, the current progress.
		labelFormat = context.getString(R.string.widget_lable_device_voice);
		titleView = rootView.findViewById(R.id.tittle);
		voiceSeekBar = rootView.findViewById(R.id.voice_my_seekbar);
		soundSwitch = rootView.findViewById(R.id.sound_swtich);
		micSwitch = rootView.findViewById(R.id.mic_switch);
		cutButton = rootView.findViewById(R.id.voice_btn_cut);
		addButton = rootView.findViewById(R.id.voice_btn_add);
		minButton = rootView.findViewById(R.id.voice_min_btn);
		maxButton = rootView.findViewById(R.id.voice_max_btn);
		
		voiceSeekBar.setMax(100);
		updateLabel(voice);
		// The tags must exist before isSoundOn or isMicOn run, because those methods unbox the
		// tag.
		soundSwitch.setTag(true);
		micSwitch.setTag(true);
		micSwitch.setVisibility(View.GONE);
	}

	private void bindListeners() {
		voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// onTrackingStop is reached only when a voice listener is also registered.
				if (voiceChangeListener != null) {
					voiceChangeListener.onVoiceChanged(getVoice());
					if (seekBarCallback != null) {
						seekBarCallback.onTrackingStop();
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (seekBarCallback != null) {
					seekBarCallback.onTrackingStart();
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateLabel(progress);
				// Only drags by the user switch sound on. setProgress called from code leaves the
				// switch as it is.
				if (fromUser) {
					setSoundState(true);
				}
			}
		});

		clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.sound_swtich) {
					toggleSound();
				} else if (v.getId() == R.id.mic_switch) {
					toggleMic();
				} else if (v.getId() == R.id.voice_btn_cut) {
					setStep(false);
				} else if (v.getId() == R.id.voice_btn_add) {
					setStep(true);
				} else if (v.getId() == R.id.voice_min_btn) {
					voiceSeekBar.setProgress(0);
				} else if (v.getId() == R.id.voice_max_btn) {
					voiceSeekBar.setProgress(100);
				}
				// Every click, including the sound toggle, reports getVoice, so turning sound off
				// reports 0.
				if (voiceChangeListener != null) {
					voiceChangeListener.onVoiceChanged(getVoice());
				}
			}
		};

		soundSwitch.setOnClickListener(clickListener);
		micSwitch.setOnClickListener(clickListener);
		cutButton.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);
		minButton.setOnClickListener(clickListener);
		maxButton.setOnClickListener(clickListener);
	}

	private void toggleMic() {
		if (isMicOn()) {
			micSwitch.setBackgroundResource(R.drawable.widget_voice_mic_close);
			micSwitch.setTag(false);
		} else {
			micSwitch.setBackgroundResource(R.drawable.widget_voice_mic_open);
			micSwitch.setTag(true);
		}
	}

	private void toggleSound() {
		if (isSoundOn()) {
			soundSwitch.setBackgroundResource(R.drawable.widget_voice_sound_close);
			soundSwitch.setTag(false);
		} else {
			soundSwitch.setBackgroundResource(R.drawable.widget_voice_sound_open);
			soundSwitch.setTag(true);
		}
	}

	/**
	 * Sound is switched on even when the step would leave the 0–100 range. At 100, add computes
	 * 101 and the progress stays unchanged.
	 */
	private void setStep(boolean add) {
		int cur = voiceSeekBar.getProgress();
		if (add) {
			cur += 1;
		} else {
			cur -= 1;
		}
		setSoundState(true);
		if (cur >= 0 && cur <= 100) {
			voiceSeekBar.setProgress(cur);
		}
	}

	public boolean isSoundOn() {
		return (Boolean) soundSwitch.getTag();
	}

	public boolean isMicOn() {
		return (Boolean) micSwitch.getTag();
	}

	public int getVoice() {
		if (isSoundOn()) {
			return voiceSeekBar.getProgress();
		}
		return 0;
	}

	public void setMicState(boolean on) {
		// For example, setMicState(true) stores false, and toggleMic then sees the mic off, draws
		// the open icon and stores true.
		micSwitch.setTag(!on);
		toggleMic();
	}

	public void setOnVoiceChangeListener(OnVoiceChangeListener listener) {
		voiceChangeListener = listener;
	}

	public void setSeekBarCallback(OnTrackingListener seekBarCallback) {
		this.seekBarCallback = seekBarCallback;
	}

	public void setSoundState(boolean on) {
		soundSwitch.setTag(!on);
		toggleSound();
	}

	/**
	 * A voice of 0 ends with sound off, and any other value ends with sound on, because the tag is
	 * set to the opposite and then toggled.
	 */
	public void setVoice(int voice) {
		voiceSeekBar.setProgress(voice);
		if (voice == 0) {
			soundSwitch.setTag(true);
		} else {
			soundSwitch.setTag(false);
		}
		toggleSound();
	}
	
	 public static interface OnTrackingListener {
	     void onTrackingStart();
	     void onTrackingStop();
	 }
	 
	public interface OnVoiceChangeListener {
		public void onVoiceChanged(int voice);
	}

}
