/*
 * Shows one exchangeable goods item, lets the user redeem it with coins, and updates the local
 * coin balance and stock after each successful exchange. init reads the goods id and coin balance
 * from the intent, makes the image pager square and registers three view-model observers before
 * requesting the details. updateUI then fills recommendItem and the views. The convert button
 * opens a ConversionDialogHelper dialog whose callback calls doExchange, and the result goes to
 * updateExchangeResult, which shows a follow-up step by goods type and posts a ConversionEvent.
 * coins, recommendItem and rechargeType are the shared state that these steps read.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionGoodsDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecommendResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.conversionCenter.ConversionDialogHelper;
import com.ym.ecpark.obd.activity.conversionCenter.ConversionHandler;
import com.ym.ecpark.obd.event.ConversionEvent;
import com.ym.ecpark.obd.viewmodel.DLExchangeViewModel;
import com.ym.ecpark.obd.widget.photo.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ConversionHandler so the helper can reach the address stub, the activity and the
 * address-visibility callback.
 */
public class DLExchangeActivity extends CommonActivity implements ConversionHandler, View.OnClickListener {

  @BindView(R.id.vsActConversionGoodsAddressAdd)
  ViewStub vsActConversionGoodsAddressAdd;
  @BindView(R.id.tvActConversionGoodsName)
  TextView tvActConversionGoodsName;
  @BindView(R.id.tvActConversionGoodsCostValue)
  TextView tvActConversionGoodsCostValue;
  @BindView(R.id.tvActConversionGoodsConvertDescription)
  TextView tvActConversionGoodsConvertDescription;
  @BindView(R.id.btnActConversionGoodsConvert)
  Button btnActConversionGoodsConvert;
  @BindView(R.id.vpImageContainer)
  ViewPagerFixed vpImageContainer;
  @BindView(R.id.tvRemain)
  TextView tvRemain;
  @BindView(R.id.viewShadow)
  View viewShadow;

  /**
   * Upper width bound for images inside the HTML description.
   */
  private int imgMaxWidth;
  private ConversionDialogHelper helper;
  /**
   * The balance passed by the caller. It is reduced locally after each exchange and not reloaded
   * here.
   */
  private int coins;

  /**
   * showValue may be null or empty, and updateUI then builds the cost text from the goods value.
   */
  public static void start(Context context, String conversionId, int coins, String showValue) {
    Intent intent = new Intent(context, DLExchangeActivity.class);
    intent.putExtra("conversionId", conversionId);
    intent.putExtra("coins", coins);
    intent.putExtra("showValue", showValue);
    context.startActivity(intent);
  }

  private DLExchangeViewModel viewModel;
  private String conversionId;
  private String conversionLogId;

  private ConversionRecommendResponse.Recommend recommendItem;
  /**
   * Taken from the details response. The values -1 and 6 choose the phone-number path for goods
   * type 4.
   */
  private int rechargeType;

  @Override
  protected void init() {
    ImmersionBar.with(this).statusBarView(R.id.viewStatusBar).init();
    helper = new ConversionDialogHelper();
    // The helper is attached before any dialog can be shown.
    helper.attach(this);
    helper.showConvertTitle(false);

    // For example, a 1080px screen at density 3 gives 1080 - 150 = 930px.
    imgMaxWidth = DisplayUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 50);

    conversionId = getIntent().getStringExtra("conversionId");
    coins = getIntent().getIntExtra("coins", 0);

    // The pager and its shadow overlay are both forced to a square the width of the screen.
    int screenWidth = DisplayUtils.getScreenWidth(this);
    ViewGroup.LayoutParams lpViewPager = vpImageContainer.getLayoutParams();
    lpViewPager.width = screenWidth;
    lpViewPager.height = screenWidth;
    vpImageContainer.setLayoutParams(lpViewPager);
    ViewGroup.LayoutParams lpShadow = viewShadow.getLayoutParams();
    lpShadow.width = screenWidth;
    lpShadow.height = screenWidth;
    viewShadow.setLayoutParams(lpShadow);

    viewModel = new ViewModelProvider(this, new DLExchangeViewModel.DLExchangeViewModelFactory()).get(DLExchangeViewModel.class);
    viewModel.responseMutableLiveData.observe(this, this::updateUI);
    viewModel.statusLiveData.observe(this, this::updatePhoneStatus);
    viewModel.exchangeResultLiveData.observe(this, this::updateExchangeResult);
    // The request is sent after the observers are registered, so the response reaches updateUI.
    viewModel.get(conversionId);
  }

  @Override
  protected void onDestroy() {
    helper.onDestroy();
    super.onDestroy();
  }

  @Override
  protected int getLayout() {
    return R.layout.activity_dl_exchange;
  }

  @Override
  protected boolean hasActionBar() {
    return false;
  }

  @Override
  public ViewStub getInflatedViewStub() {
    return vsActConversionGoodsAddressAdd;
  }

  @Override
  public void onAddressShowing(boolean isShow) {
    if (isShow) {
      btnActConversionGoodsConvert.setEnabled(false);
    } else {
      if (recommendItem != null) {
        enableConvertButton();
      }
    }
  }

  @SuppressLint("SetTextI18n")
  private void updateUI(ConversionGoodsDetailResponse response) {
    // Without an explanation, the description view keeps its layout text.
    if (!TextUtils.isEmpty(response.explanation)) {
      setupHtml(response.explanation);
    }
    // A single recommendItem is reused, so a later response overwrites its fields.
    if (recommendItem == null) {
      recommendItem = new ConversionRecommendResponse.Recommend();
    }
    String showValue = getIntent().getStringExtra("showValue");

    this.rechargeType = response.rechargeType;
    recommendItem.setGoodsName(response.goodsName);
    recommendItem.setValue(response.value);
    recommendItem.setType(response.type);
    recommendItem.setConversionSum(response.conversionSum);
    recommendItem.setRemainStock(response.remainStock);
    recommendItem.setGoodsType(response.goodsType);
    recommendItem.setImg(response.img);
    // With no showValue extra and a value of 200, the cost text becomes "200" followed by the coin
    // suffix.
    recommendItem.setShowValue(TextUtils.isEmpty(showValue) ? response.value + "驾驶币" : showValue);
    recommendItem.setConversionId(conversionId);

    List<String> imgList = new ArrayList<>();
    // Only one image is used, so the pager has exactly one page.
    imgList.add(response.img);
    vpImageContainer.setAdapter(new ImagePageAdapter(imgList));
    vpImageContainer.setOffscreenPageLimit(imgList.size());

    tvActConversionGoodsName.setText(recommendItem.getGoodsName());
    tvRemain.setText("剩余" + response.remainStock + "份");
    tvActConversionGoodsCostValue.setText(String.valueOf(recommendItem.getShowValue()));
    enableConvertButton();
  }

  private void setupHtml(String html) {
    // 加载图片
    NetworkImageGetter imgGetter = new NetworkImageGetter(tvActConversionGoodsConvertDescription);
    // The image getter returns placeholders immediately and fills them in once the downloads
    // finish.
    Spanned span = Html.fromHtml(html, imgGetter, null);
    // Only a SpannableStringBuilder result gets its links rewritten. Any other Spanned is shown as
    // it is.
    if (span instanceof SpannableStringBuilder) {
      SpannableStringBuilder builder = (SpannableStringBuilder) span;
      int len = builder.length();
      URLSpan[] urls = builder.getSpans(0, len, URLSpan.class);
      // Each URLSpan is replaced over the same range by a ClickableSpan, so a tap goes through
      // navigate instead of the default URL handling.
      for (URLSpan span1 : urls) {
        int spanStart = builder.getSpanStart(span1);
        int spanEnd = builder.getSpanEnd(span1);
        builder.removeSpan(span1);
        builder.setSpan(new ClickableSpan() {
          @Override
          public void onClick(View v) {
            String url = span1.getURL();
            DLExchangeActivity.this.navigate(url);
          }
        }, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      tvActConversionGoodsConvertDescription.setText(builder);
      // LinkMovementMethod is needed for the clickable spans to receive taps.
      tvActConversionGoodsConvertDescription.setMovementMethod(LinkMovementMethod.getInstance());
    } else {
      tvActConversionGoodsConvertDescription.setText(span);
    }
  }

  @OnClick({R.id.igtBack, R.id.btnActConversionGoodsConvert})
  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.btnActConversionGoodsConvert) {
      if (recommendItem != null && helper != null) {
        // Type-4 goods with rechargeType other than -1 or 6 open a dialog prefilled with the
        // stored mobile number, and its callback yields a Pair passed as doExchange's two
        // arguments. Every other case uses a confirmation dialog whose callback yields one string,
        // with null as the second argument.
        if (recommendItem.getGoodsType() == 4 && rechargeType != -1 && rechargeType != 6) {
          helper.showConvertVirtualDialog(rechargeType, CommSharePreferenceUtil.getInstance().getString("mobile_number"), recommendItem.getConversionId(), e -> {
            Pair<String, String> pair = (Pair<String, String>) e;
            viewModel.doExchange(this, pair.first, pair.second);
          });
        } else {
          helper.showConvertDialog(recommendItem.getShowValue(), recommendItem.getConversionId(), e -> viewModel.doExchange(DLExchangeActivity.this, (String) e, null));
        }
      }
    } else if (id == R.id.igtBack) {
      finish();
    }
  }

  /**
   * Shows the outcome from statusLiveData as a toast.
   */
  private void updatePhoneStatus(boolean success) {
    if (success) {
      ToastUtil.toastShow(R.string.convert_phone_sumbit);
    } else {
      ToastUtil.toastNetWorkError();
    }
  }

  /**
   * Stock is checked before the balance. Stock 0 shows the out-of-stock text even when coins
   * suffice. Stock 3 with coins 150 and value 200 shows the insufficient-coin text. The enabled
   * branch leaves the button text unchanged.
   */
  private void enableConvertButton() {
    if (recommendItem.getRemainStock() <= 0) {
      btnActConversionGoodsConvert.setText(getString(R.string.convert_cancel_with_none));
      btnActConversionGoodsConvert.setEnabled(false);
    } else if (coins < recommendItem.getValue()) {
      btnActConversionGoodsConvert.setText(getString(R.string.convert_cancel_with_driving_coin));
      btnActConversionGoodsConvert.setEnabled(false);
    } else {
      btnActConversionGoodsConvert.setEnabled(true);
    }
  }

  private void updateExchangeResult(Pair pair) {
    // The log id is kept for the follow-up steps: the phone upload and the address list.
    conversionLogId = (String) pair.first;
    if (recommendItem != null) {
      // The follow-up step runs first, then sendEvent updates the counts.
      checkConvert(recommendItem.getGoodsType());
      sendEvent();
    }
  }

  private void sendEvent() {
    // For example, coins 500 and value 200 leave 300, and stock 5 drops to 4. The button is then
    // re-checked, so it disables once the next exchange is unaffordable or out of stock.
    coins -= recommendItem.getValue();
    recommendItem.setRemainStock(recommendItem.getRemainStock() - 1);
    tvRemain.setText("剩余" + recommendItem.getRemainStock() + "份");
    enableConvertButton();
    ConversionEvent conversionEvent = new ConversionEvent("conversion_driving_exchange_event");
    conversionEvent.setOilType(recommendItem.getType());
    // The balance reported in the event is clamped so it is never negative.
    conversionEvent.setCostValue(Math.max(coins, 0));
    EventBus.getDefault().post(conversionEvent);
  }

  /**
   * Type 1 shows a success dialog. Type 4 with rechargeType -1 or 6 asks for a phone number and
   * uploads it with the log id, and other type-4 cases only show a toast. Every other type opens
   * the address list for the log id.
   */
  private void checkConvert(int goodsType) {
    if (helper == null) return;
    if (goodsType == 1) {
      helper.showSuccessDialog(getString(R.string.convert_success_tip1));
    } else if (goodsType == 4) {
      if (rechargeType == -1 || rechargeType == 6) {
        helper.showVirtualGoodsDialog(CommSharePreferenceUtil.getInstance().getString("mobile_number"), s -> viewModel.uploadPhone((String) s, conversionLogId));
      } else {
        ToastUtil.toastShow("兑换成功");
      }
    } else {
      helper.getAddressList(conversionLogId);
    }

  }

  // 目前只用于显示图片
  private final class NetworkImageGetter implements Html.ImageGetter {

    private final TextView tv;

    NetworkImageGetter(TextView tv) {
      this.tv = tv;
    }

    @Override
    public Drawable getDrawable(String source) {
      // Returns an empty LevelListDrawable at once. When the bitmap arrives, it is added at level
      // 1 with bounds scaled to imgMaxWidth, so 1200x800 with a maximum of 930 becomes 930x620.
      // Re-setting the same text makes the TextView lay out again with the new bounds.
      final LevelListDrawable temp = new LevelListDrawable();
      Glide.with(DLExchangeActivity.this)
          .asBitmap()
          .load(source)
          .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
              int width = bitmap.getWidth();
              int height = bitmap.getHeight();
              if (bitmap.getWidth() > imgMaxWidth) {
                width = imgMaxWidth;
                height = (imgMaxWidth * bitmap.getHeight()) / bitmap.getWidth();
              }
              BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
              temp.addLevel(1, 1, bitmapDrawable);
              temp.setBounds(0, 0, width, height);
              temp.setLevel(1);
              CharSequence t = tv.getText();
              tv.setText(t);
            }
          });
      return temp;
    }
  }

  /**
   * Each page is an ImageView wrapped in a LinearLayout. The wrapper is returned as the page key,
   * so isViewFromObject compares by identity.
   */
  private static class ImagePageAdapter extends PagerAdapter {
    private final List imgList;

    public ImagePageAdapter(List imgList) {
      this.imgList = imgList;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
      LinearLayout linearLayout2 = new LinearLayout(container.getContext());
      ImageView imageView = new ImageView(container.getContext());
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      GlideImageLoader.create(imageView).loadRoundImage((String) imgList.get(position), 0, 2, 0);
      linearLayout2.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      container.addView(linearLayout2);
      return linearLayout2;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      // Removes the same wrapper view that instantiateItem added and returned.
      container.removeView((View) object);
    }

    @Override
    public int getCount() {
      return imgList == null ? 0 : imgList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
      return view == o;
    }
  }


  /**
   * Identifies this page for statistics.
   */
  @Override
  public StatPageInfo getStatPageInfo() {
    StatPageInfo statPageInfo = new StatPageInfo();
    statPageInfo.setCurModel("czh://drive_life_exchange");
    statPageInfo.setTargetId("101020023004");
    return statPageInfo;
  }

  /**
   * Gives the helper this activity as its host.
   */
  @Override
  public Activity getActivity() {
    return this;
  }
}
