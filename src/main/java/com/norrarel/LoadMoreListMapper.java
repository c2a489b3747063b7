/*
 * Shared stateless Function for the load-more chain. It casts its input to a commodity list and
 * returns HomeLoadMoreCallback.commoditiesToJson of it, which may be an empty string.
 */
package com.norrarel;

import com.smart.haier.zhenwei.model.Commodity;

import java.util.List;

final class LoadMoreListMapper implements Function {

    private static final LoadMoreListMapper INSTANCE = new LoadMoreListMapper();

    private LoadMoreListMapper() {

    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return HomeLoadMoreCallback.commoditiesToJson((List<Commodity>) o);
    }
}
