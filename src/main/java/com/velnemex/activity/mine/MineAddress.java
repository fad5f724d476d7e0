/*
 * Shows the user's shipping addresses in one of two modes chosen by the "adsID" extra. When it is
 * empty or "-1" the screen manages addresses: a swipe item and a long-press popup set the default
 * or delete a row, and a tap opens the editor. Any other id means the screen picks an address: a
 * tap or long press returns it to the caller with result 55. The shared list is filled from the
 * server, or from the intent when "-1", and is changed by delete, set-default and editor results.
 * After each change it is pushed to the adapter. menuPos names the row a pending action applies
 * to, and each path sets it before the action reads it.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyAdapterMineAddress;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMineAddress;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.rrgl.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsToast;
import com.wsm.swipemenulistview.SwipeMenu;
import com.wsm.swipemenulistview.SwipeMenuCreator;
import com.wsm.swipemenulistview.SwipeMenuItem;
import com.wsm.swipemenulistview.SwipeMenuListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

// adsID == "-1" 或为空：地址管理（可设默认、删除、编辑）
// 其它 adsID：选择地址，点击直接返回所选地址
public class MineAddress extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private Context context;
    /**
     * Mode key. getStringExtra leaves it null when the extra is absent, so every check goes
     * through TextUtils.isEmpty or "-1".equals, and null is treated as manage mode.
     */
    private String adsID = "";
    /**
     * Backing data for the adapter; its order matches list positions, so menuPos and click
     * positions index straight into it.
     */
    private ArrayList<MyinfoMineAddress> list;

    private MyAdapterMineAddress mAdapter;
    private SwipeMenuListView mListView;
    private View layoutNull;
    /**
     * Built on the first long press and reused afterwards, so its listeners are attached only
     * once.
     */
    private PopupWindow popMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_address);
        context = this;
        setStatusColor(0xFFe1e1e1);

        Intent intent = getIntent();
        adsID = intent.getStringExtra("adsID");

        // Must run before the branch below, because both paths call mAdapter.notifyDataChanged and
        // the adapter is created here.
        initView();//初始控件

        // Only the exact "-1" value takes the list from the intent; an empty or null adsID falls
        // to the else branch and loads from the server.
        if ("-1".equals(adsID)) {//从任务地址选择器过来的
            list = intent.getParcelableArrayListExtra("list");
            mAdapter.notifyDataChanged(adsID, list);
        } else {
            // An empty list is set before the request so finish and the click handlers see a
            // non-null list even if the request fails or has not returned yet.
            list = new ArrayList<>();
            initData();//从后台获取
        }
    }

    // 请求数据初始列表与布置数据
    private void initData() {
        final AjaxParams params = new AjaxParams();
        params.put("token", token);
        // The same progress dialog pattern is used by every request here; it is dismissed in
        // onFailure and in the finally block, so each outcome closes it.
        final ProgressDialog progDialog = ProgressDialog.show(context, "", "玩命加载中…");
        http.post("http://app.mall.example/index.php/rrg/address/index", params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        loge.e("收货地址:" + t);
                        try {
                            Gson gson = new Gson();
                            MyinfoList info = gson.fromJson(t, MyinfoList.class);
                            int code = info.getCode();
                            String msg = info.getMsg();
                            if (code == 0) {
                                // The anonymous TypeToken subclass keeps the generic element type,
                                // which Gson needs to build MyinfoMineAddress items rather than
                                // plain maps.
                                Type type = new TypeToken<ArrayList<MyinfoMineAddress>>() {
                                }.getType();
                                // This replaces the list reference, so anything holding the old
                                // list no longer sees updates; the adapter is handed the new one
                                // below.
                                list = gson.fromJson(info.getData(), type);
                                if (list.isEmpty()) {
                                    // Prepares a prompt whose button opens the new-address editor
                                    // and closes the prompt.
                                    final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
                                    builder.setMessage("您还没有收货地址！请添加");
                                    builder.setBtn1ClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            toAddressNew();
                                            builder.cancelDialog();
                                        }
                                    });
                                }
                                mAdapter.notifyDataChanged(adsID, list);
                            } else if (400003 == code) {
                                // Code 400003 goes to a dedicated error dialog; any other non-zero
                                // code only shows the server message as a toast.
                                Tools.error404Dialog(context, msg);
                            } else {
                                ToolsToast.showLongToast(msg);
                            }
                        } catch (Exception e) {
                            ToolsToast.showLongToast("JSON解析异常");
                        } finally {
                            progDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        ToolsToast.showLongToast("网络异常,请检查后重试");
                        progDialog.dismiss();
                    }
                });
    }

    /**
     * Binds the list and its adapter, routes item clicks, long clicks and the bottom button to
     * this activity, and, in manage mode only, sets the texts and attaches the swipe menu.
     */
    private void initView() {
        TextView textTitle = (TextView) findViewById(R.id.mine_address_title);
        mAdapter = new MyAdapterMineAddress(context);
        mListView = (SwipeMenuListView) findViewById(R.id.mine_address_listview);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        layoutNull = findViewById(R.id.mine_address_nolayout);

        TextView textBottom = (TextView) findViewById(R.id.mine_address_bottom);
        textBottom.setOnClickListener(this);

        // In pick mode the title and bottom text keep their layout values and no swipe menu is
        // attached, so swiping does nothing.
        if (TextUtils.isEmpty(adsID) || "-1".equals(adsID)) {//从正常个人中心过来的
            textTitle.setText("收货地址管理");
            textBottom.setText("新增收货地址");

            // Each row gets exactly one swipe item, so index 0 is the only case the click listener
            // below can receive.
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {//填充菜单内容
                    SwipeMenuItem item = new SwipeMenuItem(context);
                    item.setBackground(com.velnemex.base.R.color.orange);
                    // The width goes through ToolsSize.getSize, the same conversion the popup
                    // sizes use.
                    item.setWidth(ToolsSize.getSize(90.0F));
                    item.setTitle("设为\n默认");
                    item.setTitleSize(16);
                    item.setTitleColor(0xFFFFFFFF);
                    menu.addMenuItem(item);
                }
            };
            mListView.setMenuCreator(creator);
            mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    switch (index) {
                        case 0:
                            // menuDefaul reads list.get(menuPos), so the position must be stored
                            // before the call.
                            menuPos = position;
                            menuDefaul();
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void finish() {
        // In pick mode, if the address id the caller passed in no longer appears in the list, an
        // empty SubmitCity is returned with result 55 so the caller clears its selection. Example:
        // adsID "12" with list ids "7" and "9" gives isNo true; if "12" is present, isNo stays
        // false.
        boolean isNo = false;

        // Manage mode skips the check, so any result 88 set earlier is left as it is.
        if (!TextUtils.isEmpty(adsID) && !"-1".equals(adsID)) {
            isNo = true;
            // An empty list skips the loop and leaves isNo true, so the caller gets the empty
            // city.
            if (!list.isEmpty()) {
                for (MyinfoMineAddress add : list) {
                    if (adsID.equals(add.getUsad_id())) {
                        isNo = false;//存在使用的地址、不处理
                        break;
                    }
                }
            }
        }
        //是表单提交过来的、地址被使用的、且使用的地址是否在已存在中删除了…
        if (isNo) {
            // 如果是需要返回当前信息的、并且地址列表已经不存在当前地址了、就清空地址
            Intent intent = new Intent();
            intent.putExtra("city", new SubmitCity());
            setResult(55, intent);
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the editor and the nested manage screen are started with request code 98, so other
        // codes are ignored.
        if (requestCode != 98) {//调用新增地址界面返回的结果
            return;
        }

        // Result 88 comes from a nested manage screen started by btnBottom and carries its whole
        // updated list, which replaces this one.
        if (resultCode == 88) {//从自己启动新增新界面回来的
            list = data.getParcelableArrayListExtra("list");
            mAdapter.notifyDataChanged(adsID, list);
        } else if (resultCode == 55 || resultCode == 66 || resultCode == 77) {// 某个子条目点击返回的结果

            if (resultCode != 77) {
                SubmitCity city = data.getParcelableExtra("city");
                String name = city.getName();
                String phone = city.getPhone();
                int provinceId = city.getIdProvince();
                int cityId = city.getIdCity();
                int districtId = city.getIdDistrict();
                String detail = city.getDetail();
                String word = city.getWord();

                if (resultCode == 55) {//新增后返回的
                    // The new row is appended at the end with its id taken from the returned city;
                    // its default flag is not set here.
                    MyinfoMineAddress ad = new MyinfoMineAddress();
                    ad.setUsad_id(city.getId());
                    ad.setUsad_username(name);
                    ad.setUsad_phone(phone);
                    ad.setUsad_province_id(provinceId);
                    ad.setUsad_city_id(cityId);
                    ad.setUsad_prefecture_id(districtId);
                    ad.setUsad_address(detail);
                    ad.setUsad_word(word);
                    list.add(ad);
                } else if (resultCode == 66) {//修改后返回的
                    // menuPos was set by btnAddress just before the editor was opened, so this
                    // edits the row that was tapped.
                    MyinfoMineAddress ad = list.get(menuPos);
                    ad.setUsad_username(name);
                    ad.setUsad_phone(phone);
                    ad.setUsad_province_id(provinceId);
                    ad.setUsad_city_id(cityId);
                    ad.setUsad_prefecture_id(districtId);
                    ad.setUsad_address(detail);
                    ad.setUsad_word(word);
                }
            }else{
                // Removal is by position, using the same menuPos the editor was opened for.
                list.remove(menuPos);//叉掉返回的
            }

            mAdapter.notifyDataChanged(adsID, list);

            // In "-1" mode the full list goes back as result 88, which the launching screen's 88
            // branch above uses to replace its own list.
            if ("-1".equals(adsID)) {// 如果是正常提交任务地址新增数据后回调修改数据
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("list", list);
                setResult(88, intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three popup items act on the menuPos stored by the long press that opened the popup.
        switch (v.getId()) {
            case R.id.mine_address_bottom://添加新收货地址
                btnBottom();
                break;
            case R.id.pop_mine_address_menu0://从列表选择了本条目地址
                popMenu.dismiss();
                btnAddress(menuPos);
                break;
            case R.id.pop_mine_address_menu1://删除本条目地址
                popMenu.dismiss();
                menuDel();
                break;
            case R.id.pop_mine_address_menu2:
                popMenu.dismiss();
                menuDefaul();//设置为默认地址
                break;
        }
    }

    // menuPos 子条目位置
    private int menuPos;

    // 设置默认地址
    private void menuDefaul() {
        // Returns early with a toast if the row is already default; otherwise the row id is sent
        // to the server and the list is updated locally, without a reload.
        final MyinfoMineAddress info = list.get(menuPos);
        if (info.getUsad_default()) {
            ToolsToast.showLongToast("当前已是默认");
            return;
        }

        final AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("id", info.getUsad_id());
        final ProgressDialog progDialog = ProgressDialog.show(context, "", "玩命加载中…");
        http.get("http://app.mall.example/index.php/rrg/address/set_default", params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        loge.e("设置默认:" + t);
                        try {
                            Gson gson = new Gson();
                            MyinfoNodata info = gson.fromJson(t, MyinfoNodata.class);
                            int code = info.getCode();
                            String msg = info.getMsg();
                            if (code == 0) {
                                ToolsToast.showLongToast("修改成功！");
                                // On success the setter gets 1 for the chosen row and 2 for each
                                // other row. Example: three rows with menuPos 1 get 2, 1 and 2.
                                int len = list.size();
                                for (int i = 0; i < len; i++) {
                                    MyinfoMineAddress add = list.get(i);
                                    if (i == menuPos)
                                        add.setUsad_default(1);
                                    else
                                        add.setUsad_default(2);
                                }
                                mAdapter.notifyDataChanged(adsID, list);
                                // Same result 88 hand-back as after an add or edit, so the
                                // launching pick screen sees the new default.
                                if ("-1".equals(adsID)) {// 如果是正常提交任务地址新增数据后回调修改数据
                                    Intent intent = new Intent();
                                    intent.putParcelableArrayListExtra("list", list);
                                    setResult(88, intent);
                                }
                            } else if (400003 == code) {
                                Tools.error404Dialog(context, msg);
                            } else {
                                ToolsToast.showLongToast(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loge.er(e);
                            ToolsToast.showLongToast("JSON解析异常");
                        } finally {
                            progDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        ToolsToast.showLongToast("网络异常,删除失败");
                        progDialog.dismiss();
                    }
                });
    }

    // 删除菜单
    private void menuDel() {
        // The listener passed to the confirmation dialog calls addressDel; the dialog alone
        // changes nothing.
        ToolsDialog.showSureDialogCancelableTrue(context,
                "是否删除该地址信息？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addressDel();//删除地址
                    }
                });
    }

    // 删除地址
    private void addressDel() {
        // The row id is read when the request is sent, but the removal below uses menuPos again
        // when the response arrives.
        final MyinfoMineAddress info = list.get(menuPos);
        final AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("id", info.getUsad_id());
        final ProgressDialog progDialog = ProgressDialog.show(context, "", "玩命加载中…");
        http.get("http://app.mall.example/index.php/rrg/address/delete", params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        loge.e("删除:" + t);
                        try {
                            Gson gson = new Gson();
                            MyinfoNodata info = gson.fromJson(t, MyinfoNodata.class);
                            int code = info.getCode();
                            String msg = info.getMsg();
                            if (code == 0) {
                                ToolsToast.showLongToast("删除成功！");
                                // Removing by index shifts later rows up by one, so the adapter
                                // must be refreshed with the list right after.
                                list.remove(menuPos);
                                mAdapter.notifyDataChanged(adsID, list);
                                if ("-1".equals(adsID)) {// 如果是正常提交任务地址新增数据后回调修改数据
                                    Intent intent = new Intent();
                                    intent.putParcelableArrayListExtra("list", list);
                                    setResult(88, intent);
                                }
                            } else if (400003 == code) {
                                Tools.error404Dialog(context, msg);
                            } else {
                                ToolsToast.showLongToast(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loge.er(e);
                            ToolsToast.showLongToast("JSON解析异常");
                        } finally {
                            progDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        ToolsToast.showLongToast("网络异常,删除失败");
                        progDialog.dismiss();
                    }
                });
    }

    // 调用底部按钮功能
    private void btnBottom() {
        // Manage mode opens the editor directly. Pick mode opens a second copy of this screen in
        // "-1" mode with the current list, and its result 88 replaces the list here.
        if (TextUtils.isEmpty(adsID) || "-1".equals(adsID)) {//是从正常个人中心过来的
            toAddressNew();
        } else {//从任务地址选择器过来的：调用地址管理界面
            Intent intent = new Intent(context, MineAddress.class);
            intent.putExtra("adsID", "-1");
            intent.putParcelableArrayListExtra("list", list);
            startActivityForResult(intent, 98);
        }
    }

    // 调用新增方法
    private void toAddressNew() {
        // With no "city" extra the editor starts blank; its result comes back through the request
        // 98 handling in onActivityResult.
        Intent intent = new Intent(context, MineAddressNew.class);
        startActivityForResult(intent, 98);
    }

    // 调用返回地址方法
    private void btnAddress(int position) {
        // Shared by tap and, in pick mode, long press; position indexes list directly.
        final MyinfoMineAddress info = list.get(position);
        String adsIDNew = info.getUsad_id();// 点击的地址ID

        //地址相同、则直接返回
        if (adsIDNew.equals(adsID)) {
            finish();
            return;
        }

        SubmitCity city = new SubmitCity();
        city.setId(adsIDNew);
        city.setName(info.getUsad_username());
        city.setPhone(info.getUsad_phone());
        city.setWord(info.getUsad_word());

        // Manage mode sends the full address, including region ids and detail, to the editor, and
        // stores menuPos so a later 66 or 77 result targets this row.
        if (TextUtils.isEmpty(adsID) || "-1".equals(adsID)) {//是从正常个人中心过来的：跳新增界面显示详细地址
            menuPos = position;//子条目位置（用于回调使用）
            city.setIdProvince(info.getUsad_province_id());
            city.setIdCity(info.getUsad_city_id());
            city.setIdDistrict(info.getUsad_prefecture_id());
            city.setDetail(info.getUsad_address());
            Intent intent = new Intent(context, MineAddressNew.class);
            intent.putExtra("city", city);
            startActivityForResult(intent, 98);
        } else {//是表单提交过来的：跳转返回地址
            Intent intent = new Intent();
            intent.putExtra("city", city);
            setResult(55, intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击跳转返回地址方法
        btnAddress(position);
    }

    // 长按弹出菜单
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Manage mode shows the popup; pick mode treats a long press like a tap.
        if (TextUtils.isEmpty(adsID) || "-1".equals(adsID)) {//是从正常个人中心过来的
            menuPos = position;
            // 根据选中位置获取子View（子View下标从第一个可见条目算起）
            View v = mListView.getChildAt(position - mListView.getFirstVisiblePosition());

            if (popMenu == null) {//如果弹出菜单为空：创建弹出菜单
                View popLayout = LayoutInflater.from(context).
                        inflate(R.layout.pop_mine_address_menu, null);
                // The popup is 160 by 126 in ToolsSize units; the offsets below subtract half of
                // each, 80 and 63, to centre it on the row.
                popMenu = new PopupWindow(ToolsSize.getSize(160.0F), ToolsSize.getSize(126.0F));
                popMenu.setContentView(popLayout);
                popMenu.setFocusable(true);
                popMenu.setOutsideTouchable(true);//外触可消失
                popMenu.setBackgroundDrawable(getResources().getDrawable(com.velnemex.base.R.drawable.transparent));//背景色

                //选择本条目地址、删除、设为默认
                popLayout.findViewById(R.id.pop_mine_address_menu0).setOnClickListener(this);
                popLayout.findViewById(R.id.pop_mine_address_menu1).setOnClickListener(this);
                popLayout.findViewById(R.id.pop_mine_address_menu2).setOnClickListener(this);
            }

            // The popup is reused, so the third item's label is set again on every long press to
            // match the pressed row's default flag.
            TextView menu2 = (TextView) popMenu.getContentView().findViewById(R.id.pop_mine_address_menu2);
            if (list.get(position).getUsad_default()) {
                menu2.setText("默认地址");
            } else {
                menu2.setText("设为默认");
            }
            //显示弹出菜单
            popMenu.showAsDropDown(v, v.getWidth() / 2 - ToolsSize.getSize(80.0F),
                    -v.getHeight() / 2 - ToolsSize.getSize(63.0F));
        } else {
            btnAddress(position);//调用跳转返回地址方法
        }
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }

}
