/*
 * Drives a message-list screen by posting paged-list, mark-read and clear requests through
 * HttpRequests and reporting each outcome to a MessageContract.MessageView. A reply is accepted
 * only when its result code is 0 and SignatureVerifier approves its head. Accepted list bodies are
 * turned into JSON card data on the IO scheduler and handed to the view on the main thread. The
 * first page gets a message card plus a footer card, while later pages get only the message items.
 * Every list outcome ends in onLoadFinished, where an empty string stands for no data.
 */
package com.smart.haier.norrarel.message;

import android.app.Activity;

import com.google.gson.Gson;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.message.MessageContract;
import com.smart.haier.zhenwei.model.BaseModel;
import com.smart.haier.zhenwei.model.Message;
import com.smart.haier.zhenwei.model.MessageList;
import com.smart.haier.zhenwei.model.TangramData;
import com.smart.haier.zhenwei.model.TangramItem;
import com.smart.haier.zhenwei.ui.cell.Style;
import com.smart.haier.zhenwei.utils.CollectionUtils;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.zhenwei.utils.OkHttpResultCallbackDialog;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.smart.haier.norrarel.utils.ToastUtils;
import com.norrarel.ApiCodes;
import com.norrarel.IoScheduler;
import com.norrarel.MainThreadScheduler;
import com.norrarel.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class MessagePresenter implements MessageContract.Presenter {
    MessageContract.MessageView view;

    /**
     * Hands the presenter to the view inside the constructor, so the view's onResult must cope
     * with a presenter whose construction has not yet returned.
     */
    public MessagePresenter(MessageContract.MessageView view) {
        this.view = view;
        this.view.onResult(this);
    }

    @Override
    public void execute(){

    }

    @Override
    public void loadPage(final int pn , final String id){
        // page is pn raised to at least 1, and it drives the first-page flag and the JSON shape.
        // For pn 0 or -3, page becomes 1 and the reply is treated as a first page.
        final int page = pn < 1 ? 1 : pn;
        // Ten messages are asked for per page.
        int rn = 10;
        HttpRequests.postToServerDefault(
                RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1750).withPn(pn).withRn(rn).build(),
                new OkHttpResultCallback<MessageList>() {
                    @Override
                    public void onResponse(MessageList response, int requestId) {
                        handleList(response, requestId);
                    }

                    @Override
                    public void onError(Call call, Exception e, int requestId) {
                        super.onError(call, e, requestId);
                        // The view is touched only when it reports ready. On error it gets an
                        // empty string and whether this was page 1, so it can end its loading
                        // state.
                        if (view.isReady()) {
                            MessagePresenter.this.view.onLoadFinished("", page == 1,id);
                        }
                    }

                    public void handleList(MessageList messageList, int requestId) {
                        if (view.isReady()) {
                            // Both checks must pass, so a zero result code with a head that fails
                            // verification still takes the empty-result branch.
                            if (messageList.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(messageList.getHead())) {
                                // JSON is built off the main thread and observed on the main
                                // thread, so the view is called back on the main thread.
                                ObservableSource.just(messageList.getBody())
                                        .subscribeOn(IoScheduler.io())
                                        .map(body -> buildBodyJson(page,id, body))
                                        .observeOn(MainThreadScheduler.mainThread())
                                        .subscribe(json -> notifyResult(page,id, json));
                            } else {
                                MessagePresenter.this.view.onLoadFinished("", page == 1,id);
                            }
                        }
                    }

                    // Returns an empty string for a null body, for a list CollectionUtils treats
                    // as empty, or for any exception while building. With 3 messages and pn 2, the
                    // result is a JSON array of 3 type-10 items. With pn 1, it is an array of two
                    // cards: the message card and the loadmore footer.
                    private String buildBodyJson(int pn,String id, MessageList.BodyBean bodyBean) {
                        if (bodyBean == null) {
                            return "";
                        }
                        List<Message> list = bodyBean.getList();
                        if (CollectionUtils.isEmpty(list)) {
                            return "";
                        }
                        try {
                            //设置了加载更多, 所以此处需要添加一项
                            return pn > 1
                                    ? new Gson().toJson(buildMessageData(list,id).getItems())
                                    : new Gson().toJson(Arrays.asList(buildMessageData(list,id)
                                    , buildEmptyData("loadmore", "")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return "";
                    }

                    private void notifyResult(int pn,String id, String str) {
                        view.onLoadFinished(str, pn == 1,id);
                    }
                });
    }

    @Override
    public void markRead( int id){
        HttpRequests.postToServerDefault(RequestParamsBuilder.getInstance()
                .withMethodId(ApiCodes.code1752)
                .withId(id)
                .build(), new OkHttpResultCallback<BaseModel>() {

            @Override
            public void onResponse(BaseModel response, int requestId) {
               handleModel(response, requestId);
            }

            @Override
            public void onError(Call call, Exception e, int requestId) {
                super.onError(call, e, requestId);
            }

            public void handleModel(BaseModel model, int requestId){
                if (view.isReady() && model.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(model.getHead())) {
                    view.markRead(id);
                }
            }
        });
    }

    /**
     * Sends code1751 with no further parameters, through a dialog-backed callback bound to the
     * given activity. Success shows the empty state, and a rejected or unverified reply shows the
     * server's retMsg. A transport error shows a fixed failure toast.
     */
    public void clearMessages( Activity activity){
        HttpRequests.postToServerDefault(RequestParamsBuilder.getInstance()
                .withMethodId(ApiCodes.code1751)
                .build(), new OkHttpResultCallbackDialog<BaseModel>(activity) {

            @Override
            public void response(BaseModel response, int id) {
                handleClearResult(response, id);
            }

            @Override
            public void cancelDialog() {

            }

            @Override
            public void error(Call call, Exception e, int id) {
                ToastUtils.showToast(AppManager.getContext(),"清空消息失败");
            }

            public void handleClearResult(BaseModel model, int id){
                if (model.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(model.getHead())) {
                    view.showEmpty();
                }else {
                    ToastUtils.showToast(AppManager.getContext(),model.getPubCode().getRetMsg());
                }
            }
        });
    }

    /**
     * Builds the message card with type 1, hasMore true and load set to loadmore, the id that
     * buildBodyJson gives the page-1 footer card. Each message becomes one type-10 item in list
     * order, so 3 messages give 3 items.
     */
    private TangramData buildMessageData(List<Message> list,String id){
        TangramData data = new TangramData();
        data.setId(id);
        data.setType(1);
        data.setHasMore(true);
        data.setLoad("loadmore");
        data.setLoadType(1);
        List<TangramItem> items = new ArrayList<>(list.size());
        TangramItem<Message> item;
        for ( Message message : list) {
            item = new TangramItem<>();

            item.setType(10);
            item.setMsg(message);
            items.add(item);
        }
        data.setItems(items);
        return data;
    }

    /**
     * Builds a one-item card of type 1 with a style height of 60, holding a single type-120 item.
     * A null msg is stored as an empty string.
     */
    private TangramData buildEmptyData(String id,String msg){
        TangramData data = new TangramData();

        data.setId(id);
        data.setType(1);
        Style s = new Style();
        s.height = 60;
        data.setStyle(s);
        TangramItem item = new TangramItem();

        item.setType(120);
        item.setMsg(msg==null?"":msg);
        data.setItems(Arrays.asList(item));
        return data;
    }
}
