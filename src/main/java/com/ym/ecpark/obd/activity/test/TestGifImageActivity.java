/*
 * On start, turns a three-character marker inside the bound TextView into a blue underlined link
 * that opens a web page through YmApiRequest, then shows a single-column option picker over four
 * fixed entries. init builds the list and picker helper first, sets up the span and movement
 * method, and finally shows the picker with the first entry preselected; choosing an entry only
 * logs the returned indices.
 */
package com.ym.ecpark.obd.activity.test;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ym.ecpark.commons.utils.OptionPickerUtil;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

import java.util.ArrayList;
import java.util.List;

public class TestGifImageActivity extends CommonActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_test_gif;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    String url = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1562577558402&di=a459f91278838b3a295ed7be5ea25d74&imgtype=0&src=http%3A%2F%2Fphotocdn.sohu.com%2F20150212%2Fmp2400213_1423735426216_1_th.gif";
    @BindView(R.id.tv)
    TextView mTv;
    @Override
    protected void init() {
        list = new ArrayList();
        list.add("aaaa");
        list.add("bbbb");
        list.add("cccc");
        list.add("dddd");
        mOptionPickerUtil = new OptionPickerUtil();
        String text = mTv.getText().toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // The layout text must contain the marker: if it does not, indexOf gives -1 and setSpan
        // rejects the negative start, so init throws.
        int start = text.indexOf("啊啊啊");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                YmApiRequest.getInstance().requestWeb("https://www.baidu.com/");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.main_color_blue));
                ds.setUnderlineText(true);
            }
        };
        // start+3 is the marker's length in chars; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge outside the link.
        spannableString.setSpan(clickableSpan,start,start+3 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTv.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, so
        // its onClick would never run.
        mTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The picker is built from list and mOptionPickerUtil, which is why both are assigned at
        // the top of init.
        pickerView = mOptionPickerUtil.getSingleOptionsPickerView(this, getString(R.string.zmx_xh_helper_auto_player), list, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // With one column, options1 is the chosen index into list, e.g. 2 for "cccc"; the
                // other two values are logged as received.
                Log.d("TestGifImageActivity","options1:"+options1);
                Log.d("TestGifImageActivity","options2:"+options2);
                Log.d("TestGifImageActivity","options3:"+options3);
            }
        });
        // Preselects index 0, "aaaa", before the picker is shown.
        pickerView.setSelectOptions(0);
        pickerView.show();
    }
    private OptionPickerUtil mOptionPickerUtil;
    private OptionsPickerView  pickerView;
    private List list;
}
