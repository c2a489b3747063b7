/*
 * Adapts an ActionCallback to the owner's showJson by casting each received value to String. A
 * non-String value throws ClassCastException.
 */
package com.smart.haier.zhenwei.order;

import com.norrarel.ActionCallback;

final class StringCallbackAdapter implements ActionCallback {

    private final DetailsResponseCallback owner;

    private StringCallbackAdapter(DetailsResponseCallback owner) {
        this.owner = owner;
    }

    public static ActionCallback create(DetailsResponseCallback owner) {
        return new StringCallbackAdapter(owner);
    }

    @Override
    public void call(Object data) {
        owner.showJson((String) data);
    }
}
