/*
 * Binds one commodity into a CommodityItemViewHolder. The "msg" JSON is parsed with Gson into a
 * Commodity, which fills the picture, title, summary, prices, cart controls and tag labels. The
 * cart icon, plus and minus buttons go through changeCart, which checks the displayed count and
 * then asks TrolleyUtils to update the cart. A tap on the root opens ShopDetailsActivity. One
 * SpannableStringBuilder and one size span are reused across binds; unbindView releases them and
 * clears the image.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.AddDeleteTrolley;
import com.smart.haier.zhenwei.model.Commodity;
import com.smart.haier.zhenwei.model.TrolleyBean;
import com.smart.haier.zhenwei.ui.activity.ShopDetailsActivity;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.norrarel.utils.CommonUtils;
import com.smart.haier.zhenwei.utils.ImageLoader;
import com.smart.haier.norrarel.utils.ToastUtils;
import com.smart.haier.norrarel.utils.TrolleyUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.norrarel.ActionCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommodityItemViewHolderCell extends BaseCell {

    @Override
    public void bindView(@NonNull View view) {

        final CommodityItemViewHolder commodityItemViewHolder =(CommodityItemViewHolder)ViewHolderCreator.getViewHolderFromView(view);
        JSONObject jsonObject = optJsonObjectParam("msg");
        // The whole JSON object is parsed again on every bind; fields missing from it keep Gson's
        // defaults, such as 0 for numbers.
        final Commodity commodity= new Gson().fromJson(jsonObject.toString(), Commodity.class);
        doLoadImageUrl(commodityItemViewHolder.commodityImg, commodity.getPic());
        commodityItemViewHolder.commodityName.setText(commodity.getTitle());
        if(TextUtils.isEmpty(commodity.getSummary())){
            commodityItemViewHolder.commodityTextSummary.setText("");
        }
        else {
            commodityItemViewHolder.commodityTextSummary.setText(commodity.getSummary());
        }
        // price is the original price and discount is the price actually offered, shown as the
        // current price.
        double price=commodity.getPrice();
        // A zero price blanks the original-price text; the check below still sets its final
        // visibility.
        if(price==0){
            commodityItemViewHolder.commodityOriginalPrice.setText("");
            commodityItemViewHolder.commodityOriginalPrice.setVisibility(View.INVISIBLE);
        }
        else {
            commodityItemViewHolder.commodityOriginalPrice.setText("原价: "+ CommonUtils.formatPrice(price));
            // The strike-through flag is ORed onto the existing paint flags, so other flags are
            // kept.
            commodityItemViewHolder.commodityOriginalPrice.getPaint().setFlags(
                    commodityItemViewHolder.commodityOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            commodityItemViewHolder.commodityOriginalPrice.setVisibility(View.VISIBLE);
        }
        // This check decides the final visibility. The original price stays visible only when
        // price is above discount, whatever the block above set.
        if(commodity.getPrice()<=commodity.getDiscount()){
            commodityItemViewHolder.commodityOriginalPrice.setVisibility(View.INVISIBLE);
        }
        else {
            commodityItemViewHolder.commodityOriginalPrice.setVisibility(View.VISIBLE);
        }
        // Example: a discount formatted as "9.90" yields "惊喜价: 9.90".
        String priceText="惊喜价: "+CommonUtils.formatPrice(commodity.getDiscount());
        // Created lazily on the first bind after construction or unbind, then cleared and refilled
        // on later binds instead of being allocated again.
        if (stringBuilder==null){
             stringBuilder=new SpannableStringBuilder();
             relativeSizeSpan=new RelativeSizeSpan(1.2f);
        }
        stringBuilder.clear();
        stringBuilder.append(priceText);
        // Index 4 is the space after the colon, so the 1.2x span covers that space and the
        // formatted price.
        stringBuilder.setSpan(relativeSizeSpan,4,priceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        commodityItemViewHolder.commodityCurrentPrice.setText(stringBuilder);
        // All four clicks are debounced. The cart icon and the plus button both send state 1, and
        // the minus button sends state 0.
        ClickUtils.setDebouncedClick(commodityItemViewHolder.commodityImgShopingCart, new ActionCallback() {
            @Override
            public void call(Object o) {

                changeCart(1,commodityItemViewHolder,commodity);
            }
        });
        ClickUtils.setDebouncedClick(commodityItemViewHolder.tvAdd, new ActionCallback() {
            @Override
            public void call(Object o) {

                changeCart(1,commodityItemViewHolder,commodity);
            }
        });
        ClickUtils.setDebouncedClick(commodityItemViewHolder.tvDel, new ActionCallback() {
            @Override
            public void call(Object o) {

                changeCart(0,commodityItemViewHolder,commodity);
            }
        });
        ClickUtils.setDebouncedClick(commodityItemViewHolder.commodityRoot, new ActionCallback() {
            @Override
            public void call(Object o) {
                // The detail screen gets the values captured at bind time, including the cart
                // count.
                ShopDetailsActivity.start(commodityItemViewHolder.commodityRoot.getContext(),commodity.getPic(),commodity.getContent(),commodity.getCartNum(),
                        commodity.getProductNum(),commodity.getPid(),commodity.getDiscount(),commodity.getTitle());
            }
        });

        // A positive cart count shows the stepper with that number; otherwise tvNum is emptied and
        // the plain cart icon is shown.
        if(commodity.getCartNum()>0){
            commodityItemViewHolder.tvNum.setText(String.valueOf(commodity.getCartNum()));
            commodityItemViewHolder.calc.setVisibility(View.VISIBLE);
            commodityItemViewHolder.commodityImgShopingCart.setVisibility(View.GONE);
        }
        else {
            commodityItemViewHolder.tvNum.setText("");
            commodityItemViewHolder.calc.setVisibility(View.GONE);
            commodityItemViewHolder.commodityImgShopingCart.setVisibility(View.VISIBLE);
        }
        // list and colorList are parallel: each label at index i uses the color triple at the same
        // index. Every built-in flag shares one triple.
        List<String> list = new ArrayList<>();
        List<int[]> colorList = new ArrayList<>();
        if (commodity.getIsnew() == 1) {
            list.add("新");

            colorList.add(new int[]{Color.parseColor("#ffffff"), ContextCompat.getColor(AppManager.getContext(), R.color.t), Color.parseColor("#666666")});
        }
        if (commodity.getIspro() == 1) {
            list.add("促");
            colorList.add(new int[]{Color.parseColor("#ffffff"), ContextCompat.getColor(AppManager.getContext(), R.color.t), Color.parseColor("#666666")});
        }
        if (commodity.getIsdis() == 1) {
            list.add("降");
            colorList.add(new int[]{Color.parseColor("#ffffff"), ContextCompat.getColor(AppManager.getContext(), R.color.t), Color.parseColor("#666666")});
        }
        if (commodity.getIsgift() == 1) {
            list.add("正品");
            colorList.add(new int[]{Color.parseColor("#ffffff"), ContextCompat.getColor(AppManager.getContext(), R.color.t), Color.parseColor("#666666")});
        }
        if (commodity.getIslimit() == 1) {
            list.add("限购");
            colorList.add(new int[]{Color.parseColor("#ffffff"), ContextCompat.getColor(AppManager.getContext(), R.color.t), Color.parseColor("#666666")});
        }
        if (commodity.getIsimport() == 1) {
            list.add("进口");
            colorList.add(new int[]{Color.parseColor("#ffffff"), ContextCompat.getColor(AppManager.getContext(), R.color.t), Color.parseColor("#666666")});
        }
        // The extension tag is colored from the server's color string. Color.parseColor throws
        // IllegalArgumentException when that string is not a color format it accepts.
        if (commodity.getIext() != null && commodity.getIext().getIcon() != null) {//ITag扩展
            list.add(commodity.getIext().getIcon().getContent());
            int colorInt=Color.parseColor(commodity.getIext().getIcon().getColor());
            colorList.add(new int[]{colorInt,colorInt,Color.WHITE});
        }
        commodityItemViewHolder.tagGroup.setTags(list,colorList);
        commodityItemViewHolder.tagGroup.setEnabled(false);

    }

    private SpannableStringBuilder stringBuilder;
    private RelativeSizeSpan relativeSizeSpan;

    /**
     * State 0 with an empty cart returns without a request. An add is also blocked, with a
     * toast, when the shown count equals productNum. The bean carries the cart count from bind
     * time. Only a null response is reported back to the user.
     */
    public void changeCart(int state, final CommodityItemViewHolder viewHolder, final Commodity com) {
        if (state == 0 && com.getCartNum() == 0) {
            return;
        }
        // The count comes from the text on screen, not from the Commodity. For example, with
        // productNum 5 and tvNum showing "5", an add only shows the stock toast and sends no
        // request.
        int num = parseNum(viewHolder.tvNum);
        if (state == 1 && num == com.getProductNum()) {
            ToastUtils.showToast(AppManager.getContext(), "商品库存不足");
            return;
        }
        TrolleyBean trolleyBean = new TrolleyBean();
        trolleyBean.setPic(com.getPic());
        trolleyBean.setPid(com.getPid());
        trolleyBean.setProduct_num(com.getProductNum());
        trolleyBean.setTitle(com.getTitle());
        trolleyBean.setNum(com.getCartNum());
        trolleyBean.setActPrice(com.getDiscount());
        // The callback reacts only to a null response; a non-null response causes no change in
        // this cell.
        TrolleyUtils.updateTrolleyItem(AppManager.getUserId(), state, trolleyBean, 0,  "asdsfdsfadfsa", new TrolleyUtils.TrolleyCallback() {
            @Override
            public void onResponse(final AddDeleteTrolley response) {
                if (response == null) {
                    ToastUtils.showToast(AppManager.getContext(), "操作失败");
                }
            }

        }, this);

    }

    public int parseNum(TextView tvNum) {
        // Converts the displayed text through CommonUtils.parseIntSafe instead of
        // Integer.parseInt.
        return CommonUtils.parseIntSafe(tvNum.getText().toString());
    }

    @Override
    public void postBindView(@NonNull View view) {
        super.postBindView(view);
    }

    @Override
    public void unbindView(@NonNull View view) {
        super.unbindView(view);
        // Dropping the reusable builder and span forces the next bindView to create new ones.
        stringBuilder=null;
        relativeSizeSpan=null;
        // The holder is fetched again from the view so the image load tied to commodityImg can be
        // cleared.
        CommodityItemViewHolder commodityItemViewHolder=(CommodityItemViewHolder)ViewHolderCreator.getViewHolderFromView(view);
        ImageLoader.clear(AppManager.getContext(),commodityItemViewHolder.commodityImg);
    }

}
