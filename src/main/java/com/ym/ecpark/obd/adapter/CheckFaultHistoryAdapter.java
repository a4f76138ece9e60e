/*
 * Binds check-fault history rows of two view types: type 0 shows a full fault card and type 1
 * shows only the fault code. For type 0, convert fills the date, the level badge, two category
 * tags via getTag, and the code and definition, then setParseContent builds the explanation text.
 * setParseContent reads each item's isExpand flag. Its click listener flips that flag and rebinds
 * the row, so the expanded state lives in the data item and survives view recycling. The level
 * badge label and colours depend only on whether faultLevel is zero.
 */
package com.ym.ecpark.obd.adapter;

import android.graphics.Color;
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
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.httpresponse.CheckFaultBean;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;

import java.util.List;

public class CheckFaultHistoryAdapter extends BaseMultiItemQuickAdapter<CheckFaultBean, BaseViewHolder> {

    /**
     * Type keys 0 and 1 must match the item type each CheckFaultBean reports, since convert
     * branches on these same two values.
     */
    public CheckFaultHistoryAdapter(List<CheckFaultBean> data) {
        super(data);
        addItemType(0, R.layout.adapter_check_fault_history);
        addItemType(1, R.layout.adapter_check_fault_simple);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckFaultBean item) {
        if (helper.getItemViewType() == 0){
            RoundTextView tvItemCheckFaultLevel = helper.getView(R.id.tvItemCheckFaultLevel);
            TextView tvItemCheckFaultTag1 = helper.getView(R.id.tvItemCheckFaultTag1);
            TextView tvItemCheckFaultTag2 = helper.getView(R.id.tvItemCheckFaultTag2);
            TextView tvItemCheckFaultCode = helper.getView(R.id.tvItemCheckFaultCode);
            TextView tvItemCheckFaultDefineContent = helper.getView(R.id.tvItemCheckFaultDefineContent);
            TextView tvItemCheckFaultParseContent = helper.getView(R.id.tvItemCheckFaultParseContent);
            TextView tvItemCheckFaultDate = helper.getView(R.id.tvItemCheckFaultDate);
            // reportTime is multiplied by the long literal 1000L, so the product is computed in
            // long arithmetic before DateUtils formats it.
            tvItemCheckFaultDate.setText(AppContext.getInstance().getString(R.string.detect_fault_date, DateUtils.getSimpleDate(item.reportTime * 1000L)));
            tvItemCheckFaultLevel.setText(AppContext.getInstance().getString(item.faultLevel == 0 ? R.string.normal : R.string.important));
            // Tag 1 takes the first comma-separated category and tag 2 the second; each view is
            // hidden when it gets no value.
            getTag(item.category, 0, tvItemCheckFaultTag1);
            getTag(item.category, 1, tvItemCheckFaultTag2);
            tvItemCheckFaultCode.setText(item.faultCode);
            tvItemCheckFaultDefineContent.setText(item.definitionCn);
            //设置显示解析内容
            setParseContent(helper.getAdapterPosition(), item, tvItemCheckFaultParseContent);
            //等级颜色
            tvItemCheckFaultLevel.setCorner(2);
            // Any faultLevel other than 0 is shown as important with the reddish palette; only 0
            // gets the normal blue palette.
            if (item.faultLevel == 0) {
                tvItemCheckFaultLevel.setText(AppContext.getInstance().getString(R.string.normal));
                tvItemCheckFaultLevel.setBackgroundColor(Color.parseColor("#F1F6FF"));
                tvItemCheckFaultLevel.setTextColor(Color.parseColor("#0B58EE"));
            } else {
                tvItemCheckFaultLevel.setText(AppContext.getInstance().getString(R.string.important));
                tvItemCheckFaultLevel.setBackgroundColor(Color.parseColor("#FFF5F5"));
                tvItemCheckFaultLevel.setTextColor(Color.parseColor("#FF817C"));
            }
        }
        if (helper.getItemViewType() == 1){
            RoundTextView tvItemCheckFaultIgnore = helper.getView(R.id.tvItemCheckFaultIgnore);
            TextView tvItemCheckFaultCodeSimple = helper.getView(R.id.tvItemCheckFaultCodeSimple);
            tvItemCheckFaultCodeSimple.setText(item.faultCode);
            tvItemCheckFaultIgnore.setVisibility(View.GONE);

            // The simple row's date view is hidden, but its text is still filled with the same
            // formatted date.
            helper.setGone(R.id.tvItemCheckFaultDate, true);
            helper.setText(R.id.tvItemCheckFaultDate, AppContext.getInstance().getString(R.string.detect_fault_date, DateUtils.getSimpleDate(item.reportTime * 1000L)));
        }
    }

    /**
     * The position is captured at bind time and reused by the click listener to refresh this row.
     */
    private void setParseContent(final int position, final CheckFaultBean data, TextView tvParseContent) {
        final String parseTitle = AppContext.getInstance().getString(R.string.detect_check_fault_parse_prefix);
        // Resolves to remarks when it is non-empty, otherwise to description.
        String parseContent = TextUtils.isEmpty(data.remarks) ? data.description : TextUtils.isEmpty(data.remarks) ? data.faultAppraise : data.remarks;
        boolean needExpand = false;
        String parseExpandStr = parseTitle + parseContent;
        // Only collapsed items are measured; expanded items skip measuring and show the full text
        // followed by the collapse tip.
        if (!data.isExpand) {
            String parseContentAll = parseTitle + parseContent;
            //文字总宽度超过两行可用宽度时截断
            TextPaint paint = new TextPaint();
            paint.setTextSize(tvParseContent.getTextSize());
            // The width of one CJK character is the unit used to turn the allowed pixel width into
            // a character count.
            float chineseWidth = paint.measureText("一");
            float parseContentAllWidth = paint.measureText(parseContentAll);
            // The allowed width is two lines, each being the screen width minus dip2px of 106.
            // Example: a 1080 px screen with dip2px returning 318 gives (1080 - 318) * 2 = 1524
            // px. With a 42 px character width maxNum is 36, so the first 36 characters are kept
            // and "..." is appended.
            float maxWidth = (DisplayUtils.getScreenWidth(AppContext.getInstance())- DisplayUtils.dip2px(AppContext.getInstance(), 106)) * 2.0F;
            if (parseContentAllWidth > maxWidth) {
                int maxNum = (int) (maxWidth / chineseWidth);
                // If the text is wider than the limit but has fewer characters than maxNum, as
                // with narrow Latin text, it is not cut and still gets the more tip.
                if (maxNum <= parseContentAll.length()) {
                    parseExpandStr = parseContentAll.substring(0, maxNum);
                    parseExpandStr += "...";
                }
            }else{
                needExpand = true;
            }
        }

        //内容未超出，直接完整显示
        if (needExpand){
            tvParseContent.setText(parseTitle + parseContent);
            tvParseContent.setOnClickListener(null);
            return;
        }
        String expandTip = data.isExpand ? AppContext.getInstance().getString(R.string.collapse) : AppContext.getInstance().getString(R.string.detect_check_more);
        SpannableStringBuilder ss = new SpannableStringBuilder();
        ss.append(parseExpandStr);
        ss.append(expandTip);
        // Only the trailing tip is coloured blue, because the span covers just the last
        // expandTip.length() characters.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppContext.getInstance(), R.color.color_blue_0b58ee)), ss.length() - expandTip.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //内容
        tvParseContent.setText(ss);
        tvParseContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the flag on the bean and rebinding the row makes the next
                // setParseContent call choose the other state.
                data.isExpand = !data.isExpand;
                notifyItemChanged(position);
            }
        });
    }

    /**
     * 标签
     */
    private void getTag(String category, int index,TextView textView) {
        // A null or empty category clears and hides the view.
        if (!TextUtils.isEmpty(category)){
            // Stays null for an index other than 0 or 1, or for index 1 with fewer than two parts,
            // so the view is hidden. Example: "A,B" gives A and B, while ",B" hides tag 1 because
            // its part is empty.
            String category_ = null;
            String[] categoryList = category.split(",");
            if (index == 0) {
                category_ = categoryList[0];
            }else if (index == 1){
                if (categoryList.length >= 2) {
                    category_ = categoryList[1];
                }
            }

            textView.setText(category_);
            textView.setVisibility(TextUtils.isEmpty(category_) ? View.GONE : View.VISIBLE);
        } else {
            textView.setText(null);
            textView.setVisibility(View.GONE);
        }
    }
}
