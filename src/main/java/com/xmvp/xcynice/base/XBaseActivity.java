package com.xmvp.xcynice.base;

/**
 * Base of the older version's screens that have a presenter: it is made before the layout and dropped with the
 * screen.
 */
public abstract class XBaseActivity<P extends XBasePresenter<?>> extends XBaseSimpleActivity {

    protected P presenter;

    public abstract P createPresenter();

    @Override
    protected void initLayout() {
        presenter = createPresenter();
        super.initLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
