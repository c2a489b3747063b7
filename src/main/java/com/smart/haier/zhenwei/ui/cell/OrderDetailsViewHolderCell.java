/*
 * Binds one order's detail view by parsing the cell's "msg" JSON with Gson into an OrderItem. Its
 * pay status, status, pay type and express type then pick the labels shown in an
 * OrderDetailsViewHolder. Express type 3 shows the pickup rows, a pickup time window and a QR code
 * image; every other type shows the delivery address instead. The QR image is written to a file in
 * the app cache directory, tracked by imgPath and mQrSaved. unbindView deletes that file on an I/O
 * scheduler and resets both fields, so the next bind writes a fresh one.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.google.gson.Gson;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.norrarel.model.OrderItem;
import com.smart.haier.norrarel.utils.CommonUtils;
import com.smart.haier.zhenwei.utils.DateUtils;
import com.smart.haier.norrarel.utils.QrCodeUtils;
import com.smart.haier.zhenwei.utils.ScreenUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.norrarel.ActionCallback;
import com.norrarel.IoScheduler;
import com.norrarel.ObservableSource;
import com.norrarel.Subscriber;

import org.json.JSONObject;

import java.io.File;
import java.util.Date;

public class OrderDetailsViewHolderCell extends BaseCell {

    /**
     * Cache file path for the QR image. It stays null until a pickup bind names it after the
     * current time in milliseconds, and unbindView sets it back to null.
     */
    private String imgPath = null;
    /**
     * True once saveQrCode has reported success for imgPath, so later binds reuse the file instead
     * of writing it again. A false result leaves the path in place and makes the next bind try
     * again.
     */
    private boolean mQrSaved;

    @Override
    public void bindView(@NonNull View view) {
        // The cast requires the view to have been created with an OrderDetailsViewHolder.
        final OrderDetailsViewHolder viewHolder = (OrderDetailsViewHolder) ViewHolderCreator.getViewHolderFromView(view);
        JSONObject jsonObject = optJsonObjectParam("msg");
        // Turning the JSONObject back into text lets Gson map its fields onto OrderItem in one
        // step.
        OrderItem item = new Gson().fromJson(jsonObject.toString(), OrderItem.class);
        // Unpaid orders (pay status 0) only tell status 4 apart from the rest. Paid orders pick a
        // label for status 2, 3, 4 or 9, and any other status gets the default label.
        if (item.getPayStatus() == 0) {
            if (item.getStatus() == 4) {
                viewHolder.mTextState.setText("\u5df2\u53d6\u6d88");
            } else {
                viewHolder.mTextState.setText("\u672a\u652f\u4ed8");
            }
        } else {
            switch (item.getStatus()) {
                case 2:
                    viewHolder.mTextState.setText("\u914d\u9001\u4e2d");
                    break;
                case 3:
                    viewHolder.mTextState.setText("\u5df2\u5b8c\u6210");
                    break;
                case 4:
                    viewHolder.mTextState.setText("\u5df2\u53d6\u6d88");
                    break;
                case 9:
                    viewHolder.mTextState.setText("\u81ea\u63d0");
                    break;
                default:
                    viewHolder.mTextState.setText("\u5f85\u5904\u7406");
                    break;
            }
        }
        // Price and discount are both converted to Double and formatted the same way by
        // CommonUtils.formatPrice.
        viewHolder.mTextPrice.setText(CommonUtils.formatPrice(Double.valueOf(item.getPrice())));
        viewHolder.mTextCouponPrice.setText(CommonUtils.formatPrice(Double.valueOf(item.getSubFee())));
        // Only pay types 7, 1 and 2 have a name. Any other value blanks what a recycled view
        // showed before.
        if (item.getPayType() == 7) {
            viewHolder.mTextPayType.setText("\u652f\u4ed8\u5b9d");
        } else if (item.getPayType() == 1) {
            viewHolder.mTextPayType.setText("\u5fae\u4fe1\u652f\u4ed8");
        } else if (item.getPayType() == 2) {
            viewHolder.mTextPayType.setText("\u4f59\u989d\u652f\u4ed8");
        } else {
            viewHolder.mTextPayType.setText("");
        }
        // Express types 0 to 4 each map to a label; any other value keeps this initial default.
        String express = "\u65e0";
        switch (item.getExpress_type()) {
            case 0:
                express = "\u5546\u5bb6\u914d\u9001";
                break;
            case 1:
                express = "\u997f\u4e86\u4e48\u914d\u9001";
                break;
            case 2:
                express = "\u5c0f\u7ea2\u5e3d";
                break;
            case 3:
                express = "\u81ea\u63d0";
                break;
            case 4:
                express = "\u4f18\u901f\u5feb\u9012";
                break;
        }
        viewHolder.mTextExpressType.setText(express);
        // Appending "" turns the int oid into text, because setText(int) would treat the number as
        // a string resource id.
        viewHolder.mTextOid.setText(item.getOid() + "");
        // Express type 3 is the pickup case. Both branches set visibility on the same eight rows,
        // so a recycled view keeps nothing from the other mode.
        if (item.getExpress_type() == 3) {
            viewHolder.mRlName.setVisibility(View.VISIBLE);
            viewHolder.mRlPhone.setVisibility(View.VISIBLE);
            viewHolder.mRlAddress.setVisibility(View.GONE);

            viewHolder.mRlTakeCode.setVisibility(View.VISIBLE);
            viewHolder.mRlTakeAddress.setVisibility(View.VISIBLE);
            viewHolder.mRlTakeTime.setVisibility(View.VISIBLE);
            viewHolder.mTextTakeFixed.setVisibility(View.VISIBLE);
            viewHolder.mImgTakeQrcode.setVisibility(View.VISIBLE);

            viewHolder.mTextName.setText(item.getUname());
            viewHolder.mTextPhone.setText(item.getPhone());
            viewHolder.mTextTakeCode.setText(item.getQrcode());
            viewHolder.mTextTakeAddress.setText(item.getSelfAddress());
            // The creation hour picks the window. Hour 20 or later moves pickup to the next day,
            // so an order created at 20:15 gets that next date with 09:00 - 21:00. An order
            // created at 14:30 gets its own date and time followed by - 21:00.
            if (Integer.parseInt(DateUtils.formatTimestamp("HH", item.getCreateTime())) > 19) {
                Date tomorrow = DateUtils.addDays(item.getCreateTime(), 1); //获得一天的加1 时间
                SpannableStringBuilder builder = getSpannableStringBuilder(view,
                        DateUtils.formatDate(DateUtils.getDatePattern("."), tomorrow) + " 09:00 - 21:00",
                        "\u8bf7\u5728\u4ee5\u4e0a\u65f6\u95f4\u5185\u5c3d\u5feb\u53d6\u8d27");
                viewHolder.mTextTakeTime.setText(builder);
            } else {
                SpannableStringBuilder builder = getSpannableStringBuilder(view,
                        DateUtils.formatTimestamp(DateUtils.getDateMinutePattern("."), item.getCreateTime()) + " - 21:00",
                        "\u8bf7\u5728\u4ee5\u4e0a\u65f6\u95f4\u5185\u5c3d\u5feb\u53d6\u8d27");
                viewHolder.mTextTakeTime.setText(builder);
            }
            // The QR is generated only while no successful save is recorded. Width and height are
            // both 80 dp converted to pixels.
            if (!mQrSaved) {
                int wh = ScreenUtils.dpToPx(AppManager.getContext(), 80.0F);
                if (TextUtils.isEmpty(imgPath)) {
                    // The name is made from the current millisecond time, so files written by
                    // different binds are unlikely to collide.
                    imgPath = AppManager.getContext().getCacheDir() + "/" + System.currentTimeMillis() + ".jpg";
                }
                // The encoded text is getQrCode's string for this order's oid. Storing the result
                // means a failed save is retried on the next bind.
                mQrSaved = QrCodeUtils.saveQrCode(getQrCode(item.getOid()), wh, wh, null, imgPath);
            }
            // The image is loaded from imgPath on every pickup bind, including binds that did not
            // write it themselves.
            doLoadImageUrl(viewHolder.mImgTakeQrcode, imgPath);
        } else {
            viewHolder.mRlName.setVisibility(View.VISIBLE);
            viewHolder.mRlPhone.setVisibility(View.VISIBLE);
            viewHolder.mRlAddress.setVisibility(View.VISIBLE);
            viewHolder.mRlTakeCode.setVisibility(View.GONE);
            viewHolder.mRlTakeAddress.setVisibility(View.GONE);
            viewHolder.mRlTakeTime.setVisibility(View.GONE);
            viewHolder.mTextTakeFixed.setVisibility(View.GONE);
            viewHolder.mImgTakeQrcode.setVisibility(View.GONE);
            viewHolder.mTextName.setText(item.getUname());
            viewHolder.mTextPhone.setText(item.getPhone());
            viewHolder.mTextAddress.setText(item.getAddress());
        }
        viewHolder.mTextPhone.setText(item.getPhone());
        // The creation time uses the same minute-level pattern as the same-day pickup window.
        viewHolder.mTextCreateTime.setText(DateUtils.formatTimestamp(DateUtils.getDateMinutePattern("."), item.getCreateTime()));
    }

    /**
     * Builds the text encoded in the pickup QR: a fixed OAuth authorize URL whose percent-encoded
     * redirect parameter ends with the order's oid.
     */
    private String getQrCode(int oid) {
        return "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&" +
                        "redirect_uri=http%3A%2F%2Fm.store.example%2Fshop%2Forder%2Fpickedup%3Foid%3D" +
                oid + "&response_type=code&scope=snsapi_userinfo&" +
                "state=STATE#wechat_redirect";
    }

    /**
     * Puts time and hint on two lines and styles only the hint with the color resource t at 0.8
     * times the text size. For example, a 22-char time and a 10-char hint give length 33, so start
     * is 33 - 10 = 23 and both spans cover 23 to 33.
     */
    @NonNull
    private SpannableStringBuilder getSpannableStringBuilder(@NonNull final View view, String time, String hint) {
        SpannableStringBuilder builder = new SpannableStringBuilder(time + "\n" + hint);
        int start = builder.length() - hint.length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(view.getContext(), R.color.t));
        builder.setSpan(foregroundColorSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.8f);
        builder.setSpan(relativeSizeSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Adds nothing beyond BaseCell's behaviour.
     */
    @Override
    public void postBindView(@NonNull View view) {
        super.postBindView(view);
    }

    @Override
    public void unbindView(@NonNull View view) {
        // The delete has to come before imgPath is cleared, because deleteFile reads the field to
        // find the file.
        super.unbindView(view);
        deleteFile();
        // The next bind writes the QR again, to a new file, as the delete runs in the background.
        mQrSaved = false;
        imgPath = null;
    }

    /**
     * imgPath is evaluated when just(imgPath) is called, so clearing the field right afterwards
     * does not change which file is deleted. A missing file is skipped, and the subscriber's
     * callbacks are all empty, so no outcome is reported back.
     */
    private void deleteFile() {
        if (!TextUtils.isEmpty(imgPath)) {
            ObservableSource.just(imgPath)
                    .subscribeOn(IoScheduler.io())
                    .doOnNext(new ActionCallback<String>() {
                        @Override
                        public void call(String path) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    })
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {}
                        @Override
                        public void onError(Throwable e) {}
                        @Override
                        public void onNext(String s) {}
                    });
        }
    }

}
