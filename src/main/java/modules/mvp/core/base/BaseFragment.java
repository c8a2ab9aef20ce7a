package modules.mvp.core.base;

import com.vallelor.contacts.app.AppActivity;
import com.vallelor.contacts.app.AppFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the older version's fragments, on the program's AppFragment: the view is bound by Butterknife (the
 * fragment's _ViewBinding), then initViews runs; loadData runs on the first resume after the view is made, and
 * lazyLoad each time the fragment is shown again after being hidden.
 */
public abstract class BaseFragment extends AppFragment<AppActivity> {

    private Unbinder unbinder;

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this, requireView());
        initViews();
    }

    public abstract void initViews();

    public abstract void lazyLoad();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
        }
    }

    public void showLoading(String message) {
        showDialog();
    }

    public void hideLoading() {
        hideDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
