/*
 * Shows a list of local images in a swipeable full-screen pager, lets the user pick some of them,
 * and hands the chosen paths back to the caller. onCreate builds the data from intent extras or
 * saved state, then sets up the action bar, views and animations. The integer fromType read there
 * decides which menus, detail panels and title texts appear and which result code is reported.
 * Paging updates currentRes, which every edit, filter, selection and info refresh acts on. Tapping
 * a photo toggles the bars, which hide again after a delay through the weak handler.
 * finishWithResult puts the selected paths on the intent and, for fromType 2, writes the outcome
 * back into the shared ResourceCache.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.cache.ResourceCache;
import com.bririrex.app.sdk.bz.gps.LocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.config.FormatConfig;
import com.bririrex.app.sdk.d.gl.LocaleFeatures;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.CacheHolder;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.InfoEditDialog;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;
import com.bririrex.app.ui.widget.photoviewer.PhotoViewPager;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import org.videolan.libvlc.Util;

public class ImagePagerSelectActivity extends AbsMediaPageActivity implements View.OnClickListener, PhotoViewPager.TouchInterceptListener {
    
    private PhotoViewPager pager;
    private ImagePagerAdapter pagerAdapter;
    /**
     * Page view the adapter last reported as primary, or null before the first setPrimaryItem
     * call. Its tag holds the PhotoView used for edge hit tests and zoom reset.
     */
    private View primaryItemView = null;
    public WeakHandler<ImagePagerSelectActivity> handler = new WeakHandler<ImagePagerSelectActivity>(this){
        @Override
        public void handleMessage(Message msg) { 
        }
    };
    private View rootView;
    private View ctrlMenuView;
    private ImageView filterEditLineImage;
    private View fileEditBtnLayout;
    private ImageView shareLocationLineImage;
    private View fileLocationBtnLayout;
    private ImageView locationMenuImage;
    private View detailInfoLayout;
    private RelativeLayout.LayoutParams detailLayoutParams;
    private View locationLayout;
    private ImageView locationImage;
    private TextView locationInfoText;
    private TextView dateInfoText;
    private View selectTagLayout;
    private ImageView selectTagImage;
    private TextView imageDescEdit;
    /**
     * Milliseconds the bars stay visible before autoHideRunnable hides them.
     */
    private long autoHideDelay = 4000;
    /**
     * True while the action bar and menus are hidden; toggleBars flips it, and setBarsHidden is
     * the only writer.
     */
    private boolean barsHidden=false;
    /**
     * Last visibility passed to the system UI listener, so repeated reports of the same value are
     * ignored.
     */
    private int lastSystemUiVisibility=-1;
    /**
     * Resource on the page now shown, or null when allResList is empty. Edit, filter, selection
     * and info updates all act on it.
     */
    private ResObj currentRes;
    private InfoEditDialog editDialog;
    private DisplayMetrics displayMetrics;
    private SimpleDateFormat dateFormat;
    
    //外部传来
    private ArrayList<ResObj> allResList;
    /**
     * Set to the first resource's path when select_video_cover is true.
     */
    private String coverPath;
    private boolean selectVideoCover = false;
    private int startPosition;
    /**
     * Caller mode from stem_from, default 0. The values 0 to 5 are checked across the class to
     * pick visible views, title text and result code.
     */
    private int fromType = 0;
    /**
     * Upper bound on the size of selectedList; a value of 1 makes each new pick replace the
     * previous one.
     */
    private int selectMaxNum = 1;
    /**
     * Chosen resources in the order they were picked. Elements are taken from allResList, so
     * contains() and the cache write-back compare against the same objects the pager shows.
     */
    private ArrayList<ResObj> selectedList;
    /**
     * Pager positions whose image could not be decoded; onPageSelected warns when one of them is
     * shown.
     */
    private HashSet<Integer> failedPositions;
    private boolean selectInterEditPage = false;
    private ResourceCache resCache;
    /**
     * Becomes true only after a detail panel slide finishes; onResume re-shows the bars only after
     * that.
     */
    private boolean animationDone;
    /**
     * Pixel height of the bottom menu, used both as the slide distance and as the detail panel's
     * bottom margin while the bars show.
     */
    private int bottomMenuHeight;
    private Animation showAnimation;
    private Animation hideAnimation;
    private String completeText;
    
    private TextView titleText;
    private TextView selectCompleteText;
    
    private ActionBar actionBar=null;

    /**
     * Wraps a local path in a new ResObj with type 1. Null or empty paths give null so callers can
     * drop them.
     */
    private ResObj createResObj(String path) {
    	if (path == null || path.isEmpty())
    		return null;
    	ResObj r = new ResObj();
    	r.type = 1;
    	r.localPath = path;
    	return r;
    }
    
    /**
     * Never returns null: a null or empty array gives an empty list, and blank paths are skipped,
     * so the result may be shorter than the input.
     */
    private ArrayList<ResObj> createResObjs(String[] paths) {
    	ArrayList<ResObj> res = new ArrayList<ResObj>();
    	if (paths == null || paths.length == 0)
    		return res;
    	for (String path : paths) {
    		ResObj r = createResObj(path);
    		if (r != null)
    			res.add(r);
    	}
    	return res;
    }
    
    /**
     * Intent extras are read first and saved state then overrides them, so a recreated activity
     * keeps the list, selection and page it had. On a restore allResList comes back from the
     * bundle, so the all_res_list path array from the intent is not used.
     */
    private void initData(Bundle savedInstanceState) {
        String[] allResArray = null;
        String[] notVisibleSelectArray = null; //已经选中的，但可能不在allResList中的
        ArrayList<ResObj> notVisibleSelectList = null;
        Bundle args = getIntent().getExtras();
    	if (args != null) {
    		fromType = args.getInt("stem_from", 0);
    		selectMaxNum = args.getInt("select_max_num", selectMaxNum);
    		startPosition = args.getInt("start_position", 0);
    		allResArray = args.getStringArray("all_res_list");
    		notVisibleSelectArray = args.getStringArray("external_select_list");
    		selectInterEditPage = args.getBoolean("select_inter_editpage", false);
            selectVideoCover = args.getBoolean("select_video_cover", false);
    	}
        if (savedInstanceState != null) {
            fromType = savedInstanceState.getInt("stem_from", 0);
            allResList = savedInstanceState.getParcelableArrayList("all_res_list");
            selectMaxNum = savedInstanceState.getInt("select_max_num", selectMaxNum);
            notVisibleSelectList = savedInstanceState.getParcelableArrayList("external_select_list");
            startPosition = savedInstanceState.getInt("start_position", 0);
            if (args != null)
                selectInterEditPage = args.getBoolean("select_inter_editpage", false);
        }
        
        // Without a path array, fromType 2 falls back to the resources held in the shared
        // ResourceCache; other types start with an empty list.
        if (allResList == null) {
        	allResList = new ArrayList<ResObj>();
        	if (allResArray != null && allResArray.length > 0) {
	    		allResList.addAll(createResObjs(allResArray));
        	}
        	else {
	    		if(fromType == 2) {
	    			allResList.addAll(resCache.resources);
	    		}
        	}
        }
        // The incoming selection follows the same order: bundle, then the path array, then the
        // cache for fromType 2.
        if(notVisibleSelectList == null) {
        	notVisibleSelectList = new ArrayList<ResObj>();
        	if (notVisibleSelectArray != null && notVisibleSelectArray.length > 0) {
        		notVisibleSelectList.addAll(createResObjs(notVisibleSelectArray));
        	}
        	else {
	        	if(fromType == 2) {
	        		notVisibleSelectList.addAll(resCache.getVisibleResources());
	        	}
        	}
        }
        
        // Each incoming path is mapped to the first allResList entry with that path, so
        // selectedList holds the same instances the pager shows. Paths absent from allResList give
        // null and are dropped by addSelected.
        selectedList = new ArrayList<ResObj>();
        for(int i=0;i<notVisibleSelectList.size();i++)
        	addSelected(findResByPath(notVisibleSelectList.get(i).localPath));

        // Stops here for an empty list, leaving currentRes null, which the update, edit and filter
        // methods check for.
        if(allResList.isEmpty()) return;
        // Clamps only an index past the end: with 5 resources a start_position of 9 becomes 4.
        startPosition = startPosition >= allResList.size() ? (allResList.size()-1) : startPosition;
        currentRes = allResList.get(startPosition);
        if (selectVideoCover) {
            coverPath = allResList.get(0).localPath;
        }
    }
    
    private void addSelected(ResObj res) {
        if (res == null)
        	return;
        selectedList.add(res);
    }
    
    /**
     * Sets the result but does not finish; callers run finish() or super.onBackPressed()
     * afterwards. The selected paths go on the intent in every case. isOk gives RESULT_OK; a
     * cancel gives RESULT_FIRST_USER for fromType 0 or 5 and 0, the value of RESULT_CANCELED, for
     * the others.
     */
    private void finishWithResult(boolean isOk) {
        Intent intent=getIntent();
        intent.putExtra("select_result_list", getSelectedPaths());
        int resCode = 0;
        if(!isOk) {
            if(fromType == 0 || fromType == 5)
                resCode = RESULT_FIRST_USER;
        } else
            resCode = RESULT_OK;
        setResult(resCode, intent);
        // Only a confirmed fromType 2 session rewrites the cache. selected becomes selectedList,
        // and resources becomes the whole allResList when onlySelected is set, otherwise just the
        // selected entries in pager order: pages A, B, C with C then A selected give resources A,
        // C.
        if(fromType == 2 && isOk) {
            resCache.resources.clear();
            resCache.selected.clear();
            resCache.selected.addAll(selectedList);
            if (resCache.onlySelected) {
            	resCache.resources.addAll(allResList);
            }
            else {
            	for(ResObj r : allResList) {
            		if (selectedList.contains(r))
            			resCache.resources.add(r);
            	}
            }
        }
    }
    
    /**
     * Linear scan by localPath returning the first match, or null for a null, empty or unknown
     * path.
     */
    private ResObj findResByPath(String url) {
    	if (url == null || url.isEmpty())
    		return null;
        for(ResObj r : allResList) {
        	if (url.equals(r.localPath))
        		return r;
        }
        return null;
    }
    
    /**
     * Removes from selectedList an element equal to res; a null res leaves the list unchanged.
     */
    private void removeSelected(ResObj res) {
    	if (res == null)
    		return;
    	ResObj t = null;
    	for(ResObj r : selectedList) {
    		if (res.equals(r))
    			t = r;
    	}
    	selectedList.remove(t);
    }
    
    private void clearSelected() {
    	selectedList.clear();
    }
    
    /**
     * Must run before initData, which reads resCache for fromType 2, and before the pager adapter
     * is created, because it decodes with displayMetrics and records into failedPositions.
     */
    private void initFields() {
        resCache = ResourceCache.getInstance();
        displayMetrics = ScreenUtils.getRealDisplayMetrics(this);
        bottomMenuHeight = getResources().getDimensionPixelSize(R.dimen.buttom_menu_height);
        completeText = getString(R.string.share_select_complete);
        dateFormat = new SimpleDateFormat(FormatConfig.getDateTimePattern(), Locale.getDefault());
        failedPositions = new HashSet<Integer>();
        isAutoGrivate = true;
    }
    
    /**
     * Needs initData to have run, because setting the adapter and the start page reads allResList
     * and startPosition.
     */
    private void initViews() {
        rootView = findViewById(R.id.root);
        ctrlMenuView = findViewById(R.id.img_ctrl_menu);
        ctrlMenuView.setVisibility(View.VISIBLE);
        
        filterEditLineImage = findViewById(R.id.filter_edit_line_img);
        fileEditBtnLayout = findViewById(R.id.file_edit_btn_lay);
        shareLocationLineImage = findViewById(R.id.share_location_line_img);
        fileLocationBtnLayout = findViewById(R.id.file_location_btn_lay);
        locationMenuImage = findViewById(R.id.location_menu_iv);
        
        findViewById(R.id.file_edit_btn_lay).setOnClickListener(this);
        findViewById(R.id.file_location_btn_lay).setOnClickListener(this);
        findViewById(R.id.file_filter_btn_lay).setOnClickListener(this);
        
        // On devices with a soft navigation bar, the bar reappearing while barsHidden is true
        // restarts the auto-hide timer, so the bars are hidden again after autoHideDelay.
        if(Util.isICSOrLater() && ScreenUtils.hasSoftKey()) {
            VLog.v("ImagePagerSelectActivity", "set setOnSystemUiVisibilityChangeListener.");
            rootView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (lastSystemUiVisibility == visibility)
                        return;
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                        if(barsHidden){
                            cancelAutoHide();
                            scheduleAutoHide();
                        }
                    }
                    lastSystemUiVisibility = visibility;
                }
            });
        }
        // Without OpenGL ES 2.0 support or with the region feature off, the filter button and its
        // divider are removed, so openFilter cannot be reached from the menu.
        if(!SystemUtils.supportsOpenGLES2(ImagePagerSelectActivity.this) || !LocaleFeatures.isRegionFeatureEnabled(null)){
            findViewById(R.id.file_filter_btn_lay).setVisibility(View.GONE);
            findViewById(R.id.share_location_line_img).setVisibility(View.GONE);
        }
        
        detailInfoLayout = findViewById(R.id.detail_info_ly);
        detailLayoutParams = (RelativeLayout.LayoutParams)detailInfoLayout.getLayoutParams();
        locationLayout = findViewById(R.id.location_ly);
        locationImage = (ImageView) findViewById(R.id.location_img);
        locationInfoText = (TextView) findViewById(R.id.location_info_text);
        dateInfoText = (TextView) findViewById(R.id.date_info_text);
        
        selectTagLayout = findViewById(R.id.select_tag_ly);
        selectTagImage = (ImageView) findViewById(R.id.select_tag_img);
        imageDescEdit = (TextView) findViewById(R.id.image_desc_edit);
        imageDescEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
        
        pager = (PhotoViewPager) findViewById(R.id.pager);
        pagerAdapter = new ImagePagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setOnInterceptTouchListener(this);
        pager.setCurrentItem(startPosition);
        
        selectTagLayout.setOnClickListener(this);
        locationInfoText.setOnClickListener(this);
        locationImage.setOnClickListener(this);
        // The location button is shown only when the locale feature check reports it always
        // enabled.
        if(!LocaleFeatures.isAlwaysEnabled(null)) {
            fileLocationBtnLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Types 0, 1 and 4 lose the whole bottom menu. Types 3 and 5 keep it without the edit and
     * location buttons and their dividers. Any other value keeps the full menu.
     */
    private void hideViewsByType() {
        if(fromType == 0 || fromType == 1) {
            ctrlMenuView.setVisibility(View.GONE);
        } else if(fromType == 4) {
            ctrlMenuView.setVisibility(View.GONE);
        } else if(fromType == 3 || fromType == 5) {
            fileLocationBtnLayout.setVisibility(View.GONE);
            shareLocationLineImage.setVisibility(View.GONE);
            fileEditBtnLayout.setVisibility(View.GONE);
            filterEditLineImage.setVisibility(View.GONE);
        }
    }
    
    /**
     * Types 3 and 4 hide the whole detail panel. Types 0 and 5 keep it without location and
     * description, and type 1 keeps it without the select tag.
     */
    private void hideDetailViewsByType() {
        if(fromType == 3 || fromType == 4) {
            detailInfoLayout.setVisibility(View.GONE);
        } else if(fromType == 0 || fromType == 5) {
        	locationLayout.setVisibility(View.GONE);
        	imageDescEdit.setVisibility(View.GONE);
        } else if(fromType == 1) {
            selectTagLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Brings the description, location and selection icon in line with currentRes; runs on create
     * and after each page change.
     */
    private void refreshAll() {
        updateDescText();
        updateLocationInfo();
        updateSelectIcon();
    }
    
    /**
     * Removing first keeps at most one pending hide, so each call restarts the full delay.
     */
    private void scheduleAutoHide() {
        handler.removeCallbacks(autoHideRunnable);
        handler.postDelayed(autoHideRunnable, autoHideDelay);
    }

    private void cancelAutoHide() {
        handler.removeCallbacks(autoHideRunnable);
    }
    
    /**
     * Both slides move the detail panel by bottomMenuHeight over 300 ms. showAnimation moves it
     * down and runs when the bars hide; hideAnimation moves it up and runs when they show.
     */
    private void initAnimations() {
        showAnimation = new TranslateAnimation(0, 0 , 0, bottomMenuHeight);
        showAnimation.setDuration(300);
        showAnimation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting the margin to the slide's end position before clearAnimation keeps the
                // panel where the slide ended, since a finished TranslateAnimation without
                // fill-after leaves the view at its laid-out position.
                detailLayoutParams.setMargins(0, 0, 0, 0);
                detailInfoLayout.setLayoutParams(detailLayoutParams);
                detailInfoLayout.clearAnimation();
                animationDone = true;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        hideAnimation = new TranslateAnimation(0, 0 , 0, -bottomMenuHeight);
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationEnd(Animation animation) {
                // A bottom margin of bottomMenuHeight lifts the panel above the bottom menu while
                // the bars are visible.
                detailLayoutParams.setMargins(0, 0, 0, bottomMenuHeight);
                detailInfoLayout.setLayoutParams(detailLayoutParams);
                detailInfoLayout.clearAnimation();
                animationDone = true;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }
    
    /**
     * The dialog is built once and then reused; later calls only reload the current description
     * into it. The confirm handler reads currentRes when clicked, so the text goes to whichever
     * page is current at that moment.
     */
    private void showEditDialog(){
        if(currentRes == null) return;
        if(editDialog == null) {
        	String text = currentRes.des;
            editDialog = DialogFactory.createInfoDialog(this, text);
            editDialog.showKeyboard = true;
            editDialog.setConfirmClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    currentRes.des = editDialog.getText();
                    editDialog.dismiss();
                    updateDescText();
                }
            });
        }
        else {
        	editDialog.setInputText(currentRes.des);
        }
        editDialog.show();
        // Focus and showSoftInput are requested after show() so the keyboard opens on the dialog's
        // field.
        if (editDialog.getEditText() != null) {
            editDialog.getEditText().requestFocus();
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editDialog.getEditText(), 0);
        }
    }
    
    /**
     * Request code 2 routes the filter screen's result to onActivityResult, which swaps in the
     * saved file.
     */
    private void openFilter(){
        if(currentRes == null) return;
        Intent intent = new Intent(this, ImgFilterActivity.class);
        intent.putExtra("img_url", currentRes.localPath);
        intent.putExtra("enter_doshare_key", false);
        startActivityForResult(intent, 2);
    }
    
    private void onLocationClick(){
    }
    
    /**
     * Unselects the current resource if it is picked; otherwise adds it unless the limit is
     * reached. With selectMaxNum 1 the list is cleared first, so the size of 0 passes the limit
     * check and the new pick replaces the old one. With a limit of 3 and three already picked, a
     * toast shows the limit and nothing is added.
     */
    private void toggleSelect() {
    	if (selectedList.contains(currentRes))
    		removeSelected(currentRes);
    	else {
    		if (selectMaxNum == 1)
    			clearSelected();
    		if (selectedList.size() >= selectMaxNum) {
    			ToastUtils.showLong(MessageFormat.format(
    					getString(R.string.share_select_limit_image), selectMaxNum));
    			return;
    		}
    		addSelected(currentRes);
    	}
    }
    
    private void updateSelectIcon() {
    	if (currentRes != null && selectedList.contains(currentRes))
    		selectTagImage.setBackgroundResource(R.drawable.share_select_bg);
    	else
    		selectTagImage.setBackgroundResource(R.drawable.share_un_select_bg);
    }
    
    private void updateDescText() {
        imageDescEdit.setText(currentRes == null ? "" : currentRes.des);
    }
    
    /**
     * Acts only for fromType 2, using the cache entry of currentRes. No entry or no address shows
     * the no-location text with the location button enabled. An address shows its short form, and
     * the button is disabled only when the entry is marked downloaded. The date line is filled
     * only when an entry exists.
     */
    private void updateLocationInfo() {
        if(fromType == 2) {
            ResourceCache.ResourceEntry e = resCache.findTask(currentRes);
            if(e == null) {
                locationInfoText.setText(R.string.location_choose_no_location_info);
                dateInfoText.setText("");
                fileLocationBtnLayout.setEnabled(true);
                locationMenuImage.setBackgroundResource(R.drawable.location_menu_able);
                
            } else {
                dateInfoText.setText(dateFormat.format(e.timestamp));
                LocationInfo loc = e.listener;
                boolean ok = loc != null && loc.hasAddress();
                if (ok) {
                    locationInfoText.setText(e.listener.getShortAddress());
                    if(e.downloaded) {
                    	fileLocationBtnLayout.setEnabled(false);
                        locationMenuImage.setBackgroundResource(R.drawable.location_menu_disable);
                    }else {
                    	fileLocationBtnLayout.setEnabled(true);
                        locationMenuImage.setBackgroundResource(R.drawable.location_menu_able);
                    }
                } else {
                    locationInfoText.setText(R.string.location_choose_no_location_info);
                    fileLocationBtnLayout.setEnabled(true);
                    locationMenuImage.setBackgroundResource(R.drawable.location_menu_able);
                }
            }
        }
    }
    
    private void onSelectComplete(){
    }
    
    private void onSelectDoneTravel() {
    }
    
    private View.OnClickListener onPhotoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	toggleBars();
        }
    };
    
    /**
     * Paths in selection order; an empty selection gives an empty array, not null.
     */
    private String[] getSelectedPaths() {
    	String[] r = new String[selectedList.size()];
    	for(int i=0; i<selectedList.size(); i++)
    		r[i] = selectedList.get(i).localPath;
    	return r;
    }
    
    /**
     * With no primary page, both edge flags are false and NONE is returned.
     */
    @Override
    public PhotoViewPager.TouchHit onInterceptTouch(float firstX, float firstY) {
        boolean leftEdge = false;
        boolean rightEdge = false;
        // The PhotoView comes from the page view's tag set in instantiateItem. Both edges hit give
        // BOTH, and a single side gives LEFT or RIGHT.
        if(primaryItemView != null){
            leftEdge = ((PhotoView)primaryItemView.getTag()).isLeftEdge(firstX, firstY);
            rightEdge = ((PhotoView)primaryItemView.getTag()).isRightEdge(firstX, firstY);
        }
        if(leftEdge){
            if(rightEdge){
                return PhotoViewPager.TouchHit.BOTH;
            }
            return PhotoViewPager.TouchHit.LEFT;
        }
        if(rightEdge){
            return PhotoViewPager.TouchHit.RIGHT;
        }
        return PhotoViewPager.TouchHit.NONE;
    }
    
    /**
     * Needs titleText and selectCompleteText from updateActionBarMenu and pager from initViews.
     * The counter is one-based: the third of ten pages reads 3/10. For types 0, 2 and 5 the
     * completion label formats completeText with the selected count as the first argument and
     * selectMaxNum as the second. Type 3 shows only a fixed cover label, and other values leave
     * both texts empty.
     */
    protected void updateTitle() {
        String title = "";
        String selectTitle = "";
        if(fromType == 1 || fromType == 4) {
        	title = (pager.getCurrentItem() + 1) + "/" + allResList.size();
        	// Types 1 and 4 have no completion label at all.
        	selectCompleteText.setVisibility(View.GONE);
        }
        else if(fromType == 0 || fromType == 2 || fromType == 5) {
            title = (pager.getCurrentItem() + 1) + "/" + allResList.size();
            selectTitle = MessageFormat.format(completeText, 
                    selectedList.size(), selectMaxNum);
        }
        else if(fromType == 3) {
        	selectTitle = getString(R.string.share_edit_travels_cover);
        }
        titleText.setText(title);
        selectCompleteText.setText(selectTitle);
    }
    
    private Runnable autoHideRunnable = new Runnable(){
        @Override
        public void run() {
            setBarsHidden(true, true);
        }
    };
    
    /**
     * Hides or shows the action bar and the bottom menus.
     */
    protected void setBarsHidden(boolean hidden, boolean doAnim) {
        // Returns once onDestroy has cleared rootView, so a hide that runs after destruction does
        // nothing.
        if (null == rootView)
            return;
        barsHidden=hidden;
        if(hidden){
            actionBar.hide();
            // Hides the soft navigation bar only on devices that have one.
            if(Util.isICSOrLater() && ScreenUtils.hasSoftKey())
                ScreenUtils.setNavBarVisibility(this, pager, true, true);
            if(ctrlMenuView.getVisibility() != View.GONE){
                ctrlMenuView.setVisibility(View.GONE);
                ctrlMenuView.setAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_out_bottom));
            }
            cancelAutoHide();
            // Types 0, 1 and 4 have no visible bottom menu or detail slide, so they stop before
            // the panel animation.
            if(fromType == 0 ||
               fromType == 1 ||
               fromType == 4) return;
            detailInfoLayout.startAnimation(showAnimation);
        }else{
            if(Util.isICSOrLater() && ScreenUtils.hasSoftKey())
                ScreenUtils.setNavBarVisibility(this, pager, false, true);
            actionBar.show();
            // doAnim only decides whether showing starts the auto-hide timer; the hide branch
            // ignores it.
            if(doAnim)
                scheduleAutoHide();
            // Returning here keeps the bottom menu GONE for types 0, 1 and 4 when the bars come
            // back.
            if(fromType == 0 ||
               fromType == 1 ||
               fromType == 4) return;
            ctrlMenuView.setVisibility(View.VISIBLE);
            ctrlMenuView.setAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_in_bottom));
            detailInfoLayout.startAnimation(hideAnimation);
        }
    }
    
    public void toggleBars() {
        setBarsHidden(!barsHidden, true);
    }
    
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1) {
            if(resultCode == RESULT_CANCELED) return;
            String addr = data.getStringExtra("dataAddrs");
            double lat = data.getDoubleExtra("dataLat", 0);
            double lng = data.getDoubleExtra("dataLnt", 0);
            int gpsType = data.getIntExtra("gpsType", 0);
            LocationInfo loc = null; 
            if (addr != null && !addr.isEmpty())
            	loc = new LocationInfo(addr);
            else
            	loc = new LocationInfo();
            loc.lat = lat;
            loc.lng = lng;
            loc.gpsType = gpsType;
            updateLocationInfo();
        } else if(requestCode == 2) {
            // Request 2 is the filter screen: the saved file replaces the current resource's path.
            // The cache entry is looked up while currentRes still has its old path, and its
            // listener is then registered under the new path.
            if(resultCode == RESULT_CANCELED) return;
            String filePath = data.getStringExtra("save_url_key");
            if(filePath == null || filePath.isEmpty()) return;
            
            ResourceCache.ResourceEntry e = resCache.findTask(currentRes);
            currentRes.localPath = filePath;
            if(e != null)
                resCache.addListener(filePath, e.listener);
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page, so the
            // filtered file is decoded and shown.
            pagerAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed() {
    	// Back counts as confirmation only for fromType 3. Other types report a cancel, which
    	// still carries the current selected paths.
    	finishWithResult((fromType == 3));
    	super.onBackPressed();
    }
    
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.file_edit_btn_lay) {
        	showEditDialog();
        } else if(v.getId() == R.id.file_location_btn_lay) {
            onLocationClick();
        } else if(v.getId() == R.id.file_filter_btn_lay) {
            openFilter();
        } else if(v.getId() == R.id.select_complete_text) {
        	if (fromType == 3)
        		onSelectDoneTravel();
        	else {
            	// When selectInterEditPage is set, confirming with nothing selected only shows a
            	// toast and the screen stays open.
            	if (selectedList.size() <= 0 && selectInterEditPage) {
            	    ToastUtils.showLongRes(R.string.share_select_some_image);
            		return;
            	}
            	finishWithResult(true);
            	if (selectInterEditPage)
            		onSelectComplete();
            	finish();
        	}
        } else if(v.getId() == R.id.title_text) {
        	// Tapping the title acts like back: confirm for type 3, cancel otherwise, then close.
        	if (fromType == 3)
            	finishWithResult(true);
        	else
            	finishWithResult(false);
        	finish();
        } else if(v.getId() == R.id.select_tag_ly) {
        	toggleSelect();
        	// Icon and title are refreshed after the toggle so the select mark and the count match
        	// selectedList.
        	updateSelectIcon();
        	updateTitle();
        }
    }
    
    /**
     * Only called if the activity is configured to receive the configChanges you've declared.
     * If the runtime encounters or receives an alternative resource due to such a configuration change,
     * the onConfigurationChanged() method is called, instead of restarting your activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager_select_activity_layout);
        
        // The init calls follow their dependencies: fields before data, data before views, action
        // bar views before the first updateTitle, and the visibility passes after the views exist.
        // No auto-hide is scheduled here, so the bars stay shown until the first tap.
        initFields();
        initData(savedInstanceState);
        updateActionBarMenu();
        initViews();
        updateTitle();
        hideViewsByType();
        hideDetailViewsByType();
        refreshAll();
        initAnimations();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bitmaps of pages still attached are recycled and their PhotoViews released, since
        // destroyItem runs only for pages the pager drops.
        if(pager != null) {
            pager.destroyDrawingCache();
            int count = pager.getChildCount();
            PhotoView imageView = null;
            for(int i=0;i<count;i++) {
                View pagerChild = pager.getChildAt(i);
                Object tag = pagerChild.getTag();
                if(tag == null || !(tag instanceof PhotoView)) continue;
                imageView = (PhotoView)tag;
                if(imageView.getPhoto() != null && !imageView.getPhoto().isRecycled())
                    imageView.getPhoto().recycle();
                imageView.release();
            }
            pager.removeAllViews();
            pager = null;
        }
        // Clearing rootView makes any later setBarsHidden return early; the handler is torn down
        // last.
        rootView = null;
        handler.destroy();
    }
    
    /**
     * Builds one PhotoView page per allResList entry, decoding its bitmap synchronously when the
     * page is created and recycling it when the page is destroyed.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        
        ImagePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View pagerChild = (View)object;
            Object tag = pagerChild.getTag();
            // Only pages tagged with a PhotoView have a bitmap to recycle; the view is removed
            // from the pager in every case.
            if(tag != null && (tag instanceof PhotoView)) {
                PhotoView imageView = (PhotoView)tag;
                if(imageView.getPhoto() != null && !imageView.getPhoto().isRecycled())
                    imageView.getPhoto().recycle();
                imageView.release();
            }
            ((ViewPager) container).removeView(pagerChild);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return allResList == null ? 0 : allResList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every object makes notifyDataSetChanged drop and rebuild
            // all pages rather than keep existing ones.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Decodes the image at the screen's pixel size. A null result marks the position as
            // failed, and a success clears an earlier failure for that position.
            View imageLayout = inflater.inflate(R.layout.image_listitem_pager_image, view, false);
            final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.image);
            photoView.setMaxInitialScale(1);
            photoView.setZoomable(true);
            photoView.setOnClickListener(onPhotoClickListener);
            
            Bitmap bm = null;
            try {
                bm = ImgUtils.getImageThumbnail(allResList.get(position).localPath, 
                		displayMetrics.widthPixels, displayMetrics.heightPixels, false);
                if(bm == null) {
                    failedPositions.add(position);
                    VLog.i("ImagePagerSelectActivity", "load image faild:"+allResList.get(position).localPath);
                }
                else {
                	failedPositions.remove(position);
                    photoView.setPhoto(bm);
                }
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the file cache is cleared, a garbage collection is
                // requested, and a half-size decode is tried, so 1080x2400 becomes 540x1200. A
                // second OutOfMemoryError marks the position failed and leaves the page without a
                // photo.
                VLog.e("ImagePagerSelectActivity", e);
                if(bm != null) bm.recycle();
                CacheHolder.fileCache.clear();
                System.gc();
                try {
                    bm = ImgUtils.getImageThumbnail(allResList.get(position).localPath, 
                    		displayMetrics.widthPixels / 2, displayMetrics.heightPixels / 2, false);
                    photoView.setPhoto(bm);
                    if(bm == null) {
                        failedPositions.add(position);
                        VLog.i("ImagePagerSelectActivity", "load image faild:"+allResList.get(position).localPath);
                    }
                    else
                    	failedPositions.remove(position);
                } catch (OutOfMemoryError e2) {
                    failedPositions.add(position);
                    VLog.e("ImagePagerSelectActivity", e2);
                }
            }
            // The tag links the page to its PhotoView for destroyItem, setPrimaryItem,
            // onInterceptTouch and onDestroy.
            imageLayout.setTag(photoView);
            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // The page that was primary before this call has its PhotoView reset before the new
            // page is recorded.
            if(primaryItemView != null){
                if(primaryItemView.getTag() != null && primaryItemView.getTag() instanceof PhotoView)
                    ((PhotoView)primaryItemView.getTag()).reset();
            }
            primaryItemView = (View) object;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
    
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

    	@Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Warns when the page's image failed to decode, then moves currentRes to the new page
            // and refreshes the title and the info views.
            if(failedPositions.contains(position))
                ToastUtils.showShortRes(R.string.album_con_deleted_file);
            currentRes = allResList.get(position);
            updateTitle();
            refreshAll();
        }

    };
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow behaves like the title tap: confirm for type 3, cancel otherwise, then
        // close.
        if (id == android.R.id.home) {
        	if (fromType == 3)
            	finishWithResult(true);
        	else
            	finishWithResult(false);
        	finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // animationDone is false until a detail slide has finished, so the first resume after
        // onCreate leaves the bars alone; later resumes show them and start the auto-hide timer.
        if(animationDone) {
            setBarsHidden(false, true);
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The current page becomes the next start_position. The selection is saved under the
        // external_select_list key, so on restore initData maps it back to allResList entries like
        // an incoming selection.
        outState.putInt("start_position", pager.getCurrentItem());
        outState.putParcelableArrayList("all_res_list", allResList);
        outState.putParcelableArrayList("external_select_list", selectedList);
        outState.putInt("stem_from", fromType);
        outState.putInt("select_max_num", selectMaxNum);
        outState.putBoolean("select_inter_editpage", false);
    }
    
    @Override
    public void updateActionBarMenu() {
        // Installs the custom title view holding titleText and selectCompleteText, both of which
        // updateTitle needs, so this must run before it.
        super.updateActionBarMenu();
        // 根据需要启用或禁用操作栏的一些常见标示，如：
        // 操作栏的应用图标
        // 自带标题
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        // 应用程序图标可以用作“向上”导航操作。
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.image_pager_activity_custom_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
        // 添加自定义视图
        actionBar.setCustomView(customView, params);
        ViewParent parent = customView.getParent();
        // When the custom view sits in a Toolbar, clearing its padding and content insets lets the
        // view fill the bar's full width.
        if(parent instanceof Toolbar) {
            Toolbar toolbar =(Toolbar)parent;
            toolbar.setPadding(0, 0, 0, 0);
            toolbar.setContentInsetsAbsolute(0, 0);
        }
        titleText = customView.findViewById(R.id.title_text);
        selectCompleteText = customView.findViewById(R.id.select_complete_text);
        selectCompleteText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        // One app type under the default partner setting gets the theme menu colour as the bar
        // background.
        if(SdkConfig.isDefaultPartner &&
           SdkConfig.appType == SdkConfig.AppType.DDPai) {
            actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.theme_menu_color));
        }
    }
}
