/*
 * Lets the user pick a category or a past keyword, or type a new keyword, and then either opens
 * the goods list directly or hands the choice back to the caller. Intent extras supply the
 * category labels, parallel type and id lists, and the is_categories flag that chooses between
 * those two outcomes. onCreate reads the extras and opens the history database before building the
 * views, because the history query inside CreateView needs mDB. A typed keyword is written to the
 * searchHistory table when submitted, the newest 20 rows are shown in a grid, and onDestroy closes
 * the database.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.SearchSqlite;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class SourceSearchActivity extends BaseActivity {

    /**
     * Sent as the "Order" extra whenever a keyword, typed or picked from history, opens
     * SourceMoreGoodsActivity; category taps never send it.
     */
    private static final String COMMISSION = "2";
    /**
     * Result codes the caller can tell apart: 48 carries a "keyword" extra, while 24 carries a
     * category's title, type and cid.
     */
    private static final int RESULT_KEY_WORD_CODE = 48;
    private static final int RESULT_SEARCH_CODE = 24;
    /**
     * Table in the SearchSqlite database; the code reads and writes its name column and sorts by
     * its time column.
     */
    private static final String table = "searchHistory";

    private boolean is_categories;
    /**
     * Parallel to categoriesArray: the entry at a tapped position in each list describes the same
     * category, so both lists must be at least as long as categoriesArray.
     */
    private ArrayList<String> TypeArray;
    private ArrayList<String> CidArray;
    private ArrayList<String> categoriesArray;

    //存放搜索历史
    private ArrayList<String> listHistory = new ArrayList<>();

    /**
     * Opened in CreateToolsModel and closed in onDestroy; every history read, update, insert and
     * delete goes through this handle.
     */
    private SQLiteDatabase mDB;
    private RecyclerView categories;
    private RecyclerView historys;
    /**
     * Replaced on each queryHistory call; the clear-history handler notifies whichever instance is
     * current when it runs.
     */
    private HistoryAdapter historyAdapter;
    private EditText search;
    private TextView btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_search);
        // CreateToolsModel has to run first, since CreateView calls queryHistory, which uses mDB,
        // and the adapters read the extras-backed lists.
        CreateToolsModel();
        CreateView();
    }

    private void CreateToolsModel() {
        Intent intent = getIntent();
        categoriesArray = intent.getStringArrayListExtra("categoriesArray");
        is_categories = intent.getBooleanExtra("is_categories", false);
        TypeArray = intent.getStringArrayListExtra("TypeArray");
        CidArray = intent.getStringArrayListExtra("CidArray");
        SearchSqlite mySqlite = new SearchSqlite(this);
        mDB = mySqlite.getReadableDatabase();
    }

    @Override
    protected void onDestroy() {
        if (mDB != null) {
            mDB.close();
        }
        super.onDestroy();
    }

    private void CreateView() {

        categories = (RecyclerView) findViewById(R.id.recycler_source_search_categories);
        historys = (RecyclerView) findViewById(R.id.recycler_source_search_history);
        search = (EditText) findViewById(R.id.edit_source_search_search);
        btn = (TextView) findViewById(R.id.text_source_search_btn);

        // The watcher sets btn's label and replaces its listener, so btn must be found before this
        // line; it fires on every edit, including the setText done by a history tap.
        search.addTextChangedListener(watcher);

        // Active only until the first edit; it closes the screen only when the label reads 取消 and
        // otherwise does nothing.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("取消".equals(btn.getText().toString().trim())) {
                    finish();
                }
            }
        });

        // Both grids lay out four items per row.
        categories.setLayoutManager(new GridLayoutManager(this, 4));
        historys.setLayoutManager(new GridLayoutManager(this, 4));

        CategoriesAdapter categoriesAdapter = new CategoriesAdapter(this, categoriesArray, R.layout.item_categories_data);
        categories.setAdapter(categoriesAdapter);
        categoriesAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("title", categoriesArray.get(position));
                intent.putExtra("type", TypeArray.get(position));
                intent.putExtra("cid", CidArray.get(position));
                if (is_categories) {
                    intent.setClass(SourceSearchActivity.this, SourceMoreGoodsActivity.class);
                    intent.putStringArrayListExtra("categoriesArray", categoriesArray);
                    intent.putExtra("title", categoriesArray.get(position));
                    intent.putStringArrayListExtra("TypeArray", TypeArray);
                    intent.putStringArrayListExtra("CidArray", CidArray);
                    startActivity(intent);
                    finish();
                } else {
                    setResult(RESULT_SEARCH_CODE, intent);
                    finish();
                }
            }
        });
        // An empty name loads the newest 20 history rows with no filter.
        queryHistory("");
        findViewById(R.id.image_source_search_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ToolsDialog.showSureDialogCancelableTrue(SourceSearchActivity.this, "是否清空搜索记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Empties the in-memory list and every row of the table, then refreshes
                        // the current adapter so the grid shows nothing.
                        listHistory.clear();
                        mDB.delete(table, null, null);
                        historyAdapter.notifyDataChangeAfterLoadMore(listHistory, false);
                    }
                });
            }
        });
    }


    /**
     * Reloads listHistory from the table and builds a fresh adapter over it. A non-empty name
     * keeps rows whose name contains it, so "ab" matches "cab". Either way rows come newest first,
     * at most 20. A query failure is reported through Tools.uMengError, and the grid is built from
     * whatever rows were added before the failure.
     */
    private void queryHistory(String name) {
        listHistory.clear();
        try {
            //按时间降序排序，最后加到listHistory
            Cursor cursor;
            if (TextUtils.isEmpty(name)) {
                cursor = mDB.query(table, null, null, null, null, null, "time DESC", "20");
            } else {
                cursor = mDB.query(table, null, "name like ?", new String[]{"%" + name + "%"}, null, null, "time DESC", "20");
            }

            boolean next = cursor.moveToFirst();
            while (next) {
                // The name is read before the cursor moves, so each row, the last one included, is
                // added exactly once.
                String column1 = cursor.getString(cursor.getColumnIndex("name"));
                next = cursor.moveToNext();
                listHistory.add(column1);
            }
            cursor.close();
        } catch (Exception e) {
            Tools.uMengError(this, "查询搜索历史", e);
        }


        historyAdapter = new HistoryAdapter(this, listHistory, R.layout.item_categories_data);
        historys.setAdapter(historyAdapter);
        historyAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A history tap puts the keyword in the search box, which runs the watcher, and
                // then leaves with that keyword: it opens SourceMoreGoodsActivity with COMMISSION
                // as Order, or it returns RESULT_KEY_WORD_CODE to the caller.
                Intent intent = new Intent();
                search.setText(listHistory.get(position).toString().trim());
                if (is_categories) {
                    intent.setClass(SourceSearchActivity.this, SourceMoreGoodsActivity.class);

                    intent.putStringArrayListExtra("categoriesArray", categoriesArray);
                    intent.putStringArrayListExtra("TypeArray", TypeArray);
                    intent.putStringArrayListExtra("CidArray", CidArray);
                    intent.putExtra("Order", COMMISSION);
                    intent.putExtra("keyword", listHistory.get(position).toString().trim());
                    startActivity(intent);
                    finish();
                } else {
                    setResult(RESULT_KEY_WORD_CODE, intent);
                    intent.putExtra("keyword", listHistory.get(position).toString().trim());
                    finish();

                }
            }
        });


    }


    /**
     * Only onTextChanged does work; the other two callbacks are empty.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {

            // The length is taken after trimming, so text of only spaces shows the cancel label.
            btn.setText(s.toString().trim().length() > 0 ? "搜索" : "取消");


            // Each text change replaces the listener set at 77. From the first edit on, a click
            // runs the search branch unless the trimmed text is empty.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed text is both the history key and the keyword extra, so "  shoes
                    // " is stored and sent as "shoes".
                    String name = s.toString().trim();
                    if (name.length() == 0) {
                        finish();
                        return;
                    }
                    // The loaded rows are checked first; otherwise the table is checked by update.
                    if (listHistory.contains(name)) {
                        ContentValues values = new ContentValues();
                        values.put("name", name);
                        mDB.update(table, values, "name=?", new String[]{name});
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("name", name);
                        // update returns the number of rows it changed. Zero means no row has this
                        // name, so a row is inserted only then, and this path never adds a second
                        // row for a name already in the table.
                        if (mDB.update(table, values, "name=?", new String[]{name}) == 0) {
                            mDB.insert(table, null, values);
                        }
                    }
                    // Same split as the other handlers: it opens SourceMoreGoodsActivity with the
                    // lists and COMMISSION, or it returns the keyword under RESULT_KEY_WORD_CODE.
                    Intent intent = new Intent();
                    intent.putExtra("keyword", s.toString().trim());
                    if (is_categories) {
                        intent.setClass(SourceSearchActivity.this, SourceMoreGoodsActivity.class);

                        intent.putStringArrayListExtra("categoriesArray", categoriesArray);
                        intent.putStringArrayListExtra("TypeArray", TypeArray);
                        intent.putStringArrayListExtra("CidArray", CidArray);
                        intent.putExtra("Order", SourceSearchActivity.COMMISSION);
                        startActivity(intent);
                        finish();
                    } else {
                        setResult(SourceSearchActivity.RESULT_KEY_WORD_CODE, intent);
                        finish();

                    }
                }
            });

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
