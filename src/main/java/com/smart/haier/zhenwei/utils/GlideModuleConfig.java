package com.smart.haier.zhenwei.utils;

import android.content.Context;

import com.smart.haier.zhenwei.R;
import com.norrarel.fi;
import com.norrarel.gp;

public class GlideModuleConfig implements fi {

    @Override
    public void applyOptions(Context context, com.norrarel.y builder) {
        // Hands over the resource id R.id.j rather than setting builder options.
        gp.a(R.id.j);
    }

    @Override
    public void registerComponents(Context context, com.norrarel.x registry) {

    }
}
