package cn.aldevia.tianji3.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.aldevia.tianji3.ui.view.dialog.LoadingDialog;

/**
 * Base of the app's content fragments. A subclass names its layout in setContentView() and sets
 * up its views in initView(rootView); one that returns 0 inflates its own view in onCreateView.
 * onFragmentVisible/onFragmentInvisible follow changes of the page's visibility in a ViewPager
 * (the user visible hint) once the view exists. showProgress/dismissProgress show a loading
 * dialog over the host activity.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected View rootView;
    private LoadingDialog progressDialog;
    private boolean isViewCreated;

    /**
     * The layout to inflate, or 0 when the subclass inflates its view itself.
     */
    protected abstract int setContentView();

    protected abstract void initView(View rootView);

    protected abstract void onFragmentVisible();

    protected abstract void onFragmentInvisible();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = setContentView();
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        rootView = inflater.inflate(layoutId, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        isViewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isViewCreated) {
            return;
        }
        if (isVisibleToUser) {
            onFragmentVisible();
        } else {
            onFragmentInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        dismissProgress();
    }

    /**
     * Replaces any loading dialog still showing. Does nothing while the fragment has no activity.
     */
    public void showProgress() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new LoadingDialog(activity);
        progressDialog.showProgress();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
