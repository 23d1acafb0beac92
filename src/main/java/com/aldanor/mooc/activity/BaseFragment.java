/*
 * Gives the app's fragments a shared lifecycle. onCreateView inflates the layout the subclass
 * names, and onActivityCreated then runs initView before initData, so data loading can rely on
 * views that are already looked up. The fragment stays registered on the default EventBus from
 * onCreate to onDestroy. Helpers cover typed view lookup, title text, wiring clicks to the
 * fragment itself, and a non-cancelable loading dialog held in one field between showLoading and
 * dismissLoading.
 */
package com.aldanor.mooc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldanor.mooc.R;
import com.aldanor.mooc.dialog.LoadingFragment;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; any event posted in between reaches this fragment's
        // handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Gives every subclass at least one EventBus handler method, which registration by method name
     * requires. Subclasses add overloads for the event types they care about.
     */
    public void onEventMainThread(Object event) {
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findView(int id) {
        // getView() is null before onCreateView returns, so call this from initView onward. The
        // unchecked cast fails with ClassCastException at the caller's assignment if the id names
        // another view type.
        return (T) getView().findViewById(id);
    }

    protected final void setTitle(String title) {
        TextView tvTitle = findView(R.id.tv_action_title);
        // A missing title view or an empty title leaves the current text as it is.
        if (tvTitle != null && !TextUtils.isEmpty(title))
            tvTitle.setText(title);
    }

    protected final void bindClickIds(int... ids) {
        if (ids == null)
            return;
        for (int i = 0, len = ids.length; i < len; i++) {
            // An id absent from the layout yields null, which bindClickViews skips.
            bindClickViews(findView(ids[i]));
        }
    }

    protected final void bindClickViews(View... views) {
        if (views == null)
            return;
        for (View view : views) {
            // Listeners are set only when the subclass implements OnClickListener; otherwise
            // nothing happens.
            if (view != null && this instanceof View.OnClickListener) {
                view.setOnClickListener((View.OnClickListener) this);
            }
        }
    }

    private LoadingFragment loadingDialog;

    protected void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingFragment();
            loadingDialog.setCancelable(false);
        }
        // A dialog that is already added keeps its first message, because the text is set only
        // before adding.
        if (!loadingDialog.isAdded()) {
            loadingDialog.setMessage(message);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(loadingDialog, loadingDialog.getTag());
            transaction.commit();
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null && !loadingDialog.isRemoving()) {
            // Allowing state loss lets this run after onSaveInstanceState. Clearing the field
            // makes the next showLoading build a fresh dialog.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

}
