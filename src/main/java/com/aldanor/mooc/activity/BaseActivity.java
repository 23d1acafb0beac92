/*
 * Abstract base for the app's screens. onCreate locks portrait, inflates getLayoutId(), registers
 * with the default EventBus, then calls initViews before initData, so initData can rely on the
 * views existing. Subclasses receive job results through onEventMainThread overloads until
 * onDestroy unregisters them. The class also offers click wiring, a title setter, tag-based
 * fragment switching, foreground tracking and one shared loading dialog.
 */
package com.aldanor.mooc.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aldanor.mooc.MoocApplication;
import com.aldanor.mooc.R;
import com.aldanor.mooc.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 禁止屏幕旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Registration comes before initViews and initData, so results of jobs queued there can
        // reach this activity.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        // Each activity is added to the application's list here and removed in onDestroy;
        // MainActivity's logout handler finishes the activities in that list.
        MoocApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MoocApplication.removeActivity(this);
    }

    /**
     * Because this handler takes Object, EventBus delivers every posted event here as well as to
     * any typed overload in a subclass.
     */
    public void onEventMainThread(Object event) {
    }


    /**
     * 依次对资源ID进行设置
     *
     * @param args 资源ids
     */
    protected final void setClickListenersByIds(int... args) {
        // Each id is resolved through findView. An id with no view yields null, which
        // setClickListeners skips.
        if (args != null) {
            for (int i : args) {
                setClickListeners(new View[]{findView(i)});
            }
        }
    }

    /**
     * 依次对资源进行设置
     *
     * @param args 视图
     */
    protected final void setClickListeners(View... args) {
        if (args != null) {
            for (View v : args) {
                // Listeners are attached only when the subclass itself implements
                // View.OnClickListener; otherwise the call does nothing.
                if (v != null && (this instanceof View.OnClickListener)) {
                    v.setOnClickListener((View.OnClickListener) this);
                }
            }
        }
    }


    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the result
     * is assigned.
     */
    protected final <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * setTitle text on title layout
     *
     * @param text text to Set
     */
    protected final void setTitleText(String text) {
        TextView tv = (TextView) findView(R.id.tv_action_title);
        // A null or empty text keeps the current title, and a layout without tv_action_title makes
        // this a no-op.
        if (tv != null && !TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
    }

    /**
     * set layout id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化界面及事件
     */
    protected abstract void initViews();

    /**
     * 初始化Intent数据
     */
    protected abstract void initData();

    /**
     * Every fragment the manager holds is hidden first. The one with the given tag is then shown,
     * or created with its no-arg constructor and added to fragment_container. Each tag keeps one
     * instance across switches. Example: home, then rank, hides homeFragment and adds
     * rankFragment; going back to home hides both and shows homeFragment again. Any exception is
     * printed and swallowed, leaving the screen as it was.
     */
    protected final void switchFragment(Class<? extends BaseFragment> fragmentClazz, String tag, Bundle bundle) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    transaction.hide(fragment);
                }
            }
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.show(fragment);
            } else {
                BaseFragment baseFragment = fragmentClazz.newInstance();
                if (bundle != null) baseFragment.setArguments(bundle);
                transaction.add(R.id.fragment_container, baseFragment, tag);
            }

            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True between onResume and onPause only.
     */
    private boolean resumed;

    protected final boolean isInForeground() {
        return resumed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        resumed = false;
    }


    protected void showLoading(String message) {
        // The dialog is built lazily and cannot be cancelled by the user, so only dismissLoading
        // closes it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // A null or empty message keeps the dialog's current text.
        if (!TextUtils.isEmpty(message)) {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    protected void dismissLoading() {
        // Nothing happens if the dialog is absent, already hidden or the activity is destroyed.
        // Clearing the reference makes the next showLoading build a fresh dialog.
        if (loadingDialog != null && loadingDialog.isShowing() && !isDestroyed()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
