package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DevParamsRequest;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.device.param.DeviceParamInfo;
import com.bririrex.app.ui.util.LevelCodec;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * 记录仪的单项参数设置页: 0 音量(0-100%), 1 录像尺寸与4 画质(画质档位), 3 显示模式, 5 事件视频时长。
 * 选定后发给记录仪, 成功才写入设备参数, 失败恢复原选择并提示。
 */
public class SettingDeviceParamsFragment extends AbsFragment {
    private DeviceInfo device;
    private int type;
    private ListView optionList;
    private SeekBar voiceBar;
    private int savedIndex;

    public void init(DeviceInfo device, int type) {
        this.device = device;
        this.type = type;
    }

    @Override
    public String getTitle() {
        switch (type) {
            case 0:
                return getStringRes(R.string.setting_title_device_voice);
            case 3:
                return getStringRes(R.string.setting_title_device_video_mode);
            case 5:
                return getStringRes(R.string.setting_title_device_fetch_video);
            default:
                return getStringRes(R.string.setting_title_device_graphic);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final DeviceParamInfo params = device.params;
        if (type == 0) {
            return createVoiceView(params);
        }
        String[] options = getOptions();
        savedIndex = Math.max(0, Math.min(options.length - 1, currentIndex(params)));
        optionList = new ListView(getActivity());
        optionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        optionList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, options));
        optionList.setItemChecked(savedIndex, true);
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != savedIndex) {
                    save(position);
                }
            }
        });
        return optionList;
    }

    private View createVoiceView(final DeviceParamInfo params) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView valueText = new TextView(getActivity());
        valueText.setText(params.sound + "%");
        final SeekBar seekBar = new SeekBar(getActivity());
        seekBar.setMax(100);
        seekBar.setProgress(params.sound);
        voiceBar = seekBar;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                valueText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                save(bar.getProgress());
            }
        });
        layout.addView(valueText);
        layout.addView(seekBar);
        return layout;
    }

    private String[] getOptions() {
        switch (type) {
            case 3:
                return getResources().getStringArray(R.array.display_modes);
            case 5:
                return getResources().getStringArray(R.array.fetch_video_modes);
            default:
                if (device.isSupportFlag1()) {
                    return getResources().getStringArray(R.array.graphic_level_2k);
                } else if (device.isSupportFlag3()) {
                    return getResources().getStringArray(R.array.graphic_level_1296p);
                } else if (device.isSupportFlag2()) {
                    return getResources().getStringArray(R.array.graphic_level_2kplus);
                }
                return getResources().getStringArray(R.array.graphic_level_hd);
        }
    }

    private int currentIndex(DeviceParamInfo params) {
        switch (type) {
            case 3:
                return params.displayMode;
            case 5:
                return LevelCodec.levelFromConfig(params);
            default:
                return params.graphicQC;
        }
    }

    /** 请求中的参数: 音量为百分比, 其余为所选序号 */
    private DevParamsRequest buildRequest(int value) {
        DevParamsRequest request = new DevParamsRequest();
        switch (type) {
            case 0:
                request.intParams.put("speaker_turn", value);
                break;
            case 3:
                request.intParams.put("display_mode", value);
                break;
            case 5:
                int[] values = LevelCodec.levelToValues(value);
                request.intParams.put("event_before_time", values[0]);
                request.intParams.put("event_after_time", values[1]);
                break;
            default:
                request.intParams.put("image_quality", value);
                break;
        }
        return request;
    }

    private void applyToParams(int value) {
        DeviceParamInfo params = device.params;
        switch (type) {
            case 0:
                params.sound = value;
                break;
            case 3:
                params.displayMode = value;
                break;
            case 5:
                int[] values = LevelCodec.levelToValues(value);
                params.eventBefore = values[0];
                params.eventAfter = values[1];
                break;
            default:
                params.graphicQC = value;
                break;
        }
    }

    private void save(final int value) {
        final DevParamsRequest request = buildRequest(value);
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                return SdkManager.getInstance().deviceConnectManager.saveGeneralParams(device, request).faultNo;
            }

            @Override
            protected void onPostExecute(Integer faultNo) {
                if (faultNo == 0) {
                    applyToParams(value);
                    savedIndex = value;
                } else {
                    ToastUtils.showShortRes(R.string.comm_msg_save_failed);
                    if (optionList != null) {
                        optionList.setItemChecked(savedIndex, true);
                    } else if (voiceBar != null) {
                        voiceBar.setProgress(device.params.sound);
                    }
                }
            }
        }.execute();
    }
}
