/*
 * Binds a commodity card in a Tangram list and handles its cart actions. bindView parses the "msg"
 * param into a Commodity with Gson, then fills the holder's views: image, struck-through original
 * price, enlarged discount price, cart controls, and a Flexbox row of title and tag labels. It
 * also wires the click handlers: the cart, plus and minus views call changeCart, which sends an
 * add or remove request through TrolleyUtils. stringBuilder and relativeSizeSpan are created
 * lazily on the first bind and reused after that; unbindView resets both to null, so the next bind
 * creates them again.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.Commodity;
import com.smart.haier.zhenwei.model.TrolleyBean;
import com.smart.haier.zhenwei.ui.activity.ShopDetailsActivity;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.norrarel.utils.CommonUtils;
import com.smart.haier.zhenwei.utils.ImageConfig;
import com.smart.haier.zhenwei.utils.ImageLoader;
import com.smart.haier.zhenwei.utils.ScreenUtils;
import com.smart.haier.norrarel.utils.ToastUtils;
import com.smart.haier.norrarel.utils.TrolleyUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommodityBigItemViewHolderCell extends BaseCell {

    /**
     * Reused across binds; it is cleared before each append, so text from a previous commodity
     * never accumulates.
     */
    private SpannableStringBuilder stringBuilder;
    private RelativeSizeSpan relativeSizeSpan;

    @Override
    public void bindView(@NonNull View view) {
        CommodityBigItemViewHolder viewHolder = (CommodityBigItemViewHolder) ViewHolderCreator.getViewHolderFromView(view);
        JSONObject msg = optJsonObjectParam("msg");

        Commodity commodity = new Gson().fromJson(msg.toString(), Commodity.class);
        // TextUtils.isEmpty is true for both null and "", so the card falls back to pic whenever
        // sverse_pic is missing.
        String currentUrl = TextUtils.isEmpty(commodity.getSverse_pic()) ? commodity.getPic() : commodity.getSverse_pic();

        ImageConfig.ImageConfigBuilder builder = new ImageConfig.ImageConfigBuilder(currentUrl);
        ImageConfig imageConfig = builder.setVersion(8).build();
        String sCurrentUrl = imageConfig.toConfigString();
        // The string loaded is the config string that ImageConfig builds from the chosen URL, not
        // the raw URL; doLoadImageUrl is inherited from BaseCell.
        doLoadImageUrl(viewHolder.commodityImg, sCurrentUrl);
        viewHolder.commodityImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        double price = commodity.getPrice();
        if (price == 0) {
            viewHolder.commodityOriginalPrice.setText("");
            viewHolder.commodityOriginalPrice.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.commodityOriginalPrice.setText(CommonUtils.formatPrice(price));
            // OR-ing the strike-through flag into the existing paint flags keeps the other flags
            // already set on the TextView.
            viewHolder.commodityOriginalPrice.getPaint().setFlags(viewHolder.commodityOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.commodityOriginalPrice.setVisibility(View.VISIBLE);
        }

        // This check sets the final visibility: the struck-through price shows only when price
        // is above discount, whatever the branch above did.
        if (commodity.getPrice() <= commodity.getDiscount()) {
            viewHolder.commodityOriginalPrice.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.commodityOriginalPrice.setVisibility(View.VISIBLE);
        }

        String discount = "惊喜价: " + CommonUtils.formatPrice(commodity.getDiscount());

        if (stringBuilder == null) {
            stringBuilder = new SpannableStringBuilder();
            relativeSizeSpan = new RelativeSizeSpan(1.2f);
        }
        // The same span object is applied again after clearing. Setting a span that is already
        // attached moves it instead of adding a second copy.
        stringBuilder.clear();
        stringBuilder.append(discount);
        // Index 4 is the space after the colon in the five-character label, so the space and the
        // price are drawn 1.2 times larger. For example, if formatPrice returns "12.50", the text
        // is "惊喜价: 12.50", 10 characters long, and the span covers indices 4 to 10.
        stringBuilder.setSpan(relativeSizeSpan, 4, discount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.commodityCurrentPrice.setText(stringBuilder);

        // The cart icon and the plus view both add (opt 1), and the minus view removes (opt 0).
        // Each lambda captures this bind's commodity.
        ClickUtils.setDebouncedClick(viewHolder.commodityImgShopingCart, (o) -> changeCart(1, viewHolder, commodity));

        ClickUtils.setDebouncedClick(viewHolder.tvAdd, (o) -> changeCart(1, viewHolder, commodity));

        ClickUtils.setDebouncedClick(viewHolder.tvDel, (o) -> changeCart(0, viewHolder, commodity));

        ClickUtils.setDebouncedClick(viewHolder.commodityRoot, (o) -> ShopDetailsActivity.start(viewHolder.commodityRoot.getContext(),
                commodity.getPic(), commodity.getContent(), commodity.getCartNum(), commodity.getProductNum(), commodity.getPid(), commodity.getDiscount(), commodity.getTitle()));

        // With items in the cart, the plus/minus group with its count replaces the cart icon. At
        // zero, tvNum is emptied, which is the text parseNum reads later.
        if (commodity.getCartNum() > 0) {
            viewHolder.tvNum.setText(String.valueOf(commodity.getCartNum()));
            viewHolder.calc.setVisibility(View.VISIBLE);
            viewHolder.commodityImgShopingCart.setVisibility(View.GONE);
        } else {
            viewHolder.tvNum.setText("");
            viewHolder.calc.setVisibility(View.GONE);
            viewHolder.commodityImgShopingCart.setVisibility(View.VISIBLE);
        }

        // The title always comes first, at index 0. Each flag equal to 1 then adds a short tag
        // label, in this fixed order, and the loop below styles the labels by index.
        List<String> mArrIcons = new ArrayList<>();
        mArrIcons.add(commodity.getTitle());

        if (commodity.getIsnew() == 1) {
            mArrIcons.add("新");
        }
        if (commodity.getIspro() == 1) {
            mArrIcons.add("促");
        }
        if (commodity.getIsdis() == 1) {
            mArrIcons.add("降");
        }
        if (commodity.getIsgift() == 1) {
            mArrIcons.add("正品");
        }
        if (commodity.getIslimit() == 1) {
            mArrIcons.add("限购");
        }
        if (commodity.getIsimport() == 1) {
            mArrIcons.add("进口");
        }

        // 0 means "no custom color". A tag color from iext.icon is used only when it is non-empty
        // and not the exact lowercase string "#ffffff".
        int color = 0;
        if (commodity.getIext() != null && commodity.getIext().getIcon() != null) {
            String tagColor = commodity.getIext().getIcon().getColor();
            if (!TextUtils.isEmpty(tagColor) && !"#ffffff".equals(tagColor)) {
                color = Color.parseColor(tagColor);
            }
        }

        // Removing the previous bind's labels first keeps a recycled view from showing duplicate
        // tags.
        viewHolder.commodityName.removeAllViews();
        viewHolder.commodityName.setAlignItems(AlignItems.CENTER);
        int size = mArrIcons.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) LayoutInflater.from(view.getContext()).inflate(R.layout.ce, null);
            String s = mArrIcons.get(i);
            textView.setText(s);

            if (i == 0) {
                textView.setTextColor(Color.parseColor("#222222"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setBackgroundDrawable(null);
            } else {
                // Tags get small grey text on a rounded outline. Without a custom color the
                // outline uses R.color.t on white; with one, both fill and stroke use that color.
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
                if (color == 0) {
                    textView.setBackgroundDrawable(getTagDrawable(0xffffffff, ContextCompat.getColor(view.getContext(), R.color.t), 1, 15));
                } else {
                    textView.setBackgroundDrawable(getTagDrawable(color, color, 1, 15));
                }
            }

            // The label was inflated with a null root, so it has no layout params until addView
            // gives it the FlexboxLayout's defaults. The margins can therefore only be set after
            // adding it.
            viewHolder.commodityName.addView(textView);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            if (layoutParams instanceof FlexboxLayout.LayoutParams) {
                FlexboxLayout.LayoutParams flexboxParams = (FlexboxLayout.LayoutParams) layoutParams;
                // The left margin is 10 dp converted to pixels; the bottom margin of 15 is passed
                // as raw pixels.
                flexboxParams.setMargins(ScreenUtils.dpToPx(view.getContext(), 10), 0, 0, 15);
            }
        }
    }

    /**
     * opt 1 adds one item and opt 0 removes one, matching the click handlers set in bindView.
     */
    public void changeCart(int opt, CommodityBigItemViewHolder holder, Commodity commodity) {
        // A remove request is dropped silently when the commodity was bound with nothing in the
        // cart.
        if (opt == 0 && commodity.getCartNum() == 0) {
            return;
        }
        // only adding is limited by the stock
        if (opt == 1 && parseNum(holder.tvNum) == commodity.getProductNum()) {
            ToastUtils.showToast(AppManager.getContext(), "商品库存不足");
        } else {
            TrolleyBean trolleyBean = new TrolleyBean();
            trolleyBean.setPic(commodity.getPic());
            trolleyBean.setPid(commodity.getPid());
            trolleyBean.setProduct_num(commodity.getProductNum());
            trolleyBean.setTitle(commodity.getTitle());
            // num is the cart count captured when the card was bound, not the count currently
            // displayed.
            trolleyBean.setNum(commodity.getCartNum());
            trolleyBean.setActPrice(commodity.getDiscount());

            TrolleyUtils.updateTrolleyItem(AppManager.getUserId(), opt, trolleyBean, 0, "asdsfdsfadfsa", result -> {
                        // A null result shows a failure toast; a non-null result shows nothing
                        // here. The cell itself is passed as the final argument.
                        if (result == null) {
                            ToastUtils.showToast(AppManager.getContext(), "操作失败");
                        }
                    }
                    , this);
        }
    }

    /**
     * Builds the rounded tag background; the stroke width and corner radius are plain pixel
     * values.
     */
    private Drawable getTagDrawable(int fillColor, int strokeColor, int strokeWidth, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    public int parseNum(TextView tvNum) {
        // Reads the count from the displayed text rather than from the commodity, so it reflects
        // what the card last showed.
        int num = CommonUtils.parseIntSafe(tvNum.getText().toString());
        return num;
    }

    @Override
    public void unbindView(@NonNull View view) {
        super.unbindView(view);
        CommodityBigItemViewHolder viewHolder = (CommodityBigItemViewHolder) ViewHolderCreator.getViewHolderFromView(view);
        // Nulling both fields makes the next bindView create a new builder and span.
        stringBuilder = null;
        relativeSizeSpan = null;
        viewHolder.commodityName.removeAllViews();
        ImageLoader.clear(AppManager.getContext(), (View) viewHolder.commodityImg);
    }

    @Override
    public void postBindView(@NonNull View view) {
        super.postBindView(view);
    }
}
