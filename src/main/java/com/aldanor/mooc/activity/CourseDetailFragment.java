/*
 * Shows one course's details and lets the signed-in user like, collect or uncollect, and reward
 * it. showDetail stores the CourseDetail and fills the views. Every click branch and result
 * handler then reads that stored object, and the detail-dependent actions are skipped until it is
 * set. Collect and reward actions call showLoading and queue a job through JobQueueHelper. Most
 * onEventMainThread handlers dismiss the loading indicator, update the stored counts and flags,
 * and redraw the affected views. The reward path chooses between a top-up screen, a confirm dialog
 * and an amount dialog, based on the reward flag, the price and the user's balances.
 */
package com.aldanor.mooc.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.activity.my.RechargeActivity;
import com.aldanor.mooc.dialog.ConfirmDialog;
import com.aldanor.mooc.dialog.RechargeDialog;
import com.aldanor.mooc.entity.CourseDetail;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.helper.ImageLoaderHelper;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.CollectTask;
import com.aldanor.mooc.jobs.CollectWorksJob;
import com.aldanor.mooc.jobs.ReportWorksJob;
import com.aldanor.mooc.jobs.RewardWorksJob;
import com.aldanor.mooc.response.CollectResponse;
import com.aldanor.mooc.response.DeleteResponse;
import com.aldanor.mooc.response.ReadResponse;
import com.aldanor.mooc.response.ResultResponse;
import com.aldanor.mooc.view.ExpandableTextView;

public class CourseDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView playCountView;
    private TextView collectCountView;
    private TextView likeCountView;
    private ExpandableTextView memoView;
    private ExpandableTextView userDescView;
    private ImageView headerImage;
    private TextView nicknameView;
    private TextView jobView;
    private TextView awardAmountView;
    private LinearLayout awardLayout;
    private TextView awardNumView;
    private ImageView collectImage;
    private ImageView thumbImage;

    private boolean awardClicked = false;
    private TextView awardButton;

    /**
     * Null until showDetail runs; the click branches check for null before using it.
     */
    private CourseDetail detail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_detail;
    }

    @Override
    protected void initView() {
        // Registers these four views for clicks, which onClick then dispatches by view id.
        bindClickIds(R.id.ll_publisher, R.id.img_collect, R.id.img_thumb, R.id.tv_award);

        titleView = findView(R.id.tv_title);
        playCountView = findView(R.id.tv_play_count);
        collectCountView = findView(R.id.tv_collect_count);
        likeCountView = findView(R.id.tv_thumb_count);

        memoView = (ExpandableTextView) findView(R.id.expand_text_view1);
        userDescView = (ExpandableTextView) findView(R.id.expand_text_view2);

        headerImage = findView(R.id.img_header);
        nicknameView = findView(R.id.tv_name);
        jobView = findView(R.id.tv_job);

        awardAmountView = findView(R.id.tv_award_amount);
        awardLayout = findView(R.id.ll_award);
        awardNumView = findView(R.id.tv_award_num);

        collectImage = findView(R.id.img_collect);
        thumbImage = findView(R.id.img_thumb);
        awardButton = findView(R.id.tv_award);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_thumb:
                // Liking needs a login but shows no loading indicator, and the ReadResponse
                // handler likewise does not dismiss one.
                if (IntentNavigator.checkLogin(getActivity()) && detail != null) {
                    JobQueueHelper.addJob(new ReportWorksJob(detail.getWorksID()));
                }
                break;
            case R.id.ll_publisher:
                if (detail != null) {
                    IntentNavigator.openAuthor(getActivity(), detail.getUserID());
                }
                break;
            case R.id.img_collect:
                // The loading indicator stays up until a result handler calls dismissLoading. The
                // current collection flag decides which of the two jobs is queued.
                if (detail != null && IntentNavigator.checkLogin(getActivity())) {
                    showLoading(null);
                    if (detail.getCollectionFlag()) {
                        JobQueueHelper.addJob(new CollectWorksJob(detail.getWorksID()));// 取消收藏
                    } else {
                        JobQueueHelper.addJob(new CollectTask(detail.getWorksID()));// 收藏
                    }

                }
                break;
            case R.id.tv_award:

                // Login is checked before the detail, so checkLogin runs even when no detail has
                // loaded yet.
                if (!IntentNavigator.checkLogin(getActivity())) return;

                if (detail != null) {

                    // Checked here as well as by disabling the button in showDetail, because
                    // performAward reaches this branch programmatically.
                    if (detail.getUserID() == UserManager.getInstance().getUser().getUserID()) {
                        ToastUtil.show("不能打赏自己的作品");
                        return;
                    }

                    if (detail.isRewardFlag()) {   // 再次打赏

                        String title = getString(R.string.reward_again);
                        String cancel = getString(R.string.refuse_again);
                        // RechargeDialog reports either a chosen amount or the refuse option. Only
                        // a chosen amount queues a reward job; refusing just shows feedback.
                        RechargeDialog dialog = new RechargeDialog(getActivity(), title, cancel, new RechargeDialog.RechargeListener() {
                            @Override
                            public void onAmountSelected(int amount) {
                                showLoading(null);
                                JobQueueHelper.addJob(new RewardWorksJob(detail.getWorksID(), amount));// 再次打赏work
                            }

                            @Override
                            public void onFreeSelected() {
                                ToastUtil.show(getString(R.string.reward_again_refuse_feedback));
                            }
                        });
                        dialog.show();

                    } else {  // 首次打赏

                        if (detail.getPrice() > 0) { // 收费打赏

                            // 判断余额，不足充值
                            User user = UserManager.getInstance().getUser();
                            // The top-up screen opens only when both balances are below the price,
                            // so either balance covering it is enough. For price 10, star coins 5
                            // and balance 20, the confirm dialog appears instead.
                            if (user.getStarCoinBalance() < detail.getPrice() && user.getBalance() < detail.getPrice()) {
                                ToastUtil.show("余额不足,请充值");
                                IntentNavigator.startActivity(getActivity(), RechargeActivity.class);
                            } else {
                                String dialogTitle = getResources().getString(R.string.charge_reward_before_watch);
                                String cancel = getResources().getString(R.string.charge_cancel);
                                String ok = getResources().getString(R.string.charge_ok);

                                ConfirmDialog dialog = new ConfirmDialog(getActivity(), dialogTitle, cancel, ok);
                                dialog.setListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        showLoading(null);
                                        // The job charges exactly the listed price, read from
                                        // detail at the moment the user confirms.
                                        JobQueueHelper.addJob(new RewardWorksJob(detail.getWorksID(), detail.getPrice()));// 收费打赏work
                                    }

                                    @Override
                                    public void onCancel() {
                                        ToastUtil.show(getString(R.string.charge_refuse_feedback));
                                    }
                                });
                                // Neither the back key nor a touch outside closes the dialog, so
                                // the user has to answer it through the dialog itself.
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();

                            }
                        } else { // 免费打赏

                            String dialogTitle = getResources().getString(R.string.free_reward_tips_title);
                            String cancel = getResources().getString(R.string.free_refuse);
                            // Even for a free course the user may pick an amount to give. The
                            // refuse option only shows feedback and queues nothing.
                            RechargeDialog dialog = new RechargeDialog(getActivity(), dialogTitle, cancel, new RechargeDialog.RechargeListener() {

                                @Override
                                public void onAmountSelected(int amount) {
                                    showLoading(null);
                                    JobQueueHelper.addJob(new RewardWorksJob(detail.getWorksID(), amount));// 免费打赏work
                                }

                                @Override
                                public void onFreeSelected() {
                                    ToastUtil.show(getString(R.string.free_refuse_feedback));
                                }
                            });
                            dialog.show();
                        }
                    }

                }

                break;
        }
    }

    /**
     * Simulates a tap on the award button, so it runs the same login, own-work and dialog logic in
     * onClick. It needs initView to have run first, since awardButton is assigned there.
     */
    public void performAward() {
        awardClicked = true;
        awardButton.performClick();
    }

    /**
     * Must run after initView, since it writes to the views found there. The stored detail becomes
     * the object that every later click and result handler reads and updates.
     */
    public void showDetail(CourseDetail detail) {

        this.detail = detail;

        titleView.setText(detail.getWorksName());

        String playCount = String.valueOf(detail.getWatchNum());
        // Counts above 100000 take the formatted branch with the count divided by 10000. The same
        // threshold and divisor are used for collections and likes, both here and in the handlers.
        if (detail.getWatchNum() > 100000) {
            playCount = String.format("", detail.getWatchNum() / 10000f);
        }
        playCountView.setText(playCount);

        String collectCount = String.valueOf(detail.getCollectionSum());
        if (detail.getCollectionSum() > 100000) {
            collectCount = String.format("", detail.getCollectionSum() / 10000f);
        }
        collectCountView.setText(collectCount);

        String likeCount = String.valueOf(detail.getLikeNum());
        if (detail.getLikeNum() > 100000) {
            likeCount = String.format("", detail.getLikeNum() / 10000f);
        }
        likeCountView.setText(likeCount);


        String memo = detail.getMemo();
        // TextUtils.isEmpty also catches null, so the expandable view is never given null text.
        if (TextUtils.isEmpty(memo)) memo = "";
        memoView.setText(memo);

        // With no URL the header image is left untouched, keeping the layout default or whatever
        // image was shown before.
        if (!TextUtils.isEmpty(detail.getHeadImageUrl())) {
            ImageLoaderHelper.display(headerImage, detail.getHeadImageUrl());
        }

        nicknameView.setText(detail.getNickname());
        jobView.setText(detail.getUserTitle());

        String teacherDesc = detail.getUserDesc();
        if (TextUtils.isEmpty(teacherDesc)) teacherDesc = "";
        userDescView.setText(teacherDesc);

        awardNumView.setText(String.format("", detail.getRewardNum()));

        // 不能给自己的打赏
        User user = UserManager.getInstance().getUser();
        if (detail.getUserID() == user.getUserID()) {
            // Own work disables the award button, and any other work re-enables it, so calling
            // this again for a different course does not keep a stale state.
            awardButton.setEnabled(false);
        } else {
            awardButton.setEnabled(true);
        }

        // 免费作品或者自己的作品不需要显示打赏价格
        if (detail.getPrice() == 0 || detail.getUserID() == user.getUserID()) {
            awardLayout.setVisibility(View.GONE);
        } else {
            awardLayout.setVisibility(View.VISIBLE);
            awardAmountView.setText(String.valueOf(detail.getPrice()));
        }

        // shouc2 is shown when the work is collected and shouc1 when it is not; the collect
        // handlers redraw the icon with the same rule.
        collectImage.setImageResource(detail.getCollectionFlag() ? R.mipmap.shouc2 : R.mipmap.shouc1);
    }

    /**
     * Applies a successful collect locally: the count rises by one and the flag turns on, without
     * reloading the detail. On failure only the message is shown and the stored detail stays
     * unchanged.
     */
    public void onEventMainThread(CollectResponse event) {

        dismissLoading();

        if (event.success) {
            ToastUtil.show("");
            detail.setCollectionSum(detail.getCollectionSum() + 1);
            String collectCount = String.valueOf(detail.getCollectionSum());
            if (detail.getCollectionSum() > 100000) {
                collectCount = String.format("", detail.getCollectionSum() / 10000f);
            }
            collectCountView.setText(collectCount);
            detail.setCollectionFlag(true);
            collectImage.setImageResource(detail.getCollectionFlag() ? R.mipmap.shouc2 : R.mipmap.shouc1);
        } else {
            ToastUtil.show(event.message);
        }
    }

    /**
     * The reverse of the handler above: a success lowers the collection count by one and clears
     * the flag.
     */
    public void onEventMainThread(ResultResponse event) {

        dismissLoading();

        if (event.success) {
            ToastUtil.show("");
            detail.setCollectionSum(detail.getCollectionSum() - 1);
            String collectCount = String.valueOf(detail.getCollectionSum());
            if (detail.getCollectionSum() > 100000) {
                collectCount = String.format("", detail.getCollectionSum() / 10000f);
            }
            collectCountView.setText(collectCount);
            detail.setCollectionFlag(false);
            collectImage.setImageResource(detail.getCollectionFlag() ? R.mipmap.shouc2 : R.mipmap.shouc1);
        } else {
            ToastUtil.show(event.message);
        }
    }

    /**
     * A success adds one like and disables the thumb icon; showDetail never re-enables it.
     */
    public void onEventMainThread(ReadResponse event) {

        if (event.success) {
            ToastUtil.show("");
            detail.setLikeNum(detail.getLikeNum() + 1);
            String likeCount = String.valueOf(detail.getLikeNum());
            if (detail.getLikeNum() > 100000) {
                likeCount = String.format("", detail.getLikeNum() / 10000f);
            }
            likeCountView.setText(likeCount);
            thumbImage.setEnabled(false); // 不能取消点赞
        } else {
            ToastUtil.show(event.message);
        }
    }

    /**
     * The success message is chosen before rewardFlag is set. A first reward of a priced work gets
     * the charged message, a first reward of a free work gets the free message, and any later
     * reward gets the reward-again message. Setting the flag afterwards sends the next award tap
     * to the reward-again dialog.
     */
    public void onEventMainThread(DeleteResponse event) {

        dismissLoading();

        if (event.success) {
            if (detail.isRewardFlag()) {
                ToastUtil.show(getString(R.string.reward_again_success_feedback));
            } else if (detail.getPrice() != 0) {
                ToastUtil.show(getString(R.string.charge_reward_success_feedback));
            } else {
                ToastUtil.show(getString(R.string.free_reward_success_feedback));
            }
            detail.setRewardFlag(true);
        } else {
            ToastUtil.show(event.message);
            if (event.message.contains("")) {
                IntentNavigator.startActivity(getActivity(), RechargeActivity.class);
            }
        }
    }
}
