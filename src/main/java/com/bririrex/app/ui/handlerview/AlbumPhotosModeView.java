/*
 * Shows media folders as a two-column grid of square tiles and lets a long press switch into a
 * selection mode for deleting whole folders. The folder list comes from the media cache manager's
 * index worker through refreshFolders, which is called from onHide and from message 196611 (only
 * while the activity is shown); message 198657 only redraws the grid. FolderAdapter binds each
 * VFolder to a ViewHolder whose tasks load the cover bitmap and, for positive album ids, the name.
 * selectMode and selectedFolders are shared by the click listeners, the action mode callback and
 * the bottom delete menu; deletion runs in a VRunnable and then re-inits the media cache.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.event.handler.EventListLoader;
import com.bririrex.app.sdk.bz.media.VFolder;
import com.bririrex.app.sdk.download.MediaCacheManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.track.TrackManager;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.bean.VItemTask;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AlbumThumbActivity2New;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.AlbumFragment2New;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class AlbumPhotosModeView extends AbsHandlerView implements MsgArrivalListener{
	/**
	 * Kept next to mainActivity, which the constructors cast from the same context, so the view
	 * must be created with a MainActivity or construction throws ClassCastException.
	 */
	private Context context4;
	private MainActivity mainActivity;
	private MediaCacheManager albumManager;
	private AlbumFragment2New albumFragment;
	private GridView gridView;
	private FolderAdapter adapter;
	private View emptyView;
	private EventListLoader folderManager;
	private List<VFolder> folders;
	
	private BottomDialog bottomMenu;
	private HashSet<VFolder> selectedFolders;
	private boolean selectMode = false;
	private ActionMode actionMode;
	private String selectCountFormat;
	/**
	 * Set when an album screen is launched and cleared only in onHide, so repeated taps cannot
	 * start several activities in the meantime.
	 */
	private boolean clickBusy = false;
	/**
	 * When true, exitSelectMode re-inits the media cache; the delete confirmation sets it false
	 * because the delete task re-inits the cache itself afterwards.
	 */
	private boolean needRefresh = true;
	
	private DisplayMetrics displayMetrics;
	/**
	 * Height, in pixels, applied to every grid cell; it is computed once in initGridSize before
	 * any cell is bound.
	 */
	public int itemHeight = 0;
	public AlbumPhotosModeView(Context context) {
		super(context);
		this.context4 = context;
		mainActivity = (MainActivity) context;
		initView();
	}

	public AlbumPhotosModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context4 = context;
		mainActivity = (MainActivity) context;
		initView();
	}
	
	/**
	 * The handler reads the ViewHolder from the tag set in getView. In select mode it toggles the
	 * folder in selectedFolders and its tick; otherwise it opens the thumbnail screen for a
	 * non-empty folder.
	 */
	private View.OnClickListener itemClickListener = new OnClickListener() {
        public void onClick(View v) {
            final ViewHolder holder = (ViewHolder) v.getTag();
            if(selectMode){
                if(selectedFolders.contains(holder.folder)){
                    selectedFolders.remove(holder.folder);
                    holder.selectTagImage.setVisibility(GONE);
                }else{
                    selectedFolders.add(holder.folder);
                    holder.selectTagImage.setVisibility(VISIBLE);
                }
                updateSelectTitle();
                
            }else{
                // Taps on empty folders do nothing outside select mode.
                if(holder.folder.fileNum > 0){
                    if(clickBusy) {
                        return;
                    }
                    
                    // Folder -50 has files but is never opened from here.
                    if(holder.folder.albumId != -50){
                        clickBusy = true;
                        Intent intent = new Intent();
                        intent.putExtra("file_list_key", holder.folder.albumId);
                        // The title is a fixed label for -20, -10, -40 and -30, the first path for
                        // positive album ids, and stays empty for any other id.
                        String itemFileOuputPath = "";
                        if(holder.folder.albumId == -20){
                            itemFileOuputPath = mainActivity.getString(R.string.album_lable_folder_all_video);
                        }else if(holder.folder.albumId == -10){
                            itemFileOuputPath = mainActivity.getString(R.string.album_lable_folder_all_image);
                        }else if(holder.folder.albumId == -40){
                            itemFileOuputPath = mainActivity.getString(R.string.album_lable_folder_all_fave);
                        }else if(holder.folder.albumId == -30){
                            itemFileOuputPath = mainActivity.getString(R.string.album_lable_folder_all_warn);
                        }else if(holder.folder.albumId > 0){
                            itemFileOuputPath = albumManager.getFirstPath(holder.folder.albumId);
                        }
                    	intent.putExtra("title_key", itemFileOuputPath);
                        intent.setClass(context4, AlbumThumbActivity2New.class);
                        context4.startActivity(intent);
                    }
                }
            }
        };
    };
	
	/**
	 * Returning true consumes the long press, so a normal click does not also fire for the same
	 * gesture.
	 */
	private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener(){
		@Override
        public boolean onLongClick(View v) {
			startSelectMode(v);
            return true;
        }  
	};
	
	/**
	 * Enters selection mode once; a second long press while already selecting is ignored.
	 * selectMode and actionMode are set before performClick so that the simulated click goes
	 * through the selection branch of itemClickListener, which makes the pressed folder the first
	 * selected item and sets the title.
	 */
	private void startSelectMode(View v){
	    if(selectMode){
	        return;
	    }
	    albumFragment.setTabsEnabled(false);
        selectMode = true;
        bottomMenu.scheduleShow();
        // Reset so that leaving selection mode without deleting re-inits the cache in
        // exitSelectMode.
        needRefresh = true;
        //退出录像预览
        if(SdkManager.getInstance().mediaCacheManager.previewPlayer != null){
        	SdkManager.getInstance().mediaCacheManager.previewPlayer.stop();
        }
        actionMode = mainActivity.startSupportActionMode(new ActionModeCallback());
        //直接触发点击，选中当前项
        v.performClick();
	}
	
    /**
     * Closing the action bar by any means reaches onDestroyActionMode and so leaves selection
     * mode.
     */
    public class ActionModeCallback implements ActionMode.Callback {  
        @Override  
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {  
            // Returning false tells the action mode that the menu was not changed here.
            return false;  
        }  
          
        @Override  
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {  
            mode.getMenuInflater().inflate(R.menu.comm_select_opt_menu, menu);  
            return true;  
        }  
          
        @Override  
        public void onDestroyActionMode(ActionMode mode) {  
            exitSelectMode();
        }  
          
        @Override  
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {  
            // The select item toggles between all and none using its own checked state, and swaps
            // its icon to match.
            switch (item.getItemId()) {  
                case R.id.menu_select:
                    if(item.isChecked()){
                        selectAll(false);
                        item.setChecked(false);
                        item.setIcon(R.drawable.comm_img_actionbar_checkall_not_nor);
                    }else{
                        selectAll(true);
                        item.setChecked(true);
                        item.setIcon(R.drawable.comm_img_actionbar_checkall_nor);
                    }
                    return true;
                default:  
                    return false;  
            }  
        }  
    }
    
    /**
     * After a confirmed delete this runs directly and again through actionMode.finish();
     * needRefresh is already false by then, so neither run re-inits the cache.
     */
    private void exitSelectMode(){
        albumFragment.setTabsEnabled(true);
        selectMode = false;
        bottomMenu.dismiss();
        // Clears the selection and redraws the grid so every tick is hidden.
        selectAll(false);
        if(needRefresh){
        	//恢复缩略图
        	SdkManager.getInstance().mediaCacheManager.init();
        }
    }
	
	/**
	 * Collects the media items of every given folder into one list and deletes them in a single
	 * deleteItems call, then shows a toast. Each special id has its own DAO queries; folder -50
	 * deletes tracks through TrackManager and adds nothing to the list.
	 */
	private void deleteFolders(Collection<VFolder> folders){
	    List deleteList = new ArrayList();
	    for (VFolder folder : folders) {
            if(folder.albumId == -20){
                deleteList.addAll(albumManager.photoDao.listFinishedVisible());
            }else if(folder.albumId == -10){
                deleteList.addAll(albumManager.videoDao.listCompleted());
            }else if(folder.albumId == -30){
                deleteList.addAll(albumManager.photoDao.listFinishedOfType(0));
                deleteList.addAll(albumManager.videoDao.listByType(0));
            }else if(folder.albumId == -40){
                deleteList.addAll(albumManager.photoDao.listFavesFinished(true));
                deleteList.addAll(albumManager.videoDao.listFavesFinished(true));
            }else if(folder.albumId == -50){
				VLog.v("AlbumPhotosModeView", "doDeleteFolder KEY_ALL_TRACK");
				TrackManager trackManager = TrackManager.init();
				//删除所有轨迹
				for(Resfrag item : trackManager.getTrackFrags()){
					trackManager.deleteTrack(item);
				}
                /**没有待删除的数据时发送消息刷新相册*/
				if(deleteList.isEmpty()){
                    albumManager.sendMessage(196611, (Object) null);
                }
			}else{
                // Any other id is treated as a real album id, cast to int for the photo query and
                // to long for the video query.
                deleteList.addAll(albumManager.photoDao.listByAlbumVisible((int) folder.albumId));
                deleteList.addAll(albumManager.videoDao.listByAlbumId((long) folder.albumId));
            }
	        // Zeroed in memory for each handled folder, so the tile shows 0 and the empty cover on
	        // the next bind.
	        folder.fileNum = 0;
        }
	    albumManager.deleteItems(deleteList);
	    ToastUtils.showShortRes(R.string.album_msg_all_folder_deleted);
	}
	
	/**
	 * true adds every folder of the current list (the set ignores duplicates); false empties the
	 * set. Both update the title and redraw the grid.
	 */
	private void selectAll(boolean isSelect){
	    if(isSelect){
	        for (VFolder folder : folders) {
	            selectedFolders.add(folder);
            }
	    }else{
	        selectedFolders.clear();
	    }
	    updateSelectTitle();
	    adapter.notifyDataSetChanged();
	}
	
	/**
	 * albumManager and folderManager are assigned in one expression. itemHeight must be computed
	 * before the adapter binds any cell, and the two listener registrations are removed in
	 * onDestroy.
	 */
	private void initView() {
	    folderManager = (albumManager= SdkManager.getInstance().mediaCacheManager).indexWorker;
		folders = new ArrayList<VFolder>();
		View.inflate(context4, R.layout.album_handler_photo_grid, this);
		
		gridView = (GridView) findViewById(R.id.folder_layout_girdView);
		gridView.setNumColumns(2);
		adapter = new FolderAdapter();
		gridView.setAdapter(adapter);
		//文件夹底部空白不需要滚动条
        gridView.setVerticalScrollBarEnabled(false);
		//屏蔽长按事件点击效果
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		initGridSize();
		selectCountFormat = context4.getString(R.string.comm_title_choice_nums);
		selectedFolders = new HashSet<VFolder>();
		initBottomMenu();
		
		albumManager.registerListener(196611, this);
		albumManager.registerListener(198657, this);
	}
	
	/**
	 * Does nothing while the view is not visible. When getEvents(true) returns the very list
	 * instance already shown, the grid is left alone; otherwise the new list replaces the old
	 * reference.
	 */
	private void refreshFolders(){
	    if(getVisibility() != View.VISIBLE){
            return;
        }
		List<VFolder> dbFolders = folderManager.getEvents(true);
		if(folders == dbFolders){
			return;
		}
		/**此处只有在第一次数据加载的时候才执行*/
		if(emptyView == null){
			emptyView = findViewById(R.id.folder_layout_girdView_emptyview);
			emptyView.setVisibility(View.VISIBLE);
			gridView.setEmptyView(emptyView);
		}
		/**先通知数据失效，再替换数据并刷新*/
		adapter.notifyDataSetInvalidated();
		folders = dbFolders;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The delete button shows a toast when nothing is selected, and otherwise asks for
	 * confirmation before deleting.
	 */
	private void initBottomMenu(){
	    final View bottomMenuView = View.inflate(getContext(), R.layout.album_folder_bottommenu_layout, null);
        bottomMenu = new BottomDialog((Activity)context4, bottomMenuView);
        bottomMenuView.findViewById(R.id.root_detele_btn_lay).setOnClickListener(new OnClickListener() {
                    
            @Override
            public void onClick(View v) {
                if(selectedFolders.isEmpty()) {
                    ToastUtils.showShortRes(R.string.album_msg_select_zero);
                    return;
                }
                final TwoButtonDialog confirmDialog = DialogFactory.createMessageDialog(context4,
                        context4.getString(R.string.album_con_confirm_delete_folder));
                confirmDialog.warnStyle = true;
                        confirmDialog.setConfirmClickListener(new OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                needRefresh = false;
                                // Copied first because exitSelectMode calls selectAll(false),
                                // which empties selectedFolders before the delete task runs.
                                final HashSet<VFolder> tmpSelected = new HashSet<VFolder>();
                                tmpSelected.addAll(selectedFolders);
                                exitSelectMode();
                                if(actionMode != null){
                                    actionMode.finish();
                                }
                                confirmDialog.dismiss();
                                new VRunnable("doDeleteFolder") {
                                    
                                    @Override
                                    public void vrun() {
                                        deleteFolders(tmpSelected);
                                        /**执行删除任务后重新初始化缩略图*/
										SdkManager.getInstance().mediaCacheManager.init();
                                    }
                                }.start();
                            }
                        });
                        confirmDialog.show();
            }
        });
	}
	
	/**
	 * Uses the shorter screen side so that the tile size is the same in either orientation.
	 * Example: shorter side 1080, vertical spacing 10 and cover padding 8 give (1080 - 10 - 16) /
	 * 2 = 527, and tiles are square.
	 */
	private void initGridSize(){
		displayMetrics = this.getResources().getDisplayMetrics();
		int coverImgPadding = (int)mainActivity.getResources().getDimensionPixelSize(R.dimen.album_folder_item_cover_padding);
		int coverImgWpadding = coverImgPadding*2;

		int vPaddingBase = (int)mainActivity.getResources().getDimensionPixelSize(R.dimen.album_folder_item_vertical_spacing);
		int vPadding = 1*vPaddingBase;
		int itemWidth = (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)-vPadding-coverImgWpadding)/2;
		itemHeight = itemWidth;
	}
	
	/**
	 * Views of one grid cell plus the folder last bound to it. groupName is static, so the tasks
	 * of every holder share one group.
	 */
	public static class ViewHolder {
		public int position;
		public View rootView;
		public ImageView coverImage;
		public ImageView warnTagImage;
		public ImageView selectTagImage;
		public TextView folderNameText;
		public TextView fileNumText;
		
		public VFolder folder;
		
		//异步加载文件夹名称
        public  static String groupName = VItemTask.obtainGroupName();
        public VItemTask<VFolder, String> nameTask = new VItemTask(groupName){

            // The parameter is not used; the folder field is read instead, so the name follows
            // whatever folder is bound to the holder when the query runs.
            protected String queryName(VFolder params) {
                return SdkManager.getInstance().mediaCacheManager.getFirstPath(folder.albumId);
            }

            protected void showName(String name) {
                setFolderName(name);
            }

            @Override
            protected Object doBackground(Object params) {
                return queryName((VFolder)params);
            }

            @Override
            protected void doPost(Object result) {
                showName((String)result);
            }
            
        	
        };
        
        //异步加载文件夹封面
        public VItemTask<VFolder, Bitmap> coverTask = new VItemTask(groupName) {

			// Returns null when there is no cache path, when decoding fails, or on
			// OutOfMemoryError or any other exception; showBitmap then falls back to a
			// placeholder, which for -50 is the track picture.
			protected Bitmap loadBitmap(VFolder params) {
				try {
					//检查封面缓存路径
					if(params.coverFile==null||StringUtils.isEmpty(params.coverFile.cacheImgUrl))
						return null;

					return BitmapFactory.decodeFile(params.coverFile.cacheImgUrl);
				}
				catch (OutOfMemoryError e) {
					System.gc();  
				} catch (Exception e) {
					VLog.e("AlbumPhotosModeView", e);
				}
				return null;
			}

			protected void showBitmap(Bitmap mBitmap) {
				if(mBitmap != null){
					coverImage.setImageBitmap(mBitmap); 
				}
				else{
					coverImage.setImageResource(folder.albumId == -50?R.drawable.album_photo_virtual_track_pic:R.drawable.album_folder_null_cover_img);
				}
			}

			@Override
			protected Object doBackground(Object params) {
				return loadBitmap((VFolder)params);
			}

			@Override
			protected void doPost(Object result) {
				showBitmap((Bitmap)result);
			}
        };
        
        /**
         * An empty or missing name is shown as the unknown-folder label, which is also what the
         * adapter's empty-string fallback produces.
         */
        public void setFolderName(String name){
            if(StringUtils.isEmpty(name)) {
                name = VApplication.getAppContext().getString(R.string.album_lable_folder_all_unknown);
            }
            folderNameText.setText(name);
        }
	}
	
	
	/**
	 * {@link GridView}的Adapter类
	 * 
	 */
	public class FolderAdapter extends BaseAdapter {

		/**
		 * Reads the field on every call, so the count follows the list swapped in by
		 * refreshFolders.
		 */
		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions give null instead of throwing.
			if(position < folders.size() && position >= 0){
				return folders.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Listeners and the tag are attached only when a cell is inflated; recycled cells keep
			// them and get only their data re-bound.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context4, R.layout.album_griditem_folder_layout, null);
				holder.rootView = (View)convertView.findViewById(R.id.root);
				holder.coverImage = (ImageView)convertView.findViewById(R.id.folder_cover_img);
				holder.warnTagImage = (ImageView)convertView.findViewById(R.id.warn_tag_img);
				holder.selectTagImage = (ImageView)convertView.findViewById(R.id.select_tag_img);
				holder.folderNameText = (TextView)convertView.findViewById(R.id.folder_name_text);
				holder.fileNumText = (TextView)convertView.findViewById(R.id.folder_file_num_text);
				convertView.setTag(holder);
				convertView.setOnLongClickListener(itemLongClickListener);
				convertView.setOnClickListener(itemClickListener);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		
			// The height is forced to itemHeight on every bind; fresh AbsListView params are
			// created when the root has none.
			ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
            if(layoutParams == null){
                layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
            }
            layoutParams.height = itemHeight;
            holder.rootView.setLayoutParams(layoutParams);
			holder.position = position;
			VFolder folder = folders.get(position);
			holder.folder = folder;
			// The tick shows only in select mode and only for selected folders, so recycled cells
			// never keep a stale tick.
			if(selectMode){
                if(selectedFolders.contains(folder)){
                    holder.selectTagImage.setVisibility(VISIBLE);
                }else{
                    holder.selectTagImage.setVisibility(GONE);
                }
			}else{
			    holder.selectTagImage.setVisibility(GONE);
			}
			// Positive ids load their name asynchronously; known special ids get fixed labels, and
			// any other id falls back to the unknown label through setFolderName.
			if(folder.albumId > 0){
				holder.nameTask.start(folder);
			}else if(folder.albumId == -20){
				holder.setFolderName(mainActivity.getString(R.string.album_lable_folder_all_video));
			}else if(folder.albumId == -10){
				holder.setFolderName(mainActivity.getString(R.string.album_lable_folder_all_image));
			}else if(folder.albumId == -40){
				holder.setFolderName(mainActivity.getString(R.string.album_lable_folder_all_fave));
			} else if (folder.albumId == -30) {
				holder.setFolderName(mainActivity.getString(R.string.album_lable_folder_all_warn));
			} else if (folder.albumId == -50) {
				holder.setFolderName(mainActivity.getString(R.string.mine_track));
			}else{
				holder.setFolderName("");
			}
		
			holder.fileNumText.setText(String.valueOf(folder.fileNum));

		
			// A cover is loaded only for folders with files; empty folders get the empty cover, or
			// the track picture for -50.
			if(folder.fileNum > 0){
				holder.coverTask.start(folder);
			}else{
				holder.coverImage.setImageResource(R.drawable.album_folder_null_cover_img);
				if(folders.get(position).albumId == -50){
				    holder.coverImage.setImageResource(R.drawable.album_photo_virtual_track_pic);
				}
			}
        	return convertView;
		}
	}
	
	
	/**
	 * No-op before selection mode first starts; otherwise the number of selected folders is
	 * formatted into the count title with MessageFormat.
	 */
	private void updateSelectTitle(){
	    if(actionMode != null){
    		actionMode.setTitle(MessageFormat.format(selectCountFormat, selectedFolders.size()));
	    }
	}

	@Override
	public void onHide() {
		clickBusy = false;
		refreshFolders();
	}

	@Override
	public void onRefresh() { }	


	@Override
	public void restoreState(Bundle inState) {}

	@Override
	public void onDestroy() {
		// One unregisterListener call made for this listener.
		albumManager.unregisterListener(this);
	}

	@Override
	public void setContainer(AbsActionbarActivity activity, AbsFragment fragment, Bundle savedInstanceState) {
		// albumFragment is first set here, and startSelectMode and exitSelectMode use it, so this
		// must be called before any long press.
		albumFragment = (AlbumFragment2New) fragment;
	}

	@Override
	public boolean msgArrival(int msgType, Object data) {
        switch (msgType) {
        case 196611:
        	VLog.v("AlbumPhotosModeView","AlbumPhotosModeView activity.isActivityShow() = "+mainActivity.isActivityShow());
            if(!mainActivity.isActivityShow()){
                return false;
            }
            VApplication.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshFolders();
                }
            });
            break;
        case 198657:
            VApplication.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
            break;
        }
		return false;
	}
}
