/*
 * Holds the six views of a coupon item: a line, face value, condition, title, time and
 * description. Each is found by resource id once in onRootViewCreated. The fields are
 * package-private, so only classes in this package can fill them.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class CouponsViewHolder extends ViewHolderCreator.ViewHolder {

    View mLine;
    TextView mTextFaceValue;
    TextView mTextCondition;
    TextView mTextTitle;
    TextView mTextTime;
    TextView mTextDesc;

    public CouponsViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View mContainerView) {
        mLine = mContainerView.findViewById(R.id.g9);
        mTextFaceValue = (TextView) mContainerView.findViewById(R.id.gb);
        mTextCondition = (TextView) mContainerView.findViewById(R.id.gc);
        mTextTitle = (TextView) mContainerView.findViewById(R.id.f0);
        mTextTime = (TextView) mContainerView.findViewById(R.id.gd);
        mTextDesc = (TextView) mContainerView.findViewById(R.id.ge);
    }
}
