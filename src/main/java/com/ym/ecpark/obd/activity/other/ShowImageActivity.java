/*
 * Shows one or more images full screen in a swipeable pager, built from either a list of bitmaps
 * or a list of image URLs passed in the starting intent. onCreate first shows an optional preview
 * image read from static fields, then builds one zoomable PhotoView per image into listViews,
 * which PageAdapter serves to the pager. A tap on an image or on the pager closes the screen
 * through onBackPressed. setPreviewImage must be called before the activity starts, and onDestroy
 * recycles the bitmaps and clears the static preview state.
 */
package com.ym.ecpark.obd.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.photo.PhotoView;
import com.ym.ecpark.obd.widget.photo.PhotoViewAttacher;
import com.ym.ecpark.obd.widget.photo.ViewPagerFixed;

import java.util.ArrayList;

public class ShowImageActivity extends BaseActivity {

    // 展示大图
    public static Intent createIntent(Context context, ArrayList bitmaps) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtra("bitmaps", bitmaps);
        return intent;
    }

    // 展示大图
    public static Intent createIntent(Context context, String... url) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        ArrayList<String> list = new ArrayList<>();
        for (String item : url) {
            list.add(item);
        }
        intent.putExtra("urls", list);
        return intent;
    }

    private ViewPagerFixed viewPager;
    private ArrayList<View> listViews = new ArrayList<>();
    private PageAdapter adapter;
    private ArrayList bitmaps = null;
    private ArrayList imgUrls = null;
    /**
     * Static so a caller can set them before the activity exists; onCreate reads them once and
     * onDestroy resets them to null so the next launch starts without a preview.
     */
    private static String strPreview;
    private static Drawable dPreview;
    private static Bitmap bpPreview;
    private ProgressBar progressLoad = null;
    private ImageView ivPreview = null;
    private int placeholderRes;
    /**
     * Tap detection state for the pager: set with the down position on ACTION_DOWN, cleared on
     * ACTION_UP or ACTION_CANCEL.
     */
    private boolean pagerTapPending;
    private float pagerDownX;
    private float pagerDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_other_show_image);
        // Zero when the extra is absent, and that zero is then passed to the image loader as the
        // placeholder.
        placeholderRes = getIntent().getIntExtra("image_def_placeholder", 0);
        progressLoad = (ProgressBar) findViewById(R.id.progress_load);
        progressLoad.setVisibility(View.VISIBLE);
        ivPreview = (ImageView) findViewById(R.id.iv_preview);
        // The preview sits over the pager until an image finishes loading; the first non-null of
        // the drawable, bitmap and URL previews is used, and with none the preview is hidden.
        ivPreview.setVisibility(View.VISIBLE);
        // 默认图片
        if (dPreview != null) {
            ivPreview.setImageDrawable(dPreview);
        } else if (bpPreview != null) {
            ivPreview.setImageBitmap(bpPreview);
        } else if (strPreview != null) {
            GlideImageLoader.create(ivPreview).loadImage(strPreview, 0);
        } else {
            ivPreview.setVisibility(View.GONE);
        }

        // Bitmaps take priority: when the "bitmaps" extra has any element, the "urls" extra is
        // ignored, and since the bitmaps are already in memory the progress bar is hidden as soon
        // as the pages exist.
        bitmaps = (ArrayList) getIntent().getSerializableExtra("bitmaps");
        imgUrls = (ArrayList) getIntent().getStringArrayListExtra("urls");
        if (bitmaps != null && bitmaps.size() != 0) {
            for (int i = 0; i < bitmaps.size(); i++) {
                initListViews((Bitmap) bitmaps.get(i));
            }
            progressLoad.setVisibility(View.GONE);
        } else if (imgUrls != null && imgUrls.size() != 0) {
            // Each page view is added to listViews before its load starts, so page order follows
            // URL order whichever load finishes first.
            for (String url : (ArrayList<String>) imgUrls) {
                PhotoView img = new PhotoView(this);
                img.setBackgroundColor(0xff000000);
                img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                img.setOnPhotoTapListener(photoTapListener);
                listViews.add(img);
                // An empty URL shows the placeholder and hides the progress bar and the preview at
                // once, because no load callback will run for it.
                if (TextUtils.isEmpty(url)) {
                    GlideImageLoader.create(img).loadImage(placeholderRes);
                    progressLoad.setVisibility(View.GONE);
                    ivPreview.setVisibility(View.GONE);
                } else {
                    // Loads without disk caching. The first load to finish hides the progress bar,
                    // but only a successful load hides the preview, so after a failure the preview
                    // stays on top. Returning false in both callbacks lets Glide go on with its
                    // own handling of the result.
                    GlideImageLoader.create(img).loadImage(url, placeholderRes, DiskCacheStrategy.NONE, new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                            progressLoad.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            progressLoad.setVisibility(View.GONE);
                            ivPreview.setVisibility(View.GONE);
                            return false;
                        }
                    });
                }
            }
        }

        viewPager = (ViewPagerFixed) findViewById(R.id.other_show_image_vpf);
        // A tap on the pager closes the screen, while a swipe does not. Returning false still passes the event on.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    pagerTapPending = true;
                    pagerDownX = event.getX();
                    pagerDownY = event.getY();
                } else if (action == MotionEvent.ACTION_UP) {
                    // Touch slop is the distance a finger may move and still count as a tap; with
                    // a slop of 16 pixels, lifting 5 pixels from the down point closes the screen,
                    // while lifting 40 pixels away does not.
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (pagerTapPending && Math.abs(event.getX() - pagerDownX) < slop
                            && Math.abs(event.getY() - pagerDownY) < slop) {
                        onBackPressed();
                    }
                    // Reset after every up, so a later ACTION_UP without a fresh ACTION_DOWN
                    // cannot close the screen.
                    pagerTapPending = false;
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    pagerTapPending = false;
                }
                return false;
            }
        });

        // The adapter is built only after listViews is filled, because it records the list size
        // once at construction.
        adapter = new PageAdapter(listViews);
        viewPager.setAdapter(adapter);
    }

    /**
     * Shared by every page view, so a tap on any image closes the screen in the same way as the
     * back key.
     */
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            onBackPressed();
        }
    };

    /**
     * 设置默认预览图
     */
    public static void setPreviewImage(String imageUrl) {
        // Only an activity created after this call shows the URL, since onCreate reads strPreview
        // once; onDestroy clears it again.
        strPreview = imageUrl;
    }

    /**
     * Builds one page for an in-memory bitmap with the same black background, full-size layout and
     * tap-to-close listener as the URL pages, and appends it to listViews.
     */
    private void initListViews(Bitmap bm) {
        PhotoView img = new PhotoView(this);
        img.setBackgroundColor(0xff000000);
        img.setImageBitmap(bm);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        img.setOnPhotoTapListener(photoTapListener);
        listViews.add(img);
    }

    @Override
    public void onBackPressed() {
        // Finishes through AppManager instead of the default back handling, then replaces the exit
        // animation with a zoom-out.
        AppManager.getInstance().finishActivity(this);
        overridePendingTransition(0, R.anim.zoom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles each passed-in bitmap that is non-null and not yet recycled, then empties the
        // list, so these bitmaps can no longer be drawn.
        if (bitmaps != null && !bitmaps.isEmpty()) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null && !((Bitmap) bitmaps.get(i)).isRecycled()) {
                    ((Bitmap) bitmaps.get(i)).recycle();
                }
            }
            bitmaps.clear();
        }
        // Clearing the static previews keeps a later launch from showing this screen's preview.
        strPreview = null;
        dPreview = null;
        bpPreview = null;
    }

    /**
     * Serves the views in listViews to the pager; the object for each page is the view itself.
     */
    class PageAdapter extends PagerAdapter {
        /**
         * A snapshot of the list size that only notifyDataSetChanged refreshes; getCount reports
         * this value.
         */
        private int size;
        private ArrayList listViews;

        public PageAdapter(ArrayList listViews) {
            super();
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public int getCount() {
            return size;
        }

        @Override
        public void notifyDataSetChanged() {
            size = listViews == null ? 0 : listViews.size();
            super.notifyDataSetChanged();
        }

        @Override
        public void finishUpdate(View container) {
        }

        /**
         * Positions wrap with position % size, so with three views position 4 maps to index 1;
         * removal uses the same mapping as instantiateItem.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView((View) listViews.get(position % size));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Any exception from addView is ignored and the view is still returned as the page
            // object.
            try {
                ((ViewPagerFixed) container).addView((View) listViews.get(position % size), 0);
            } catch (Exception e) {
            }
            return listViews.get(position % size);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the view it added.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on each
            // notifyDataSetChanged, so all pages are destroyed and created again.
            return POSITION_NONE;
        }
    }

}
