/*
 * Runs a chat screen where the user trades text, image and voice messages with a service provider
 * or with another driver, using the LeanCloud IM client. init reads the launch bundle, or a "czh"
 * deep link, to pick the service id and build the user's IM login name. initData then either logs
 * in at once (driving) or first asks ApiMaintenance for the provider's conversation id and staff
 * ids. login opens the AVIMClient and registers handlers, getConversationsList opens or creates a
 * conversation, and getHistoryMsg fills OspMsgAdapter. Every send goes through sendMeg, which
 * appends a pending row that AVIMSendCallBack later updates by index, while imId, receiveList,
 * mConversation and loginUserName are shared by all these asynchronous callbacks.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.leancloud.im.v2.AVIMClient;
import cn.leancloud.im.v2.AVIMConversation;
import cn.leancloud.im.v2.AVIMConversationEventHandler;
import cn.leancloud.im.v2.AVIMException;
import cn.leancloud.im.v2.AVIMMessage;
import cn.leancloud.im.v2.AVIMMessageHandler;
import cn.leancloud.im.v2.AVIMMessageManager;
import cn.leancloud.im.v2.callback.AVIMClientCallback;
import cn.leancloud.im.v2.callback.AVIMConversationCallback;
import cn.leancloud.im.v2.callback.AVIMConversationCreatedCallback;
import cn.leancloud.im.v2.callback.AVIMMessagesQueryCallback;
import cn.leancloud.im.v2.messages.AVIMAudioMessage;
import cn.leancloud.im.v2.messages.AVIMFileMessage;
import cn.leancloud.im.v2.messages.AVIMImageMessage;
import cn.leancloud.im.v2.messages.AVIMTextMessage;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.RecordSoundAnim;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.AACPlayerUtils;
import com.ym.ecpark.commons.utils.BitmapUtils;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.FileUtils;
import com.ym.ecpark.commons.utils.GetAvatarFromPhotoUtil;
import com.ym.ecpark.commons.utils.PermissionDialog;
import com.ym.ecpark.commons.utils.PlayerMusicUtils;
import com.ym.ecpark.commons.utils.RecordSoundUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMaintenance;
import com.ym.ecpark.httprequest.httpresponse.ChatMessageResponse;
import com.ym.ecpark.httprequest.httpresponse.OspStaffIdsResponse;
import com.ym.ecpark.httprequest.httpresponse.invited.DriveHomeResponse;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.OspMsgAdapter;
import com.ym.ecpark.obd.event.DriverEvent;
import com.ym.ecpark.obd.widget.AudioRecordButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineMsgActivity extends CommonActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The value is matched against the bundle's "type" int in init: 1 selects MAINTAIN_ID with
     * login prefix "0201", 2 selects REPAIR_ID with prefix "0202", and any other value, including
     * a missing key read as 0, falls through to the driving case.
     */
    public enum Type {
        /** Tipo de servicio */
        MAINTAIN(1), UPKEEP(2), ABOUT_DRIVING(3);
        public int value;

        Type(int value) {
            this.value = value;
        }
    }

    /**
     * The service id decides the flow: DRIVING_ID skips the staff-id request in initData, and
     * MAINTAIN_ID or REPAIR_ID choose the prefix written onto each staff IM name there.
     */
    private final String DRIVING_ID = "3000";
    private final String MAINTAIN_ID = "2000";
    private final String REPAIR_ID = "1000";

    @BindView(R.id.activity_mine_msg_list)
    RecyclerView recyclerView;
    @BindView(R.id.activity_mine_msg_send)
    Button btnSend;
    @BindView(R.id.btn_more)
    Button btnMore;
    @BindView(R.id.activity_mine_msg_et)
    EditText msgEt;
    @BindView(R.id.tvNavigationTitle)
    TextView title;
    @BindView(R.id.layout_more)
    LinearLayout layoutMore;
    @BindView(R.id.activity_mine_msg_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.arb_send_sound_btn)
    AudioRecordButton audioRecordButton;
    @BindView(R.id.btn_switch_msg_type)
    Button switchMsgType;
    @BindView(R.id.ivNavigationRightSecond)
    ImageView imageButton;
    @BindView(R.id.layout_record_voice)
    RelativeLayout recordVoiceLayout;
    @BindView(R.id.iv_record_volume)
    ImageView recordVolume;
    @BindView(R.id.rl_trigger_time_short)
    RelativeLayout timeShort;
    @BindView(R.id.rl_down)
    RelativeLayout downLayout;
    @BindView(R.id.rl_up)
    RelativeLayout upLayout;

    /**
     * Created lazily by initData or saveIMId, whichever runs first, so both check for null before
     * use.
     */
    private ApiMaintenance api;
    private String serviceId;
    private OspMsgAdapter ospMsgAdapter;
    /**
     * Number of messages fetched per history query and per pull-to-refresh page; a deep link may
     * override it.
     */
    private int mLimit = 10;
    //id del proveedor de servicios
    private String myOspId;
    private String ospPhone;
    private String ospName;
    /**
     * Read from preferences in init; it must parse as an int because the login name is built by
     * adding 9527 to it.
     */
    private String userId = null;
    private AVIMClient mClient = null;
    //Id de IM de la conversación con el proveedor de servicios
    private String imId = null;
    //Id de IM de la flota
    private String fleetImId = null;
    // ID de usuario del destinatario del negocio particular
    private String targetUserId = null;
    /**
     * Set to true just before the camera, the gallery or the dialer is launched, and reset to
     * false in onActivityResult.
     */
    public boolean isNoNeedLogin = false;
    private AVIMConversation mConversation = null;
    /**
     * Raw list of IM member names handed to createConversation; it holds either the rewritten
     * staff ids from the server or, for a private chat, targetUserId plus loginUserName.
     */
    private List receiveList = null;
    /**
     * Request codes for the gallery pick and the camera capture; onActivityResult tells the two
     * results apart with them.
     */
    private final int SHOW_MAP_DEPOT = 0x111;
    private final int TAKE_PHOTO = 0x222;
    // Nombre de usuario de IM del usuario actual
    private String loginUserName = null;
    /**
     * True while the text field is shown and false while the hold-to-record button is shown; both
     * onClick branches keep it in step with the views.
     */
    private boolean isKeyWord = true;
    /**
     * Y coordinate at ACTION_DOWN; ACTION_MOVE compares against it to detect an upward swipe that
     * cancels the recording.
     */
    private float lastY = 0;
    /**
     * Wall-clock time of the last ACTION_DOWN, used on release to find recordings shorter than one
     * second.
     */
    private long lastDownTime = 0;
    /**
     * Set by an upward swipe or a too-short recording, and reset after the placeholder row has
     * been removed.
     */
    private boolean isCancelSend = false;
    /**
     * Volume animation for the recording overlay; it is stopped and dropped on every release and
     * before each new press.
     */
    private RecordSoundAnim anim = null;
    /**
     * Stays false until the RECORD_AUDIO request reports GRANT; while false the record button
     * consumes touches without recording.
     */
    private boolean isGranted = false;
    /**
     * Group members from the bundle's "data" entry or from a DriverEvent; used to map IM names
     * back to avatars and nicknames.
     */
    private List<DriveHomeResponse.MemberInfoView> memberInfoList;
    // Dirección del avatar del destinatario
    private String otherPartyHeadUrl;
    // Avatar de este usuario
    private String myHeadUrl;

    @Override
    protected int getLayout() {
        return R.layout.activity_mine_msg;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The permission result comes back asynchronously, so isGranted can still be false during
        // the first touches on the record button.
        EasyPermission.with(this)
                .addPermission(Manifest.permission.RECORD_AUDIO)
                .request(
                        new PermissionRequestListener() {
                            @Override
                            public void onGrant(Map<String, GrantResult> result) {
                                // A missing entry counts as not granted; only an explicit GRANT
                                // sets the flag.
                                if (result.get(Manifest.permission.RECORD_AUDIO) != null && result.get(Manifest.permission.RECORD_AUDIO) == GrantResult.GRANT) {
                                    isGranted = true;
                                } else {
                                    isGranted = false;
                                }
                            }
                            @Override
                            public void onCancel(String permission) {
                            }
                        }
                );
        // These audio helpers are set up here and released in onDestroy.
        RecordSoundUtils.init();
        PlayerMusicUtils.init();
        AACPlayerUtils.init();
        // The adapter must exist before any touch handler or IM callback below calls addData on
        // it.
        initAdapter();

        imageButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_navbar_call));
        imageButton.setVisibility(View.VISIBLE);
        userId = UserSharePreferenceUtil.getInstance().getUserId();

        // Without a logged-in user id the screen closes at once, and the return keeps the rest of
        // init from running against a finishing activity.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }

        Bundle bundle = getBundle();
        if (bundle != null) {
            myOspId = bundle.getString("myOspId");

            // El nombre de IM es un prefijo de tipo seguido del id de usuario + 9527
            int type = bundle.getInt("type");
            // Example: userId "42" with type 1 gives serviceId "2000" and loginUserName "0201" +
            // 9569, that is "02019569"; a userId that is not numeric makes Integer.parseInt throw
            // NumberFormatException.
            if (type == Type.MAINTAIN.value) { //Servicio de mantenimiento

                serviceId = MAINTAIN_ID;
                loginUserName = "0201" + (Integer.parseInt(userId) + 9527);

            } else if (type == Type.UPKEEP.value) { //Servicios de mantenimiento
                serviceId = REPAIR_ID;
                loginUserName = "0202" + (Integer.parseInt(userId) + 9527);

            } else {
                serviceId = DRIVING_ID;
                loginUserName = "0203" + (Integer.parseInt(userId) + 9527);
                // The driving chat has no provider phone number, so its dial button is hidden.
                imageButton.setVisibility(View.GONE);
            }

            ospPhone = bundle.getString("phone");
            ospName = bundle.getString("name");
            imId = bundle.getString("imId");
            targetUserId = bundle.getString("targetUserId");
            fleetImId = bundle.getString("fleetImId");
            otherPartyHeadUrl = bundle.getString("otherPartyHeadUrl");
            myHeadUrl = bundle.getString("myHeadUrl");
            String titleStr = bundle.getString("title");
            if (!StringUtil.isEmpty(titleStr)) {
                title.setText(titleStr);
            }
            // Unchecked cast of the serialized list; it stays null when the bundle has no "data"
            // entry, and the avatar and nickname lookups then do nothing.
            memberInfoList = (List<DriveHomeResponse.MemberInfoView>) bundle.getSerializable("data");
        }

        // Touching the text field hides the extra panel; returning false lets the EditText still
        // handle the touch and show the keyboard.
        msgEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                layoutMore.setVisibility(View.GONE);
                return false;
            }
        });

        // Hold-to-record flow: pressing starts recording and adds a placeholder row, swiping up
        // arms cancellation, and releasing either sends the file or removes the placeholder.
        audioRecordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without permission every event is consumed, and the toast appears only on
                // ACTION_UP so one press shows it once.
                if (!isGranted) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        ToastUtil.toastShow("\u5f55\u97f3\u6743\u9650\u6ca1\u6709\u5f00\u542f!");
                    }
                    return true;
                }

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        //Cambiar el color de fondo
                        audioRecordButton.setBackgroundResource(R.drawable.long_click_msg_tv_bg);
                        lastY = event.getY();

                        recordVoiceLayout.setVisibility(View.VISIBLE);

                        upLayout.setVisibility(View.GONE);
                        timeShort.setVisibility(View.GONE);
                        downLayout.setVisibility(View.VISIBLE);

                        // The recorder starts before lastDownTime is taken, so the duration
                        // measured on release covers the recording itself.
                        try {
                            //Comenzar a grabar audio
                            RecordSoundUtils.createRecordSound();
                            lastDownTime = System.currentTimeMillis();

                            // Any animation thread left from an earlier press is stopped before a
                            // new one starts on the same volume view.
                            if (anim != null) {
                                anim.exitThread();
                                anim = null;
                            }
                            anim = new RecordSoundAnim(recordVolume);
                            anim.start();

                            // This placeholder row must stay the last item in the adapter: on
                            // release either sendAudioMeg or the cancel branch removes the last
                            // item, and sendAudioMeg parses its lastTime string back into the
                            // message timestamp.
                            ChatMessageResponse item = new ChatMessageResponse();
                            item.setMsgType(ChatMessageResponse.MsgType.AUDIO);
                            item.setCallName(UserSharePreferenceUtil.getInstance().getNickname());
                            item.setSendType(2);
                            item.setProgress(true);
                            item.setLastTime(DateUtils.getDateTimeFromMilli(System.currentTimeMillis()));

                            ospMsgAdapter.addData(item);

                            recyclerView.scrollToPosition(ospMsgAdapter.getItemCount() - 1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // An upward move of more than 80 pixels arms cancellation; for example,
                        // down at y=500 and move to y=400 gives 100 > 80, and moving back under 80
                        // disarms it again.
                        if (lastY - event.getY() > 80) {
                            isCancelSend = true;
                            upLayout.setVisibility(View.VISIBLE);
                            downLayout.setVisibility(View.GONE);
                            audioRecordButton.setText("\u677e\u5f00 \u53d6\u6d88");
                        } else {
                            isCancelSend = false;
                            upLayout.setVisibility(View.GONE);
                            downLayout.setVisibility(View.VISIBLE);
                            audioRecordButton.setText("\u677e\u5f00 \u7ed3\u675f");
                        }
                        break;
                    // ACTION_CANCEL is handled like a release, so an interrupted gesture also
                    // stops the recorder and cleans up the placeholder.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //Restaurar el color de fondo
                        audioRecordButton.setBackgroundResource(R.drawable.mine_msg_et_bg);

                        // Elapsed milliseconds since the matching ACTION_DOWN.
                        long time = System.currentTimeMillis() - lastDownTime;//intervalo de tiempo
                        if (anim != null) {
                            anim.exitThread();
                            anim = null;
                        }

                        // Under 1000 ms counts as too short and is cancelled; for example, a 600
                        // ms press shows the too-short view and hides the overlay 500 ms later,
                        // while a press already cancelled by swiping does not show the too-short
                        // view.
                        if (time < 1000) {//Grabación de menos de 1 segundo: demasiado corta
                            if (!isCancelSend) {
                                isCancelSend = true;
                                timeShort.setVisibility(View.VISIBLE);
                            }

                            upLayout.setVisibility(View.GONE);
                            downLayout.setVisibility(View.GONE);
                            timeShort.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recordVoiceLayout.setVisibility(View.GONE);
                                }
                            }, 500);
                        } else {
                            recordVoiceLayout.setVisibility(View.GONE);
                        }

                        //Detener la grabación y obtener la ruta local
                        String localAudioPath = RecordSoundUtils.stopRecordSoundForPath();

                        // The recorder is stopped on every release so it never keeps running; the
                        // file is sent only when nothing cancelled the recording and a path came
                        // back, otherwise the placeholder, the last item, is removed.
                        if (!isCancelSend && localAudioPath != null) {
                            sendAudioMeg(localAudioPath);
                        } else {
                            if (ospMsgAdapter.getData().size() > 0) {
                                ospMsgAdapter.remove(ospMsgAdapter.getData().size() - 1);
                                recyclerView.scrollToPosition(ospMsgAdapter.getItemCount() - 1);
                            }
                            // Reset so the next press starts in send mode.
                            isCancelSend = false;
                        }
                        // The button label is restored on every release, whatever the outcome.
                        audioRecordButton.setText("\u6309\u4f4f \u8bf4\u8bdd");
                        break;
                    default:
                        break;
                }
                // Returning true consumes every event, so the record button handles its gestures
                // only here.
                layoutMore.setVisibility(View.GONE);
                return true;
            }
        });

        // The send button and the more button swap with the text state: any edit shows send, and
        // the field becoming empty shows more again.
        msgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged also fires when the text is cleared, for example by
                // msgEt.setText("") after sending; afterTextChanged then sees an empty field and
                // swaps the buttons back.
                btnMore.setVisibility(View.GONE);
                btnSend.setVisibility(View.VISIBLE);
                layoutMore.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editMsg = msgEt.getText().toString();
                if (editMsg == null || editMsg.length() < 1) {
                    btnMore.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.GONE);
                }
            }
        });
        // Parámetros recibidos desde un enlace profundo
        if (mDeepLinkUri != null && mDeepLinkUri.getScheme().equals("czh")) {
            // Deep-link values replace the bundle's provider id and service id; a missing or
            // non-numeric mLimit makes parseInt throw NumberFormatException, which is caught, so
            // the page size stays 10.
            myOspId = mDeepLinkUri.getQueryParameter("myOspId");
            try {
                mLimit = Integer.parseInt(mDeepLinkUri.getQueryParameter("mLimit"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            serviceId = mDeepLinkUri.getQueryParameter("serviceId");
        }
        //Inicializar registro de conversaciones
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue);
        // Runs last, after all listeners and values are in place, because initData may start IM
        // callbacks that touch the views and fields.
        initData();
    }

    private void initData() {
        //Si se trata de un negocio particular de conducción no se solicitará la interfaz al servicio
        if (DRIVING_ID.equals(serviceId)) {
            // For the driving chat the login name from init is used directly, without a server
            // lookup.
            login(loginUserName);
        } else {
            if (null == api) {
                api = YmApiRequest.getInstance().create(ApiMaintenance.class);
            }
            // Without a login name of at least six characters the method returns, so no request
            // and no login happen.
            if (StringUtil.isEmpty(loginUserName) || loginUserName.length() < 6) {
                return;
            }
            // Characters 2 and 3 of the login name give the type code; for "02019569" this is
            // "01", for a "0202" name "02".
            String exUserId = loginUserName.substring(2, 4);
            String params = new YmRequestParameters(this, ApiMaintenance.PARAMS_USER_ID, myOspId, exUserId).toString();
            api.getOspStaffIds(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // The refresh spinner is stopped whatever the response holds.
                    swipeRefreshLayout.setRefreshing(false);
                    OspStaffIdsResponse ospStaffIdsResponse = (OspStaffIdsResponse) response.body();
                    // A null body or a failed result ends the chain here: no login and no
                    // conversation follow.
                    if (ospStaffIdsResponse != null && ospStaffIdsResponse.isSuccess()) {
                        // The server's conversation id may be empty; getConversationsList then
                        // creates a new conversation.
                        imId = ospStaffIdsResponse.getImId();
                        // ID de usuario de chat
                        receiveList = ospStaffIdsResponse.getSaList();

                        if (receiveList != null) {
                            for (int i = 0; i < receiveList.size(); i++) {
                                String targetUserId = (String) receiveList.get(i);

                                // Staff ids are rewritten into IM names; for example staff "100"
                                // under MAINTAIN_ID becomes "0102" + 9627, that is "01029627", and
                                // under REPAIR_ID "01019627", while other service ids keep the raw
                                // id.
                                if (MAINTAIN_ID.equals(serviceId)) {
                                    targetUserId = "0102" + (Integer.parseInt(targetUserId) + 9527);
                                } else if (REPAIR_ID.equals(serviceId)) {
                                    targetUserId = "0101" + (Integer.parseInt(targetUserId) + 9527);
                                }

                                receiveList.set(i, targetUserId);
                            }
                        }
                        // Login waits for the rewritten list because createConversation reads
                        // receiveList.
                        login(loginUserName);
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // On network failure only a toast is shown and the spinner stopped, so the
                    // chat stays offline until initData runs again.
                    ToastUtil.toastNetWorkError();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void initAdapter() {
        // Vertical list, oldest message on top, so new rows are appended and scrolled to the end.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts with no data; getHistoryMsg replaces the list and sends, receipts and
        // pull-to-refresh add to it.
        ospMsgAdapter = new OspMsgAdapter(R.layout.item_osp_msg, null);
        ReSendListener reSendListener = new ReSendListener();
        ospMsgAdapter.setReSendListener(reSendListener);
        recyclerView.setAdapter(ospMsgAdapter);

        recyclerView.scrollToPosition(ospMsgAdapter.getItemCount() - 1);

        // Touching the list hides the keyboard and the extra panel; returning false lets scrolling
        // go on normally.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput(v);
                layoutMore.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * ButterKnife routes clicks on all of these ids here, and the switch tells them apart.
     */
    @OnClick({R.id.btn_more, R.id.btn_take_photo, R.id.btn_select_photo, R.id.activity_mine_msg_send, R.id.btn_switch_msg_type, R.id.ivNavigationRightSecond, R.id.arb_send_sound_btn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_switch_msg_type:// Cómo cambiar el modo de ingreso de mensajes
                // The switch button's background and the visible input swap before isKeyWord
                // flips, so the flag always names the mode now shown.
                if (isKeyWord) {// Pasar al modo de entrada de voz
                    v.setBackgroundResource(R.drawable.keyword_selector);
                    msgEt.setVisibility(View.GONE);
                    audioRecordButton.setVisibility(View.VISIBLE);
                } else {// Cambiar al modo de entrada de texto
                    v.setBackgroundResource(R.drawable.sound_selector);
                    msgEt.setVisibility(View.VISIBLE);
                    audioRecordButton.setVisibility(View.GONE);
                }
                isKeyWord = !isKeyWord;
                layoutMore.setVisibility(View.GONE);
                hideSoftInput(v);
                break;
            case R.id.btn_more:
                // Toggles the extra panel and hides the keyboard only when the panel opens.
                int result = layoutMore.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                layoutMore.setVisibility(result);
                if (result == View.VISIBLE) {
                    hideSoftInput(v);
                }

                // Opening or closing the panel always forces text mode back, whatever mode was
                // active.
                switchMsgType.setBackgroundResource(R.drawable.sound_selector);
                msgEt.setVisibility(View.VISIBLE);
                audioRecordButton.setVisibility(View.GONE);
                isKeyWord = true;
                break;
            case R.id.btn_take_photo:
                // An explanatory dialog stays up while the system permission prompt runs; both
                // onGrant and onCancel close it.
                final PermissionDialog customDialog = new PermissionDialog();
                customDialog.showCustomDialog(mContext, "\u76f8\u673a\u6743\u9650\u8bf4\u660e", "\u4e3a\u4e86\u60a8\u4f7f\u7528\u8bbe\u5907\u7684\u76f8\u673a\u8fdb\u884c\u56fe\u7247\u53d1\u5e03\u3001\u5934\u50cf\u4fee\u6539\u3001\u8bc6\u522b\u8f66\u8f86\u3001\u62cd\u6444\u89c6\u9891\u3001\u626b\u63cf\u4e8c\u7ef4\u7801/\u6761\u5f62\u7801\u7b49\u529f\u80fd\u3002");
                EasyPermission.with(this)
                        .addPermission(Manifest.permission.CAMERA)
                        .request(
                                new PermissionRequestListener() {
                                    @Override
                                    public void onGrant(Map<String, GrantResult> result) {
                                        customDialog.closeDialog();
                                        if (result.get(Manifest.permission.CAMERA) != null && result.get(Manifest.permission.CAMERA) == GrantResult.GRANT) {
                                            try {
                                                final Intent intentCapture = GetAvatarFromPhotoUtil.getCaptureIntent();
                                                // The capture lands in onActivityResult under
                                                // TAKE_PHOTO, where the image path is read back from
                                                // GetAvatarFromPhotoUtil.getImagePath().
                                                startActivityForResult(intentCapture, TAKE_PHOTO);
                                                isNoNeedLogin = true;
                                            } catch (Exception e) {
                                                ToastUtil.toastShow("\u62cd\u7167\u5f02\u5e38!");
                                                e.printStackTrace();
                                            }

                                        } else {
                                            ToastUtil.toastShow("\u62cd\u7167\u5f02\u5e38!");
                                        }
                                    }

                                    @Override
                                    public void onCancel(String permission) {
                                        customDialog.closeDialog();
                                    }
                                }
                        );
                break;
            case R.id.btn_select_photo:
                // The gallery returns a content URI, which onActivityResult resolves to a file
                // path through MediaStore.
                startActivityForResult(
                        new Intent(
                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        SHOW_MAP_DEPOT);
                isNoNeedLogin = true;
                break;
            case R.id.activity_mine_msg_send:
                String text = msgEt.getText().toString();
                // Only non-empty text is sent; an empty field shows a toast instead.
                if (StringUtil.isNotEmpty(text)) {
                    sendTextMeg(text);
                } else {
                    ToastUtil.toastShow(R.string.maintenance_mine_send_empty);
                }
                break;
            case R.id.ivNavigationRightSecond://Marcar
                // Opens a confirmation dialog showing the provider name and phone before dialling.
                dial();
                break;
            case R.id.arb_send_sound_btn:
                layoutMore.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset for every result, including a cancelled camera or gallery, because each launch
        // above set it to true.
        isNoNeedLogin = false;

        if (requestCode == SHOW_MAP_DEPOT && resultCode == RESULT_OK) {
            if (data != null) {
                Uri originalUri = data.getData();
                // The DATA column is queried for the picked file's path; the cursor is closed in
                // finally, and with no row or no such column imgUrl stays null and nothing is
                // sent.
                String[] pro = {MediaStore.Images.Media.DATA};
                //Con el URI, usar el ContentProvider para obtener la ruta del archivo
                Cursor cursor = getContentResolver().query(originalUri, pro, null, null, null);
                String imgUrl = null;
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndex(pro[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0) {
                            imgUrl = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }

                if (imgUrl != null) {
                    // The picked image is compressed at quality 50 into a new file named with the
                    // current milliseconds, and that copy, not the original, is sent.
                    String fixUrl = AppConstant.FIX_PHOTO_PATH + System.currentTimeMillis() + ".jpg";
                    BitmapUtils.compress(imgUrl, fixUrl, 50);
                    Logger.d("==> \u9009\u62e9\u597d\u7684\u56fe\u7247url = " + imgUrl);

                    sendImageMeg(fixUrl);
                }
            }
        } else if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            // The camera result is handled the same way, compressing the captured file into a
            // fresh timestamped path before sending.
            String fixUrl = AppConstant.FIX_PHOTO_PATH + System.currentTimeMillis() + ".jpg";
            BitmapUtils.compress(GetAvatarFromPhotoUtil.getImagePath(), fixUrl, 50);
            sendImageMeg(fixUrl);
        }
        // The extra panel is hidden after any activity result.
        layoutMore.setVisibility(View.GONE);
    }

    private void hideSoftInput(View view) {
        // Hides the keyboard for the window that holds the given view.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void dial() {
        // Shows the text "name:phone" and, on confirm, opens the dialer prefilled with a tel: URI
        // for ospPhone.
        String content = ospName + ":" + ospPhone;
        String callName = getResources().getString(R.string.comm_dial);

        YmDialogBuilder.builder(this)
                .setContent(content)
                .setOkText(callName)
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ospPhone));
                        startActivity(intent);
                        isNoNeedLogin = true;
                    }
                })
                //No descartar al tocar fuera del diálogo
                .setOutSideTouchDismiss(false)
                .setOkColor(getResources().getColor(R.color.main_color_blue))
                .create()
                .show();
    }

    private void login(String currentId) {
        System.out.println("==> login userName = " + currentId);
        // One client instance per login name; the open callback continues the chain.
        mClient = AVIMClient.getInstance(currentId);
        //Abrir el cliente para conectarse al servicio de chat de LeanCloud
        mClient.open(new AVIMClientCallback() {
            //Se llama cuando el inicio de sesión se completa o falla
            @Override
            public void done(AVIMClient client, AVIMException e) {
                // A login error is only logged, and the handlers and conversation lookup below
                // still run.
                if (null != e) {
                    Logger.e("==> " + loginUserName + "\u767b\u5f55\u5931\u8d25");
                    e.printStackTrace();
                }

                // The handlers are global to AVIMMessageManager; each login replaces them and
                // onDestroy clears them.
                AVIMMessageManager.registerDefaultMessageHandler(new CustomMessageHandler());
                AVIMMessageManager.setConversationEventHandler(new CustomConversationEventHandler());

                // Chooses or creates the conversation once the client is open.
                getConversationsList();
            }
        });
    }

    private void getConversationsList() {
        // Without a client the flow starts again from login, which calls back into this method
        // when it is done.
        if (mClient == null) {
            login(loginUserName);
            return;
        }

        // A private chat always builds a fresh two-member list from targetUserId and the user's
        // own IM name, replacing any staff list.
        if (StringUtil.isNotEmpty(targetUserId)) {//negocio particular
            receiveList = new ArrayList<>();
            receiveList.add(targetUserId);
            receiveList.add(loginUserName);

            createConversation();
            return;
        } else if (StringUtil.isNotEmpty(imId)) {// Usar el imId obtenido del servicio
            // Looks up the conversation by the id held in imId.
            mConversation = mClient.getConversation(imId);

            if (null != mConversation) {
                Logger.i("==> \u4ece\u670d\u52a1\u5668\u83b7\u53d6IM ID \u6210\u529f\u521b\u5efa\u4f1a\u8bdd\uff01= " + imId);
                String nickName = UserSharePreferenceUtil.getInstance().getNickname();
                // The conversation is renamed to the user's current nickname only when the two
                // differ.
                if (!nickName.equals(mConversation.getName())) {
                    mConversation.setName(nickName);
                }

                getHistoryMsg(mLimit);
                return;
            }
        }
        // Reached when imId is empty or the lookup returned null.
        createConversation();
    }

    private void createConversation() {
        final String name = UserSharePreferenceUtil.getInstance().getNickname();

        // Members come from receiveList and the name is the user's nickname; the attribute map is
        // null and the two flags passed are false and then true.
        mClient.createConversation(receiveList, name, null, false, true, new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation avimConversation, AVIMException e) {
                // A creation error is only logged, and mConversation stays as it was.
                if (null != e) {
                    Logger.e("==> " + loginUserName + "\u521b\u5efa\u5bf9\u8bdd\u5931\u8d25");
                    return;
                }
                mConversation = avimConversation;
                Logger.i("==> \u521b\u5efa\u65b0\u7684\u4f1a\u8bdd = " + mConversation.getConversationId());

                // guarda el identificador de la conversación actual
                imId = mConversation.getConversationId();

                // A private chat loads its history right away; a provider chat instead binds the
                // new id on the server through saveIMId.
                if (StringUtil.isNotEmpty(targetUserId)) {//negocio particular
                    getHistoryMsg(mLimit);
                } else {
                    saveIMId();
                }
            }
        });
    }

    private void getHistoryMsg(int limit) {
        // A missing client or conversation restarts the whole chain from initData.
        if (mClient == null || mConversation == null) {
            initData();
            return;
        }

        // Fetches the newest limit messages of the conversation.
        mConversation.queryMessages(limit, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                // The refresh spinner stops whatever the outcome.
                swipeRefreshLayout.setRefreshing(false);

                if (e == null) {
                    List<ChatMessageResponse> list = new ArrayList<>(messages.size());
                    for (int i = 0; i < messages.size(); i++) {
                        AVIMMessage avimMessage = messages.get(i);
                        ChatMessageResponse item = convertMeg(avimMessage);

                        // Messages stored as failed get a resend payload: audio and image messages
                        // are rebuilt from their local file, or removed from the local cache and
                        // skipped when no file path is left, while other types reuse the stored
                        // message.
                        if (avimMessage.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed) {
                            if (avimMessage instanceof AVIMAudioMessage) {
                                try {
                                    if (item.getLocalFilePath() == null) {
                                        mConversation.removeFromLocalCache(avimMessage);
                                        continue;
                                    }
                                    AVIMAudioMessage audioMessage = new AVIMAudioMessage(item.getLocalFilePath());
                                    item.setAvimMessage(audioMessage);
                                } catch (Throwable e1) {
                                    e1.printStackTrace();
                                }
                            } else if (avimMessage instanceof AVIMImageMessage) {
                                try {
                                    if (item.getLocalFilePath() == null) {
                                        mConversation.removeFromLocalCache(avimMessage);
                                        continue;
                                    }
                                    AVIMImageMessage imageMessage = new AVIMImageMessage(item.getLocalFilePath());
                                    item.setAvimMessage(imageMessage);
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                item.setAvimMessage(avimMessage);
                            }
                        }
                        list.add(item);
                    }

                    // An empty result leaves whatever the list already shows.
                    if (list.size() == 0) {
                        return;
                    }

                    // Replaces the whole list and scrolls to the newest message.
                    ospMsgAdapter.replaceData(list);
                    int dataSize = ospMsgAdapter.getData().size() - 1;
                    recyclerView.scrollToPosition(dataSize);
                } else {
                    // A query error leads to creating a new conversation.
                    e.printStackTrace();
                    Logger.e("\u8be5\u4f1a\u8bdd\u5931\u6548\uff0c\u91cd\u65b0\u521b\u5efa\u65b0\u7684\u4f1a\u8bdd!");
                    createConversation();
                }
            }
        });
    }

    private void pullDownLoad() {
        // With nothing loaded there is no anchor for paging, so the spinner stops and nothing is
        // queried.
        if (ospMsgAdapter.getData() == null || ospMsgAdapter.getData().size() == 0) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // The first row is the oldest one shown; its message id and raw timestamp anchor the query
        // for older messages.
        ChatMessageResponse lastChatMsg = ospMsgAdapter.getData().get(0);

        mConversation.queryMessages(lastChatMsg.getMegId(), lastChatMsg.getFullTime(), mLimit, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                swipeRefreshLayout.setRefreshing(false);
                if (e == null) {
                    List<ChatMessageResponse> list = new ArrayList<>(messages.size());
                    for (int i = 0; i < messages.size(); i++) {
                        AVIMMessage avimMessage = messages.get(i);
                        ChatMessageResponse item = convertMeg(avimMessage);

                        if (avimMessage.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed) {
                            // Failed messages keep their original object so ReSendListener can
                            // resend them.
                            item.setAvimMessage(avimMessage);
                        }
                        list.add(item);
                    }

                    if (list.size() == 0) {
                        return;
                    }

                    // Older messages are inserted at position 0, above the rows already shown.
                    ospMsgAdapter.addData(0, list);
                } else {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Establece el avatar del remitente.
     *
     * @param userId id de IM del remitente
     * @param item mensaje convertido
     */
    private void setHeadPhoto(String userId, ChatMessageResponse item) {

        // With no member list the avatar chosen in convertMeg stays as it is.
        if (memberInfoList == null) {
            return;
        }

        // Reverses the name encoding: drop the four-character prefix and subtract 9527, so
        // "01029627" gives 9627 - 9527 = 100, which is compared with each member's userId; the
        // first match sets the avatar, and no match leaves it unchanged.
        long targetUserId = Long.parseLong(userId.substring(4)) - 9527;
        for (DriveHomeResponse.MemberInfoView memberInfo : memberInfoList) {
            if (targetUserId == Long.parseLong(memberInfo.getUserId())) {
                item.setHeadUrl(memberInfo.getAvatar());
                break;
            }
        }
    }

    /**
     * Establece el apodo del remitente.
     *
     * @param userId id de IM del remitente
     * @param item mensaje convertido
     */

    private void setNickName(String userId, ChatMessageResponse item) {

        // With no member list, item or sender the name stays unset, own messages included.
        if (memberInfoList == null || item == null || userId == null) {
            return;
        }

        // Other senders are looked up through the same reverse mapping as setHeadPhoto; own
        // messages, sendType 2, always take the local nickname.
        if (item.getSendType() != 2) {
            long targetUserId = Long.parseLong(userId.substring(4)) - 9527;
            for (DriveHomeResponse.MemberInfoView memberInfo : memberInfoList) {
                if (targetUserId == Long.parseLong(memberInfo.getUserId())) {
                    item.setCallName(memberInfo.getNickName());

                    break;
                }
            }
        } else {
            item.setCallName(UserSharePreferenceUtil.getInstance().getNickname());
        }
    }

    /**
     * Vincular proveedor de servicios a IM
     */
    private void saveIMId() {
        // Sends the conversation id, provider id and type code so the server can link the
        // conversation to this provider; exUserId is derived as in initData.
        String exUserId = loginUserName.substring(2, 4);
        String params = new YmRequestParameters(this, ApiMaintenance.PARAMS_CTC, imId, myOspId, exUserId).toString();
        if (null == api) {
            api = YmApiRequest.getInstance().create(ApiMaintenance.class);
        }
        // The result is only logged; nothing else depends on success or failure.
        api.bindOspImId(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Logger.i("==> \u4fdd\u5b58\u4f1a\u8bddID\u6210\u529f!");
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Logger.i("==> \u4fdd\u5b58\u4f1a\u8bddID\u5931\u8d25!");
                t.printStackTrace();
            }
        });
    }

    /**
     * Attached to the adapter as the resend click handler; the clicked view's tag carries the row
     * position.
     */
    class ReSendListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The tag is expected to hold the row position as an Integer.
            int pos = (int) view.getTag();
            ChatMessageResponse item = ospMsgAdapter.getData().get(pos);

            AVIMMessage avimMessage = item.getAvimMessage();
            // Only rows holding a stored message object, which the failure paths attach, can be
            // resent; others ignore the click.
            if (avimMessage != null) {
                //Actualizar la marca de tiempo
                avimMessage.setTimestamp(System.currentTimeMillis());
                //Restablecer el estado del mensaje
                avimMessage.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone);
                //Quitar el mensaje fallido de la caché local
                mConversation.removeFromLocalCache(avimMessage);
                //Quitar el mensaje fallido de la lista
                ospMsgAdapter.remove(pos);
                // The old row is removed first, and sendMeg then appends a new row, so a resent
                // message moves to the bottom with a fresh timestamp.
                recyclerView.scrollToPosition(ospMsgAdapter.getItemCount() - 1);
                sendMeg(avimMessage);
            }
        }
    }

    /**
     * Recibe los mensajes entrantes
     */
    private class CustomMessageHandler extends AVIMMessageHandler {
        /**
         * Llamada cuando el SDK recibe un nuevo mensaje.
         *
         * @param message mensaje recibido
         * @param conversation conversación del mensaje
         * @param client cliente actualmente conectado
         */
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            //Comprobar si el mensaje pertenece a la conversación actual
            if (conversation.getConversationId().equals(imId)) {
                // Only the last row is checked for a duplicate id, which skips a message already
                // added as the newest row.
                List<ChatMessageResponse> data = ospMsgAdapter.getData();
                if (data != null && data.size() > 0) {
                    //Último mensaje de la lista

                    ChatMessageResponse lastChatMsg = data.get(data.size() - 1);

                    if (message.getMessageId().equals(lastChatMsg.getMegId())) {
                        //Este mensaje ya está en la lista
                        return;
                    }
                }

                //Agregar el mensaje a la conversación
                ChatMessageResponse item = convertMeg(message);
                // convertMeg returns null only for a null message.
                if (item != null) {
                    ospMsgAdapter.addData(item);
                    recyclerView.scrollToPosition(ospMsgAdapter.getItemCount() - 1);
                }
            } else {
                // Contar como no leído en las estadísticas de la conversación
                UserSharePreferenceUtil.getInstance().incMegSumCount();
                // Messages for any other conversation bump both the total unread count and that
                // conversation's own count.
                UserSharePreferenceUtil.getInstance().incMegCount(conversation.getConversationId());
            }

            // Every received audio message, in any conversation, has its status saved as false
            // under its message id.
            if (message instanceof AVIMAudioMessage) {
                //Guardar el estado del mensaje de audio recibido
                UserSharePreferenceUtil.getInstance().saveAudioMsgStatus(message.getMessageId(), false);
            }
        }

        @Override
        public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        }
    }

    /**
     * Eventos de miembros de la conversación
     */
    public class CustomConversationEventHandler extends AVIMConversationEventHandler {
        @Override
        public void onMemberLeft(AVIMClient client, AVIMConversation conversation, List<String> members, String kickedBy) {
            // In the group conversation each departed member becomes a TITLE row; the nickname
            // comes from the member list by the same reverse mapping as setHeadPhoto, and the raw
            // IM name is used when no member matches.
            if (conversation.getConversationId().equals(fleetImId)) {
                //Mostrar mensaje de salida de la flota
                for (String member : members) {
                    String nickName = null;

                    if (memberInfoList != null) {
                        long targetUserId = Long.parseLong(member.substring(4)) - 9527;
                        for (DriveHomeResponse.MemberInfoView memberInfo : memberInfoList) {
                            if (targetUserId == Long.parseLong(memberInfo.getUserId())) {
                                nickName = memberInfo.getNickName();
                                break;
                            }
                        }
                    }

                    if (nickName == null) {
                        nickName = member;
                    }

                    ChatMessageResponse msg = new ChatMessageResponse();
                    msg.setMegType(ChatMessageResponse.MsgType.TITLE);
                    msg.setContent(nickName + " \u79bb\u5f00\u8f66\u961f");
                    ospMsgAdapter.addData(msg);
                }
            } else {
                // Eliminar la estadística de noticias no leídas
                int delSum = UserSharePreferenceUtil.getInstance().clearMegCount(conversation.getConversationId());
                // The count returned by clearMegCount for this conversation is subtracted from the
                // total through delMegSumCount.
                UserSharePreferenceUtil.getInstance().delMegSumCount(delSum);
            }
        }

        @Override
        public void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members, String invitedBy) {
        }

        @Override
        public void onInvited(AVIMClient client, AVIMConversation conversation, String invitedBy) {
        }

        @Override
        public void onKicked(AVIMClient client, AVIMConversation conversation, String kickedBy) {
            // Being removed from the current conversation shows a dialog: confirm closes the
            // screen, cancel only dismisses the dialog.
            if (conversation.getConversationId().equals(imId)) {
                YmDialogBuilder.builder(MineMsgActivity.this)
                        .setTitle("\u63d0\u793a")
                        .setContent("\u4f60\u88ab\u79fb\u9664\u8f66\u961f!")
                        .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                            @Override
                            public void onCancelClick(ComponentDialog dialog, View view) {
                                dialog.disMiss();
                            }

                            @Override
                            public void onConfirmClick(ComponentDialog dialog, View view) {
                                dialog.disMiss();
                                finish();
                            }
                        })
                        //No descartar al tocar fuera del diálogo
                        .setOutSideTouchDismiss(false)
                        .setOkColor(getResources().getColor(R.color.main_color_blue))
                        .create()
                        .show();
            } else {
                // Eliminar la estadística de noticias no leídas
                int delSum = UserSharePreferenceUtil.getInstance().clearMegCount(conversation.getConversationId());
                // For other conversations the unread counts are cleared, as in onMemberLeft.
                UserSharePreferenceUtil.getInstance().delMegSumCount(delSum);
            }
        }
    }

    /**
     * Resultado del envío de un mensaje
     */
    private class AVIMSendCallBack extends AVIMConversationCallback {
        /**
         * Position of the pending row when the send started, with the message that was sent.
         */
        private int index;
        private AVIMMessage message;

        public AVIMSendCallBack(int index, AVIMMessage message) {
            this.index = index;
            this.message = message;
        }

        @Override
        public void done(AVIMException e) {
            // When getItem gives null for the stored index, the last row is used instead.
            ChatMessageResponse item = ospMsgAdapter.getItem(index);
            //Si no se encuentra el elemento, usar el último
            if (item == null) {
                item = ospMsgAdapter.getData().get(ospMsgAdapter.getData().size() - 1);
            }

            // The pending indicator is cleared whether the send failed or succeeded.
            item.setProgress(false);

            // On failure the message is marked failed and cached locally, so getHistoryMsg finds
            // it later, and it is attached to the row for ReSendListener.
            if (e != null) {
                // Establecer el estado como error de envío
                message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
                // crear un caché local
                mConversation.addToLocalCache(message);

                item.setAvimMessage(message);
                item.setSendError(true);

                recyclerView.scrollToPosition(ospMsgAdapter.getItemCount() - 1);
                e.printStackTrace();
            } else {
                if (message instanceof AVIMAudioMessage) {
                    // After a successful audio send the file at the row's audio path is deleted,
                    // and the row then points at the uploaded URL when there is one, else at the
                    // local file.
                    FileUtils.deleteFile(item.getAudioPath());

                    AVIMAudioMessage avimAudioMessage = (AVIMAudioMessage) message;
                    if (StringUtil.isNotEmpty(avimAudioMessage.getFileUrl())) {
                        item.setAudioPath(avimAudioMessage.getFileUrl());
                    } else {
                        item.setLocalPath(avimAudioMessage.getLocalFilePath());
                    }
                } else if (message instanceof AVIMImageMessage) {
                    // A sent image switches the row to a 120x120 thumbnail URL for preview and the
                    // full URL as content.
                    AVIMFileMessage avimFileMessage = (AVIMImageMessage) message;
                    String previewUrl = avimFileMessage.getAVFile().getThumbnailUrl(true, 120, 120);
                    String originUrl = avimFileMessage.getAVFile().getUrl();

                    item.setThumbnailUrl(previewUrl);
                    item.setContent(originUrl);
                } else if (message instanceof AVIMTextMessage) {
                    // A sent text message updates the row's raw time from the message timestamp.
                    item.setFullTime(((AVIMTextMessage) message).getTimestamp());
                }
            }

            if (message instanceof AVIMAudioMessage) {
                // The audio duration is rounded to whole units for display whether or not the send
                // succeeded.
                item.setRecordTime((int) Math.round(((AVIMAudioMessage) message).getDuration()));
            }
            // The whole list is refreshed because the row's position is not tracked precisely.
            ospMsgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Enviar un mensaje de texto.
     */
    private void sendTextMeg(String text) {
        AVIMTextMessage msg = new AVIMTextMessage();

        // The sender's nickname travels in the message attributes; image and audio sends attach it
        // the same way.
        Map<String, Object> attr = new HashMap<>();
        attr.put("nickName", UserSharePreferenceUtil.getInstance().getNickname());

        msg.setAttrs(attr);
        msg.setText(text);
        msg.setTimestamp(System.currentTimeMillis());

        sendMeg(msg);
        // The field is cleared even when sendMeg returns early for lack of a conversation.
        msgEt.setText("");
    }

    /**
     * Añade el mensaje a la lista y lo envía; AVIMSendCallBack actualiza su estado.
     */
    private void sendMeg(AVIMMessage msg) {
        // Without a conversation the message is only logged and dropped; no row is added.
        if (mConversation == null) {
            Logger.e("==> " + loginUserName + " \u804a\u5929\u670d\u52a1\u5668\u5931\u8054!");
            return;
        }
        // Setting the sender before converting makes convertMeg match loginUserName and mark the
        // row as sendType 2.
        msg.setFrom(loginUserName);
        // convertir mensaje
        ChatMessageResponse item = convertMeg(msg);

        long time = msg.getTimestamp();

        // The row keeps the message's own timestamp as its creation time and shows a pending
        // indicator until the callback runs.
        item.setCreateTime(time);
        item.setProgress(true);
        ospMsgAdapter.addData(item);
        recyclerView.scrollToPosition(ospMsgAdapter.getItemCount() - 1);
        // Posición del mensaje en la lista para actualizar su estado al terminar
        int sendStatusIndex = ospMsgAdapter.getData().size() - 1;

        // The index is the position of the row just appended; AVIMSendCallBack uses it to find
        // that row when the send finishes.
        AVIMSendCallBack callBack = new AVIMSendCallBack(sendStatusIndex, msg);
        mConversation.sendMessage(msg, callBack);
    }

    /**
     * Enviar un mensaje de imagen.
     */
    private void sendImageMeg(String imgPath) {
        // A null path sends nothing.
        if (imgPath == null) {
            return;
        }

        try {
            // Building the image message reads the file; an IOException is only printed and
            // nothing is sent.
            AVIMImageMessage msg = new AVIMImageMessage(imgPath);

            Map<String, Object> attr = new HashMap<>();
            attr.put("nickName", UserSharePreferenceUtil.getInstance().getNickname());
            msg.setAttrs(attr);
            msg.setTimestamp(System.currentTimeMillis());

            sendMeg(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enviar mensajes de audio.
     *
     */
    private void sendAudioMeg(String filePath) {
        // A null path sends nothing and leaves the placeholder row in place.
        if (filePath == null) {
            return;
        }

        Map<String, Object> attr = new HashMap<>();
        attr.put("nickName", UserSharePreferenceUtil.getInstance().getNickname());

        // Quitar el elemento provisional de la grabación.
        int lastIndex = ospMsgAdapter.getData().size() - 1;
        // Precondition: the placeholder from ACTION_DOWN is the last row; it is removed before
        // sendMeg appends the real message, and it is removed even when building the message later
        // fails.
        ChatMessageResponse item = ospMsgAdapter.getData().get(lastIndex);
        ospMsgAdapter.remove(lastIndex);

        try {
            AVIMAudioMessage msg = new AVIMAudioMessage(filePath);
            msg.setAttrs(attr);
            // Usar como hora de envío la hora en que se inició la grabación.
            msg.setTimestamp(DateUtils.getDateStrToTimestamp(item.getLastTime()));
            sendMeg(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Conversión de tiempo.
     */
    private String formatTime(long miliTime) {
        // Today's times show only hour and minute; yesterday and the day before get a fixed prefix
        // before the hour and minute, and older times get the full date and time.
        if (DateUtils.isToday(miliTime)) {
            return DateUtils.getHourMinute(miliTime);
        } else if (DateUtils.isYesterday(miliTime)) {
            return "\u6628\u5929 " + DateUtils.getHourMinute(miliTime);
        } else if (DateUtils.isDayBeforeYesterday(miliTime)) {
            return "\u524d\u5929 " + DateUtils.getHourMinute(miliTime);
        }
        return DateUtils.getDateTimeFromMilli(miliTime);
    }

    /**
     * Conversión de mensajes.
     */
    private ChatMessageResponse convertMeg(AVIMMessage avimMessage) {
        // A null message gives a null row, which CustomMessageHandler checks for.
        if (avimMessage == null) {
            return null;
        }

        ChatMessageResponse megBean = new ChatMessageResponse();
        megBean.setMegId(avimMessage.getMessageId());

        // sendType is 2 when the sender equals loginUserName and 1 otherwise, which decides the
        // avatar source and the nickname lookup.
        String sendUserId = avimMessage.getFrom();
        // 2: enviado por el usuario actual, 1: recibido
        megBean.setSendType(loginUserName.equals(sendUserId) ? 2 : 1);

        //Avatar
        if (megBean.getSendType() == 2) {
            megBean.setHeadUrl(myHeadUrl);
        } else {
            megBean.setHeadUrl(otherPartyHeadUrl);
        }

        // The member-list avatar, when a member matches, overrides the bundle avatar just chosen,
        // for own and received messages alike.
        setHeadPhoto(sendUserId, megBean);
        // Apodo.
        setNickName(sendUserId, megBean);

        // The raw millisecond time is kept for paging in pullDownLoad, and the formatted string is
        // kept for display.
        megBean.setFullTime(avimMessage.getTimestamp());
        megBean.setLastTime(formatTime(avimMessage.getTimestamp()));
        // The error flag mirrors the failed status, so failed cached messages show as failed after
        // reload.
        megBean.setSendError(avimMessage.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);

        if (avimMessage instanceof AVIMTextMessage) {// proceso el mensaje de texto
            AVIMTextMessage textMsg = (AVIMTextMessage) avimMessage;
            // Establezca el contenido
            megBean.setContent(textMsg.getText());
        } else if (avimMessage instanceof AVIMImageMessage) {
            // proceso de mensajes de imagen
            AVIMImageMessage imgMsg = (AVIMImageMessage) avimMessage;

            String previewUrl = imgMsg.getAVFile().getThumbnailUrl(true, 120, 120);
            String originUrl = imgMsg.getAVFile().getUrl();

            // An image without an uploaded URL, such as a pending or failed local send, is shown
            // from its local file.
            if (TextUtils.isEmpty(originUrl)) {
                megBean.setLocalPath(imgMsg.getLocalFilePath());
            } else {
                megBean.setThumbnailUrl(previewUrl);//miniatura
                megBean.setContent(originUrl);
            }

            megBean.setMsgType(ChatMessageResponse.MsgType.PHOTO);
        } else if (avimMessage instanceof AVIMAudioMessage) {
            // Procesa los mensajes de audio.
            AVIMAudioMessage audioMsg = (AVIMAudioMessage) avimMessage;
            megBean.setMsgType(ChatMessageResponse.MsgType.AUDIO);

            // Audio plays from the uploaded URL when there is one, else from the local file.
            if (StringUtil.isNotEmpty(audioMsg.getFileUrl())) {
                megBean.setAudioPath(audioMsg.getFileUrl());
            } else {
                megBean.setLocalPath(audioMsg.getLocalFilePath());
            }
            megBean.setRecordTime((int) Math.round(audioMsg.getDuration()));
        }

        return megBean;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pull-to-refresh loads older messages and does not reload the newest ones.
     */
    @Override
    public void onRefresh() {
        // Función de actualización
        pullDownLoad();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the global handlers stops the SDK from calling back into this closed screen.
        AVIMMessageManager.registerDefaultMessageHandler(null);
        AVIMMessageManager.setConversationEventHandler(null);

        // Releases the audio helpers set up in init.
        PlayerMusicUtils.release();
        RecordSoundUtils.release();
        AACPlayerUtils.release();
    }

    /**
     * Runs on the main thread; REFRESH_MEMBER_LIST swaps in the new member list and runs the
     * conversation lookup again, and other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DriverEvent event) {
        String type = event.getType();
        switch (type) {
            case "REFRESH_MEMBER_LIST":
                memberInfoList = event.getMemberInfoList();
                getConversationsList();
                break;
            default:
                break;
        }
    }
}
