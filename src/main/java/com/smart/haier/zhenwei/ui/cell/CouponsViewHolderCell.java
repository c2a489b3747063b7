/*
 * Binds a coupon card in a Tangram list. bindView parses the cell's "msg" JSON object into a
 * Coupon.BodyBean with Gson and fills the CouponsViewHolder's text views from it. It also shrinks
 * the leading part of the formatted amount to half size. The post-bind and unbind hooks only defer
 * to BaseCell.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.google.gson.Gson;
import com.smart.haier.norrarel.model.Coupon;
import com.smart.haier.norrarel.utils.CommonUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class CouponsViewHolderCell extends BaseCell {

    @Override
    public void bindView(@NonNull View view) {
        // Passing this sends taps on the card to the click handling that BaseCell provides as a
        // listener.
        view.setOnClickListener(this);
        CouponsViewHolder holder = (CouponsViewHolder) ViewHolderCreator.getViewHolderFromView(view);
        Gson gson = new Gson();
        String json = optJsonObjectParam("msg").toString(); // json 字符串
        Coupon.BodyBean couponsBean = gson.fromJson(json, Coupon.BodyBean.class);


        SpannableStringBuilder ssb = new SpannableStringBuilder(CommonUtils.formatPrice(Double.valueOf(couponsBean.getAmount())));
        String priceList[] = ssb.toString().split(" ");
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
        // The span ends just before the space that precedes the second space-separated token, so
        // the formatted amount must contain a space. For example, for "ab 123" the end is 6 - 1 -
        // 3 = 2, so only "ab" is drawn at half size.
        ssb.setSpan(sizeSpan, 0, ssb.length() - 1 - priceList[1].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.mTextFaceValue.setText(ssb);
        // The minimum spend has its trailing zeros trimmed before it is placed between "满" and
        // "使用".
        holder.mTextCondition.setText("满" + CommonUtils.trimTrailingZero(Double.valueOf(couponsBean.getMinAmount())) + "使用");
        holder.mTextTitle.setText(couponsBean.getNewTitle());
        holder.mTextTime.setText("有效期至 " + couponsBean.getEndTime());
        holder.mTextDesc.setText(couponsBean.getRange());


    }

    @Override
    public void postBindView(@NonNull View view) {
        super.postBindView(view);
    }

    @Override
    public void unbindView(@NonNull View view) {
        super.unbindView(view);
    }


}
