/*
 * Shows the profile area of a signed-in user and sends taps on its rows to other screens. Views
 * are bound once in initView. On each onResume, and whenever the fragment is shown again, it
 * redraws from the user cached in UserManager and queues a UserInfoTask2 behind a loading
 * indicator. The onEventMainThread handlers then redraw or show an error as results arrive.
 * refreshUser decides between the login prompt and the profile header, and showUser fills the
 * header. The invite row either shows a QR code of the user's agent code or opens an edit screen;
 * its result comes back through onActivityResult and is submitted by a BindAgentJob.
 */
package com.aldanor.mooc.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.BaseFragment;
import com.aldanor.mooc.entity.Config;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.helper.ImageLoaderHelper;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.BindAgentJob;
import com.aldanor.mooc.jobs.UserInfoTask2;
import com.aldanor.mooc.response.ExitResponse;
import com.aldanor.mooc.response.EmptyResponse;
import com.aldanor.mooc.response.FlagResponse;
import com.aldanor.mooc.response.SaveResponse;
import com.aldanor.mooc.response.StringResponse;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.view.CircleImageView;

import org.litepal.crud.DataSupport;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView headerImage;
    private TextView nameText;
    private TextView jobText;
    private RelativeLayout headerLayout;
    private ImageView shareImage;
    private TextView moneyText;
    private TextView inviteText;
    private TextView loginText;
    private TextView verifyText;
    private TextView agentCodeText;
    private RelativeLayout inviteLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // Each id bound here is routed to this fragment's onClick. An id with no case there is
        // registered but does nothing.
        bindClickIds(R.id.img_share, R.id.tv_verify, R.id.tv_login, R.id.rl_play_log, R.id.rl_wallet,
                R.id.rl_message, R.id.rl_works, R.id.rl_invite, R.id.rl_header, R.id.rl_draft);
        headerImage = (CircleImageView) findView(R.id.img_header);
        nameText = (TextView) findView(R.id.tv_name);
        jobText = (TextView) findView(R.id.tv_job);
        headerLayout = (RelativeLayout) findView(R.id.rl_header);
        shareImage = (ImageView) findView(R.id.img_share);
        loginText = (TextView) findView(R.id.tv_login);
        moneyText = (TextView) findView(R.id.tv_money);
        inviteText = (TextView) findView(R.id.tv_invite);
        verifyText = (TextView) findView(R.id.tv_verify);
        agentCodeText = (TextView) findView(R.id.tv_invite);
        inviteLayout = (RelativeLayout) findView(R.id.rl_invite);
        // The title bar's share image is reused as the settings entry. onClick's img_share case
        // opens SettingActivity after a login check.
        shareImage.setImageResource(R.mipmap.ic_setting);
        shareImage.setVisibility(View.VISIBLE);
        setTitle("");
        // INVISIBLE rather than GONE hides the back button but keeps its space in the title bar.
        findView(R.id.btn_back).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
    }

    // 刷新用户信息
    private void refreshUser() {
        User user = UserManager.getInstance().getUser();
        // The user counts as logged out when the ID is 0 or the token is empty. In that case the
        // whole header is hidden and only the login prompt remains.
        if (user.getUserID() == 0 || TextUtils.isEmpty(user.getToken())) {
            headerLayout.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);
            showUser(user);
        }
    }

    // 显示用户信息
    private void showUser(User user) {
        // Name and gender icon are touched only when a nickname exists. An empty nickname leaves
        // whatever text was there before.
        if (!TextUtils.isEmpty(user.getNickname())) {
            nameText.setText(user.getNickname());
            if ("".equals(user.getSex())) {
                Drawable drawable = getResources().getDrawable(R.mipmap.nan);
                // setCompoundDrawables draws with the drawable's own bounds. Without setting them
                // to the intrinsic minimum size, the icon would have empty bounds and not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                nameText.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.nv);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                nameText.setCompoundDrawables(null, null, drawable, null);
            }
        }
        // With no avatar URL the view keeps its current image instead of being cleared.
        if (!TextUtils.isEmpty(user.getHeadImageUrl())) {
            ImageLoaderHelper.display(headerImage, user.getHeadImageUrl());
        }
        if (!TextUtils.isEmpty(user.getTitle())) {
            jobText.setText(user.getTitle());
        } else {
            jobText.setText("还没有设置头衔哦");
        }
        // The verify prompt is hidden only when both card number and bank name are set. A card
        // number with an empty bank name still shows it.
        if (!TextUtils.isEmpty(user.getCardNumber()) && !TextUtils.isEmpty(user.getBankName())) {
            verifyText.setVisibility(View.GONE);
        } else {
            verifyText.setVisibility(View.VISIBLE);
        }
        // The invite row stays visible when the user has an agent code (a tap shows a QR code) or
        // has no agent ID (a tap lets them enter an invite code). It is hidden only when there is
        // no code and a nonzero agent ID.
        if (!TextUtils.isEmpty(user.getAgentCode())) {
            agentCodeText.setText("");
            inviteLayout.setVisibility(View.VISIBLE);
        } else {
            if (user.getAgentID() != 0) {
                inviteLayout.setVisibility(View.GONE);
            } else {
                agentCodeText.setText("");
                inviteLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_share:
                if (IntentNavigator.checkLogin(getActivity())) {
                    IntentNavigator.startActivity(getActivity(), SettingActivity.class);
                }
                break;
            case R.id.tv_verify:
                IntentNavigator.startActivity(getActivity(), VerifiedActivity.class);
                break;
            case R.id.tv_login:
                IntentNavigator.gotoLogin(getActivity());
                break;
            case R.id.rl_play_log:
                if (IntentNavigator.checkLogin(getActivity())) {
                    IntentNavigator.startActivity(getActivity(), PlayLogActivity.class);
                }
                break;
            case R.id.rl_wallet:
                if (IntentNavigator.checkLogin(getActivity())) {
                    IntentNavigator.startActivity(getActivity(), WalletActivity.class);
                }
                break;
            case R.id.rl_message:
                if (IntentNavigator.checkLogin(getActivity())) {
                    IntentNavigator.startActivity(getActivity(), MessageActivity.class);
                }
                break;
            case R.id.rl_works:
                if (IntentNavigator.checkLogin(getActivity())) {
                    IntentNavigator.startActivity(getActivity(), MineWorksActivity.class);
                }
                break;
            case R.id.rl_invite:
                if (IntentNavigator.checkLogin(getActivity())) {
                    User user = UserManager.getInstance().getUser();
                    if (!TextUtils.isEmpty(user.getAgentCode())) {     // 二维码
                        Config config = DataSupport.findFirst(Config.class);
                        // With a stored Config row the QR text is the download URL, "?", then the
                        // code: URL U and code ABC give "U?ABC". With no Config row it is the bare
                        // code.
                        String agentCode = config == null ? user.getAgentCode() : config.getDownUrl() + "?" + user.getAgentCode();
                        IntentNavigator.openQrEncode(getActivity(), agentCode, R.mipmap.ic_launcher);
                    } else {    // 邀请码
                        // Request code 101 is what onActivityResult checks before submitting the
                        // entered code.
                        IntentNavigator.openEdit(getActivity(), null, 101, "invite");
                    }
                }
                break;
            case R.id.rl_header:
                if (IntentNavigator.checkLogin(getActivity())) {
                    IntentNavigator.startActivity(getActivity(), ModifyInfoActivity.class);
                }
                break;
            case R.id.rl_draft:
                if (IntentNavigator.checkLogin(getActivity())) {
                    IntentNavigator.startActivity(getActivity(), DraftActivity.class);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUser();
        // The loading indicator shown here is closed by dismissLoading in the ExitResponse and
        // FlagResponse handlers.
        showLoading(null);
        // The cached user is drawn first so the screen is filled at once, and the queued task then
        // brings fresh data.
        JobQueueHelper.addJob(new UserInfoTask2());
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            showLoading(null);
            JobQueueHelper.addJob(new UserInfoTask2());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The intent data is read only for request 101 with RESULT_OK. Its "content" extra is the
        // invite code typed on the edit screen.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra("content");
            showLoading(null);
            JobQueueHelper.addJob(new BindAgentJob(content));
        }
    }

    // 绑定经纪人
    public void onEventMainThread(SaveResponse response) {
        if (response.success) {
            ToastUtil.show("邀请码提交成功");
            // A successful submission hides the invite row directly, without waiting for a user
            // refresh.
            inviteLayout.setVisibility(View.GONE);
        } else {
            ToastUtil.show(response.message);
        }
    }

    public void onEventMainThread(ExitResponse response) {
        dismissLoading();
        if (response.success) {
            refreshUser();
        } else {
            ToastUtil.show(response.message);
        }
    }

    public void onEventMainThread(FlagResponse response) {
        dismissLoading();
        if (response.success) {
            refreshUser();
        }
    }

    public void onEventMainThread(EmptyResponse response) {
        if (response.success) {
            refreshUser();
        } else {
            ToastUtil.show(response.message);
        }
    }

    // 更换头像回调
    public void onEventMainThread(StringResponse response) {
        // The base class's handler runs first, before the avatar is redrawn from response.value.
        super.onEventMainThread(response);
        if (response.success) {
            ImageLoaderHelper.display(headerImage, response.value);
        } else {
            ToastUtil.show(response.message);
        }
    }
}
