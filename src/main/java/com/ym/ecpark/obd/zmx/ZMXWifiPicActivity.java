/*
 * Full-screen pager for the pictures in the album list. start passes the tapped bean and the
 * fragment's whole list. init keeps only entries that have a url, finds the tapped one and opens
 * the pager on it; page changes update the title and show toasts at either end. The download
 * button saves the current picture through FileChecker, and the DownloadHandler methods reset
 * isDownloading and show the result.
 */
package com.ym.ecpark.obd.zmx;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.FileChecker;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXWifiAlbumResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.interf.DownloadHandler;
import com.ym.ecpark.obd.widget.photo.PhotoView;
import com.ym.ecpark.obd.widget.photo.ViewPagerFixed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZMXWifiPicActivity extends CommonActivity implements DownloadHandler<String> {
    private List mList;
    /**
     * Index of the tapped picture in the filtered list; if it stays -1 (no url matched), the pager
     * opens on page 0.
     */
    private int current = -1;
    @BindView(R.id.ibtActZmxWifiPicDownload)
    ImageButton ibtActZmxWifiPicDownload;
    @BindView(R.id.vpActZmxWifiPic)
    ViewPagerFixed vpActZmxWifiPic;
    private boolean isDownloading;

    @Override
    protected int getLayout() {
        return R.layout.acivity_zmx_wifi_pic;
    }

    /**
     * The list is cast to Serializable, so its runtime type must be serializable, as ArrayList is.
     */
    public static void start(Context context, ZMXWifiAlbumResponse.ZMXWifiAlbumBean bean, List list) {
        Intent intent = new Intent(context, ZMXWifiPicActivity.class);
        intent.putExtra("pic_url", bean.url);
        intent.putExtra("pic_name", bean.name);
        intent.putExtra("pic_list", (Serializable) list);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        String mUrl = getIntent().getStringExtra("pic_url");
        setTitleName(getIntent().getStringExtra("pic_name"));

        List from = (List) getIntent().getSerializableExtra("pic_list");
        mList = new ArrayList();
        int pos = 0;
        // keep only picture items (date headers have no url)
        for (int i = 0; i < from.size(); i++) {
            ZMXWifiAlbumResponse.ZMXWifiAlbumBean item = (ZMXWifiAlbumResponse.ZMXWifiAlbumBean) from.get(i);
            if (TextUtils.isEmpty(item.url)) {
                continue;
            }
            mList.add(item);
            // For example, from = [header, p1, p2, header, p3] with p3 tapped gives mList = [p1,
            // p2, p3] and current = 2, because pos counts only kept items.
            if (mUrl.equals(item.url)) {
                current = pos;
            }
            pos++;
        }
        vpActZmxWifiPic.setAdapter(new PicPagerAdapter(mList));
        vpActZmxWifiPic.setCurrentItem(current == -1 ? 0 : current);

        vpActZmxWifiPic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // With a single picture, index 0 is both first and last, and only the
                // first-picture toast is shown.
                if (index == 0) {
                    ToastUtil.toastShow(R.string.zmx_wifi_first_pic_tip);
                } else if (index == mList.size() - 1) {
                    ToastUtil.toastShow(R.string.zmx_wifi_last_pic_tip);
                }
                String name = ((ZMXWifiAlbumResponse.ZMXWifiAlbumBean) mList.get(index)).name;
                setTitleName(name);
            }
        });
    }

    private void setTitleName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // The filter limit equals this name's length, so the whole name fits.
            getNavBarTitleTv().setFilters(new InputFilter[]{new InputFilter.LengthFilter(name.length())});
            getNavBarTitleTv().setText(name);
        }
    }

    @OnClick(R.id.ibtActZmxWifiPicDownload)
    public void onClick(View v) {
        // Taps during a save are ignored until onSuccess or onFailure clears the flag.
        if (isDownloading) {
            return;
        }
        int position = vpActZmxWifiPic.getCurrentItem();
        if (mList != null) {
            ZMXWifiAlbumResponse.ZMXWifiAlbumBean bean = (ZMXWifiAlbumResponse.ZMXWifiAlbumBean) mList.get(position);
            isDownloading = true;
            // The page index from getCurrentItem matches mList, because the pager adapter uses the
            // same filtered list.
            FileChecker.getInstance().saveFileInLocal(this, 2, null, bean.url, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mList != null) {
            mList.clear();
        }
    }

    @Override
    public void onSuccess(String pathName) {
        isDownloading = false;
        // Results may arrive off the main thread, so the toast is posted to the UI thread.
        runOnUiThread(() -> ToastUtil.toastShow(R.string.zmx_wifi_download_success_tip));
    }

    @Override
    public void onFailure() {
        isDownloading = false;
        runOnUiThread(() -> ToastUtil.toastShow(R.string.zmx_wifi_download_fail_retry_tip));
    }

    @Override
    public boolean isDestroy() {
        // Reports only whether the activity is destroyed, unlike the fragment, which also checks
        // whether a download is running.
        return isDestroyed();
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public int saveToAlbum() {
        return 2;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://zmx_album_pic");
        info.setTargetId("200150005");
        return info;
    }

    /**
     * Creates a new PhotoView for each page and returns it as the page key, so isViewFromObject
     * compares by identity and destroyItem removes that same view.
     */
    private class PicPagerAdapter extends PagerAdapter {
        private List mList;

        PicPagerAdapter(List list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView picView = new PhotoView(container.getContext());
            GlideImageLoader.create(picView)
                    .loadImage(((ZMXWifiAlbumResponse.ZMXWifiAlbumBean) mList.get(position)).url, R.drawable.img_picture_load_ho);
            container.addView(picView);
            return picView;
        }
    }
}
