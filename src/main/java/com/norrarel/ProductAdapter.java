/*
 * List adapter that renders order products as title, count and formatted price rows. It reuses
 * recycled rows through a holder kept in the view tag. The product list is the one given to the
 * constructor, and replaceProducts refills that same list in place. Each row shows either price
 * and count or a badge, chosen by the product's validflag.
 */
package com.norrarel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.model.CheckOrder;
import com.smart.haier.norrarel.utils.CommonUtils;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
    private Context context;
    private List<CheckOrder.BodyBean.ProductBean> products;

    public ProductAdapter(Context context, List<CheckOrder.BodyBean.ProductBean> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * Mutates the list passed to the constructor rather than swapping references, so any caller
     * still holding that list sees the new contents; it must be non-null.
     */
    public void replaceProducts(List<CheckOrder.BodyBean.ProductBean> newProducts) {
        products.clear();
        products.addAll(newProducts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ProductViewHolder holder;
        // First use of a row inflates it and stores its holder in the tag; recycled rows read the
        // holder back, so findViewById runs once per inflated row.
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.am, viewGroup, false);
            holder = new ProductViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ProductViewHolder) view.getTag();
        }
        holder.titleView.setText(products.get(i).getTitle());
        // Count is shown with an "X " prefix, for example "X 3" for three units.
        holder.numView.setText("X " + products.get(i).getNum());
        holder.priceView.setText(CommonUtils.formatPrice(Double.valueOf(products.get(i).getPrice())));
        // Flag 0 shows price and count and hides the badge; any other value does the reverse. All
        // three visibilities are set on every bind because a recycled row keeps the previous
        // product's state.
        if (products.get(i).getValidflag() == 0) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.numView.setVisibility(View.VISIBLE);
            holder.badgeView.setVisibility(View.GONE);
        } else {
            holder.priceView.setVisibility(View.GONE);
            holder.numView.setVisibility(View.GONE);
            holder.badgeView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    static class ProductViewHolder {
        TextView titleView;
        TextView priceView;
        TextView numView;
        TextView badgeView;

        ProductViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.g7);
            priceView = (TextView) view.findViewById(R.id.ff);
            numView = (TextView) view.findViewById(R.id.fk);
            badgeView = (TextView) view.findViewById(R.id.g8);
        }
    }

}
