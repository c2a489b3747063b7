/*
 * Keeps the trolley in sync. queryTrolley loads it from the server and hands a display model, with
 * gift rows appended, to a listener. updateTrolleyItem changes one product's count, on the server
 * when the user is logged in and in the local LitePal table otherwise. Successful server updates
 * and every local update post a TrolleyChangeEvent on EventBus and report to the caller's
 * callback. Both request methods are static synchronized, so their chains on the shared
 * RequestParamsBuilder never interleave with each other.
 */
package com.smart.haier.norrarel.utils;

import android.support.annotation.NonNull;

import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.AddDeleteTrolley;
import com.smart.haier.zhenwei.model.TrolleyBean;
import com.smart.haier.zhenwei.model.TrolleyDecorateMode;
import com.smart.haier.zhenwei.model.TrolleyProduce;
import com.smart.haier.zhenwei.utils.CollectionUtils;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.LogUtils;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.norrarel.ApiCodes;
import com.norrarel.DecorateListener;
import com.norrarel.StringArray;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class TrolleyUtils {
    public static synchronized void queryTrolley(long uid, int wid, String weex, DecorateListener decorateListener, Object tag) {
        HttpRequests.postToServer(RequestParamsBuilder.getInstance()
                .withMethodId(ApiCodes.code1301)
                .withWid(wid)
                .withPid(0)
                .withUid(uid)
                .build(), new OkHttpResultCallback<TrolleyProduce>() {
            @Override
            public void onResponse(TrolleyProduce response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(TrolleyProduce produce, int id) {
                // A response counts as valid only with return code 0 and a head that passes
                // SignatureVerifier. Anything else reaches the listener as the text "data error"
                // instead of a model.
                if (produce.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(produce.getHead())) {
                    TrolleyDecorateMode mode = buildDecorateMode(produce);
                    decorateListener.onDecorateModeChanged(mode);

                } else {
                    decorateListener.onDecorateTextChanged("data error");
                }
            }
        }, tag);
    }

    @NonNull
    public static TrolleyDecorateMode buildDecorateMode(TrolleyProduce produce) {

        TrolleyProduce.BodyBean bodyBean = produce.getBody();
        List<TrolleyBean> trolleyBeanList = bodyBean.getList();

        List<TrolleyProduce.BodyBean.GiftListBean> giftListBeans = bodyBean.getGiftList();

        if (!(giftListBeans == null || giftListBeans.isEmpty())) {
            TrolleyBean bean;
            for (int i = 0; i < giftListBeans.size(); i++) {
                bean = new TrolleyBean();
                bean.setGift(true);
                bean.setNum(giftListBeans.get(i).getNum());
                bean.setTitle(giftListBeans.get(i).getTitle());
                bean.setPid(giftListBeans.get(i).getPid());
                bean.setDiscount(giftListBeans.get(i).getDiscount());

                trolleyBeanList.add(bean);
            }
        }

        TrolleyDecorateMode decorateMode = new TrolleyDecorateMode();
        // The totals are passed through unchanged from the response body.
        decorateMode.setTotleMoney(bodyBean.getTotal());
        decorateMode.setList(trolleyBeanList);
        decorateMode.setdTotle(bodyBean.getD_total());

        return decorateMode;
    }

    /**
     * Posted after a trolley change. The first constructor fills bean and leaves beans null; the
     * second fills beans and leaves bean null. count takes the given amount in both.
     */
    public static class TrolleyChangeEvent {

        public TrolleyChangeEvent(TrolleyBean trolleyBean, int addSubValue) {
            bean = trolleyBean;
            count = addSubValue;
        }

        public TrolleyChangeEvent(int count, TrolleyBean... trolleyBeans) {
            beans = trolleyBeans;
            this.count = count;

        }

        public TrolleyBean bean;
        public TrolleyBean[] beans;
        public int count;
    }

    public interface TrolleyCallback {
        void onResponse(AddDeleteTrolley trolleyResponse);
    }

    public static synchronized void updateTrolleyItem(long uid, int addSubMark, final TrolleyBean trolleyBean, int flag, String weex, final TrolleyCallback callback, Object tag) {
        // This event is posted on every call, before the login check and whatever the outcome.
        EventBus.getDefault().post(new StringArray("UM_HOME_075"));
        // Logged-out users change only the local table, and the uid and flag are not used on that
        // path.
        if (!AppManager.isLoggedIn()) {
            updateLocalTrolley(trolleyBean, addSubMark, callback);
        } else {
            HttpRequests.postToServer(RequestParamsBuilder.getInstance()
                    .withMethodId(ApiCodes.code1302)
                    .withType(addSubMark)
                    .withFlag(flag)
                    .withPid(trolleyBean.getPid())
                    .withUid(uid)
                    .build(), new OkHttpResultCallback<AddDeleteTrolley>() {
                @Override
                public void onResponse(AddDeleteTrolley response, int id) {
                    handleResponse(response, id);
                }

                public void handleResponse(AddDeleteTrolley trolleyResponse, int id) {
                    // On success the callback runs before the change event is posted. On failure
                    // the callback receives null and no event is posted.
                    if (trolleyResponse.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(trolleyResponse.getHead())) {
                        callback.onResponse(trolleyResponse);
                        EventBus.getDefault().post(new TrolleyChangeEvent(trolleyBean, addSubMark));

                    } else {
                        callback.onResponse(null);
                    }
                }
            }, tag);
        }
    }

    private static void updateLocalTrolley(final TrolleyBean bean, final int addSubMark, final TrolleyCallback callback) {
        // Matches rows by pid and uses only the first one found.
        List<TrolleyBean> trolleyBeans = DataSupport.where("pid=?", bean.getPid() + "").find(TrolleyBean.class);
        if (CollectionUtils.isEmpty(trolleyBeans)) {
            // When no row is stored, the passed bean itself is saved with its count raised by one.
            bean.setNum(bean.getNum() + 1);
            bean.saveAsync().listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    LogUtils.logDebug("MainActivity database save 购物车商品 isSuccess " + success + " thread id = " + Thread.currentThread().getId());
                    // Each local path posts the event first and then gives the callback an empty
                    // AddDeleteTrolley, so local callers never receive null.
                    EventBus.getDefault().post(new TrolleyChangeEvent(bean, addSubMark));
                    callback.onResponse(new AddDeleteTrolley());
                }
            });

        } else {
            TrolleyBean oldBean = trolleyBeans.get(0);
            int num;
            // An addSubMark of 1 adds one and any other value subtracts one. For example, a stored
            // count of 1 with a subtraction reaches 0, and the row is deleted.
            if (addSubMark == 1) {
                num = oldBean.getNum() + 1;
            } else {
                num = oldBean.getNum() - 1;
            }
            // A count of zero or below deletes the row rather than storing a non-positive count.
            if (num <= 0) {
                oldBean.deleteAsync().listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                        LogUtils.logDebug("MainActivity database delete 购物车后的 id = 16842960");
                        EventBus.getDefault().post(new TrolleyChangeEvent(bean, addSubMark));
                        callback.onResponse(new AddDeleteTrolley());
                    }
                });
            } else {
                oldBean.setNum(num);
                oldBean.updateAsync(oldBean.getId()).listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                        LogUtils.logDebug("MainActivity database update 购物车后的 id = 16842960");
                        EventBus.getDefault().post(new TrolleyChangeEvent(bean, addSubMark));
                        callback.onResponse(new AddDeleteTrolley());
                    }
                });
            }
        }
    }

}
