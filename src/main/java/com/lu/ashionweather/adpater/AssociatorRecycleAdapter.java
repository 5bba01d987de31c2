/*
 * Shows membership products as price cards whose width is a fraction of the screen width.
 * setVipProductArrayList supplies the list and a festival flag. That flag chooses the card size
 * when holders are created and which prices appear when they are bound. Card and text sizes follow
 * the global TextSizeManager.textSizeType, and colours follow read mode. Tapping a card passes the
 * product to OnSelectVipProductClickListener, stores its position in selectIndex and rebinds every
 * card, so only that card draws the selected background.
 */
package com.lu.ashionweather.adpater;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.bean.VipProduct;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

import java.util.List;

public class AssociatorRecycleAdapter extends RecyclerView.Adapter<AssociatorRecycleAdapter.ViewHolder> {
    private Context mContext;
    private List<VipProduct> vipProductArrayList;
    /**
     * Read in onCreateViewHolder for the card size and in onBindViewHolder for the pricing.
     * Holders created under one value keep that size after the flag changes.
     */
    private boolean hasFestivalActivities;

    /**
     * Adapter position of the highlighted card. It starts at 0, so the first product is
     * highlighted before any tap.
     */
    private int selectIndex;
    /**
     * Read once in the constructor; every card width below is derived from it.
     */
    private int screenWidth;

    public OnSelectVipProductClickListener getOnSelectVipProductClickListener() {
        return onSelectVipProductClickListener;
    }

    public void setOnSelectVipProductClickListener(OnSelectVipProductClickListener onSelectVipProductClickListener) {
        this.onSelectVipProductClickListener = onSelectVipProductClickListener;
    }

    /**
     * May stay null; taps still move the selection when it is.
     */
    private OnSelectVipProductClickListener onSelectVipProductClickListener;

    public AssociatorRecycleAdapter(Context context) {
        this.mContext = context;
        this.screenWidth = DeviceUtil.getScreenWidth(context);
        selectIndex = 0;
    }

    /**
     * Keeps the caller's list reference rather than copying it, stores dicount as the festival
     * flag, then rebinds everything.
     */
    public void setVipProductArrayList(List<VipProduct> vipProductArrayList, boolean dicount) {
        this.vipProductArrayList = vipProductArrayList;
        this.hasFestivalActivities = dicount;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_associator_recycle, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.rl_price.setClickable(true);
        viewHolder.rl_price.setFocusable(true);
        // The card's current params are edited in place and set back after the switch, so sizing
        // runs once per holder, not on every bind.
        ViewGroup.LayoutParams layoutParams = viewHolder.rl_price.getLayoutParams();
        if(hasFestivalActivities) {
            // Example: on a 1080 px screen where 48dp converts to 144 px, each card is (1080 -
            // 144) / 3 = 312 px wide, so three cards fit across.
            switch (TextSizeManager.textSizeType) {
                case LARGE:
                    layoutParams.width = (screenWidth - DeviceUtil.dip2px(48)) / 3;
                    layoutParams.height = DeviceUtil.dip2px(134);
                    break;
                case MIDDLE:
                case SMALL:
                    layoutParams.width = (screenWidth - DeviceUtil.dip2px(48)) / 3;
                    layoutParams.height = DeviceUtil.dip2px(128);
                    break;
                case MAX:
                    if (DeviceUtil.isWidescreen(mContext)) {
                        layoutParams.width = (screenWidth - DeviceUtil.dip2px(48)) / 3;
                        layoutParams.height = DeviceUtil.dip2px(148);
                    } else {
                        // On screens that are not widescreen at MAX text size, a card takes two
                        // fifths of the width less 32dp. If 32dp is 96 px, that is (1080 - 96) * 2
                        // / 5 = 393 px, so about two and a half cards show.
                        layoutParams.width = (screenWidth - DeviceUtil.dip2px(32)) * 2 / 5;
                        layoutParams.height = DeviceUtil.dip2px(148);
                    }
                    break;
            }
        } else {
            switch (TextSizeManager.textSizeType) {
                case LARGE:
                    layoutParams.width = (screenWidth - DeviceUtil.dip2px(48)) / 3;
                    layoutParams.height = DeviceUtil.dip2px(118);
                    break;
                case MIDDLE:
                case SMALL:
                    layoutParams.width = (screenWidth - DeviceUtil.dip2px(48)) / 3;
                    layoutParams.height = DeviceUtil.dip2px(110);
                    break;
                case MAX:
                    if (DeviceUtil.isWidescreen(mContext)) {
                        layoutParams.width = (screenWidth - DeviceUtil.dip2px(48)) / 3;
                        layoutParams.height = DeviceUtil.dip2px(130);
                    } else {
                        layoutParams.width = (screenWidth - DeviceUtil.dip2px(32)) * 2 / 5;
                        layoutParams.height = DeviceUtil.dip2px(130);
                    }
                    break;
            }
            // Pins the original-price row to the card bottom with a 2dp margin. The cast requires
            // that row's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams)viewHolder.ll_price_original.getLayoutParams();
            llParams.bottomMargin = DeviceUtil.dip2px(2);
            llParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            viewHolder.ll_price_original.setLayoutParams(llParams);
        }
        viewHolder.rl_price.setLayoutParams(layoutParams);

        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        VipProduct vipProduct = vipProductArrayList.get(position);
        // The unit is prefixed only to the struck-through reference prices; tv_price gets the bare
        // value.
        String priceUnit = "¥";
        if (vipProduct != null) {
            holder.tv_vip_describe.setText(vipProduct.getVipTitle());
            holder.tv_vip_price_describe.setText(vipProduct.getVipPriceDesc());

            // Festival mode shows the promotional price as the main figure, with up to two
            // struck-through reference prices beneath it.
            if (hasFestivalActivities) {
                holder.tv_price.setText(vipProduct.getVipProPrice());
                // equals is called on the getter results, so the price values must be non-null.
                // When the promo price equals the old price there is nothing to compare against,
                // so the tag and the original row are hidden.
                if (vipProduct.getVipProPrice().equals(vipProduct.getVipOldPrice())) {
                    holder.tv_price_top_describe.setVisibility(View.GONE);
                    holder.ll_price_original.setVisibility(View.GONE);
                } else {
                    holder.tv_price_top_describe.setVisibility(View.VISIBLE);
                    // The product's own promo text is preferred; the activity text is used only
                    // when it is empty or null.
                    if(TextUtils.isEmpty(vipProduct.getVipProDesc())) {
                        holder.tv_price_top_describe.setText(vipProduct.getVipActivityDesc());
                    } else {
                        holder.tv_price_top_describe.setText(vipProduct.getVipProDesc());
                    }
                    holder.ll_price_original.setVisibility(View.VISIBLE);
                    holder.tv_price_original.setText(priceUnit + vipProduct.getVipOldPrice());
                    holder.tv_price_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tv_price_original_describe.setVisibility(View.VISIBLE);
                    holder.tv_price_original_describe.setText("原价");
                }
                // Example: promo 18, price 25, old 30 shows ¥30 and ¥25 both struck. With price 30
                // the second comparison matches and the discount row is hidden.
                if (vipProduct.getVipProPrice().equals(vipProduct.getVipPrice()) || vipProduct.getVipPrice().equals(vipProduct.getVipOldPrice())) {
                    // INVISIBLE keeps the row's space, so festival cards keep the same inner
                    // layout whether or not a discount shows.
                    holder.ll_price_discount.setVisibility(View.INVISIBLE);
                } else {
                    holder.ll_price_discount.setVisibility(View.VISIBLE);
                    holder.tv_price_discount_describe.setText(vipProduct.getVipActivityDesc());
                    holder.tv_price_discount.setText(priceUnit + vipProduct.getVipPrice());
                    holder.tv_price_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else {
                // Outside festival mode the regular price is the main figure and only the old
                // price can appear struck through.
                holder.tv_price.setText(vipProduct.getVipPrice());
                holder.ll_price_discount.setVisibility(View.GONE);
                if (vipProduct.getVipOldPrice().equals(vipProduct.getVipPrice())) {
                    holder.ll_price_original.setVisibility(View.GONE);
                    holder.tv_price_top_describe.setVisibility(View.GONE);
                } else {
                    holder.tv_price_top_describe.setVisibility(View.VISIBLE);
                    holder.tv_price_top_describe.setText(vipProduct.getVipActivityDesc());
                    holder.ll_price_original.setVisibility(View.VISIBLE);
                    holder.tv_price_original.setText(priceUnit + vipProduct.getVipOldPrice());
                    holder.tv_price_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // The original-price label is hidden here; only the struck value shows.
                    holder.tv_price_original_describe.setVisibility(View.GONE);
                }
            }
        }

        // Sizes are reapplied on every bind because recycled holders keep the previous sizes.
        // Under LARGE without festival, the two label views left unsized are hidden in that mode
        // anyway.
        switch (TextSizeManager.textSizeType) {
            case MAX:
                TextSizeUtils.setTextSize_36(holder.tv_price);
                TextSizeUtils.setTextSize_20(holder.tv_price_unit);
                TextSizeUtils.setTextSize_16(holder.tv_vip_price_describe,
                        holder.tv_price_original_describe, holder.tv_price_original,
                        holder.tv_price_discount_describe, holder.tv_price_discount);
                TextSizeUtils.setTextSize_18(holder.tv_vip_describe);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_33(holder.tv_price);
                TextSizeUtils.setTextSize_18(holder.tv_price_unit);
                if(hasFestivalActivities) {
                    TextSizeUtils.setTextSize_14(holder.tv_vip_price_describe);
                    TextSizeUtils.setTextSize_12(holder.tv_price_original_describe, holder.tv_price_original,
                            holder.tv_price_discount_describe, holder.tv_price_discount);
                } else {
                    TextSizeUtils.setTextSize_14(holder.tv_vip_price_describe, holder.tv_price_original,
                            holder.tv_price_discount);
                }
                TextSizeUtils.setTextSize_16(holder.tv_vip_describe);
                break;
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_30(holder.tv_price);
                TextSizeUtils.setTextSize_16(holder.tv_price_unit);
                TextSizeUtils.setTextSize_12(holder.tv_vip_price_describe,
                        holder.tv_price_original_describe, holder.tv_price_original,
                        holder.tv_price_discount_describe, holder.tv_price_discount);
                TextSizeUtils.setTextSize_14(holder.tv_vip_describe);
                break;
        }

        // Read-mode backgrounds are applied before the selection check below, so the selected
        // card's drawable replaces this one rather than being replaced by it.
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.PRICE_BACKGROUND, holder.rl_price);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.PRICE_INNER_BACKGROUND, holder.rl_price_inner);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, holder.tv_vip_describe);
        ReadModeUtils.setTextColor(WeatherReadModeResource.TEXT_COLOR_PRICE, holder.tv_price, holder.tv_price_unit);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_AA, holder.tv_vip_price_describe,
                holder.tv_price_original_describe, holder.tv_price_original,
                holder.tv_price_discount_describe, holder.tv_price_discount);

        // A new listener is attached on each bind and captures this bind's position and product.
        holder.rl_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                if (onSelectVipProductClickListener != null) {
                    onSelectVipProductClickListener.onVipProductClick(position, vipProduct);
                }
                // Rebinding the whole list resets the previously selected card to its read-mode
                // background and highlights the new one.
                selectIndex = position;
                notifyDataSetChanged();
            }
        });

        if (position == selectIndex) {
            holder.rl_price.setBackgroundResource(R.drawable.associator_price_bg_select);
        }

        // The first card gets a 16dp left margin and the last a 16dp right margin. A one-item list
        // only gets the left margin because of the else-if. The cast needs rl_price to carry
        // RecyclerView layout params.
        if (position == 0) {
            RecyclerView.LayoutParams vlp = (RecyclerView.LayoutParams) holder.rl_price.getLayoutParams();
            vlp.leftMargin = DeviceUtil.dip2px(16);
            holder.rl_price.setLayoutParams(vlp);
        } else if (position == getItemCount() - 1) {
            RecyclerView.LayoutParams vlp = (RecyclerView.LayoutParams) holder.rl_price.getLayoutParams();
            vlp.rightMargin = DeviceUtil.dip2px(16);
            holder.rl_price.setLayoutParams(vlp);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setVipProductArrayList supplies a non-null list.
        return vipProductArrayList == null ? 0 : vipProductArrayList.size();
    }

    /**
     * Looks up each child view once per holder so binds avoid repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_price;
        RelativeLayout rl_price_inner;
        TextView tv_price_top_describe;
        TextView tv_vip_describe;
        TextView tv_vip_price_describe;
        TextView tv_price;
        TextView tv_price_unit;

        LinearLayout ll_price_original;
        TextView tv_price_original;
        TextView tv_price_original_describe;
        LinearLayout ll_price_discount;
        TextView tv_price_discount;
        TextView tv_price_discount_describe;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_price = (RelativeLayout) itemView.findViewById(R.id.rl_price);
            rl_price_inner = (RelativeLayout) itemView.findViewById(R.id.rl_price_inner);
            tv_price_top_describe = (TextView) itemView.findViewById(R.id.tv_price_top_describe);
            tv_vip_describe = (TextView) itemView.findViewById(R.id.tv_vip_desc);
            tv_vip_price_describe = (TextView) itemView.findViewById(R.id.tv_vip_price_desc);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_price_unit = (TextView) itemView.findViewById(R.id.tv_price_unit);

            ll_price_original = (LinearLayout) itemView.findViewById(R.id.ll_price_original);
            tv_price_original = (TextView) itemView.findViewById(R.id.tv_price_original);
            tv_price_original_describe = (TextView) itemView.findViewById(R.id.tv_price_original_desc);
            ll_price_discount = (LinearLayout) itemView.findViewById(R.id.ll_price_discount);
            tv_price_discount = (TextView) itemView.findViewById(R.id.tv_price_discount);
            tv_price_discount_describe = (TextView) itemView.findViewById(R.id.tv_price_discount_desc);
        }
    }

    /**
     * Receives the tapped card's position and product, called before selectIndex changes.
     */
    public interface OnSelectVipProductClickListener {
        void onVipProductClick(int position, VipProduct vipProduct);
    }
}
