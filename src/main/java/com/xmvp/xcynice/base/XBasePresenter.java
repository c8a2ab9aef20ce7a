package com.xmvp.xcynice.base;

/**
 * Base of the older version's presenters: holds the screen (its view) until it is destroyed.
 */
public class XBasePresenter<V> {

    protected V baseView;

    public XBasePresenter(V baseView) {
        this.baseView = baseView;
    }

    public void detachView() {
        baseView = null;
    }
}
