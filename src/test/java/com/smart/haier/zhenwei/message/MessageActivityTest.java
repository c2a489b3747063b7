/*
 * Drives the message screen end to end against TestBackend. An order is first placed through the
 * app's own HTTP requests so that a message exists. The activity is then built, its newest row is
 * tapped, later pages are scrolled in, and the clear button empties the list. placeOrder chains
 * three posts on the shared RequestParamsBuilder, each needing a value from the one before. post
 * turns each callback answer into a checked JSON body.
 */
package com.smart.haier.zhenwei.message;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrarel.ApiCodes;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.model.RequestParamsMode;
import com.smart.haier.zhenwei.order.OrderDetailsActivity;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.smart.haier.zhenwei.TestBackend.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void listsMessagesByPagesOpensAnUnreadOrderMessageAndClears() {
        TestBackend.start();
        TestBackend.logIn();
        // The order is placed before the activity is built, so its message is already there when
        // the first page loads.
        int oid = placeOrder();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.dg);
        TextView clear = activity.findViewById(R.id.kr);
        settle(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("清空", clear.getText().toString());
        // the newest message is the order's, unread; a tap opens the order and marks it read
        TextView title = list.getChildAt(0).findViewById(R.id.f0);
        assertEquals("订单已提交", title.getText().toString());
        // Dark #333333 text marks the unread row; after the tap the same title must turn to the
        // grey #909090.
        assertEquals(Color.parseColor("#333333"), title.getCurrentTextColor());
        list.getChildAt(0).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        // The extra must equal the id placeOrder read from the submit answer's extData.
        assertEquals(oid, order.getIntExtra("oid", 0));
        settle(() -> ((TextView) list.getChildAt(0).findViewById(R.id.f0)).getCurrentTextColor() == Color.parseColor("#909090"));
        // scrolling down loads the later pages into the same list, until a page comes back empty
        settle(() -> scrollToEnd(list).getAdapter().getItemCount() > 11);
        settle(() -> {
            // findViewByPosition gives null while the last row is not laid out, hence the null
            // check and a fresh scroll on each poll; the footer's second child must read 到底啦.
            View footer = scrollToEnd(list).getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
            return footer != null && "到底啦".equals(((TextView) ((ViewGroup) footer).getChildAt(1)).getText().toString());
        });

        clear.performClick();
        settle(() -> list.getVisibility() == View.GONE);
        TextView empty = (TextView) ((ViewGroup) activity.findViewById(R.id.gw)).getChildAt(1);
        assertEquals("暂无数据", empty.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    private static RecyclerView scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 10000);
        return list;
    }

    /**
     * Orders one item with the app's requests; the stand-in sends an order message for it. The
     * message commands carry no uid: they send the one these requests leave in the shared builder.
     */
    private static int placeOrder() {
        RequestParamsBuilder b = RequestParamsBuilder.getInstance();
        // The first call sets uid, pid and type on the shared builder; the later calls reuse that
        // same instance.
        post(b.withMethodId(ApiCodes.code1302).withUid(TestBackend.UID).withPid(1).withType(1).build());
        // The second answer's body supplies toid, which the submit needs, so the three posts must
        // keep this order.
        int toid = post(b.withMethodId(ApiCodes.code1502).build()).get("toid").getAsInt();
        return post(b.withMethodId(ApiCodes.SUBMIT_ORDER).withToid(toid).withSelfGet(1).withUname("小海")
                .withPhone(TestBackend.PHONE).withWid(41).withCouponId(0).withPayType(1).build())
                .get("extData").getAsInt();
    }

    private static JsonObject post(RequestParamsMode request) {
        // The one-slot array lets the callback hand the response back to this method.
        String[] answer = new String[1];
        HttpRequests.postToServerDefault(request, new OkHttpResultCallback<String>() {
            @Override
            public void onResponse(String response, int id) {
                answer[0] = response;
            }
        });
        TestBackend.waitFor(() -> answer[0] != null);
        JsonObject reply = new JsonParser().parse(answer[0]).getAsJsonObject();
        // Any non-zero retCode fails the test, with the whole reply as the message.
        assertEquals(reply.toString(), 0, reply.getAsJsonObject("pubCode").get("retCode").getAsInt());
        // A body that is not a JSON object gives null, so callers that read a field from it need
        // an object body.
        return reply.get("body").isJsonObject() ? reply.getAsJsonObject("body") : null;
    }
}
