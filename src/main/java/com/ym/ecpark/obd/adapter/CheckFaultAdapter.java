/*
 * Binds fault-check results in two layouts: type 0 is a full card with level, category tags, code,
 * definition, an expandable explanation and an ignore button, and type 1 is a short row with the
 * code and the ignore button. The explanation is cut to about two lines with an expand label.
 * Tapping it flips the item's isExpand flag and rebinds that row, so the expanded or collapsed
 * state lives in the data items. The ignore button is registered for item-child clicks only while
 * the fault is not ignored; its handling happens outside this adapter.
 */
package com.ym.ecpark.obd.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.httpresponse.CheckFaultBean;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;

import java.util.List;

public class CheckFaultAdapter extends BaseMultiItemQuickAdapter<CheckFaultBean, BaseViewHolder> {

    public CheckFaultAdapter(List<CheckFaultBean> data) {
        super(data);
        addItemType(0, R.layout.adapter_check_fault);
        addItemType(1, R.layout.adapter_check_fault_simple);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckFaultBean item) {
        if (helper.getItemViewType() == 0) {
            RoundTextView tvItemCheckFaultLevel = helper.getView(R.id.tvItemCheckFaultLevel);
            TextView tvItemCheckFaultTag1 = helper.getView(R.id.tvItemCheckFaultTag1);
            TextView tvItemCheckFaultTag2 = helper.getView(R.id.tvItemCheckFaultTag2);
            TextView tvItemCheckFaultCode = helper.getView(R.id.tvItemCheckFaultCode);
            TextView tvItemCheckFaultDefineContent = helper.getView(R.id.tvItemCheckFaultDefineContent);
            RoundTextView tvItemCheckFaultIgnore = helper.getView(R.id.tvItemCheckFaultIgnore);
            TextView tvItemCheckFaultParseContent = helper.getView(R.id.tvItemCheckFaultParseContent);

            tvItemCheckFaultLevel.setCorner(2);
            // Level 0 shows the normal label in blue; any other level shows the important label in
            // red.
            if (item.faultLevel == 0) {
                tvItemCheckFaultLevel.setText(AppContext.getInstance().getString(R.string.normal));
                tvItemCheckFaultLevel.setBackgroundColor(Color.parseColor("#F1F6FF"));
                tvItemCheckFaultLevel.setTextColor(Color.parseColor("#0B58EE"));
            } else {
                tvItemCheckFaultLevel.setText(AppContext.getInstance().getString(R.string.important));
                tvItemCheckFaultLevel.setBackgroundColor(Color.parseColor("#FFF5F5"));
                tvItemCheckFaultLevel.setTextColor(Color.parseColor("#FF817C"));
            }
            // The first and second comma-separated categories fill the two tag views.
            getTag(item.category, 0, tvItemCheckFaultTag1);
            getTag(item.category, 1, tvItemCheckFaultTag2);
            tvItemCheckFaultCode.setText(item.faultCode);
            tvItemCheckFaultDefineContent.setText(item.definitionCn);

            // The adapter position is captured for the expand toggle so that tapping rebinds only
            // this row.
            setParseContent(helper.getAdapterPosition(), item, tvItemCheckFaultParseContent);

            // An ignore value of 0 leaves the button active and registers its click; any other
            // value shows the ignored state and makes it unclickable.
            if (item.isIgnore == 0) {
                tvItemCheckFaultIgnore.setText(AppContext.getInstance().getString(R.string.detect_check_ignore));
                tvItemCheckFaultIgnore.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.low_black));
                tvItemCheckFaultIgnore.setBorderColor(0xFF383C41);
                tvItemCheckFaultIgnore.setClickable(true);
                helper.addOnClickListener(R.id.tvItemCheckFaultIgnore);
            } else {
                tvItemCheckFaultIgnore.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.gray_text));
                tvItemCheckFaultIgnore.setBorderColor(0xFFD9D9D9);
                tvItemCheckFaultIgnore.setText(AppContext.getInstance().getString(R.string.detect_check_ignored));
                tvItemCheckFaultIgnore.setClickable(false);
            }
        }
        // Short rows reuse the same ignore-button rules as full cards.
        if (helper.getItemViewType() == 1) {
            RoundTextView tvItemCheckFaultIgnore = helper.getView(R.id.tvItemCheckFaultIgnore);
            TextView tvItemCheckFaultCodeSimple = helper.getView(R.id.tvItemCheckFaultCodeSimple);
            tvItemCheckFaultCodeSimple.setText(item.faultCode);
            if (item.isIgnore == 0) {
                tvItemCheckFaultIgnore.setText(AppContext.getInstance().getString(R.string.detect_check_ignore));
                tvItemCheckFaultIgnore.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.low_black));
                tvItemCheckFaultIgnore.setBorderColor(0xFF383C41);
                tvItemCheckFaultIgnore.setClickable(true);
                helper.addOnClickListener(R.id.tvItemCheckFaultIgnore);
            } else {
                tvItemCheckFaultIgnore.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.gray_text));
                tvItemCheckFaultIgnore.setBorderColor(0xFFD9D9D9);
                tvItemCheckFaultIgnore.setText(AppContext.getInstance().getString(R.string.detect_check_ignored));
                tvItemCheckFaultIgnore.setClickable(false);
            }
        }
    }

    /**
     * Builds the explanation text, shortening it to fit two lines when collapsed and appending an
     * expand or collapse label that toggles the item's state.
     */
    private void setParseContent(int position, CheckFaultBean faultBean, TextView tvItemCheckFaultParseContent) {
        String appendPrefix = AppContext.getInstance().getString(R.string.detect_check_fault_parse_prefix);
        // Remarks are preferred; the description is used only when remarks are empty.
        String str = TextUtils.isEmpty(faultBean.remarks) ? faultBean.description : faultBean.remarks;

        // Stays false when expanded, so expanded text always gets the collapse label.
        boolean isLt2line = false;
        String showStr = appendPrefix + str;
        // Only collapsed items are measured; expanded ones show the full text.
        if (!faultBean.isExpand) {
            String prefixedStr = appendPrefix + str;
            Paint p = new TextPaint();
            p.setTextSize(tvItemCheckFaultParseContent.getTextSize());
            float oneCharWidth = p.measureText("一");// 单个汉字宽度
            float realCount = p.measureText(prefixedStr);// 文本总宽度

            // 两行文本的可用宽度
            float tempStrWidth = (DisplayUtils.getScreenWidth(AppContext.getInstance()) - DisplayUtils.dip2px(AppContext.getInstance(), 106)) * 2;
            // The two-line width is twice the screen width less 106dp; on a 1080px screen where
            // 106dp is 318px that gives 1524px.
            if (realCount > tempStrWidth) {
                // Counts how many full-width characters fit; with 1524px and a 42px character that
                // is 36.
                int maxCount = (int) (tempStrWidth / oneCharWidth);
                // Keeps the first maxCount characters of the prefixed text plus an ellipsis; when
                // maxCount exceeds the length, the text without the prefix is used.
                showStr = maxCount <= prefixedStr.length() ? prefixedStr.substring(0, maxCount) + "..." : str;// 添加省略号
            } else {
                isLt2line = true;
            }
        }

        // Text that fits two lines is shown whole with no label, and its click listener is removed
        // so recycled views do not toggle.
        if (isLt2line) {
            tvItemCheckFaultParseContent.setText(appendPrefix + str);
            tvItemCheckFaultParseContent.setOnClickListener(null);
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(showStr);
            ssb.append(AppContext.getInstance().getString(faultBean.isExpand ? R.string.collapse : R.string.violation_main_vio_order_list_item_expend));
            // Colours only the last two characters, which is where the appended label sits.
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppContext.getInstance(), R.color.color_blue_0b58ee)), ssb.length() - 2, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvItemCheckFaultParseContent.setText(ssb);
            // Toggles the flag on the data item itself, so the state survives rebinding and
            // recycling.
            tvItemCheckFaultParseContent.setOnClickListener(v -> {
                faultBean.isExpand = !faultBean.isExpand;
                notifyItemChanged(position);
            });
        }
    }

    private void getTag(String str, int position, TextView textView) {
        // An empty category hides the view.
        if (TextUtils.isEmpty(str)) {
            textView.setVisibility(View.GONE);
            return;
        }
        // A category such as "A,B" gives tag A first and tag B second; "A" alone hides the second
        // tag.
        String[] strings = str.split(",");
        String content = null;
        // Position 0 always reads the first part; an empty first part, as in ",B", hides the view
        // below.
        if (position == 0) {
            content = strings[0];
        }else if (position == 1 && strings.length >= 2) {
            content = strings[1];
        }
        textView.setText(content);
        textView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }
}
