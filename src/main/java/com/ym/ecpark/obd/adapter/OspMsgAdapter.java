/*
 * Binds chat message rows for a message screen. A TITLE row hides both bubble containers and shows
 * its content in the time label. Any other row is drawn on the user side when sendType is 2, and
 * on the other side otherwise, then filled as a photo, text or audio bubble. Audio playback shares
 * the currentIconAudio field between the row click handler and the completion callbacks registered
 * in onAttachedToRecyclerView. Those callbacks call stopAnim, which stops the icon's animation and
 * restores the bubble background saved in the icon's tag.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.AACPlayerUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.PlayerMusicUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.ChatMessageResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.maintain.MineMsgActivity;
import com.ym.ecpark.obd.activity.other.ShowImageActivity;
import com.ym.ecpark.obd.manager.AppManager;

import java.io.IOException;
import java.util.List;

/**
 * @Description: 查看｛客服/技师｝消息的适配器
 */
public class OspMsgAdapter extends BaseQuickAdapter<ChatMessageResponse, BaseViewHolder> {
    /**
     * Click listener shared by the text and image resend icons of every user-side row. It stays
     * null until setReSendListener is called, so rows bound before then get no resend handler.
     */
    private View.OnClickListener reSendListener = null;

    public OspMsgAdapter(int layoutResId, List<ChatMessageResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessageResponse item) {
        RelativeLayout ospContainer = helper.getView(R.id.item_osp_container);
        RelativeLayout userContainer = helper.getView(R.id.item_user_container);
        RelativeLayout ospLayout = helper.getView(R.id.rl_osp_layout);

        // Title rows show only the time label, using the item's content as its text, and skip all
        // bubble binding below.
        if (item.getMegType() == ChatMessageResponse.MsgType.TITLE) {
            ospContainer.setVisibility(View.GONE);
            userContainer.setVisibility(View.GONE);

            helper.setText(R.id.item_char_time, item.getContent());
        } else {
            helper.setText(R.id.item_char_time, item.getLastTime());
            ospLayout.setVisibility(View.VISIBLE);

            // Bubble background that stopAnim restores after playback: speech_back on the other
            // side, overwritten with speech_white on the user side. It reaches stopAnim through
            // iconAudio's tag.
            int msgBg = R.drawable.chat_bubble_speech_back;
            TextView contentTxt;
            ImageView photoIcon;
            RelativeLayout imageLayout;
            View textLayout;
            ImageView iconAudio;
            TextView textAudioTime;
            // These views exist only on one side and stay null on the other. The null checks
            // further down rely on that, so other-side rows never touch resend icons or progress
            // bars.
            View progressAudio = null;
            ImageView iconUser;
            ImageView iconReSend = null, iconImgReSend = null;
            View progressImage = null;
            View msgStatus = null;
            // 发送类型为 2 时显示在用户一侧
            if (item.getSendType() == 2) {
                userContainer.setVisibility(View.VISIBLE);
                ospContainer.setVisibility(View.GONE);

                helper.setText(R.id.item_user_name, item.getCallName());
                contentTxt = helper.getView(R.id.item_user_content);
                photoIcon = helper.getView(R.id.item_user_photo);
                imageLayout = helper.getView(R.id.rl_user_image_layout);
                textLayout = helper.getView(R.id.rl_user_text_layout);
                iconImgReSend = helper.getView(R.id.iv_user_send_image_error);
                iconReSend = helper.getView(R.id.iv_user_send_text_error);
                progressImage = helper.getView(R.id.pb_user_upload_image);
                progressAudio = helper.getView(R.id.pb_user_upload_audio);

                iconAudio = helper.getView(R.id.item_user_audio);
                textAudioTime = helper.getView(R.id.item_user_audio_time);
                iconUser = helper.getView(R.id.item_user_icon);
                iconAudio.setImageResource(R.drawable.anim_user_play_voice);
                msgBg = R.drawable.chat_bubble_speech_white;
            } else {
                ospContainer.setVisibility(View.VISIBLE);
                userContainer.setVisibility(View.GONE);

                helper.setText(R.id.item_osp_name, item.getCallName());
                contentTxt = helper.getView(R.id.item_osp_content);
                photoIcon = helper.getView(R.id.item_osp_photo);
                imageLayout = helper.getView(R.id.rl_osp_image_layout);
                textLayout = helper.getView(R.id.rl_osp_text_layout);

                iconAudio = helper.getView(R.id.item_osp_audio);
                textAudioTime = helper.getView(R.id.item_osp_audio_time);
                iconUser = helper.getView(R.id.item_osp_icon);
                iconAudio.setImageResource(R.drawable.anim_osp_play_voice);

                // Unread marker for audio, only present on the other side. It stays null for user
                // rows, so their audio is never marked read.
                msgStatus = helper.getView(R.id.item_audio_read_status);
            }

            // 说明: 头像
            if (StringUtil.isNotEmpty(item.getHeadUrl())) {
                GlideImageLoader.create(iconUser).loadImage(item.getHeadUrl());
            } else {
                iconUser.setImageResource(R.drawable.map_pop_placeholder);
            }
            if (iconReSend != null) {
                // Each resend icon is tagged with the item's index in getData(), which lets the
                // one shared listener tell rows apart. indexOf matches by equals, so the first
                // equal item's index is used.
                iconReSend.setTag(getData().indexOf(item));
                iconReSend.setOnClickListener(reSendListener);
            }
            if (iconImgReSend != null) {
                iconImgReSend.setTag(getData().indexOf(item));
                iconImgReSend.setOnClickListener(reSendListener);
            }

            // ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝ 图片 ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
            if (item.getMsgType() == ChatMessageResponse.MsgType.PHOTO) {
                imageLayout.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);

                // With empty content the bubble shows the local file; otherwise it shows the
                // thumbnail URL.
                if (TextUtils.isEmpty(item.getContent())) {
                    String path = item.getLocalFilePath();
                    GlideImageLoader.create(photoIcon).loadImage(path, 0);
                } else {
                    GlideImageLoader.create(photoIcon).loadImage(item.getThumbnailUrl(), 0);
                }

                // A tap opens the full image: the remote content path if present, else the local
                // file. The thumbnail is passed along as the preview.
                photoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String remoteImgPath = item.getContent();
                        String path;
                        if (TextUtils.isEmpty(remoteImgPath)) {
                            path = item.getLocalFilePath();
                        } else {
                            path = remoteImgPath;
                        }
                        showBigPhoto(v, item.getThumbnailUrl(), path);
                    }
                });

                if (progressImage != null) {
                    progressImage.setVisibility(item.isProgress() ? View.VISIBLE : View.GONE);
                }
                if (iconImgReSend != null) {
                    iconImgReSend.setVisibility(item.isSendError() ? View.VISIBLE : View.GONE);
                }
            }
            // ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝ 文字 ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
            else if (item.getMsgType() == ChatMessageResponse.MsgType.TEXT) {
                // The audio views are hidden explicitly because holders are recycled: a row that
                // last showed audio would otherwise keep its icon and duration visible.
                if (progressAudio != null) {
                    progressAudio.setVisibility(View.GONE);
                }
                textAudioTime.setVisibility(View.GONE);
                iconAudio.setVisibility(View.GONE);
                contentTxt.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);

                String content = item.getContent();
                contentTxt.setText(content);
                contentTxt.setMaxLines(4);
                // Clears the audio click handler a recycled audio row may have left on the text
                // view; without this, tapping a text message would start playback.
                contentTxt.setOnClickListener(null);
                // getContent() is dereferenced, so text messages are expected to carry non-null
                // content. Under 6 characters is centered: "ok" is centered, "hello world" is
                // left-aligned.
                if (content.length() < 6) {
                    contentTxt.setGravity(Gravity.CENTER);
                } else {
                    contentTxt.setGravity(Gravity.LEFT);
                }
                if (iconReSend != null) {
                    iconReSend.setVisibility(item.isSendError() ? View.VISIBLE : View.GONE);
                }
            }
            // ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝ 语音 ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
            else if (item.getMsgType() == ChatMessageResponse.MsgType.AUDIO) {
                if (iconReSend != null) {
                    iconReSend.setVisibility(item.isSendError() ? View.VISIBLE : View.GONE);
                }
                if (progressAudio != null) {
                    progressAudio.setVisibility(item.isProgress() ? View.VISIBLE : View.GONE);
                }

                // 抹除未读状态
                if (msgStatus != null) {
                    boolean read = UserSharePreferenceUtil.getInstance().getAudioMsgStatus(item.getMegId());
                    // The marker is hidden if either the item's own flag or the stored per-message
                    // flag says read. The stored flag keeps the state across reloads of the list.
                    if (item.isRead() || read) {
                        msgStatus.setVisibility(View.GONE);
                    } else {
                        msgStatus.setVisibility(View.VISIBLE);
                    }
                }
                textLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);

                // The bubble text starts as one space and grows with padding below, so the bubble
                // width reflects the recording length. The tag lets the click handler find this
                // row's icon.
                contentTxt.setText(" ");
                contentTxt.setTag(iconAudio);
                contentTxt.setMaxLines(1);
                iconAudio.setTag(msgBg);

                int recordSec = item.getRecordTime();
                if (recordSec > 0) {
                    int recordMinute = recordSec / 60;
                    int recordSecond = recordSec % 60;
                    // Two spaces are added per 0.7 of a second, truncated. For example, 10 s gives
                    // count 7 and 15 characters. 75 s gives count 52, minute 1 and second 15,
                    // shown as 1'15''.
                    int count = (int) (recordSec * 0.7);
                    for (int i = 0; i < count; i++) {
                        contentTxt.setText(contentTxt.getText().toString() + "  ");
                    }
                    textAudioTime.setVisibility(View.VISIBLE);
                    iconAudio.setVisibility(View.VISIBLE);

                    if (recordMinute > 0) {
                        textAudioTime.setText(recordMinute + "\'" + recordSecond + "\'\'");
                    } else {
                        textAudioTime.setText(recordSecond + "\'\'");
                    }
                } else {
                    // A zero or negative duration hides the icon and the duration label, but the
                    // bubble stays clickable.
                    textAudioTime.setVisibility(View.GONE);
                    iconAudio.setVisibility(View.GONE);
                }

                // The keyed tag carries the unread marker into the click handler. On user rows it
                // is null, so the instanceof check skips marking them read.
                contentTxt.setTag(R.id.view_view, msgStatus);
                contentTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object obj = v.getTag(R.id.view_view);
                        if (obj instanceof View) {// 设置为已读
                            item.setRead(true);
                            UserSharePreferenceUtil.getInstance().saveAudioMsgStatus(item.getMegId(), true);
                            ((View) obj).setVisibility(View.GONE);
                        }

                        // Stops the animation of whichever row was playing before switching
                        // currentIconAudio to this row.
                        if (currentIconAudio != null) {
                            stopAnim();
                        }
                        currentIconAudio = (ImageView) v.getTag();
                        // The background is cleared while the animation runs; stopAnim puts it
                        // back from the tag set above.
                        currentIconAudio.setBackgroundResource(0);
                        AnimationDrawable animDrawable = (AnimationDrawable) currentIconAudio.getDrawable();
                        animDrawable.start();

                        String path = null;
                        // The remote audio path is preferred, with the local file as fallback. If
                        // PlayerMusicUtils throws IOException, the same path is handed to
                        // AACPlayerUtils.
                        try {
                            path = item.getAudioPath();
                            if (StringUtil.isEmpty(path)) {
                                path = item.getLocalFilePath();
                            }
                            PlayerMusicUtils.startPlay(path);
                        } catch (IOException e) {
                            System.err.println("==> 切换 AudioTrack 播放!");
                            AACPlayerUtils.playAudio(path);
                        }
                    }
                });
            }
        }
    }

    /**
     * Icon of the row currently or last playing. It is null until the first audio tap and is
     * shared by the click handler, both completion callbacks and stopAnim.
     */
    private ImageView currentIconAudio = null;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 初始化语音播放器对象
        PlayerMusicUtils.init(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAnim();
            }
        });
        AACPlayerUtils.setPlayEndListener(new AACPlayerUtils.IPlayEndListener() {
            @Override
            public void onCompletion() {
                // View.post queues stopAnim on the UI thread's message queue.
                currentIconAudio.post(new Runnable() {
                    @Override
                    public void run() {
                        stopAnim();
                    }
                });
            }
        });
    }

    /**
     * Requires currentIconAudio to be set and its tag to hold the Integer background id written
     * during binding; the cast would fail otherwise.
     */
    private void stopAnim() {
        AnimationDrawable animDrawable = (AnimationDrawable) currentIconAudio.getDrawable();
        animDrawable.stop();

        int msgBg = (int) currentIconAudio.getTag();
        currentIconAudio.setBackgroundResource(msgBg);
    }

    public void setReSendListener(View.OnClickListener reSendListener) {
        this.reSendListener = reSendListener;
    }

    /**
     * Casts the foreground activity to MineMsgActivity, so it only works while that activity is on
     * top. isNoNeedLogin is set before startActivity, and the preview image is set statically
     * before the viewer opens.
     */
    private void showBigPhoto(View v, final String previewImg, final String remoteImg) {
        MineMsgActivity activity = (MineMsgActivity) AppManager.getInstance().currentActivity();
        activity.isNoNeedLogin = true;
        Intent intent = ShowImageActivity.createIntent(v.getContext(), remoteImg);
        ShowImageActivity.setPreviewImage(previewImg);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.head_top_right_in, R.anim.head_top_right_out);
    }

}
