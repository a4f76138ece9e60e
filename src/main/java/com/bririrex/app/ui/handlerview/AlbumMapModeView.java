/*
 * Horizontal strip of image thumbnails for the album map mode. Each adapter row holds a holder
 * whose load task decodes a thumbnail and then puts it, or a placeholder, in the row's ImageView.
 * Tapping a row opens ImagePagerActivity over all listed images at that index and hides the strip.
 * The Bundle constructor runs initThumbs at once; with the AttributeSet constructor, thumbnail
 * setup waits until setContainer.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.download.MediaCacheManager;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VImage;
import com.bririrex.app.sdk.bz.event.handler.NoopEventWorker;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VItemTask;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.ImagePagerActivity;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.AlbumFragment2New;
import com.bririrex.app.ui.widget.VHorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class AlbumMapModeView extends AbsHandlerView {
	private MapThumbAdapter adapter;
	private MediaCacheManager sdkAlbumModel;
	private VHorizontalListView listView;
	private View listLayout;
	private NoopEventWorker albumData;
	private AlbumFragment2New fragment;
	private BitmapFactory.Options thumbOptions;

	/**
	 * The context must be an Activity, because openImagePager casts it to start the pager.
	 */
	public AlbumMapModeView(Context context, Bundle savedInstanceState) {
		super(context);
		View.inflate(context, R.layout.album_handler_mapview, this);
		listLayout = findViewById(R.id.hlist_view_layout);
		listView = (VHorizontalListView) findViewById(R.id.horizontal_list_view);
		// The inner list's scroll bars are switched off in both directions, so the strip shows
		// without them.
		listView.innerList.setVerticalScrollBarEnabled(false);
		listView.innerList.setHorizontalScrollBarEnabled(false);
		adapter = new MapThumbAdapter();
		listView.setAdapter(adapter);
		initThumbs(savedInstanceState);
	}

	public AlbumMapModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.album_handler_mapview, this);
		listLayout = findViewById(R.id.hlist_view_layout);
		listView = (VHorizontalListView) findViewById(R.id.horizontal_list_view);
		listView.innerList.setVerticalScrollBarEnabled(false);
		listView.innerList.setHorizontalScrollBarEnabled(false);
		adapter = new MapThumbAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Handler bound weakly to this view; onDestroy clears it.
	 */
	public WeakHandler<AlbumMapModeView> worker = new WeakHandler<AlbumMapModeView>(this) {
	};

	static class MapThumbHolder {
		/**
		 * Static, so every holder's load task shares this one group.
		 */
		public static String groupName = VItemTask.obtainGroupName();
		ImageView thumbView;
		VBaseFile mediaItem;
		int position;

		/**
		 * doBackground turns the item into a Bitmap and doPost shows it, so a null result from
		 * decodeThumb ends as the placeholder image.
		 */
		public VItemTask<VBaseFile, Bitmap> loadTask = new VItemTask(groupName) {

			protected Bitmap decodeThumb(VBaseFile item) {
				try {
					// An item with no local file gets no thumbnail, only the placeholder.
					if (item.localUrl == null) {
						return null;
					}
					// Videos skip generateThumb and are decoded straight from cacheImgUrl.
					if (!item.isVideo()) {
						item.generateThumb();
					}
					return BitmapFactory.decodeFile(item.cacheImgUrl);
				} catch (OutOfMemoryError e) {
					// Out of memory is absorbed: collection is requested and null is returned, so
					// the row shows the placeholder instead of crashing.
					System.gc();
				} catch (Exception e) {
					VLog.e("AlbumMapModeView", e);
				}
				return null;
			}

			protected void applyBitmap(Bitmap bitmap) {
				if (bitmap != null) {
					thumbView.setImageBitmap(bitmap);
				} else {
					thumbView.setImageResource(R.drawable.album_folder_null_cover_img);
				}
			}

			@Override
			protected Object doBackground(Object o) {
				return decodeThumb((VBaseFile) o);
			}

			@Override
			protected void doPost(Object o) {
				applyBitmap((Bitmap) o);
			}
		};
	}

	class MapThumbAdapter extends VHorizontalListView.HorizontalAdapter implements View.OnClickListener {
		List<VImage> items = new ArrayList<>();

		@Override
		public View getView(int position, View convertView) {
			MapThumbHolder holder;
			// A new row is inflated, given its holder as tag and this adapter as click listener
			// only once; recycled rows reuse that holder and its task.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.album_mapmode_listitem, null);
				holder = new MapThumbHolder();
				convertView.setTag(holder);
				convertView.setOnClickListener(this);
				holder.thumbView = (ImageView) convertView.findViewById(R.id.content_img);
			} else {
				holder = (MapThumbHolder) convertView.getTag();
			}
			// Reset on every bind so a recycled row's click reports its current position, not the
			// one it was first made for.
			holder.position = position;
			holder.mediaItem = (VBaseFile) getItem(position);
			holder.loadTask.start(holder.mediaItem);
			return convertView;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// An empty list returns null; a position past the end of a non-empty list still
			// throws.
			if (items.isEmpty()) {
				return null;
			}
			return items.get(position);
		}

		@Override
		public void onClick(View v) {
			// The holder's position is the index into items, as kept up to date in getView.
			MapThumbHolder holder = (MapThumbHolder) v.getTag();
			openImagePager(items, holder.position);
		}

	}

	private void openImagePager(List<VImage> imgs, int selectedI) {
		// urls keeps the same order as imgs, so selectedI still picks the tapped picture: with
		// three images, tapping the second gives position 1 and the pager opens at urls[1].
		String[] urls = new String[imgs.size()];
		for (int i = 0; i < imgs.size(); i++) {
			VImage img = imgs.get(i);
			urls[i] = img.localUrl;
		}
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("imgs_extr", urls);
		intent.putExtra("img_pos", selectedI);
		((Activity) context).startActivityForResult(intent, 0);
		listLayout.setVisibility(View.GONE);
	}

	private void initThumbs(Bundle savedInstanceState) {
		// Both references are looked up again on each call, so running this from the constructor
		// and again from setContainer only reassigns them.
		sdkAlbumModel = SdkManager.getInstance().mediaCacheManager;
		albumData = sdkAlbumModel.fileWorker;
		int thumb_w_dip = context.getResources().getDimensionPixelSize(R.dimen.onroad_nearby_map_thumb_layout_w);
		int thumb_w_dip2 = context.getResources().getDimensionPixelSize(R.dimen.onroad_nearby_map_thumb_img_w);
		thumbOptions = new BitmapFactory.Options();
		thumbOptions.outHeight = thumb_w_dip2;
		thumbOptions.outWidth = thumb_w_dip2;
		thumbOptions.inPurgeable = true;
		setupViews();
	}

	private void setupViews() {

	}

	@Override
	public void restoreState(Bundle savedInstanceState) {

	}

	@Override
	public void setContainer(AbsActionbarActivity actionbarActivity, AbsFragment fragment, Bundle bundle) {
		super.setContainer(actionbarActivity, fragment, bundle);
		// Any other AbsFragment subclass makes this cast throw ClassCastException.
		this.fragment = (AlbumFragment2New) fragment;
		initThumbs(bundle);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onHide() {
		// The strip is hidden only while this view itself is visible.
		if (getVisibility() == View.VISIBLE) {
			listLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onDestroy() {
		// Any exception while clearing is swallowed so destroy always completes.
		try {
			worker.clear();
		} catch (Exception e) {
		}
	}

}
