/*
 * Shows the bank list passed by the caller in a full-width window pinned to the bottom, highlights
 * one entry, and returns the chosen bank's id and name. initView sets the starting selection from
 * the "bankId" extra, and taps move the selection and redraw the list. btnSure returns result 8,
 * and finish plays the slide-out animation on every close.
 */
package com.velnemex.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.info.MyinfoBank;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class MineBankSelectDialog extends Activity {

  private Context context; // 上下文
  private ArrayList<MyinfoBank> list; // 列表数据
  /**
   * checkPos, checkId and checkName are always updated together. checkPos drives the highlight,
   * while checkId and checkName are returned.
   */
  private int checkPos; // 选中的位置
  private int checkId; // 选中的ID
  private String checkName; // 选中的名称

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mine_bank_select_dialog);

    context = this;

    Window window = getWindow();
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.BOTTOM);

    initView();
  }

  private void initView() {
    Intent in = getIntent();
    // Both branches below read index 0, so the list must not be empty. The caller checks this
    // before starting this activity.
    list = in.getParcelableArrayListExtra("bankList");
    int bankId = in.getIntExtra("bankId", 0); // 选中的 银行ID

    // Example: bankId 5 with ids [2,5,9] gives checkPos 1. With bankId 7, no id matches, so
    // checkPos keeps its initial 0 and id 2 is returned, which matches the highlighted row.
    if (bankId != 0) { // 已选中
      int len = list.size();
      checkId = list.get(0).getId(); // 未找到时 默认第一个
      checkName = list.get(0).getName();
      for (int i = 0; i < len; i++) {
        MyinfoBank bank = list.get(i); // 数据

        int id = bank.getId();

        if (bankId == id) {
          checkPos = i;
          checkId = id;
          checkName = bank.getName();
          break;
        }
      }
    } else { // 默认选中 第一个
      MyinfoBank bank = list.get(0); // 数据
      checkId = bank.getId();
      checkName = bank.getName();
    }

    final MyadapterMineBankSelecte mAdapter = new MyadapterMineBankSelecte();
    ListView mListview = (ListView) findViewById(R.id.dialog_mine_bank_select_listview);
    mListview.setAdapter(mAdapter);
    mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        // Tapping the row that is already selected does nothing.
        if (checkPos != position) { // 选中改变
          MyinfoBank info = list.get(position); // 数据
          checkId = info.getId();
          checkName = info.getName();
          checkPos = position;
          mAdapter.notifyDataSetChanged();
        }
      }
    });
  }

  /**
   * No result is set, so the caller sees the default canceled result and keeps its current bank.
   */
  public void btnCancle(View v) {
    finish();
  }

  public void btnSure(View v) {
    Intent in = new Intent();
    in.putExtra("bankId", checkId);
    in.putExtra("bankName", checkName);
    // The caller checks for result code 8 under request 12.
    setResult(8, in);
    finish();
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
  }

  /**
   * Reads list and checkPos from the enclosing activity. It inflates a new row on every call, and
   * the selected row gets its own text and background colors.
   */
  private class MyadapterMineBankSelecte extends BaseAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = LayoutInflater.from(context).inflate(
          R.layout.list_mine_address_select, null);
      TextView text = (TextView) view.findViewById(R.id.list_mine_address_select_name);

      MyinfoBank info = list.get(position); // 数据
      text.setText(info.getName());

      if (position == checkPos) { // 选中的
        text.setTextColor(0xFFFF7854);
        text.setBackgroundColor(0xFFF3F3F3);
      } else {
        text.setTextColor(0xFF000000);
        text.setBackgroundColor(0xFFFFFFFF);
      }

      return view;
    }

    @Override
    public int getCount() {
      return list.size();
    }

    /**
     * These return constants; the click listener reads list by position instead.
     */
    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }
  }

}
