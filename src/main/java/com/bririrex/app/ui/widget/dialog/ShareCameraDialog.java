/*
 * Builds a bottom-anchored, animated sheet for sharing one camera, with friend, stranger and
 * third-party options. The constructor inflates the views, loads capacity-dependent share texts,
 * then queries share state in the background and attaches the content and listeners.
 * refreshShareState updates the cancel link, the stranger switch and the icons on the UI thread
 * from the camera.vodDevice flags. shareHandler reruns that refresh when message 1 arrives. Views
 * must exist before any refresh, because onPostExecute writes to them.
 */
package com.bririrex.app.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.widget.switcher.Switch;

/**
 * 分享摄像机
 */
public class ShareCameraDialog extends BaseDialog {
    private View                     contentView;
    private LinearLayout             weixinFriendButton;
    private LinearLayout             weixinCircleButton;
    private LinearLayout             weiboFriendsButton;
    private TextView                 cancelShareLink;
    private Switch                   strangerSwitch;
    private RelativeLayout           notAllowShareLayout;
	private RelativeLayout thirdContent;
    private ImageView                stateIcon;
    private ImageView                strangerStateIcon;
    private ImageView                weixinFriendsIcon;
    private ImageView                weixinCircleIcon;
    private ImageView                weiboShareIcon;
    @SuppressWarnings("unused")
	private Bitmap                   shareBitmap;
    private Context                  context;
    private String                   shareImagePath;
	private ThirdPartyMarker thirdPartyMarker;
    @SuppressWarnings("unused")
    private String                   cameraShareTitle;
    @SuppressWarnings("unused")
    private String                   cameraShareDesc;
	private StrangerMarker strangerMarker;
	private FriendsMarker friendsMarker;
    /** 摄像机实例 */
    private DeviceInfo               camera;
    private DeviceConnectManager     deviceConnectManager;
    private VodService               vodService;
    private int showDuration=90;
    private boolean isShareDialog;
    public ShareCameraDialog(Context context, DeviceInfo camera) {
        super(context, "share_camera_to_friend");
        this.context = context;
        isShareDialog = true;
        this.camera = camera;
        deviceConnectManager = SdkManager.getInstance().deviceConnectManager;
        vodService = SdkManager.getInstance().vodService;
        
        // The window is set up here, before setContentView runs in setDialogSize, so the sheet
        // sits at the bottom of the screen and uses the mystyle animations.
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        
        // initViews has to come first, because both refreshShareState's onPostExecute and
        // bindListeners dereference the view fields.
        initViews();
        bindTexts();
        refreshShareState();
        setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bindListeners();
    }
    
    private void initViews() {
        LayoutInflater inflater = this.getLayoutInflater();
        contentView = inflater.inflate(R.layout.dialog_share_camera, null);
        cancelShareLink = (TextView)contentView.findViewById(R.id.cancel_friends_share_Link);
        strangerSwitch = (Switch)contentView.findViewById(R.id.allow_stranger_switch);
        weixinFriendButton = (LinearLayout)contentView.findViewById(R.id.weixin_friend_button);
        weixinCircleButton = (LinearLayout)contentView.findViewById(R.id.weixin_friend_circles_button);
        weiboFriendsButton = (LinearLayout)contentView.findViewById(R.id.weibo_friends_button);
        notAllowShareLayout = (RelativeLayout)contentView.findViewById(R.id.not_allow_share_friends_rl);
        thirdContent = (RelativeLayout)contentView.findViewById(R.id.third_content);
        
        stateIcon = (ImageView)contentView.findViewById(R.id.state_icon);
        strangerStateIcon = (ImageView)contentView.findViewById(R.id.state_stranger_icon);
        weixinFriendsIcon = (ImageView)contentView.findViewById(R.id.winxin_frds_icon);
        weixinCircleIcon = (ImageView)contentView.findViewById(R.id.weixin_frds_circle_icon);
        weiboShareIcon = (ImageView)contentView.findViewById(R.id.weibo_share_icon);
        // A camera with full capacity hides the whole third-party sharing block.
        if (camera.isCapacityFull()) {
            thirdContent.setVisibility(View.GONE);
        }else {
            thirdContent.setVisibility(View.VISIBLE);
        }
    }
    
    private void bindTexts() {
        shareImagePath = camera.getLoginUsername();
        VLog.d("VDialog", "shareImgPath:" + shareImagePath);
        
        Resources res = context.getResources();
        // Full capacity picks the 2G title and description, and otherwise the 4G ones are used.
        if (camera.isCapacityFull()) {
            cameraShareTitle = res.getString(R.string.camera_2G_share_title);
            cameraShareDesc = res.getString(R.string.camera_2G_share_des);
        }else {
            cameraShareTitle = res.getString(R.string.camera_4G_share_title);
            cameraShareDesc = res.getString(R.string.camera_4G_share_des);
        }
    }
    
    private void refreshShareState() {
        // The query runs off the main thread through asyncTaskExec, and onPostExecute applies the
        // result on the UI thread.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {
                //查询分享信息
                int ret = vodService.queryShareInfo(camera.vodDevice);
                // Only a return code of 0 counts as success.
                if (ret == 0) {
                    return true;
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {

                // The views are driven by the isShared and isPublic values on camera.vodDevice as
                // they stand when onPostExecute runs. The Boolean result of doInBackground is not
                // what decides them.
                if (camera.vodDevice.isShared) {
                	cancelShareLink.setVisibility(View.VISIBLE);
                    String sharecontent = context.getResources().getString(R.string.device_cancel_share_camera);
                    // Wrapping the string in <u> and passing it through Html.fromHtml makes the
                    // cancel text appear underlined.
                    cancelShareLink.setText(Html.fromHtml("<u>"+sharecontent+"</u>"));
                    stateIcon.setImageResource(R.drawable.device_sharedlg_friends_nor);
                }else {
                	cancelShareLink.setVisibility(View.GONE);
                    stateIcon.setImageResource(R.drawable.device_sharedlg_friends_gray);
                }
                
                if (camera.vodDevice.isPublic) {
                    strangerSwitch.setChecked(true);
                    strangerStateIcon.setImageResource(R.drawable.device_sharedlg_stranger_nor);
                } else {
                    strangerSwitch.setChecked(false);
                    strangerStateIcon.setImageResource(R.drawable.device_sharedlg_stranger_gray);
                }
            }
        });
    }
    
    private void bindListeners() {
        // One listener instance is shared by all five clickable views.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.getId();
            }
        };
        cancelShareLink.setOnClickListener(listener);
        weixinFriendButton.setOnClickListener(listener);
        weixinCircleButton.setOnClickListener(listener);
        weiboFriendsButton.setOnClickListener(listener);
        strangerSwitch.setOnClickListener(listener);
        friendsMarker = new FriendsMarker();
        strangerMarker = new StrangerMarker();
	    thirdPartyMarker = new ThirdPartyMarker();
    }
    /**
     * WeakHandler is constructed with this dialog. The lint HandlerLeak warning is suppressed on
     * the anonymous subclass.
     */
    @SuppressLint("HandlerLeak") public WeakHandler<ShareCameraDialog> shareHandler = new WeakHandler<ShareCameraDialog>(this) {
        @Override
        public void handleMessage(Message msg) {
	        switch (msg.what) {
	            case 1:
	                // The shared flag is set locally before the refresh, so the link and the
	                // friends icon switch to the shared state even though the background query
	                // runs again.
	                camera.vodDevice.isShared = true;
	                refreshShareState();
	                // This message goes to vodService with a null payload, after the refresh has
	                // been started.
	                SdkManager.getInstance().vodService.sendMessage(1114117, null);
	                break;
	            default:
	                break;
	            }
        }
    };
    /**
     * The inflated content is attached with these layout params. The constructor passes full width
     * and wrap-content height.
     */
    public void setDialogSize(int width, int height) {
        setContentView(contentView, new ViewGroup.LayoutParams(width, height));
    }
    
    /** 为 true 时显示不允许分享的提示并置灰分享图标 */
    public void setFriendsShareEnabled(boolean notAllowed) {
        // When false, the notice is hidden and all three share icons go back to their normal
        // images.
        if (notAllowed) {
            notAllowShareLayout.setVisibility(View.VISIBLE);
            weixinFriendsIcon.setImageResource(R.drawable.weixin_friends_icon_gray);
            weixinCircleIcon.setImageResource(R.drawable.weixin_friends_circle_icon_gray);
            weiboShareIcon.setImageResource(R.drawable.weibo_gray_icon);
        }else {
            notAllowShareLayout.setVisibility(View.GONE);
            weixinFriendsIcon.setImageResource(R.drawable.weixin_friends_icon_nor);
            weixinCircleIcon.setImageResource(R.drawable.weixin_friends_circle_icon_nor);
            weiboShareIcon.setImageResource(R.drawable.weibo_nor_icon);
        }
    }
    
    @Override
    public void dismiss() {
        shareBitmap = null;
        super.dismiss();
    }
    @Override
    public void show() {
    	// Cancelability is set after showing, so the back key or a touch outside can close the
    	// sheet.
    	super.showWithTimeout(showDuration);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
    private class FriendsMarker {

	}
    private class StrangerMarker {

	}
    private class ThirdPartyMarker {
    	
    }
	
}
