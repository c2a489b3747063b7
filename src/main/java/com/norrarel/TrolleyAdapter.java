/*
 * Shopping trolley list adapter: it binds each TrolleyBean to a recycled row and wires increase,
 * decrease and row clicks to small callback objects that call back into this adapter with the
 * bound item. Quantity changes are checked against stock and a minimum of one, then reported to a
 * TrolleyListener that must be set beforehand. In edit mode rows slide right by itemOffset and row
 * clicks toggle selection. allSelected is kept in step by toggleSelection and selectAll.
 */
package com.norrarel;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.CheckResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.model.TrolleyBean;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.zhenwei.utils.CollectionUtils;
import com.smart.haier.zhenwei.utils.ImageLoader;
import com.smart.haier.zhenwei.utils.ScreenUtils;
import com.smart.haier.norrarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TrolleyAdapter extends BaseAdapter {
    private List<TrolleyBean> items;
    private Context context;
    private boolean editMode;
    private boolean allSelected;
    /**
     * Pixel distance rows shift in edit mode: a dimension resource plus 10dp converted to pixels.
     */
    private int itemOffset = 0;

    private AccelerateInterpolator interpolator;

    public void setListener(TrolleyListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set through setListener before any increase or decrease click that passes its check,
     * since onIncrease and onDecrease call it without a null check.
     */
    private TrolleyListener listener;

    public TrolleyAdapter(List<TrolleyBean> items, Context context) {
        this.items = items;
        this.context = context;
        itemOffset = context.getResources().getDimensionPixelSize(R.dimen.dp) + ScreenUtils.dpToPx(context, 10.0F);
        interpolator = new AccelerateInterpolator();
    }

    public void replaceItems(List<TrolleyBean> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows slide on their next getView, so the caller has to refresh the
     * list for the change to show.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrolleyViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.cl, parent, false);
            viewHolder = new TrolleyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TrolleyViewHolder) convertView.getTag();
        }
        // Item and listeners are rebound on each call because rows are recycled; each click object
        // captures this position's bean.
        final TrolleyBean item = items.get(position);
        viewHolder.titleView.setText(item.getTitle());
        ImageLoader.loadSimple(item.getPic(), viewHolder.picView);
        // Gift rows hide price and quantity controls; the increase and decrease listeners are
        // still attached below.
        if (item.isGift()) {
            viewHolder.giftView.setVisibility(View.VISIBLE);
            viewHolder.normalPriceLayout.setVisibility(View.GONE);
            viewHolder.counterLayout.setVisibility(View.GONE);
        } else {
            viewHolder.giftView.setVisibility(View.GONE);
            viewHolder.normalPriceLayout.setVisibility(View.VISIBLE);
            viewHolder.counterLayout.setVisibility(View.VISIBLE);
            viewHolder.numView.setText(item.getNum() + "");
            viewHolder.priceView.setText("￥" + item.getActPrice() + "");
            viewHolder.discountView.setText("￥" + item.getDiscount() + "");
            viewHolder.discountView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The struck-through discount price is hidden when it equals the actual price or is 0,
            // for example actPrice 20 with discount 20 shows only "￥20".
            if (item.getActPrice() == item.getDiscount() || item.getDiscount() == 0) {
                viewHolder.discountView.setVisibility(View.GONE);
            } else {
                viewHolder.discountView.setVisibility(View.VISIBLE);
            }

        }
        ClickUtils.setDebouncedClick(viewHolder.increaseButton, TrolleyIncreaseListener.create(this, item));
        ClickUtils.setDebouncedClick(viewHolder.decreaseButton, TrolleyDecreaseListener.create(this, item));
        // A recycled row may keep the previous row's offset, so the current translation is
        // compared with the target for this mode and moved only when it differs.
        final int translationX = (int) viewHolder.itemLayout.getTranslationX();
        if (editMode) {

            if (translationX != itemOffset) {
                // Duration 0 moves the row at once instead of animating.
                animateTranslation(viewHolder.itemLayout, itemOffset, 0);
            }
        } else {
            if (translationX != 0) {
                animateTranslation(viewHolder.itemLayout, 0, 0);
            }
        }
        convertView.setOnClickListener(TrolleyItemClickListener.create(this, item));
        viewHolder.checkView.setSelected(item.isSelected);
        return convertView;
    }

    final void onIncrease(TrolleyBean item, Object v) {
        // Increase is refused once the count equals product_num, for example num 5 with
        // product_num 5 shows the stock toast and the listener is not called.
        if (item.getNum() == item.getProduct_num()) {
            ToastUtils.showToast(context, "商品库存不足");
        } else {
            listener.onTrolleyAdded(item);
        }
    }

    void onDecrease(TrolleyBean item, Object v) {
        // A count of 1 or less cannot be decreased further; the listener only handles counts of 2
        // or more.
        if (item.getNum() <= 1) {
            ToastUtils.showToast(context, "受不了了，宝贝不能够再少了哦");
        } else {
            listener.onTrolleyRemoved(item);
        }
    }

    /**
     * Has no effect outside edit mode. Deselecting always clears allSelected; selecting recounts,
     * for example 3 items with the third newly selected gives 3 == 3, so allSelected becomes true.
     */
    void toggleSelection(TrolleyBean item, View v) {
        if (editMode) {
            item.isSelected = !item.isSelected;
            notifyDataSetChanged();
            if (!item.isSelected) {
                allSelected = false;
            } else if (getSelectedItems().size() == items.size()) {
                allSelected = true;
            }
        }
    }

    public List<TrolleyBean> getItems() {
        return items;
    }

    public int getItemOffset() {
        return itemOffset;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * On a null or empty list it returns early and leaves allSelected unchanged.
     */
    public void selectAll(boolean select) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        for (TrolleyBean item : items) {
            item.isSelected = select;
        }
        notifyDataSetChanged();
        allSelected = select;
    }

    @CheckResult
    public List<TrolleyBean> getSelectedItems() {
        List<TrolleyBean> selectedItems;
        if (CollectionUtils.isEmpty(items)) {
            selectedItems = null;
        } else {
            selectedItems = new ArrayList<>();
            for (TrolleyBean item : items) {
                if (item.isSelected) {
                    selectedItems.add(item);
                }
            }
        }
        return selectedItems;
    }

    public void animateTranslation(View view, int targetX, long duration) {
        view.animate().translationX(targetX)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .start();
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and kept in the row's
     * tag.
     */
    public static class TrolleyViewHolder {
        public TextView titleView;
        public TextView priceView;
        public TextView discountView;
        public ImageView increaseButton;
        public TextView numView;
        public ImageView decreaseButton;
        public TextView giftView;
        public ImageView picView;
        public LinearLayout normalPriceLayout;
        public LinearLayout counterLayout;
        public ImageView checkView;
        public RelativeLayout itemLayout;

        TrolleyViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.fo);
            priceView = (TextView) view.findViewById(R.id.i6);
            discountView = (TextView) view.findViewById(R.id.l2);
            increaseButton = (ImageView) view.findViewById(R.id.fl);
            numView = (TextView) view.findViewById(R.id.fk);
            decreaseButton = (ImageView) view.findViewById(R.id.fj);
            picView = (ImageView) view.findViewById(R.id.j8);
            giftView = (TextView) view.findViewById(R.id.l3);
            normalPriceLayout = (LinearLayout) view.findViewById(R.id.l1);
            counterLayout = (LinearLayout) view.findViewById(R.id.l0);
            checkView = (ImageView) view.findViewById(R.id.ky);
            itemLayout = (RelativeLayout) view.findViewById(R.id.kz);
        }
    }
}
