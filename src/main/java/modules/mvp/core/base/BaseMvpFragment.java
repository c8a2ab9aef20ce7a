package modules.mvp.core.base;

import android.os.Bundle;

import com.xmvp.xcynice.base.XBasePresenter;

/**
 * Base of the older version's fragments that have a presenter: made with the fragment, dropped with it.
 */
public abstract class BaseMvpFragment<P extends XBasePresenter<?>> extends BaseFragment {

    protected P presenter;

    public abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
