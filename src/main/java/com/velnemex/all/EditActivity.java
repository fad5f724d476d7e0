/*
 * Shows a one-line text editor under a bar with back and save actions. The field is pre-filled
 * from the editStr extra, and the bar is titled from titleName. Save puts the trimmed text into a
 * result Intent under editStr with result code 23, then finishes through btnFinish. Back only
 * calls btnFinish, so this screen sets no result on that path and the caller gets whatever default
 * result applies. The EditText is kept in a field because the save listener reads it after
 * onCreate has returned.
 */
package com.velnemex.all;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.utils.ToolsSize;

/**
 * 编辑单项文字：extra titleName 标题、editStr 原值；保存时 setResult(23)，extra editStr 为新值
 */
public class EditActivity extends BaseActivity {

    private EditText edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);
        // Keeps the panel at least four fifths of the screen width, e.g. 864 px on a screen 1080
        // px wide.
        root.setMinimumWidth(ToolsSize.getScreenWidth() * 4 / 5);

        // 标题栏：返回、标题、保存
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFinish(v);
            }
        });
        TextView title = barText(getIntent().getStringExtra("titleName"));
        title.setGravity(Gravity.CENTER);
        TextView save = barText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Leading and trailing spaces are dropped, so a field holding only spaces returns
                // an empty string.
                data.putExtra("editStr", edit.getText().toString().trim());
                setResult(23, data);
                btnFinish(v);
            }
        });
        bar.addView(back);
        // Zero width with weight 1 lets the title take all the space left between back and save,
        // which pins those two to the edges.
        bar.addView(title, new LinearLayout.LayoutParams(0, ToolsSize.getSize(48), 1));
        bar.addView(save);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolsSize.getSize(48)));

        edit = new EditText(context);
        edit.setSingleLine(true);
        edit.setBackgroundColor(Color.WHITE);
        int padding = ToolsSize.getSize(15);
        edit.setPadding(padding, padding, padding, padding);
        String editStr = getIntent().getStringExtra("editStr");
        if (editStr != null) {
            edit.setText(editStr);
            // Puts the cursor after the existing text; when editStr is null the field starts
            // empty.
            edit.setSelection(editStr.length());
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ToolsSize.getSize(10);
        root.addView(edit, params);

        setContentView(root);
    }

    private TextView barText(String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFF333333);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = ToolsSize.getSize(15);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }
}
