/*
 * Shows a driving-track list with date header rows and trip rows, and lets the user pick trips in
 * an edit mode. Each trip row shows its time range, mileage, average speed and a rating icon, and
 * in edit mode it shows a checkbox in place of the icon. Checked evaluation ids are tracked in a
 * list and in a position-to-id map, and the map is passed to MyTrackCallback after each user check
 * change. The initiativeCheck flag is switched off around programmatic checkbox changes so that
 * only user taps update the selection.
 */
package com.ym.ecpark.obd.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.DriverLogResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.track.MyTrackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes the list items and the callback that receives row clicks and selection changes.
 */
public class MyTrackAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements CompoundButton.OnCheckedChangeListener {

    /**
     * When true, trip rows show their checkbox and hide the point icon.
     */
    private boolean isEdit = false;
    private MyTrackCallback trackCallback;
    /**
     * Point icons and checkboxes collected from bound rows, added at most once each; changeUI
     * pairs the two lists by index.
     */
    private List noEditViews;
    private List editViews;
    /**
     * Evaluation ids that are checked; convert uses it to restore a row's checkbox when the row is
     * bound again.
     */
    private List selected;
    /**
     * Maps layout position to evaluation id, and is what the callback receives.
     */
    private Map selectMap;
    private int[] drawables;
    /**
     * While false, onCheckedChanged ignores checkbox changes.
     */
    private boolean initiativeCheck = true;

    public MyTrackAdapter(List<MultiItemEntity> data, MyTrackCallback callback) {
        super(data);
        // View type 0 is a date header and type 1 is a trip row.
        addItemType(0, R.layout.results_gruop_list_item);
        addItemType(1, R.layout.results_list_item);
        trackCallback = callback;
        noEditViews = new ArrayList<ImageView>();
        editViews = new ArrayList<CheckBox>();
        selected = new ArrayList<String>();
        selectMap = new HashMap();
        // The order must match getIconId, which maps rating texts to indices 0 to 5.
        drawables = new int[]{R.drawable.icon_driver_excellent, R.drawable.icon_driver_good,
                R.drawable.icon_driver_general, R.drawable.icon_driver_poor, R.drawable.icon_driver_terrible,
                R.drawable.driver_null_ic};
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.results_group_title, ((MyTrackActivity.TrackListDataItem) item).getDate());
                break;
            case 1:
                // The setChecked call below only restores saved state, so the listener must not
                // treat it as a user tap.
                initiativeCheck = false;
                final MyTrackActivity.TrackListDetailItem groupItem = (MyTrackActivity.TrackListDetailItem) item;
                ImageView noedit = helper.getView(R.id.driver_driverlog_childitem_point_img);
                if (!noEditViews.contains(noedit)) {
                    noEditViews.add(noedit);
                }
                CheckBox ck = helper.getView(R.id.driver_driverlog_childitem_point_ck);
                ck.setOnCheckedChangeListener(this);
                // onCheckedChanged reads both tags back to update selectMap and selected.
                ck.setTag(R.id.my_track_selected_position, helper.getLayoutPosition());
                ck.setTag(R.id.my_track_selected_id, groupItem.getEvaluation().getEvaluationId());
                if (!editViews.contains(ck)) {
                    editViews.add(ck);
                }
                ck.setChecked(selected.contains(groupItem.getEvaluation().getEvaluationId()));
                initiativeCheck = true;
                if (isEdit) {
                    ck.setVisibility(View.VISIBLE);
                    noedit.setVisibility(View.GONE);
                } else {
                    ck.setVisibility(View.GONE);
                    noedit.setVisibility(View.VISIBLE);
                }
                String startTime = groupItem.getEvaluation().getStartTime();
                // For a value shaped like "yyyy-MM-dd HH:mm:ss", characters 11 to 15 give "HH:mm".
                // The length check keeps substring(11, 16) in range, and shorter values are shown
                // whole.
                startTime = startTime.length() > 15 ? startTime.substring(11, 16) : startTime;
                String endTime = groupItem.getEvaluation().getEndTime();
                endTime = endTime.length() > 15 ? endTime.substring(11, 16) : endTime;
                helper.setText(R.id.results_list_time, startTime + "~" + endTime);
                String totalMileage = groupItem.getEvaluation().getTotalMileage();
                if (StringUtil.isNotEmpty(totalMileage)) {
                    helper.setText(R.id.results_list_mileage_text, "行驶里程  " + totalMileage + "公里");
                } else {
                    helper.setText(R.id.results_list_mileage_text, "行驶里程  --");
                }
                String avgSpeed = groupItem.getEvaluation().getAvgSpeed();
                if (StringUtil.isNotEmpty(avgSpeed)) {
                    helper.setText(R.id.results_list_hour_text, "平均车速  " + avgSpeed + "公里/小时");
                } else {
                    helper.setText(R.id.results_list_hour_text, "平均车速  --");
                }
                // An unknown rating text makes getIconId return 0.
                helper.setImageResource(R.id.results_list_general_image, getIconId(groupItem.getEvaluation().getTotalDes()));
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it stays current if rows have
                        // moved since binding.
                        trackCallback.trackOnClick(groupItem.getEvaluation(), helper.getLayoutPosition());
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Compares the rating text with six fixed strings and returns the matching drawable. Any other
     * text, including null, gives 0.
     */
    private int getIconId(String iconId) {
        int id = 0;
        if ("极佳".equals(iconId)) {
            id = drawables[0];
        } else if ("良好".equals(iconId)) {
            id = drawables[1];
        } else if ("一般".equals(iconId)) {
            id = drawables[2];
        } else if ("较差".equals(iconId)) {
            id = drawables[3];
        } else if ("糟糕".equals(iconId)) {
            id = drawables[4];
        } else if ("无".equals(iconId)) {
            id = drawables[5];
        }
        return id;
    }

    /**
     * Flips edit mode and clears selected, with the listener muted so hiding and unchecking boxes
     * does not reach selectMap or the callback. selectMap itself is cleared only by deleteFinish.
     */
    public void changeUI() {
        isEdit = !isEdit;
        selected.clear();
        initiativeCheck = false;
        // Visibility is updated only when both lists have the same length, because the i-th icon
        // is paired with the i-th checkbox.
        if (editViews.size() == noEditViews.size()) {
            for (int i = 0; i < editViews.size(); i++) {
                ((CheckBox) editViews.get(i)).setVisibility(isEdit ? View.VISIBLE : View.GONE);
                ((ImageView) noEditViews.get(i)).setVisibility(isEdit ? View.GONE : View.VISIBLE);
                // Boxes that were just hidden are unchecked, so leaving edit mode clears every
                // visible check.
                if (((CheckBox) editViews.get(i)).getVisibility() == View.GONE) {
                    ((CheckBox) editViews.get(i)).setChecked(false);
                }
            }
        }
        initiativeCheck = true;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Clears only the position map; selected is cleared by changeUI.
     */
    public void deleteFinish() {
        selectMap.clear();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs only for user-driven changes; convert and changeUI set the flag to false while they
        // call setChecked.
        if (initiativeCheck) {
            int position = (int) buttonView.getTag(R.id.my_track_selected_position);
            String id = (String) buttonView.getTag(R.id.my_track_selected_id);
            if (isChecked) {
                // Checking the same position again replaces its entry in the map, but the id is
                // added to selected again.
                selectMap.put(position, id);
                selected.add(id);
            } else {
                // An uncheck only changes state if the id was recorded, so unchecking a box that
                // was never selected changes nothing.
                if (selected.contains(id)) {
                    selected.remove(id);
                    selectMap.remove(position);
                }
            }
            // The callback receives the adapter's own map after every user change, whether a check
            // or an uncheck.
            trackCallback.getCheckedItems(selectMap);
        }
    }

    /**
     * Implemented by the screen to receive the current selection and trip row clicks.
     */
    public interface MyTrackCallback {
        void getCheckedItems(Map selected);

        void trackOnClick(DriverLogResponse.Evaluation evaluation, int pos);
    }
}
