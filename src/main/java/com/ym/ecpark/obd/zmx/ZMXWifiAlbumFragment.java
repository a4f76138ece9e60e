/*
 * Shows a staggered grid of remote files grouped under date headers, and lets the user open,
 * select, download or delete them. init (for type 0) or setUserVisibleHint (for other types) calls
 * requestData, which shows a loading dialog and posts onRefresh. onRefresh sends the image or
 * video list request chosen by type. The shared callback rebuilds mList with header items, then
 * dismiss closes the dialog and tells the host activity whether to show results or an empty state.
 * Selections live in the adapter's SparseArray and are read by the download, delete and check-all
 * paths; download progress and results come back through the DownloadHandler methods. The host
 * must be a ZMXWifiAlbumActivity, because several methods cast getActivity() to it.
 */
package com.ym.ecpark.obd.zmx;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.FileChecker;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.SimpleRetrofit;
import com.ym.ecpark.httprequest.api.ApiZmxWifi;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXWifiAlbumResponse;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXWifiDeleteResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.ZXMWifiAlbumAdapter;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.interf.DownloadHandler;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ZMXWifiAlbumFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, CompoundButton.OnCheckedChangeListener, DownloadHandler<List>, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView rvActWifiAlbumList;
    private SwipeRefreshLayout srlActWifiAlbumRefresh;
    private ZXMWifiAlbumAdapter mAdapter;
    /**
     * Selects the content: 2 lists images in 3 columns, with checkboxes and no pull-to-refresh; 0
     * and 1 list videos through getVideoList(1) and getVideoList(2).
     */
    private int type;
    /**
     * Set by the first requestData, so later visibility changes only refresh the empty or result
     * state instead of fetching again, even if that first fetch failed.
     */
    private boolean hasLoad;
    /**
     * Holds both date header beans (only title set) and file beans, in adapter order, so
     * onItemClick can index it directly with the adapter position.
     */
    private List mList;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Result of the last list request; showEmpty passes it to loadEmpty so the activity can tell
     * an empty album from a failed load.
     */
    private boolean isFailed;
    private ProgressBar mPb;
    private TextView mTv;
    /**
     * Number of real files in the last response, excluding headers; onCheckedChanged compares the
     * selection count against it.
     */
    private int dataSize;
    /**
     * True from startDownloadTask until a download result, a cancel or onDestroy; isDestroy
     * reports true whenever this is false.
     */
    private boolean isDownloading;

    public static ZMXWifiAlbumFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ZMXWifiAlbumFragment fragment = new ZMXWifiAlbumFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zmx_wifi_album;
    }

    @Override
    protected void init() {
        mList = new ArrayList();
        rvActWifiAlbumList = mView.findViewById(R.id.rvActWifiAlbumList);
        srlActWifiAlbumRefresh = mView.findViewById(R.id.srlActWifiAlbumRefresh);
        srlActWifiAlbumRefresh.setOnRefreshListener(this);
        srlActWifiAlbumRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        mAdapter = new ZXMWifiAlbumAdapter(getContext(), type, mList);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.shape_item_decoration);
        if (drawable != null) {
            decoration.setDrawable(drawable);
        }
        // For example, type 2 gives 3 columns, and types 0 and 1 give 2 columns.
        int spanCount = type == 2 ? 3 : 2;
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        rvActWifiAlbumList.setLayoutManager(manager);
        rvActWifiAlbumList.setHasFixedSize(true);
        rvActWifiAlbumList.addItemDecoration(decoration);
        rvActWifiAlbumList.setAdapter(mAdapter);
        srlActWifiAlbumRefresh.setEnabled(type != 2);
        mAdapter.setOnItemClickListener(this);
        if (type == 2) {
            mAdapter.setOnCheckedChangeListener(this);
        }

        // Only type 0 loads here; the other types load on their first visible setUserVisibleHint
        // call.
        if (type == 0) {
            requestData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isInited keeps a visibility change that comes before init from reaching requestData,
        // which needs srlActWifiAlbumRefresh to be set.
        if (isVisibleToUser && isInited()) {
            if (!hasLoad) {
                requestData();
            } else if (getActivity() != null) {
                showEmpty((ZMXWifiAlbumActivity) getActivity());
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh, requestData, a failed download and a successful delete all end here,
        // and every request goes to the same callback.
        if (type == 2) {
            SimpleRetrofit.get().create(ApiZmxWifi.class).getImageList().enqueue(callback);
        } else {
            SimpleRetrofit.get().create(ApiZmxWifi.class).getVideoList(type == 0 ? 1 : 2)
                    .enqueue(callback);
        }
    }

    public void requestData() {
        hasLoad = true;
        SweetAlertDialogs.getInstance().dialogShow(getString(R.string.zmx_wifi_loading_file), getActivity());
        // wait longer before requesting when Wi-Fi is not available yet
        int delay = 0;
        if (NetworkUtil.isWifiAvailable(getActivity())) {
            delay = 0;
        } else {
            // The delay is in milliseconds, and the loading dialog stays up during it; posting on
            // the refresh view runs onRefresh on the UI thread.
            delay = 3600;
        }
        srlActWifiAlbumRefresh.postDelayed(this::onRefresh, delay);
    }

    private CallbackHandler<ZMXWifiAlbumResponse> callback = new CallbackHandler<ZMXWifiAlbumResponse>() {
        @Override
        protected void onSuccess(ZMXWifiAlbumResponse response) {
            // A null dataList is handled like an empty one: the list is cleared and dataSize
            // becomes 0.
            if (response.dataList != null) {
                dataSize = response.dataList.size();
                mList.clear();
                String date = "";
                // Consecutive beans with the same date share one header. For example, dates A, A,
                // B give header A, file, file, header B, file: five items while dataSize is 3. A
                // date that shows up again later, not next to its group, gets a second header.
                for (ZMXWifiAlbumResponse.ZMXWifiAlbumBean bean : response.dataList) {
                    // insert a date header item before each new date group
                    if (!date.equals(bean.getDate())) {
                        date = bean.getDate();
                        ZMXWifiAlbumResponse.ZMXWifiAlbumBean head = new ZMXWifiAlbumResponse.ZMXWifiAlbumBean();
                        head.title = bean.getDate();
                        mList.add(head);
                    }
                    mList.add(bean);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                dataSize = 0;
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
            dismiss(false);
        }

        @Override
        protected void onFailure(String errCode, String errMsg) {
            // On failure mList keeps its previous contents; only isFailed changes.
            super.onFailure(errCode, errMsg);
            dismiss(true);
        }

        @Override
        protected boolean isDestroy() {
            return getActivity() != null && getActivity().isDestroyed();
        }
    };

    /**
     * Shared end of both outcomes: it stops the swipe spinner, closes the loading dialog and
     * updates the activity's empty or result view.
     */
    private void dismiss(boolean isFailed) {
        this.isFailed = isFailed;
        srlActWifiAlbumRefresh.setRefreshing(false);
        if (getActivity() != null) {
            SweetAlertDialogs.getInstance().dialogCancel(getActivity());
            showEmpty((ZMXWifiAlbumActivity) getActivity());
        }
    }

    public void showEmpty(ZMXWifiAlbumActivity activity) {
        // Headers are only added next to files, so an empty adapter here means no files were
        // returned.
        if (mAdapter.getData().isEmpty()) {
            activity.loadEmpty(isFailed);
        } else {
            activity.showResult();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mList == null || mList.isEmpty()) {
            return;
        }
        ZMXWifiAlbumResponse.ZMXWifiAlbumBean bean = (ZMXWifiAlbumResponse.ZMXWifiAlbumBean) mList.get(position);
        // Only item type 0 opens a viewer. The whole mList, headers included, is passed on;
        // ZMXWifiPicActivity drops entries without a url.
        if (getActivity() == null || bean == null || bean.getItemType() != 0) {
            return;
        }
        if (type == 2) {
            ZMXWifiPicActivity.start(getActivity(), bean, mList);
        } else {
            String url = bean.url;
            String title = bean.name;
            ZMXPlayerActivity.startTo(getActivity(), url, title, mList, null);
        }
    }

    /**
     * The selection array is cleared too, and resetting isDownloading makes isDestroy report true
     * to any running download.
     */
    @Override
    public void onDestroy() {
        if (mList != null) {
            mList.clear();
        }
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getArray() != null) {
            mAdapter.getArray().clear();
        }
        super.onDestroy();
        isDownloading = false;
    }

    /**
     * Views that onProgress updates; if they are never set, progress is ignored.
     */
    public void setProgressContainer(ProgressBar pbLoad, TextView tvRatio) {
        mPb = pbLoad;
        mTv = tvRatio;
    }

    public void chooseAll(int flag) {
        if (mAdapter != null) {
            mAdapter.chooseAll(flag);
        }
    }

    @Override
    public int saveToAlbum() {
        return 2;
    }

    public boolean startDownloadTask() {
        if (mAdapter == null || mAdapter.getArray() == null || mAdapter.getArray().size() == 0) {
            ToastUtil.toastShow(R.string.zmx_wifi_choose_file_first_tip);
            return false;
        }
        isDownloading = true;
        List urls = new ArrayList();
        // SparseArray.valueAt walks keys in ascending order, so URLs are collected in key order,
        // not in the order they were tapped.
        for (int i = 0; i < mAdapter.getArray().size(); i++) {
            urls.add(((ZMXWifiAlbumResponse.ZMXWifiAlbumBean) mAdapter.getArray().valueAt(i)).url);
        }
        // Files go to the media cache directory. The handler methods below post to the UI thread
        // before they touch views.
        FileChecker.getInstance().batchDownload(FileChecker.getInstance().getMediaCacheFile().getAbsolutePath(), urls, this);
        return true;
    }

    public void cancelDownloadTask() {
        if (mAdapter != null) {
            mAdapter.chooseAll(-1);
        }
        // This only clears the flag; with isDownloading false, isDestroy now reports true.
        if (isDownloading) {
            ToastUtil.toastShow(getString(R.string.zmx_wifi_download_cancel));
            isDownloading = false;
        }
    }

    @Override
    public void onProgress(int progress) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (mPb != null) {
                    mPb.setProgress(progress);
                }
                if (mTv != null) {
                    // For example, a progress of 45 shows as "45%".
                    mTv.setText(progress + "%");
                }
            });
        }
    }

    @Override
    public void onSuccess(List list) {
        isDownloading = false;
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                onDownloadResult(1);
                ToastUtil.toastShow(R.string.zmx_wifi_download_success_tip);
            });
        }
    }

    @Override
    public void onFailure() {
        isDownloading = false;
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                onDownloadResult(-1);
                ToastUtil.toastShow(R.string.zmx_wifi_download_fail_retry_tip);
                // A failed download reloads the file list.
                onRefresh();
            });
        }
    }

    public void onDownloadResult(int result) {
        if (getActivity() != null) {
            ((ZMXWifiAlbumActivity) getActivity()).onDownloadResult(result);
        }
    }

    @Override
    public boolean isDestroy() {
        // True when no download is active or the host activity is destroyed, so both
        // cancelDownloadTask and onDestroy make it true.
        return !isDownloading || (getActivity() != null && getActivity().isDestroyed());
    }

    public void startDeleteTask() {
        SparseArray<ZMXWifiAlbumResponse.ZMXWifiAlbumBean> array = mAdapter.getArray();
        if (array != null && array.size() > 0) {
            // Deletion only runs after the user confirms in this dialog.
            showCancelDeleteDialog(array);
        } else {
            ToastUtil.toastShow(R.string.zmx_wifi_choose_file_first_tip);
        }
    }

    private void showCancelDeleteDialog(SparseArray<ZMXWifiAlbumResponse.ZMXWifiAlbumBean> array) {
        if (getActivity() == null) {
            return;
        }
        YmDialogBuilder.builder(getActivity()).setTitle(null).setContent(getString(R.string.zmx_wifi_confirm_delete_tip)).setOkText(getString(R.string.comm_alert_confirm_btn))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View root) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View root) {
                        dialog.disMiss();
                        deletePics(array);
                    }
                }).create().show();
    }

    private void deletePics(SparseArray<ZMXWifiAlbumResponse.ZMXWifiAlbumBean> array) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < array.size(); i++) {
            // Sends the selected files' URLs to deleteFile as a JSON array of strings.
            jsonArray.put(array.valueAt(i).url);
        }
        SimpleRetrofit.get().create(ApiZmxWifi.class).deleteFile(jsonArray).enqueue(new CallbackHandler<ZMXWifiDeleteResponse>() {
            @Override
            protected void onSuccess(ZMXWifiDeleteResponse response) {
                ToastUtil.toastShow(R.string.zmx_wifi_delete_success);
                // On success the activity leaves selection mode and the list is reloaded; on
                // failure the selection stays as it was.
                backToNormal(true);
                onRefresh();
            }

            @Override
            protected void onFailure(String errCode, String errMsg) {
                ToastUtil.toastShow(R.string.zmx_wifi_delete_failed);
            }
        });
    }

    public void backToNormal(boolean refresh) {
        if (getActivity() != null) {
            ((ZMXWifiAlbumActivity) getActivity()).backToNormal(refresh);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SparseArray<ZMXWifiAlbumResponse.ZMXWifiAlbumBean> array = mAdapter.getArray();
        // For example, with dataSize 10, ten selections report true and nine report false; with no
        // files, 0 >= 0 reports true.
        int size = (array == null ? 0 : array.size());
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(buttonView, size >= dataSize);
        }
    }
}
