package com.ym.ecpark.commons.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ym.ecpark.obd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The single-choice picker of the settings screens (DLSettingActivity, DLInfoActivity) opens on the stored choice and reports the chosen entry. */
@RunWith(RobolectricTestRunner.class)
public class OptionPickerUtilTest {

    private static NumberPicker findWheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void submitReportsTheChosenEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] chosen = {-1};
        OptionsPickerView picker = new OptionPickerUtil().getSingleOptionsPickerView(activity, "谁可以看",
                Arrays.asList("所有人", "好友", "仅自己"), (options1, options2, options3, v) -> chosen[0] = options1);
        picker.setSelectOptions(2);
        picker.show();
        assertTrue(picker.isShowing());

        ViewGroup content = activity.findViewById(android.R.id.content);
        NumberPicker wheel = findWheel(content);
        assertArrayEquals(new String[]{"所有人", "好友", "仅自己"}, wheel.getDisplayedValues());
        assertEquals(2, wheel.getValue());

        wheel.setValue(1);
        content.findViewById(R.id.btnSubmit).performClick();
        assertEquals(1, chosen[0]);
        assertFalse(picker.isShowing());
    }
}
