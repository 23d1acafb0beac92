package com.aldanor.mooc.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

    @Test
    public void searchBoxAndHistoryButtonOfHome() throws Throwable {
        login("13800000003");
        MainActivity main = open(MainActivity.class, new Intent());
        // With an empty box the search icon shows a toast instead of searching.
        main.findViewById(R.id.img_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // only the history screen's start: its hot words' colour is a hidden string, and
        // Color.parseColor("") throws when that screen lays out its first hot word
        main.findViewById(R.id.img_search_history).performClick();
        // Only the intent is checked; the history screen is never started.
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchHistoryActivity.class.getName(), history.getComponent().getClassName());

        // the keyboard's search key searches the word typed
        EditText box = (EditText) main.findViewById(R.id.edit_search);
        box.setText("美甲");
        // Triggers the editor action as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity result = openNext(main, SearchResultActivity.class);
        // The typed word is passed under "extra_search".
        assertEquals("美甲", result.getIntent().getStringExtra("extra_search"));
        // as written, the result screen lists eight placeholder rows, not works of the word
        ListView list = (ListView) result.findViewById(R.id.autoload_listview);
        // Footers are left out of the count.
        assertEquals(8, list.getCount() - list.getFooterViewsCount());
    }
}
