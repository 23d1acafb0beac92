/*
 * Search entry screen with a text box and two grids of clickable words, one backed by historyWords
 * and one by hotWords. initViews finds the views, routes the keyboard's search key to the search
 * icon and attaches an adapter to each grid; initData then fills both lists and tells both
 * adapters to redraw, so it needs the adapters that initViews creates. Every way of starting a
 * search ends in IntentNavigator.openSearchResult: a tap on a grid word also finishes this screen,
 * while the search icon leaves it on the back stack.
 */
package com.aldanor.mooc.activity.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.activity.BaseActivity;
import com.aldanor.mooc.helper.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView searchButton;
    private EditText searchInput;
    private GridView historyGrid;
    private GridView hotGrid;
    private BaseViewHolderAdapter<String> historyAdapter;
    private BaseViewHolderAdapter<String> hotAdapter;
    /**
     * Backing list that historyAdapter reads in place, so any change to it must be followed by
     * notifyDataSetChanged, as initData does.
     */
    private List<String> historyWords = new ArrayList<>();
    private List<String> hotWords = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_history;
    }

    @Override
    protected void initViews() {
        // Makes this activity the click listener for the back button and the search icon; onClick
        // tells them apart by view id.
        setClickListenersByIds(new int[]{R.id.btn_back,R.id.img_search});
        searchButton = (ImageView) findView(R.id.img_search);
        searchInput = (EditText) findView(R.id.edit_search);
        historyGrid = (GridView) findView(R.id.grid_history);
        hotGrid = (GridView) findView(R.id.grid_hot);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The search key goes through performClick on the icon, so it gets the same
                // empty-text check as a tap in onClick. Only IME_ACTION_SEARCH returns true; other
                // editor actions fall through to default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });
        // Each cell binds one word, captured as final so its click listener opens results for that
        // cell's word. finish() after navigating removes this screen, so back from the results
        // skips it.
        historyAdapter = new BaseViewHolderAdapter<String>(this, historyWords, R.layout.item_search_preference) {
            @Override
            public void convert(ViewHolder holder, final String word, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_word);
                textView.setText(word);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        IntentNavigator.openSearchResult(SearchHistoryActivity.this,word);
                        finish();
                    }
                });
            }
        };
        hotAdapter = new BaseViewHolderAdapter<String>(this, hotWords, R.layout.item_search_preference) {
            @Override
            public void convert(ViewHolder holder, final String word, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_word);
                // Puts hot-word cells in the selected state, which sets them apart from history
                // cells that use the same item layout.
                textView.setSelected(true);
                textView.setTextColor(Color.parseColor(""));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentNavigator.openSearchResult(SearchHistoryActivity.this,word);
                        finish();
                    }
                });
            }
        };
        historyGrid.setAdapter(historyAdapter);
        hotGrid.setAdapter(hotAdapter);
    }

    @Override
    protected void initData() {
        // Adds ten entries to each list, then notifies each adapter once rather than per item.
        for (int i = 0; i < 10; i++) {
            historyWords.add("");
            hotWords.add("");
        }
        historyAdapter.notifyDataSetChanged();
        hotAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_search:
                // Reads the box text; TextUtils.isEmpty is true for both null and "", and in that
                // case a toast is shown instead of navigating. Unlike a grid tap, this path does
                // not finish, so back returns here with the text kept.
                String word = searchInput.getText().toString();
                if(TextUtils.isEmpty(word)){
                    ToastUtil.show("");
                }else{
                    IntentNavigator.openSearchResult(this,word);
                }
                break;
        }
    }
}
