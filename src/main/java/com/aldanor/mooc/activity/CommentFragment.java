/*
 * Lists the comments of one work, ten per page, and posts new ones. Requests go out as jobs on
 * JobQueueHelper, and results come back as EventBus events to the onEventMainThread overloads. The
 * page field is shared between these paths, because the list handler reads it to decide whether to
 * replace the list or append to it. Pull-to-refresh loads page 1, reaching the end of the list
 * loads the next page, and a successful publish clears the input and reloads page 1.
 */
package com.aldanor.mooc.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.aldanor.mooc.R;
import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.helper.ImageLoaderHelper;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ListRefresher;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.CommentWorksJob;
import com.aldanor.mooc.jobs.WorksCommentTask;
import com.aldanor.mooc.response.CommentListResponse;
import com.aldanor.mooc.response.LogoutResponse;
import com.aldanor.mooc.entity.Comment;
import com.aldanor.mooc.view.AutoLoadListener;
import com.aldanor.mooc.view.ExpandableTextView;
import com.aldanor.mooc.view.autoloadListView.AutoLoadListView;
import com.aldanor.mooc.view.autoloadListView.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the arguments in initData; every request uses it.
     */
    private long workId;
    private AutoLoadListView listView;
    private BaseViewHolderAdapter<Comment> commentAdapter;
    private List<Comment> comments = new ArrayList<Comment>();
    private SwipeRefreshLayout swipeRefresh, swipeRefreshEmpty;
    private EditText commentInput;
    private int pageSize = 10;
    /**
     * Page of the latest request, starting at 1; the list handler reads it to tell a refresh from
     * a load-more.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_comment;
    }

    @Override
    protected void initView() {
        bindClickIds(R.id.btn_publish);
        commentInput = findView(R.id.ed_comment);
        swipeRefresh = findView(R.id.swipe_refresh);
        swipeRefreshEmpty = findView(R.id.swipe_refresh_empty);
        listView = findView(R.id.autoload_listview);
        // Both refresh layouts feed the same listener, so the list and its empty state refresh the
        // same way.
        ListRefresher.bindListeners(swipeRefresh, listView, new AutoLoadListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; a failed load-more rolls it back.
                page++;
                JobQueueHelper.addJob(new WorksCommentTask(workId, page, pageSize));
            }

            @Override
            public void onRefresh() {
                page = 1;
                JobQueueHelper.addJob(new WorksCommentTask(workId, page, pageSize));
            }
        }, swipeRefreshEmpty);
        commentAdapter = new BaseViewHolderAdapter<Comment>(getActivity(), comments, R.layout.item_comment) {
            @Override
            public void convert(ViewHolder helper, Comment item, int position) {
                View ll_item = helper.getView(R.id.ll_item);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll_item.getLayoutParams();
                // The first row gets its own top margin. The margin is set on every bind because
                // rows are reused.
                if (position == 0) {
                    params.topMargin = CommentFragment.this.getResources().getDimensionPixelSize(R.dimen.first_list_item_margin_top);
                } else {
                    params.topMargin = CommentFragment.this.getResources().getDimensionPixelSize(R.dimen.list_item_margin);
                }
                ll_item.setLayoutParams(params);

                helper.setText(R.id.tv_comment_by, item.getNickname());
                helper.setText(R.id.tv_comment_date, item.getCreateTime());
                ExpandableTextView expandTextView = (ExpandableTextView) helper.getView(R.id.expand_text_view);
                expandTextView.setText(item.getContent());
                ImageView headerImage = (ImageView) helper.getView(R.id.img_header);
                // With no header URL, the image view is left untouched.
                if (!TextUtils.isEmpty(item.getHeadImageUrl())) {
                    ImageLoaderHelper.display(headerImage, item.getHeadImageUrl());
                }
            }
        };
        listView.setAdapter(commentAdapter);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // getLong gives 0 when the key is absent. getArguments() is dereferenced directly, so the
        // fragment must be created with arguments.
        workId = bundle.getLong("workID");
        JobQueueHelper.addJob(new WorksCommentTask(workId, page, pageSize));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish:
                if (IntentNavigator.checkLogin(getActivity())) {
                    String comment = commentInput.getText().toString();
                    if (TextUtils.isEmpty(comment)) {
                        ToastUtil.show("请输入评论内容");
                        return;
                    }
                    // The dialog stays up through the reload that follows a successful publish;
                    // the list handler dismisses it.
                    showLoading(null);
                    JobQueueHelper.addJob(new CommentWorksJob(workId, comment));
                }
                break;
        }
    }

    public void onEventMainThread(CommentListResponse response) {
        dismissLoading();
        swipeRefreshEmpty.setRefreshing(false);
        swipeRefresh.setRefreshing(false);
        if (response.success) {
            // Page 1 replaces the list; any later page appends to it.
            if (page == 1) {
                comments.clear();
            }
            comments.addAll(response.comments);
            commentAdapter.notifyDataSetChanged();
            // A short page marks the end: 7 results out of 10 shows TheEnd. A full page of 10
            // leaves the footer idle so another load-more can run, even if the next page turns out
            // to be empty.
            if (response.comments.size() < pageSize) {
                listView.setState(LoadingFooter.State.TheEnd);
            } else {
                listView.setState(LoadingFooter.State.Idle);
            }
        } else {
            // a failed load-more gives its page back, so the next one asks for it again
            if (page > 1) {
                page--;
            }
            ToastUtil.show(response.message);
        }
    }

    public void onEventMainThread(LogoutResponse response) {
        // A successful publish reply arrives as this event type. The loading dialog then stays up
        // until the page-1 reload answers.
        if (response.success) {
            ToastUtil.show("评论成功");
            commentInput.setText("");
            page = 1;
            JobQueueHelper.addJob(new WorksCommentTask(workId, page, pageSize));
        } else {
            // A failure dismisses the dialog here, since no reload follows.
            dismissLoading();
            ToastUtil.show(response.message);
        }
    }

}
