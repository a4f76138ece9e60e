/*
 * Shows the user's medals in a RecyclerView and lets a tap switch which medal is carried.
 * onBindViewHolder dims medals not yet gained, marks the carried one and records its position in
 * mCurMedal, and makes only gained, uncarried rows clickable. A click goes through the
 * ViewHolder's listener to adorn, which sends the medal id to the useMedal API. On success the
 * callback moves carryStatus from the old position to the tapped one, rebinds the list and loads
 * the new medal image into the ImageView given to the constructor. mApi is set in
 * onCreateViewHolder, so adorn needs at least one holder to have been created.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MyMedalsResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyMedalListAdapter extends RecyclerView.Adapter<MyMedalListAdapter.ViewHolder> {
  private List mData;
  private ImageView mIvHonor;
  /**
   * Position of the carried medal as last seen during binding; it stays -1 until a carried row has
   * been bound.
   */
  private int mCurMedal = -1;
  private ApiDrivePk mApi;

  public MyMedalListAdapter(List data, ImageView iv) {
    mData = data;
    mIvHonor = iv;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_pk_mymedallist, parent, false);
    // A new API instance is created for every holder and replaces the field; adorn uses the one
    // created last.
    mApi = YmApiRequest.getInstance().create(ApiDrivePk.class);
    return new ViewHolder(v, new OnItemClickListener() {
      @Override
      public void onItemClicked(View view, int position) {
        adorn(view.getContext(), position);
      }
    });
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    GlideImageLoader.create(holder.ivIcon).load(((MyMedalsResponse.Medal)mData.get(position)).medal.medalImage
            , new RequestOptions().error(R.drawable.icon_user_medal).placeholder(R.drawable.icon_user_medal).format(DecodeFormat.PREFER_ARGB_8888));
    holder.tvInvo.setText(((MyMedalsResponse.Medal)mData.get(position)).medal.medalDesc);
    // carryStatus 1 marks the medal in use, and mCurMedal takes the position of the last carried
    // row that was bound.
    if(((MyMedalsResponse.Medal)mData.get(position)).carryStatus == 1) {
      holder.ivCurrent.setVisibility(View.VISIBLE);
      mCurMedal = position;
    } else {
      holder.ivCurrent.setVisibility(View.GONE);
    }
    // gainStatus 0 means not gained: the row is drawn at 30% opacity and cannot be clicked. A
    // gained, uncarried medal is fully opaque and clickable, and a gained, carried one is fully
    // opaque but not clickable.
    if(((MyMedalsResponse.Medal)mData.get(position)).gainStatus == 0) {
      holder.ivIcon.setAlpha(0.3f);
      holder.tvInvo.setAlpha(0.3f);
      holder.ivCurrent.setAlpha(0.3f);
      holder.vItem.setClickable(false);
    } else {
      holder.ivIcon.setAlpha(1.0f);
      holder.tvInvo.setAlpha(1.0f);
      holder.ivCurrent.setAlpha(1.0f);
      if(((MyMedalsResponse.Medal)mData.get(position)).carryStatus == 0) {
        holder.vItem.setClickable(true);
      } else {
        holder.vItem.setClickable(false);
      }
    }
  }

  @Override
  public int getItemCount() {
    return null==mData?0:mData.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public View vItem;
    public ImageView ivIcon;
    public TextView tvInvo;
    public ImageView ivCurrent;
    private OnItemClickListener mListener;
    public ViewHolder(View v, OnItemClickListener onClick) {
      super(v);
      vItem = v;
      mListener = onClick;
      // Without a listener no click handler is attached, and the row ignores taps.
      if(null != onClick) {
        v.setOnClickListener(this);
      }
      ivIcon = (ImageView) v.findViewById(R.id.iv_list_pk_mymedallist_icon);
      tvInvo = (TextView) v.findViewById(R.id.tv_list_pk_mymedallist_info);
      ivCurrent = (ImageView) v.findViewById(R.id.iv_list_pk_mymedallist_current);
    }
    @Override
    public void onClick(View v) {
      // The position is read when the tap happens, so it reflects the holder's current place in
      // the adapter.
      mListener.onItemClicked(v, getAdapterPosition());
    }
  }

  interface OnItemClickListener {
    public void onItemClicked(View view, int position);
  }
  private void adorn(Context context, final int position) {
    // The medal id is sent as a string and the call runs asynchronously; position is captured as
    // final so the callback updates the row that was tapped.
    mApi.useMedal(new YmRequestParameters(context, ApiDrivePk.PARAM_MEDAL_ID, "" + ((MyMedalsResponse.Medal)mData.get(position)).medal.medalId).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
      @Override
      public void onResponse(Call call, Response response) {
        // A failed or refused switch changes nothing, and neither does a list that shrank while
        // the request was out. When no carried medal has been bound yet (mCurMedal is -1), only
        // the tapped medal is marked.
        // mCurMedal is not set here. The rebind triggered by notifyDataSetChanged records the new
        // position.
        if(null != response.body() && ((BaseResponse) response.body()).isSuccess() && position < mData.size()) {
          if(mCurMedal >= 0 && mCurMedal < mData.size()) {
            ((MyMedalsResponse.Medal) mData.get(mCurMedal)).carryStatus = 0;
          }
          ((MyMedalsResponse.Medal) mData.get(position)).carryStatus = 1;
          notifyDataSetChanged();
          // The header image uses the same placeholder and error drawable as the rows.
          GlideImageLoader.create(mIvHonor).load(((MyMedalsResponse.Medal) mData.get(position)).medal.medalImage, new RequestOptions().error(R.drawable.icon_user_medal).placeholder(R.drawable.icon_user_medal).format(DecodeFormat.PREFER_ARGB_8888));
        }
      }

      @Override
      public void onFailure(Call call, Throwable t) {
        // A network failure only shows a toast; the list and the header image stay as they were.
        ToastUtil.toastNetWorkError();
      }
    });
  }
}
