/*
 * Binds a recommended gift card in one of two layouts chosen at construction. adapterType 0 sizes
 * square cards for a two-column grid, and any other value uses fixed 126 dp cards with edge
 * margins for a horizontal strip, with rank badges on the first three. Pixel sizes are computed
 * once in the constructor from the application context and screen width. Each bind writes them
 * into the image's and the card root's layout params, then loads the image and sets the title and
 * value text.
 */
package com.ym.ecpark.obd.adapter.dlife;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecommendResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

public class DLGiftAdapter extends BaseQuickAdapter<ConversionRecommendResponse.Recommend, BaseViewHolder> {

    /**
     * Sizes are converted from dp once and reused on every bind; dp2 is handed to the image loader
     * along with the image URL.
     */
    private final int ITEM_W, dp2, marginLeft9, marginLeft10, marginLeft15;
    private final int marginLeft20;
    private final int ITEM_BIGGER_W;
    private int adapterType;

    public DLGiftAdapter(int adapterType) {
        super(R.layout.adapter_drive_life_gift);
        this.adapterType = adapterType;

        Context context = AppContext.getInstance().getApplicationContext();
        int size = DisplayUtils.getScreenWidth(context);
        // Screen width minus 60 dp is split in two, and the 60 dp matches a row's margins (20 + 10
        // on the left card, 10 + 20 on the right), so two cards fill the width. For example, on a
        // 1080 px screen where 60 dp converts to 180 px, each card is 450 px.
        ITEM_BIGGER_W =  (size -
                DisplayUtils.dip2px(context, 60)) / 2;
        ITEM_W = DisplayUtils.dip2px(context, 126);
        dp2  = DisplayUtils.dip2px(context, 2);
        marginLeft9 = DisplayUtils.dip2px(context, 9);
        marginLeft10 = DisplayUtils.dip2px(context, 10);
        marginLeft15  = DisplayUtils.dip2px(context, 15);
        marginLeft20 = DisplayUtils.dip2px(context, 20);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConversionRecommendResponse.Recommend item) {
        LinearLayout llCommonCard = helper.getView(R.id.llItemCardRoot);
        ImageView ivImage = helper.getView(R.id.ivItemImage);
        ImageView ivCorner = helper.getView(R.id.ivItemTag);
        // Despite the name, these are the image view's params, and the image is kept square at the
        // card width.
        ViewGroup.LayoutParams llCommonCard$LayoutParams = ivImage.getLayoutParams();
        if (adapterType == 0) {
            llCommonCard$LayoutParams.width = ITEM_BIGGER_W;
            llCommonCard$LayoutParams.height = ITEM_BIGGER_W;
            ivImage.setLayoutParams(llCommonCard$LayoutParams);
            {
                RecyclerView.LayoutParams mlp = (RecyclerView.LayoutParams)
                        llCommonCard.getLayoutParams();
                mlp.width = ITEM_BIGGER_W;
                // Subtracting the header count gives the data index, so even indices form the left
                // column (20 outer, 10 inner) and odd indices the right column (10 inner, 20
                // outer).
                mlp.leftMargin = (helper.getAdapterPosition()-getHeaderLayoutCount()) % 2 == 0 ? marginLeft20 : marginLeft10;
                mlp.rightMargin = (helper.getAdapterPosition()-getHeaderLayoutCount()) % 2 == 0 ? marginLeft10 : marginLeft20;
                llCommonCard.setLayoutParams(mlp);
            }
        } else {
            llCommonCard$LayoutParams.height = llCommonCard$LayoutParams.width = ITEM_W;
            ivImage.setLayoutParams(llCommonCard$LayoutParams);
            {
                // The cast to RecyclerView.LayoutParams needs llItemCardRoot to be the row's root
                // inside the RecyclerView.
                RecyclerView.LayoutParams mlp = (RecyclerView.LayoutParams)
                        llCommonCard.getLayoutParams();
                mlp.width = ITEM_W;
                // The first card gets 15 dp on its left and the last card 15 dp on its right, with
                // 9 dp elsewhere; these tests use the raw adapter position and item count.
                mlp.leftMargin = helper.getAdapterPosition() == 0 ? marginLeft15 : marginLeft9;
                mlp.rightMargin = helper.getAdapterPosition() == getItemCount() - 1 ? marginLeft15 : marginLeft9;
                llCommonCard.setLayoutParams(mlp);
            }
            // Positions 0 to 2 get corner badges 1 to 3. The else branch clears and hides the
            // badge because a recycled holder may still show one from an earlier position.
            if (helper.getAdapterPosition() == 0) {
                ivCorner.setImageResource(R.drawable.ic_pk_corner_1);
                ivCorner.setVisibility(View.VISIBLE);
            }else if (helper.getAdapterPosition() == 1) {
                ivCorner.setImageResource(R.drawable.ic_pk_corner_2);
                ivCorner.setVisibility(View.VISIBLE);
            }else if (helper.getAdapterPosition() == 2) {
                ivCorner.setImageResource(R.drawable.ic_pk_corner_3);
                ivCorner.setVisibility(View.VISIBLE);
            }else {
                ivCorner.setImageDrawable(null);
                ivCorner.setVisibility(View.GONE);
            }
        }
        GlideImageLoader.create(helper.getView(R.id.ivItemImage))
                .loadCenterCropRoundImage(item.getImg(), android.R.color.transparent, dp2, 0);

        helper.setText(R.id.tvItemTitle, item.getGoodsName())
                .setText(R.id.tvItemValue, item.getShowValue());
    }
}
