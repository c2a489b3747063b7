/*
 * Recycler adapter that shows one row per area, with that area's cities as clickable tags. Tapping
 * a tag posts the matching ScBean on the default EventBus and then finishes the hosting activity.
 * The activity reference is cleared after the first pick, so the adapter reports at most one
 * selection per activity.
 */
package com.norrarel;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.model.CityMode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
    List<CityMode.BodyBean> cities;
    /**
     * Set to null after the first tag click; the click handler checks this to ignore further taps.
     */
    private Activity activity;

    public CityAdapter(List<CityMode.BodyBean> cities, Activity activity) {
        this.cities = cities;
        this.activity = activity;
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView areaText;
        TagContainerLayout tagLayout;

        CityViewHolder(View itemView) {
            super(itemView);
            areaText = (TextView) itemView.findViewById(R.id.g5);
            tagLayout = (TagContainerLayout) itemView.findViewById(R.id.g6);
        }
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.ak, parent, false);
        return new CityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        holder.areaText.setText(cities.get(position).getArea());
        // Final because the tag listener below captures it. Tags are built from this list in the
        // same order, so a tag index maps directly back to its ScBean.
        final List<CityMode.BodyBean.ScBean> sc = cities.get(position).getSc();
        List<String> tags = new ArrayList<>(sc.size());
        for (CityMode.BodyBean.ScBean scBean : sc) {
            tags.add(scBean.getCity());
        }
        // Tags and listener are replaced on every bind because holders are recycled across areas;
        // a stale listener would post cities of a previous area.
        holder.tagLayout.setTags(tags);
        holder.tagLayout.setOnTagClickListener(new co.lujun.androidtagview.TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // A second tap before the finishing activity is gone finds it already released.
                if (activity == null) {
                    return;
                }
                // Posting happens before finish, so subscribers receive the city while the
                // activity is still alive.
                EventBus.getDefault().post(sc.get(position));
                activity.finish();
                activity = null;
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return cities == null ? 0 : cities.size();
    }


}
