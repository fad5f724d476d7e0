/*
 * Search screen that keeps a local history of past queries in an SQLite table, shows up to twenty
 * of them filtered by the typed text, and either hands the query back to the caller or opens a
 * goods or store search screen. onCreate opens the database and wires the button, text field and
 * list, and intent extras then fill in the text, hint and optional mode menu. Every text change
 * queries the history again and refreshes the adapter. toSearch decides where the query goes,
 * finishes the screen and then stamps the query in the history table. All these paths share one
 * database handle, which onDestroy closes.
 */
package com.velnemex.user;

import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnemex.activity.mall.MallSearchGoodsActivity;
import com.velnemex.activity.mall.MallSearchStoreActivity;
import com.velnemex.adapter.AdapterSearch;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.SearchSqlite;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

    /**
     * History table with name and time columns; time holds epoch milliseconds as text and gives
     * the newest-first order.
     */
    private static final String table = "searchHistory";

    private Context context;
    /**
     * Opened in onCreate and used for both reads and writes until onDestroy.
     */
    private SQLiteDatabase mDB;

    private View head;
    private EditText edit;
    /**
     * Query text passed in by the caller, kept so toSearch can tell whether the user actually
     * changed anything.
     */
    private String searchStrIn;
    /**
     * 0 returns the query to the caller, 1 opens the goods search and 2 the store search; the menu
     * only switches between 1 and 2.
     */
    private int searchMode = 0;
    /**
     * Mode given at launch; toSearch compares it with searchMode.
     */
    private int searchModeIn = 0;

    /**
     * Mirrors the rows shown by the adapter, so a position here matches the adapter position used
     * when one record is deleted.
     */
    private ArrayList<String> listHistory = new ArrayList<>();
    private RecyclerView mRecycler;
    private AdapterSearch mAdapter;

    private PopupWindow menuPop;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onDestroy() {
        // Any write made in toSearch has already run by now, because it follows finish() in the
        // same call.
        if (mDB != null) mDB.close();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        context = this;
        SearchSqlite mySqlite = new SearchSqlite(context);
        mDB = mySqlite.getReadableDatabase();

        initView();
    }

    private void initView() {
        head = findViewById(R.id.head);
        mAdapter = new AdapterSearch();
        mRecycler = (RecyclerView) findViewById(R.id.recycler);

        // The button is built first because the text watcher set up in initEditView changes its
        // label.
        TextView btn = initBtnView();
        initEditView(btn);
        initRecycler();
        // Runs after the text field exists; setting the passed-in text there fires the watcher,
        // which already queries the history once.
        getData(edit);
        // Queries again with the passed-in text; when none was given this is null or empty, so the
        // list shows the newest twenty entries.
        queryHistory(searchStrIn);
    }

    private void getData(EditText edit) {
        Intent intent = getIntent();
        String searchHint = intent.getStringExtra("searchHint");
        searchStrIn = intent.getStringExtra("searchStr");

        if (!TextUtils.isEmpty(searchStrIn)) edit.setText(searchStrIn);

        // "1" or "2" selects a mode and shows the mode menu; any other non-empty value is used as
        // literal hint text, and the mode stays 0.
        if (TextUtils.equals("1", searchHint) || TextUtils.equals("2", searchHint)) {
            searchMode = Integer.valueOf(searchHint);
            searchModeIn = searchMode;
            // Example: searchHint "2" gives searchMode 2, the store hint and a menu labelled for
            // stores.
            edit.setHint(2 == searchMode ? "搜索店铺" : "搜索您想要的商品");
            initMenuView(edit);
        } else if (!TextUtils.isEmpty(searchHint)) {
            edit.setHint(searchHint);
        }
    }

    /**
     * Loads at most twenty names, newest first, whose name contains s anywhere (LIKE with % on
     * both sides); an empty or null s returns the newest twenty overall.
     */
    private void queryHistory(String s) {
        listHistory.clear();
        try {
            Cursor cursor;
            if (TextUtils.isEmpty(s)) {
                cursor = mDB.query(table, null, null, null, null, null, "time DESC", "20");
            } else {
                cursor = mDB.query(table, null, "name like ?", new String[]{"%" + s + "%"}, null, null, "time DESC", "20");
            }
            // The name is read before the cursor advances, so each row is added exactly once and
            // the loop ends after the last row.
            boolean toFirst = cursor.moveToFirst();
            while (toFirst) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                toFirst = cursor.moveToNext();
                listHistory.add(name);
            }
            cursor.close();
        } catch (Exception e) {
            Tools.uMengError(context, "查询搜索历史", e);
        }

        mAdapter.setData(listHistory);
    }

    private TextView initBtnView() {
        TextView btn = (TextView) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text makes the button act as cancel, matching the 取消 label the watcher
                // sets; otherwise it searches.
                String str = edit.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    cancel();
                } else {
                    toSearch(str);
                }
            }
        });
        return btn;
    }

    private EditText initEditView(final TextView btn) {
        edit = (EditText) findViewById(R.id.edit);
        final View btnClear = findViewById(R.id.clear);

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text shows the history footer and hides the clear button; any text shows
                // the clear button and turns the button into search.
                btnClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                btn.setText(s.length() > 0 ? "搜索" : "取消");
                mAdapter.isShowFoot(s.length() == 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including setText calls made by this class, filters the history
                // again.
                queryHistory(s.toString());
            }
        });

        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for blank text passes the keyboard action on to default handling
                // instead of searching.
                String str = v.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    return false;
                }
                toSearch(str);
                return true;
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, which restores the full history and the cancel
                // label.
                edit.setText("");
            }
        });

        return edit;
    }

    /**
     * Only called when the launch hint chose mode 1 or 2, so the mode menu stays hidden otherwise.
     */
    private void initMenuView(final EditText edit) {
        View menuBtn = findViewById(R.id.menu);
        menuBtn.setVisibility(View.VISIBLE);
        final TextView menuText = (TextView) findViewById(R.id.hint);
        menuText.setText(2 == searchMode ? "店铺" : "商品");
        final View menuArrow = findViewById(R.id.arrow);
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPop(v);
            }

            private void showMenuPop(View v) {
                // The popup is built and wired once, on the first tap, and then reused; later taps
                // only show it again.
                if (menuPop == null) {
                    View popSearchItems = getLayoutInflater().inflate(R.layout.pop_search_items, null);
                    menuPop = new PopupWindow((int) getResources().getDimension(com.velnemex.base.R.dimen.d135),
                            (int) getResources().getDimension(com.velnemex.base.R.dimen.d107));
                    menuPop.setAnimationStyle(R.style.popByLeftAndTop);
                    menuPop.setContentView(popSearchItems);
                    menuPop.setFocusable(true);
                    menuPop.setOutsideTouchable(true);
                    menuPop.setBackgroundDrawable(ContextCompat.getDrawable(context, com.velnemex.base.R.drawable.transparent));
                    menuPop.showAsDropDown(v);
                    popSearchItems.findViewById(R.id.item0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Changing the mode leaves searchModeIn untouched, so toSearch will
                            // navigate even when the text equals the passed-in query.
                            searchMode = 1;
                            edit.setHint("搜索您想要的商品");
                            menuText.setText("商品");
                            menuPop.dismiss();
                        }
                    });
                    popSearchItems.findViewById(R.id.item1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchMode = 2;
                            edit.setHint("搜索店铺");
                            menuText.setText("店铺");
                            menuPop.dismiss();
                        }
                    });
                    menuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Turns the arrow back whenever the popup closes, whether by an item
                            // tap or a tap outside.
                            ObjectAnimator.ofFloat(menuArrow, "rotation", 180, 0).setDuration(300).start();
                        }
                    });
                } else {
                    menuPop.showAsDropDown(v);
                }
                // Runs on every tap, the first included, turning the arrow while the popup is
                // open.
                ObjectAnimator.ofFloat(menuArrow, "rotation", 0, 180).setDuration(300).start();
            }
        });
    }

    private void initRecycler() {
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        // The adapter reports footer taps apart from item taps; the item callback carries a mode
        // value that picks the action.
        mAdapter.setOnItemClickListener(new AdapterSearch.OnItemClickListener() {
            @Override
            public void onFootClick(View v) {
                ToolsDialog.showSureDialogCancelableTrue(context, "是否清空搜索记录？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes every history row, then empties both the local list and
                                // the adapter so they stay in step.
                                mDB.delete(table, null, null);
                                listHistory.clear();
                                mAdapter.clearData();
                            }
                        });
            }

            @Override
            public void onItemClick(final int pos, final String str, int mode) {
                // Mode 2 offers to delete one record, mode 1 copies the entry into the text field
                // (which filters the list again), and any other mode searches it at once.
                if (2 == mode) {
                    AlertDialog.Builder dia = new AlertDialog.Builder(context);
                    dia.setItems(new String[]{"删除该记录"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes by name, so every row with that name goes, while the list
                            // and adapter drop only the entry at pos.
                            mDB.delete(table, "name=?", new String[]{str});
                            listHistory.remove(pos);
                            mAdapter.removeData(pos);
                        }
                    });
                    dia.show();
                } else if (1 == mode) {
                    edit.setText(str);
                } else {
                    toSearch(str);
                }
            }
        });

        mRecycler.setAdapter(mAdapter);
    }

    private void toSearch(String str) {
        // Empty queries do nothing and are never stored.
        if (TextUtils.isEmpty(str)) return;

        // Same mode and same text as at launch: close without a result and leave the history
        // untouched.
        if (searchMode == searchModeIn && TextUtils.equals(str, searchStrIn)) {
            finish();
            return;
        }

        Intent intent = new Intent();
        // Mode 0 hands the query back with result code 104 and the extra searchName; modes 1 and 2
        // start the matching search screen with that extra and set result code 813 without data.
        if (searchMode == 0) {
            intent.putExtra("searchName", str);
            setResult(104, intent);
        } else {
            if (searchMode == 2) {
                intent.setClass(context, MallSearchStoreActivity.class);
            } else if (searchMode == 1) {
                intent.setClass(context, MallSearchGoodsActivity.class);
            }
            intent.putExtra("searchName", str);
            setResult(813);
            startActivity(intent);
        }

        // The screen finishes before the history write; finish() only schedules teardown, so the
        // database is still open for the lines below.
        finish();

        try {
            Calendar calendar = Calendar.getInstance();
            String timeNow = String.valueOf(calendar.getTimeInMillis());
            // A name already among the listed rows gets a fresh time and moves to the top;
            // otherwise a new row is added. Example: searching "tea" while "tea" is listed updates
            // its time and inserts no duplicate.
            if (listHistory.contains(str)) {
                ContentValues values = new ContentValues();
                values.put("time", timeNow);
                mDB.update(table, values, "name=?", new String[]{str});
            } else {
                ContentValues values = new ContentValues();
                values.put("name", str);
                values.put("time", timeNow);
                mDB.insert(table, null, values);
            }
        } catch (Exception e) {
            Log.e("更新搜索内容", "Exception", e);
            Tools.uMengError(context, "更新搜索内容", e);
        }
    }

    /**
     * Closing without setResult leaves the caller with the default canceled result.
     */
    private void cancel() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through cancel, so it also uses the finish without animation.
        cancel();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the exit transition for every way this screen closes.
        overridePendingTransition(0, 0);
    }
}
