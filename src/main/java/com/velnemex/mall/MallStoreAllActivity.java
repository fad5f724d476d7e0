/*
 * Hosts a MallStoreAllFragment that lists the goods of the store given by the "storeId" extra,
 * optionally filtered by a "searchStr" term. Without a term the title bar gets a search icon; with
 * a term it shows the term in a search box and passes it to the fragment. A search result coming
 * back in onActivityResult may follow either route. Without the box, it opens a new copy of this
 * screen with the term. With the box, it updates the box and asks the existing fragment for new
 * data.
 */
package com.velnemex.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.rrgl.R;

/**
 * Description:    展示所有商品
 */
public class MallStoreAllActivity extends BaseActivity {

    private Context context;
    private String storeId;
    private TextView searchText;
    private MallStoreAllFragment fragment;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_store_all);
        context = this;

        initView();
    }

    private void initView() {
        setTitleText("全部商品");

        Intent intent = getIntent();
        storeId = intent.getStringExtra("storeId");
        // With no store id no fragment is created, so fragment stays null and no search control is
        // wired; only the snackbar is shown.
        if (TextUtils.isEmpty(storeId)) {
            showSnackbar(findViewById(R.id.layout), "店铺ID有问题！请返回重试");
        } else {
            fragment = new MallStoreAllFragment();
            fragment.setStoreId(storeId);

            String searchStr = intent.getStringExtra("searchStr");
            if (TextUtils.isEmpty(searchStr)) {
                ImageView btnRight = (ImageView) findViewById(R.id.title_right_image);
                btnRight.setImageResource(R.drawable.ic_search_black);
                btnRight.setVisibility(View.VISIBLE);
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the search screen with an empty preset; the chosen term comes
                        // back through onActivityResult.
                        Tools.toSearchActivity(context, "搜索店铺内商品", "");
                    }
                });
            } else {
                findViewById(R.id.search).setVisibility(View.VISIBLE);
                searchText = (TextView) findViewById(R.id.title_search_text);
                // Single-line keeps a long term from wrapping in the title bar. The displayed text
                // is trimmed, but the fragment gets the untrimmed string.
                searchText.setSingleLine();
                searchText.setText(searchStr.trim());
                findViewById(R.id.title_search).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.toSearchActivity(context, "搜索店铺内商品", searchText.getText().toString().trim());
                    }
                });
                // Set before the add transaction below is committed.
                fragment.setSearchStr(searchStr);
            }

            getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty string from Tools.searchActivityResult means there is nothing to apply.
        String str = Tools.searchActivityResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(str)) {
            // searchText is null only when this screen was opened without a term. In that case a
            // new copy is started with the same storeId and stacks on top of this one.
            if (searchText == null) {
                Intent intent = new Intent(context, MallStoreAllActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("searchStr", str);
                startActivity(intent);
            } else {
                // When the search box is present, this screen is reused: the box is updated and
                // getSearchData is called on the existing fragment.
                searchText.setText(str);
                fragment.getSearchData(str);
            }
        }
    }

}
