/*
 * Holds the views of the order details block. There is a row container and a value text for state,
 * price, coupon, pay type, delivery type, order id, name, phone, address, pickup code, pickup
 * address, pickup time and creation time, plus a few extra pickup views. All are found once in
 * onRootViewCreated. They are package-private so cells in this package can reach them.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class OrderDetailsViewHolder extends ViewHolderCreator.ViewHolder{


    /**
     * Row containers; onRootViewCreated looks each one up right before the text view of the same
     * row.
     */
    LinearLayout mRlState;
    LinearLayout mRlPrice;
    LinearLayout mRlCoupon;
    LinearLayout mRlPayType;
    LinearLayout mRlExpressType;
    LinearLayout mRlOid;
    LinearLayout mRlName;
    LinearLayout mRlPhone;
    LinearLayout mRlAddress;
    LinearLayout mRlTakeCode;
    LinearLayout mRlTakeAddress;
    LinearLayout mRlTakeTime;
    LinearLayout mRlCreateTime;

    TextView mTextState;
    TextView mTextPrice;
    TextView mTextCouponPrice;
    TextView mTextExpressType;
    TextView mTextOid;
    TextView mTextName;
    TextView mTextPhone;
    TextView mTextAddress;
    TextView mTextPayType;
    TextView mTextTakeCode;
    TextView mTextTakeAddress;
    /**
     * mTextTakeAddressBottom and mTextTakeFixed, like mImgTakeQrcode, have no container field of
     * their own.
     */
    TextView mTextTakeAddressBottom;
    TextView mTextTakeTime;
    TextView mTextCreateTime;
    TextView mTextTakeFixed;

    ImageView mImgTakeQrcode;

    /**
     * view holder of card
     *
     * @param context
     */
    public OrderDetailsViewHolder(Context context) {
        super(context);
    }

    /**
     * This must run before any bind reads the fields, which stay null until then. A lookup also
     * yields null if its id is not in this layout, and the holder keeps the references for the
     * life of the root view.
     */
    @Override
    protected void onRootViewCreated(View view) {
        mRlState = (LinearLayout) view.findViewById(R.id.ja);
        mTextState = (TextView) view.findViewById(R.id.jb);
        mRlPrice = (LinearLayout) view.findViewById(R.id.jc);
        mTextPrice = (TextView) view.findViewById(R.id.fa);
        mRlCoupon = (LinearLayout) view.findViewById(R.id.jd);
        mTextCouponPrice = (TextView) view.findViewById(R.id.je);
        mRlPayType = (LinearLayout) view.findViewById(R.id.jf);
        mTextPayType = (TextView) view.findViewById(R.id.jg);
        mRlExpressType = (LinearLayout) view.findViewById(R.id.jh);
        mTextExpressType = (TextView) view.findViewById(R.id.ji);
        mRlOid = (LinearLayout) view.findViewById(R.id.jj);
        mTextOid = (TextView) view.findViewById(R.id.jk);
        mRlName = (LinearLayout) view.findViewById(R.id.jl);
        mTextName = (TextView) view.findViewById(R.id.j9);
        mRlPhone = (LinearLayout) view.findViewById(R.id.jm);
        mTextPhone = (TextView) view.findViewById(R.id.jn);
        mRlAddress = (LinearLayout) view.findViewById(R.id.dy);
        mTextAddress = (TextView) view.findViewById(R.id.jp);
        mRlTakeCode = (LinearLayout) view.findViewById(R.id.jq);
        mTextTakeCode = (TextView) view.findViewById(R.id.jr);
        mRlTakeAddress = (LinearLayout) view.findViewById(R.id.js);
        mTextTakeAddress = (TextView) view.findViewById(R.id.jt);
        mRlTakeTime = (LinearLayout) view.findViewById(R.id.ju);
        mTextTakeTime = (TextView) view.findViewById(R.id.jv);
        mRlCreateTime = (LinearLayout) view.findViewById(R.id.jw);
        mTextCreateTime = (TextView) view.findViewById(R.id.jx);
        mTextTakeFixed = (TextView) view.findViewById(R.id.jy);
        mImgTakeQrcode = (ImageView) view.findViewById(R.id.jz);
        mTextTakeAddressBottom = (TextView) view.findViewById(R.id.k0);
    }


}
