package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

/**
 * Picker screen anchored to the top of a full-screen window. It lists the names from the
 * "ChildNameArray" extra in a three-column grid. Tapping a name returns that name and the ID at
 * the same index of "ChildIDArray" through setResult, then finishes. Create must run before
 * CreateView, because it sets the context and builds the adapter that CreateView attaches and
 * gives a click listener. The two extras are parallel lists, and the adapter reads the name list
 * as soon as it is attached, so the name extra is required.
 */
public class IncomeChildNameDialog extends BaseActivity {
    private Context context;
    private RecyclerView recyclerChild;
    private IncomeChildNameAdapter childNameAdapter;
    private ArrayList<String> childNameArray;
    private ArrayList<String> ChildIDArray;
    private TextView ShowTitleText;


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
        setContentView(R.layout.activity_child_name_dialog);
        Create();
        CreateView();
    }

    private void CreateView() {
        recyclerChild = (RecyclerView) findViewById(R.id.recycler_child);
        // Three columns, so names fill the grid row by row; a fourth name starts the second row.
        recyclerChild.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerChild.setAdapter(childNameAdapter);
        ShowTitleText = (TextView) findViewById(R.id.title_text);
        childNameAdapter.setOnItemClickListener(new IncomeChildNameAdapter.OnItemClickListener() {
            @Override
            public void ItemClickListener(RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // IDs are looked up by the name's position, so the ID list must have at least as
                // many entries as the name list.
                intent.putExtra("ID", ChildIDArray.get(position));
                intent.putExtra("Name", childNameArray.get(position));
                // The result code is the tapped position: the third name returns 2. The first name
                // returns 0, which is the value of Activity.RESULT_CANCELED.
                setResult(position, intent);
                finish();
            }
        });
        ShowTitleText.setText("佣金收益商户详情");

    }

    private void Create() {
        context = this;
        Intent intent = getIntent();
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The window fills the screen, and its content is anchored to the top edge rather than
        // centered.
        window.setGravity(Gravity.TOP);
        childNameAdapter = new IncomeChildNameAdapter();
        childNameArray = intent.getStringArrayListExtra("ChildNameArray");
        ChildIDArray = intent.getStringArrayListExtra("ChildIDArray");
        // The adapter keeps this same list, so the names shown and the names returned on tap come
        // from one object.
        childNameAdapter.CreateChildNameArray(childNameArray);
    }
}
