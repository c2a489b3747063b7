/*
 * Renders a card header from the cell's "msg" JSON: a title plus either a picture or, for a cheap
 * card with cid 0, a live countdown. bindView picks the mode and, for a countdown, subscribes this
 * cell to the TimerSupport service with interval 1. Each onTick lowers mCurSecond and rebuilds the
 * "hh : mm : ss" text with spans. unbindView drops the holder and unsubscribes. mCurSecond
 * survives unbind, so a rebound cell goes on from the time left instead of re-reading the JSON.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.utils.ImageConfig;
import com.smart.haier.norrarel.utils.RoundBackgroundSpan;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.tmall.wireless.tangram.support.TimerSupport;

import org.json.JSONObject;

public class CommodityCardHeaderViewHolderCell extends BaseCell implements TimerSupport.OnTickListener {

    /**
     * Remaining seconds, with -1 meaning no countdown is loaded or it has run out; unbindView does
     * not reset it.
     */
    private long mCurSecond = -1;
    private CommodityCardHeaderViewHolder mHolder;
    /**
     * Set from the JSON on every bind and read only inside bindView.
     */
    private int mCid = -1;

    @Override
    public void bindView(@NonNull View view) {
        mHolder =(CommodityCardHeaderViewHolder)ViewHolderCreator.getViewHolderFromView(view);
        JSONObject jsonObject = optJsonObjectParam("msg");
        String pic = jsonObject.optString("pic");
        mCid = jsonObject.optInt("cid");
        final boolean isCheap = jsonObject.optBoolean("isCheap", false);
        // Only cid 0 with isCheap true gets the countdown and hides the picture; any other case
        // shows the picture and hides the countdown.
        if (mCid == 0 && isCheap) {
            mHolder.textHeader.setTextColor(ContextCompat.getColor(view.getContext(), R.color.a_));
            // A fresh value is read from JSON only when none is held, so a scroll away and back
            // does not restart the timer. After a finished countdown it is -1 again, so the next
            // bind reads countDownSecond anew.
            if (mCurSecond == -1) {
                mCurSecond = jsonObject.optLong("countDownSecond");
                // A missing or zero countDownSecond turns into -1, so no timer is registered and
                // the countdown view stays hidden.
                mCurSecond = mCurSecond == 0 ? -1 : mCurSecond;
                if (mCurSecond != -1) {
                    mHolder.textCountDown.setVisibility(View.VISIBLE);
                    registerTimerSupport();

                } else {
                    mHolder.textCountDown.setVisibility(View.GONE);
                }
            } else {
                mHolder.textCountDown.setVisibility(View.VISIBLE);
                // Registration is skipped when the cell is already registered, so rebinding does
                // not add a second tick.
                registerTimerSupport();
            }
            mHolder.imgHeader.setVisibility(View.GONE);
        } else {
            mHolder.textHeader.setTextColor(ContextCompat.getColor(view.getContext(), R.color.a3));
            mHolder.textCountDown.setVisibility(View.GONE);
            // The picture URL is wrapped in an ImageConfig string with version 8 before loading.
            doLoadImageUrl(
                    mHolder.imgHeader,
                    new ImageConfig.ImageConfigBuilder(pic)
                            .setVersion(8)
                            .build()
                            .toConfigString());
            mHolder.imgHeader.setVisibility(View.VISIBLE);
        }
        String orderTitle = jsonObject.optString("orderTitle");
        mHolder.textHeader.setText(orderTitle);
    }

    /**
     * Does nothing when serviceManager or the TimerSupport service is absent, and then the
     * countdown text is never filled in.
     */
    private void registerTimerSupport() {
        mHolder.textCountDown.setVisibility(View.VISIBLE);
        //注册定时器任务
        if (serviceManager!=null){
            TimerSupport timerSupport= serviceManager.getService(TimerSupport.class);
            if(timerSupport!=null && !timerSupport.isRegistered(this)){
                timerSupport.register(1,this,true);
            }
       }
    }

    @Override
    public void postBindView(@NonNull View view) {
        super.postBindView(view);
    }


    @Override
    public void unbindView(@NonNull View view) {
        super.unbindView(view);
        // Clearing the holder first makes any tick that still arrives return early.
        mHolder = null;
        //取消注册定时器任务
        unReigsterTimerSupport();
    }

    private void unReigsterTimerSupport() {
        if (serviceManager!=null){
            TimerSupport timerSupport= serviceManager.getService(TimerSupport.class);
            if(timerSupport!=null){
                timerSupport.unregister(this);
            }
        }
    }

    /**
     * Example: with mCurSecond at 3726, the tick lowers it to 3725, which gives 1 h, 125 % 60...
     * that is 3725 % 3600 = 125, 125 / 60 = 2 min and 125 % 60 = 5 s, shown as "仅剩   01 : 02 : 05
     * 结束". The tick that takes 0 down to -1 only unsubscribes, so the view keeps showing 00 : 00 :
     * 00.
     */
    @Override
    public void onTick() {
        if (null == mHolder)
            return;
        mCurSecond--;
        if (mCurSecond == -1) {
            unReigsterTimerSupport();
            return;
        }
        // Hours have no upper bound, so 100 or more hours gives three digits; the span offsets
        // below use the real lengths.
        String strH = String.valueOf(mCurSecond / 3600);
        String strM = String.valueOf(mCurSecond % 3600 / 60);
        String strS = String.valueOf(mCurSecond % 3600 % 60);
        // Only single-digit parts get a leading zero, so 7 becomes "07" and 12 stays "12".
        if (strH.length() == 1)
            strH = String.format("%02d", Long.parseLong(strH));
        if (strM.length() == 1)
            strM = String.format("%02d", Long.parseLong(strM));
        if (strS.length() == 1)
            strS = String.format("%02d", Long.parseLong(strS));
        int lenH = strH.length();
        int lenM = strM.length();
        int lenS = strS.length();
        String timeTips = "仅剩   " + strH + " : " + strM + " : " + strS + "   结束";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(timeTips);
        // Every span offset is worked out from the lengths of the literal pieces, so any change to
        // the prefix, separators or suffix must keep these in step with timeTips.
        int startH = "仅剩   ".length();
        int endH = startH + lenH;
        // Each number gets a rounded black-background span, and each " : " gets a black
        // foreground.
        stringBuilder.setSpan(
                new RoundBackgroundSpan(Color.BLACK, 5, Color.WHITE),
                startH,
                endH,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int startD = endH;
        int endD = startD + " : ".length();
        stringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), startD, endD, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int startM = endD;
        int endM = startM + lenM;
        stringBuilder.setSpan(new RoundBackgroundSpan(Color.BLACK, 5, Color.WHITE), startM, endM, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int startD2 = endM;
        int endD2 = startD2 + " : ".length();
        stringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), startD2, endD2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int startS = endD2;
        int endS = startS + lenS;
        stringBuilder.setSpan(new RoundBackgroundSpan(Color.BLACK, 5, Color.WHITE), startS, endS, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The prefix and the suffix are shrunk to 0.8 of the text size, so the digits stand out.
        stringBuilder.setSpan(new RelativeSizeSpan(0.8f), 0, "仅剩   ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new RelativeSizeSpan(0.8f), timeTips.length() - "   结束".length(), timeTips.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mHolder.textCountDown.setText(stringBuilder);
    }

}
