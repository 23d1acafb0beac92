/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-on-scroll. Pages are
 * fetched by queued MessageListTask jobs, whose answers return as MessageListResponse events on
 * the main thread. Two refresh layouts share one pull handler: one wraps the list, and the other
 * is shown instead when there are no rows. pageIndex, noMoreData and loading are the shared state.
 * A request sets loading; the answer clears it, advances pageIndex and decides from the page
 * length whether more pages exist. Rows carry a swipe menu with one delete item, whose position
 * the FailureResponse handler uses to remove the row.
 */
package com.aldanor.mooc.activity.my;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.BaseActivity;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.entity.Message;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.MessageListTask;
import com.aldanor.mooc.response.FailureResponse;
import com.aldanor.mooc.response.MessageListResponse;
import com.aldanor.mooc.view.swipemenuListView.SwipeMenu;
import com.aldanor.mooc.view.swipemenuListView.SwipeMenuCreator;
import com.aldanor.mooc.view.swipemenuListView.SwipeMenuItem;
import com.aldanor.mooc.view.swipemenuListView.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout emptyRefreshLayout;
    private SwipeMenuListView listView;
    private BaseViewHolderAdapter<Message> adapter = null;
    private List<Message> messages = new ArrayList<>();
    /**
     * 1-based number of the next page to ask for. A pull resets it to 1, and each successful
     * answer raises it by one.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * One past the last visible row, rewritten on every scroll. It equals the adapter count only
     * when the last row is on screen.
     */
    private int lastVisibleIndex;
    /**
     * Row index of the last swipe-menu tap, read by the delete answer to know which row to remove.
     */
    private int selectedPosition = 0;
    /**
     * Set when a page comes back shorter than pageSize, which stops scroll-triggered loads until a
     * full page arrives again.
     */
    private boolean noMoreData = false;
    /**
     * Set while a page request is out, so a second scroll or pull asks for no page before it
     * answers.
     */
    private boolean loading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        setClickListenersByIds(R.id.btn_back);

        refreshLayout = (SwipeRefreshLayout)findView(R.id.swipe_refresh);
        emptyRefreshLayout = (SwipeRefreshLayout)findView(R.id.swipe_refresh_empty);
        listView = (SwipeMenuListView) findView(R.id.swipe_list);

        setupRefreshLayout(refreshLayout);
        setupRefreshLayout(emptyRefreshLayout);

        adapter = new BaseViewHolderAdapter<Message>(this, messages, R.layout.item_message) {
            @Override
            public void convert(ViewHolder holder, Message message, int position) {
                holder.setText(R.id.tv_msg, message.getContent());
                holder.setText(R.id.tv_date, message.getCreateTime());
            }
        };
        listView.setAdapter(adapter);


        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        MessageActivity.this);

                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth((int) (MessageActivity.this.getResources().getDisplayMetrics().density * 60.0F + 0.5F));

                deleteItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                Message message = messages.get(position);
                selectedPosition = position;

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the last row visible. For
                // example, with 10 rows, first visible 4 and 6 visible gives 10 == count.
                // noMoreData and loading keep it from asking past the end or twice.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount() && !noMoreData && !loading){
                    loading = true;
                    refreshLayout.setRefreshing(true);
                    JobQueueHelper.addJob(new MessageListTask(pageIndex, pageSize));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = messages.get(position);
                message.getMsgType();
            }
        });
    }

    /**
     * Gives both layouts the same colours and refresh handler, so a pull on the empty view reloads
     * the first page just as a pull on the list does.
     */
    private void setupRefreshLayout(SwipeRefreshLayout layout){
        layout.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light);

        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // the answer to the request that is out ends this pull too
                if (loading) {
                    return;
                }
                loading = true;
                // A pull always restarts at page 1, so the answer's pageIndex == 1 check clears
                // the old rows instead of appending.
                pageIndex = 1;
                JobQueueHelper.addJob(new MessageListTask(pageIndex, pageSize));
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("我的消息");
        // Marked as loading before the first request, so a scroll or pull before it answers starts
        // no duplicate.
        loading = true;

        JobQueueHelper.addJob(new MessageListTask(pageIndex, pageSize));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Answer to a delete: on success it removes the row at selectedPosition and redraws. A failure
     * leaves the list unchanged and shows no message.
     */
    public void onEventMainThread(FailureResponse response) {
        if (response.success) {
            ToastUtil.showToast("删除成功");
            messages.remove(selectedPosition);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(MessageListResponse response) {
        super.onEventMainThread(response);
        // Cleared on both success and failure, so after a failed page the next scroll or pull can
        // ask again.
        loading = false;
        if (response.success) {
            // pageIndex still holds the number of the page just answered, because it is raised
            // only after the rows are appended below.
            if (pageIndex == 1){
                messages.clear();
            }
            messages.addAll(response.messages);
            // Swaps which refresh layout is visible, so an empty result shows the empty view,
            // which still accepts a pull.
            if (messages.size() == 0){
                refreshLayout.setVisibility(View.GONE);
                emptyRefreshLayout.setVisibility(View.VISIBLE);
            }else {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyRefreshLayout.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            // Example: after page 1 answers, pageIndex becomes 2, so the next scroll load asks for
            // page 2.
            pageIndex++;
            // With pageSize 10, a page of 10 leaves noMoreData false, while a page of 7 sets it
            // and ends scroll loading.
            if (response.messages.size() < pageSize){
                noMoreData = true;
            }else{
                noMoreData = false;
            }
        }
        else{
            ToastUtil.showToast(response.message);
        }
        // Both spinners are stopped whatever the result, since a pull on either layout may have
        // started one.
        refreshLayout.setRefreshing(false);
        emptyRefreshLayout.setRefreshing(false);
    }
}
