/*
 * Shows one water-accumulation warning dialog at a time from a push message, keeping the jump
 * link, the callback id and a pending flag in shared preferences so a later show call can reuse
 * them. setTag reads the id from the push's business-args JSON and writes all three keys;
 * show(Activity, String) reads the id back, builds the dialog with a looping Lottie animation and
 * posts its display after delayTime. Either button dismisses the dialog, removes the id and
 * pending keys, and sends a feedback request: type 2 after navigating to the link for confirm,
 * type 1 for the other button. The shared instance's isShowing flag makes show return early until
 * the dialog's dismiss listener clears it.
 */
package com.ym.ecpark.obd.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.garnotro.component.ComponentDialogListener;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.push.PushData;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarService;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.router.DeepEngine;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarWaterDialog implements View.OnClickListener {

  /**
   * Created lazily by getsInstance without locking; every caller shares its fields, including the
   * showing flag and the current link.
   */
  private static CarWaterDialog sInstance;
  /**
   * Set to null by dismiss; the delayed runnable checks it, so a dismiss before the delay ends
   * means the dialog is never shown.
   */
  private ComponentDialog realDialog;
  /**
   * Assigned when the view is inflated; dismiss stops its infinite loop.
   */
  private LottieAnimationView lavDialogWaterGif;
  /**
   * 弹窗延迟显示时间
   */
  private int delayTime;
  /**
   * 跳转地址
   */
  private String link;
  /**
   * 回调所需的id
   */
  private String rainsPlashId;
  private Activity activity;
  /**
   * Becomes true only once the delayed runnable has shown the dialog, and false again in
   * onDialogDismiss.
   */
  private boolean isShowing;

  private CarWaterDialog() {
    // Empty Constructor
  }

  public static CarWaterDialog getsInstance() {
    if (sInstance == null) {
      sInstance = new CarWaterDialog();
    }
    return sInstance;
  }

  /**
   * Missing or malformed bizArgs leaves the id null, yet the pending flag and link are still
   * written; optString gives an empty string when the key is absent.
   */
  public void setTag(PushData pushData) {
    if (pushData == null) {
      return;
    }
    String bizArgs = pushData.getBizArgs();
    String rainsPlashId = null;
    if (bizArgs != null) {
      try {
        JSONObject jsonObject = new JSONObject(bizArgs);
        rainsPlashId = jsonObject.optString("rains_plash_id");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    CommSharePreferenceUtil.getInstance().putBoolean("should_show_water_dialog", true);
    CommSharePreferenceUtil.getInstance().putString("car_water_link", pushData.getUrl());
    CommSharePreferenceUtil.getInstance().putString("rains_plash_id", rainsPlashId);
  }

  public void show(Activity activity, PushData pushData) {
    if (pushData == null) {
      return;
    }
    // Persisting first lets the overload below read the id back from preferences.
    setTag(pushData);
    show(activity, pushData.getUrl());
  }

  /**
   * The link is resolved before the duplicate guard, so a call made while a dialog is up still
   * replaces the link that confirm will open.
   */
  public void show(Activity activity, String link) {
    // 未传入地址时使用保存的地址
    if (TextUtils.isEmpty(link)) {
      this.link = CommSharePreferenceUtil.getInstance().getString("car_water_link");
    } else {
      this.link = link;
    }

    // 避免重复show
    if (activity == null || isShowing) {
      return;
    }
    // The id always comes from preferences, so direct callers of this overload send whatever
    // setTag last stored.
    this.rainsPlashId = CommSharePreferenceUtil.getInstance().getString("rains_plash_id");
    this.activity = activity;
    // Outside touches do not dismiss it, so only the two buttons close it.
    realDialog = new YmDialogBuilder(activity).setRoundRadius(6).setOutSideTouchDismiss(false)
        .setPriority(126).setDialogComponent(new DialogBaseComponent(activity) {
          @Override
          public View initView(Context context) {
            View view = View.inflate(context, R.layout.dialog_car_water_warn, null);

            Button confirm = view.findViewById(R.id.btnDialogWaterConfirm);
            confirm.setOnClickListener(CarWaterDialog.this);
            confirm.setBackground(
                //确认按钮背景
                new DrawableBuilder(context).shape(1)
                    .radius(30).solid(R.color.color_blue_0b58ee)
                    .selectColor(R.color.color_blue_transparent).build());

            view.findViewById(R.id.btnDialogWaterCancel).setOnClickListener(CarWaterDialog.this);

            //积水动画
            lavDialogWaterGif = view.findViewById(R.id.lavDialogWaterGif);

            ViewGroup.LayoutParams lp = lavDialogWaterGif.getLayoutParams();
            // Width is screen width minus 60dp and height keeps a 315:115 ratio; for a 1080px
            // screen at density 3, width is 1080 - 180 = 900 and height is (int)(900 * 115 / 315)
            // = 328.
            lp.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 60);
            lp.height = (int) (lp.width * 115f / 315f);
            lavDialogWaterGif.setLayoutParams(lp);
            // Replaces Lottie's default failure handling with a no-op, so a failed animation load
            // leaves the view empty.
            lavDialogWaterGif.setFailureListener(throwable -> {
              //Do nothing
            });
            lavDialogWaterGif.setRepeatMode(ValueAnimator.RESTART);
            lavDialogWaterGif.setRepeatCount(ValueAnimator.INFINITE);
            lavDialogWaterGif.setAnimation("animation/anim_car_water.json");
            lavDialogWaterGif.playAnimation();

            return view;
          }

          @Override
          public ViewGroup.LayoutParams getLayoutParams() {
            return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          }
        }).setComponentDialogListener(new ComponentDialogListener() {
          @Override
          public void onDialogShow() {
            // Empty
          }

          @Override
          public void onDialogDismiss() {
            // Clears the guard so a later show can build a new dialog, and records that no dialog
            // is pending.
            isShowing = false;
            CommSharePreferenceUtil.getInstance().putBoolean("should_show_water_dialog", false);
          }
        }).create();
    // Display waits delayTime milliseconds; isShowing is set only after the dialog is actually
    // shown.
    ThreadManager.postDelayed(2, () -> {
      if (realDialog != null) {
        realDialog.show();
        isShowing = true;
      }
    }, delayTime);
  }

  @Override
  public void onClick(View view) {
    // Confirm navigates to the saved link and reports type 2; every other click, which in this
    // layout is the cancel button, shows a thank-you toast and reports type 1.
    if (view.getId() == R.id.btnDialogWaterConfirm) {
      YmStatWrapper.addClickEvent("czh://attention_water_accumulation_warning", "300190001",
          "马上去关注");
      // dismiss removes the stored id, but the rainsPlashId field was copied during show, so the
      // request still carries it.
      dismiss();
      if (this.activity != null) {
        DeepEngine.getInstance().navigate(this.activity, this.link);
      }
      request(2);
    } else {
      ToastUtil.toastShow(R.string.feedback_thanks_tip);
      YmStatWrapper.addClickEvent("czh://no_water_accumulation", "300190002", "此地无积水");
      dismiss();
      request(1);
    }
  }
  /**
   * @param feedbackType 1:此地无积水，2：马上去关注
   */
  private void request(int feedbackType) {
    // Sends rainsPlashId and feedbackType as strings, e.g. type 2 becomes "2"; both callbacks are
    // empty, so success and failure are ignored.
    YmApiRequest.getInstance().create(ApiCarService.class)
        .carWaterFeedback(
            new YmRequestParameters(new String[]{"rainsPlashId", "feedbackType"},
                rainsPlashId, "" + feedbackType)
                .toString(),
            InterfaceParameters.TRANS_PARAM_V)
        .enqueue(new Callback() {
          @Override
          public void onFailure(Call call, Throwable t) {
            //Empty
          }

          @Override
          public void onResponse(Call call, Response response) {
            // Empty
          }
        });
  }

  /**
   * Resets the delay, removes the id and pending keys, dismisses and drops the dialog, and stops
   * the animation by zeroing its repeat count before cancelling it.
   */
  private void dismiss() {
    delayTime = 0;
    CommSharePreferenceUtil.getInstance().removeKey("rains_plash_id");
    CommSharePreferenceUtil.getInstance().removeKey("should_show_water_dialog");
    if (realDialog != null) {
      realDialog.disMiss();
      realDialog = null;
    }
    if (lavDialogWaterGif != null) {
      lavDialogWaterGif.setRepeatCount(0);
      lavDialogWaterGif.cancelAnimation();
    }
  }
}
