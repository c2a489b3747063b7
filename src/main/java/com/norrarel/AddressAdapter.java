/*
 * Lists the user's saved addresses in a RecyclerView and turns taps on each row into server
 * requests. bindAddressViewHolder fills a row and attaches click actions that call back into this
 * adapter: edit opens NewAddressActivity, delete asks in a dialog before posting a delete request,
 * and the default controls post a set-default request. Both requests go through
 * RequestParamsBuilder and HttpRequests.postToServerDefault. Their replies are acted on only when
 * the return code is 0 and SignatureVerifier accepts the head. selectMode decides both what a row
 * tap does and what follows a successful default change.
 */
package com.norrarel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.AddressMode;
import com.smart.haier.zhenwei.model.BaseModel;
import com.smart.haier.zhenwei.model.ChangeDefaultAddress;
import com.smart.haier.zhenwei.ui.activity.LocationFailActivity;
import com.smart.haier.zhenwei.ui.activity.NewAddressActivity;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.OkHttpResultCallbackDialog;
import com.smart.haier.zhenwei.model.RequestParamsMode;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.smart.haier.norrarel.utils.ToastUtils;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址列表适配器
 */

public class AddressAdapter extends RecyclerView.Adapter {

    /**
     * Must be an Activity. It is cast to Activity for both request callbacks and to finish the
     * screen after a default change, and it also inflates rows and builds the delete dialog.
     */
    private Context context;

    /**
     * Held by reference from the constructor, not copied, so replaceAddresses and a successful
     * delete change the caller's list too.
     */
    private List<AddressMode.BodyBean> addresses;

    /**
     * Refills the held list in place rather than swapping it, then redraws every row.
     */
    public void replaceAddresses(List<AddressMode.BodyBean> addresses) {
        this.addresses.clear();
        this.addresses.addAll(addresses);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes only AddressViewHolder, whatever the
        // viewType.
        bindAddressViewHolder((AddressViewHolder) holder, position);
    }

    public AddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row the parent's layout params while leaving
        // attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.af, parent, false);
        AddressViewHolder addressViewHolder = new AddressViewHolder(view);
        return addressViewHolder;
    }

    /**
     * Only the value 1 is tested. In mode 1 row taps do nothing and a new default is marked in
     * place; any other value lets row taps set the default and closes the Activity after success.
     */
    int selectMode;

    public void bindAddressViewHolder(AddressViewHolder holder, final int position) {
        // position is fixed when the row is bound and every click action below captures it, so
        // rows must be rebound whenever the list changes.
        final AddressMode.BodyBean addressBean = addresses.get(position);
        holder.nameText.setText(addressBean.getRecName());
        holder.phoneText.setText(addressBean.getPhone());
        // Parts are joined with no separator, so city A, area B, community C and detail D show as
        // ABCD.
        holder.addressText.setText(addressBean.getCityName() +
                addressBean.getAreaName() + addressBean.getCommunityName() +
                addressBean.getDetail());
        // 点击 “设置默认地址”
        ClickUtils.setDebouncedClick(
                holder.container,
                AddressRowClick.create(this, position)
        );

        // 点击 默认地址
        ClickUtils.setDebouncedClick(
                holder.defaultIcon,
                DefaultIconClick.create(this, position)
        );

        ClickUtils.setDebouncedClick(
                holder.defaultText,
                DefaultTextClick.create(this, position)
        );

        // prio 1 marks the default address. Both branches set icon, text and colour because
        // holders are reused, and a recycled row would otherwise keep the previous row's styling.
        if (addressBean.getPrio() == 1) {
            holder.defaultIcon.setImageResource(R.drawable.et);
            holder.defaultText.setText("默认地址");
            holder.defaultText.setTextColor(context.getResources().getColor(R.color.t));
        } else {
            holder.defaultText.setText("设为默认地址");
            holder.defaultText.setTextColor(Color.parseColor("#666666"));
            holder.defaultIcon.setImageResource(R.drawable.ew);
        }

        // 点击编辑按钮
        ClickUtils.setDebouncedClick(
                holder.editButton,
                EditAddressClick.create(this, addressBean)
        );

        // 点击删除按钮
        ClickUtils.setDebouncedClick(
                holder.deleteButton,
                DeleteAddressClick.create(this, addressBean, position)
        );

        // Only the first row hides its divider; the else branch restores it on recycled holders.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row taps set the default only outside mode 1; the trailing Object is the ignored argument
     * passed through ActionCallback.call.
     */
    final void onRowClicked(int position, Object ignore) {
        if (this.selectMode != 1) {
            setDefaultAddress(position);
        }
    }

    /**
     * Icon and text taps set the default in every mode.
     */
    void onDefaultIconClicked(int position, Object ignore) {
        setDefaultAddress(position);
    }

    void onDefaultTextClicked(int position, Object ignore) {
        setDefaultAddress(position);
    }

    void onEditClicked(AddressMode.BodyBean addressBean, Object ignore) {
        NewAddressActivity.start(context, addressBean);
    }

    /**
     * Sends nothing itself. The positive button's listener gets the adapter, bean and position for
     * the delete, and the negative button uses one shared listener instance.
     */
    final void showDeleteConfirm(
            final AddressMode.BodyBean addressBean,
            final int position,
            Object ignore) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定删除地址?");

        builder.setPositiveButton("确定", DeleteConfirmListener.create(this, addressBean, position));

        builder.setNegativeButton("取消", DialogDismissListener.getInstance());

        builder.show();
    }

    final void confirmDelete(
            final AddressMode.BodyBean addressBean,
            final int position,
            DialogInterface dialog,
            int which) {
        dialog.dismiss();
        deleteAddress(addressBean, position);
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void deleteAddress(final AddressMode.BodyBean
                                       addressBean, final int position) {
        // Delete request: method code1516 with the address's aid and the current user id.
        RequestParamsMode params = RequestParamsBuilder
                .getInstance()
                .withMethodId(ApiCodes.code1516)
                .withAid(addressBean.getAid())
                .withUid(AppManager.getUserId())
                .build();
        HttpRequests.postToServerDefault(params, new OkHttpResultCallbackDialog<BaseModel>((Activity) context) {
            @Override
            public void response(BaseModel response, int id) {
                // The row is removed only when retCode is 0 and the head verifies; any other
                // reply, a cancel or an error leaves the list unchanged and shows nothing.
                if (response.getPubCode().getRetCode() == 0) {
                    if (SignatureVerifier.verify(response.getHead())) {
                        ToastUtils.showToast(AppManager.getContext(), "删除地址成功");
                        // Removal uses the bind-time position. The full notifyDataSetChanged
                        // rebinds every row so later rows capture their shifted positions; for
                        // example, deleting row 1 of 3 makes the old row 2 bind as row 1.
                        addresses.remove(position);
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void cancelDialog() {

            }

            @Override
            public void error(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    static class AddressViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;

        TextView nameText;

        TextView phoneText;

        TextView addressText;

        ImageView defaultIcon;

        TextView defaultText;

        TextView editButton;

        TextView deleteButton;

        View divider;

        AddressViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.fm);
            nameText = (TextView) itemView.findViewById(R.id.fo);
            phoneText = (TextView) itemView.findViewById(R.id.fk);
            addressText = (TextView) itemView.findViewById(R.id.ex);

            defaultIcon = (ImageView) itemView.findViewById(R.id.fp);
            defaultText = (TextView) itemView.findViewById(R.id.fq);

            editButton = (TextView) itemView.findViewById(R.id.fr);
            deleteButton = (TextView) itemView.findViewById(R.id.fj);

            divider = itemView.findViewById(R.id.fn);
        }
    }

    public AddressAdapter(List<AddressMode.BodyBean> addresses, Context context, int selectMode) {
        this.addresses = addresses;
        this.context = context;
        this.selectMode = selectMode;
    }

    private void setDefaultAddress(final int position) {
        // Set-default request: method code1508 with the user id and the aid of the row at
        // position, read when the request is built.
        RequestParamsMode params = RequestParamsBuilder
                .getInstance()
                .withMethodId(ApiCodes.code1508)
                .withUid(AppManager.getUserId())
                .withAid(addresses.get(position).getAid())
                .build();
        HttpRequests.postToServerDefault(params, new OkHttpResultCallbackDialog<ChangeDefaultAddress>((Activity) context) {
            @Override
            public void response(ChangeDefaultAddress response, int id) {
                handleDefaultResponse(response, position);
            }

            @Override
            public void cancelDialog() {

            }

            @Override
            public void error(Call call, Exception e, int id) {
                // Only request failures get this toast; a non-zero retCode or a failed
                // verification below leaves everything unchanged without a message.
                ToastUtils.showToast(context, "网络异常");
            }

            private void handleDefaultResponse(ChangeDefaultAddress changeDefaultAddressResult, int position) {
                // On a verified success, the returned body's fields are copied into
                // AppManager.storage and the location address is set from the chosen row before
                // any event is posted, so subscribers reading either see the new values.
                if (changeDefaultAddressResult.getPubCode().getRetCode() == 0) {
                    if (SignatureVerifier.verify(changeDefaultAddressResult.getHead())) {
                        ChangeDefaultAddress.BodyBean newBody = changeDefaultAddressResult.getBody();
                        AppManager.storage.setCommunityId(newBody.getCommunityId());
                        AppManager.storage.setLevel(newBody.getLevel());
                        AppManager.storage.setAddress(newBody.getWaddress());
                        AppManager.storage.setWid(newBody.getWid());
                        AppManager.storage.setwName(newBody.getWname());
                        AppManager.storage.setSelfGet(newBody.getSelfGet());
                        AppManager.locationInfo.setAddress(addresses.get(position).getCommunityName());
                        // Three events follow: the chosen AddressMode.BodyBean,
                        // AppManager.locationInfo, and a LocationEvent carrying the community
                        // name.
                        EventBus.getDefault().post(addresses.get(position));
                        EventBus.getDefault().post(AppManager.locationInfo);
                        EventBus.getDefault().post(new LocationFailActivity.LocationEvent(addresses.get(position).getCommunityName()));
                        // Mode 1 keeps exactly one default in the list: all prios drop to 0 and
                        // the chosen row gets 1, so choosing index 2 of 3 gives 0, 0, 1. Otherwise
                        // the screen is closed instead of redrawn.
                        if (selectMode == 1) {
                            for (AddressMode.BodyBean addressBean : addresses) {
                                addressBean.setPrio(0);
                            }
                            addresses.get(position).setPrio(1);
                            notifyDataSetChanged();
                        } else {
                            ((Activity) context).finish();
                        }
                    }
                }
            }
        });
    }
}
