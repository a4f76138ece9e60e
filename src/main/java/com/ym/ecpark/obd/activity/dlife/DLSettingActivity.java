/*
 * Lets the user set two visibility options and a coin-notice switch. init loads the option labels,
 * then fetches the stored settings through DLSettingViewModel, whose setting LiveData drives
 * updateUI(DLSettingResponse). Tapping a row opens a single-column picker. A pick stores the
 * index, maps it to a server value, updates the label and sends all three values at once through
 * updateSetting, and toggling the checkbox sends them too.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ym.ecpark.commons.utils.OptionPickerUtil;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLSettingResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.viewmodel.DLSettingViewModel;

import java.util.Arrays;
import java.util.List;

public class DLSettingActivity extends CommonActivity {
    @BindView(R.id.tvActDriveLifeSettingTabMyScoreStatus)
    TextView tvActDriveLifeSettingTabMyScoreStatus;
    @BindView(R.id.tvActDriveLifeSettingTabMyInfoStatus)
    TextView tvActDriveLifeSettingTabMyInfoStatus;
    @BindView(R.id.cbActDriveLifeSettingTab)
    CheckBox cbActDriveLifeSettingTab;

    /**
     * Picker indices into optionItems, one for the score row and one for the info row.
     */
    private int mOptions1 = 0;
    private int mOtherOptions1 = 0;
    private int coinNotice = 0;
    /**
     * Server values for the two rows; a pick maps to 1, 3 or 2.
     */
    private int drivingScoreShow = 1;
    private int personalDataShow = 1;
    private OptionsPickerView optionsPickerView;
    private List optionItems;
    private OptionPickerUtil optionPickerUtil;
    private DLSettingViewModel viewModel;

    @Override
    protected int getLayout() {
        return R.layout.activity_dl_setting;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Called only to fill optionItems: updateUI(DLSettingResponse) reads that field directly,
        // so the list must exist before the first response arrives.
        getOptionItems();

        viewModel = new ViewModelProvider(this, new DLSettingViewModel.DLSettingViewModelFactory()).get(DLSettingViewModel.class);
        viewModel.setting.observe(this, this::updateUI);
        viewModel.get();
    }

    @OnClick({R.id.llActDriveLifeSettingTabMyScore, R.id.llActDriveLifeSettingTabMyInfo, R.id.cbActDriveLifeSettingTab})
    void onClick(View view) {
        if (view.getId() == R.id.llActDriveLifeSettingTabMyInfo) {
            showPickerDialog(1);
        } else if (view.getId() == R.id.llActDriveLifeSettingTabMyScore) {
            showPickerDialog(0);
        } else if (view.getId() == R.id.cbActDriveLifeSettingTab) {
            updateSetting();
        }
    }

    private void showPickerDialog(int type) {
        // A new picker is built on every tap. Its callback writes the chosen index for this type
        // only, then sends both rows together.
        optionsPickerView = getPicker().getSingleOptionsPickerView(this, getString(type == 0 ? R.string.dl_setting_my_score : R.string.dl_setting_my_info), getOptionItems(), (options1, option2, options3, v) -> {
            if (type == 0) {
                mOptions1 = options1;
            } else {
                mOtherOptions1 = options1;
            }
            updateUI(type);
            updateSetting();
        });
        // The picker opens on the currently stored index.
        optionsPickerView.setSelectOptions(type == 0 ? mOptions1 : mOtherOptions1);
        optionsPickerView.show();
    }

    /**
     * Copies the server's values and checks the box when coinNotice is 1. getOptionIndex turns
     * both visibility values into indices for the labels.
     */
    private void updateUI(DLSettingResponse response) {
        coinNotice = response.coinNotice;
        personalDataShow = response.personalDataShow;
        drivingScoreShow = response.drivingScoreShow;
        cbActDriveLifeSettingTab.setChecked(coinNotice == 1);
        mOptions1 = response.getOptionIndex(response.drivingScoreShow);
        mOtherOptions1 = response.getOptionIndex(response.personalDataShow);
        tvActDriveLifeSettingTabMyScoreStatus.setText((CharSequence) optionItems.get(mOptions1));
        tvActDriveLifeSettingTabMyInfoStatus.setText((CharSequence) optionItems.get(mOtherOptions1));
    }

    // Maps the picked option index to the visibility value sent to the server
    private void updateUI(int type) {
        if (type == 0) {
            // Index 0 maps to 1, index 1 to 3 and any other index to 2; for example, picking the
            // third label sends 2.
            drivingScoreShow = mOptions1 == 0 ? 1 : mOptions1 == 1 ? 3 : 2;
            tvActDriveLifeSettingTabMyScoreStatus.setText((CharSequence) optionItems.get(mOptions1));
        } else {
            personalDataShow = mOtherOptions1 == 0 ? 1 : mOtherOptions1 == 1 ? 3 : 2;
            tvActDriveLifeSettingTabMyInfoStatus.setText((CharSequence) optionItems.get(mOtherOptions1));
        }
    }

    private void updateSetting() {
        // The checkbox is read on every send, so a picker change also resends the current switch
        // state.
        coinNotice = cbActDriveLifeSettingTab.isChecked() ? 1 : 0;
        viewModel.update(personalDataShow, coinNotice, drivingScoreShow);
    }

    /**
     * Loads the label array once and reuses it.
     */
    private List getOptionItems()
    {
        if (optionItems == null)
            optionItems = Arrays.asList(getResources().getStringArray(R.array.dl_setting_visible_range));

        return optionItems;
    }

    private OptionPickerUtil getPicker() {
        if (optionPickerUtil == null) {
            optionPickerUtil = new OptionPickerUtil();
        }
        return optionPickerUtil;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Fixed page identifiers for statistics.
        StatPageInfo spi = new StatPageInfo();
        spi.setCurModel("czh://drive_life_setting");
        spi.setTargetId("101020023008");
        return spi;
    }
}
