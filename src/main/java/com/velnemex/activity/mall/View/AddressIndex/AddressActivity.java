/*
 * Shows the user's saved addresses in a list and lets them add, edit, delete or pick one. The
 * index presenter loads the list when the screen is created, and again whenever a child screen
 * returns, after a delete is confirmed, and when a network error is retried. Tapping a row opens
 * AddressEditActivity. If the screen was started with an "addressId" extra, tapping instead
 * returns the row to the caller with result code 98 and closes. A long-press stores the row's id
 * in `id`, which getAddressDeleteParams later reads, so that field must be set before
 * PostAddressDelete runs.
 */
package com.velnemex.activity.mall.View.AddressIndex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.OnRecyclerItemLongClickListener;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoMallAddress;
import com.velnemex.rrgl.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressActivity extends BaseActivity
        implements MallShopCallView.AddressIndexView,
        MallShopCallView.AddressDeleteView {

    private RecyclerView addressArrays;
    private AddressArraysAdapter addressArraysAdapter;
    private TextView ShowTitleText;
    private TextView address;//添加地址
    private Context context;
    /**
     * Sends the list request; its result arrives through SetAddress.
     */
    private MallShopPresenter.AddressIndex addressIndexP;//获取地址
    private MallShopPresenter.AddressDelete addressDeleteP;//删除地址
    /**
     * Id of the row last long-pressed; it stays null until a long-press happens.
     */
    private String id;
    private String addressId;//通过地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_index);
        Create();
        CreateView();
    }

    private void Create() {
        // Only tested against null: any non-null value switches row taps into selection mode.
        addressId = getIntent().getStringExtra("addressId");
        addressDeleteP = new MallShopPresenter.AddressDelete(this);
        addressIndexP = new MallShopPresenter.AddressIndex(this);
        addressIndexP.PostAddressIndex();
        context = this;
    }

    private void CreateView() {
        ShowTitleText = (TextView) findViewById(R.id.title_text);
        addressArrays = (RecyclerView) findViewById(R.id.recycler_address_arrays);
        addressArrays.setLayoutManager(new LinearLayoutManager(this));
        address = (TextView) findViewById(R.id.text_address_add);
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//添加地址
                Intent intent = new Intent(context, AddressEditActivity.class);
                // onActivityResult ignores both the request code 12 and the result code, and
                // reloads the list in every case.
                startActivityForResult(intent, 12);
            }
        });
        ShowTitleText.setText("管理地址");
    }

    @Override
    public void showLoading(String LoadingMsg) {
        // LoadingMsg is ignored; the progress indicator is shown without text.
        progressShow();
    }

    @Override
    public void showCordError(String msg, int code) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String NetMsg) {
        ToolsDialog.showNetWorkDialog(context, NetMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The retry button repeats only the list request, whatever call actually failed.
                addressIndexP.PostAddressIndex();
            }
        });
    }

    @Override
    public void showLoseDialog(String LoseMsg) {
        ToolsDialog.showLoseDialog(context, LoseMsg);
    }

    @Override
    public void DisMiss() {
        progressCancel();
    }

    @Override
    public Map<String, String> getAddressIndexParams() {
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        return Params;
    }

    @Override
    public void SetAddress(ArrayList<InfoMallAddress> addresses) {
        // A fresh adapter is built for every list that arrives, and the listeners capture this
        // `addresses` list, so click positions index into the same data the rows show.
        addressArraysAdapter = new AddressArraysAdapter(this, addresses, R.layout.item_address_index_array);
        addressArraysAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                InfoMallAddress infoMallAddress = addresses.get(position);
                // The stored address text is split on single spaces. For example, "P C D Street"
                // gives [P, C, D, Street], and the edit screen treats the first three words as
                // region and the rest as detail.
                String[] split = infoMallAddress.getUsad_word().split(" ");
                ArrayList<String> wordArray = new ArrayList<>();
                for (int index = 0; index < split.length; index++) {
                    wordArray.add(split[index]);
                }
                Intent intent = new Intent(context, AddressEditActivity.class);
                SubmitCity cityEdit = getCityChoice(infoMallAddress);
                boolean UserDefault = infoMallAddress.getUsad_default();
                intent.putStringArrayListExtra("wordArray",wordArray);
                intent.putExtra("default", UserDefault);//默认地址
                intent.putExtra("city", cityEdit);//地址数据
                intent.putExtra("isEdit", true);
                //显示地址选择器  选择了直接传会接口
                if (addressId != null) {
                    cityEdit.setPhone(infoMallAddress.getUsad_phone());
                    // Result code 98 hands the intent, with its "city", "wordArray", "default" and
                    // "isEdit" extras, back to the activity that started this one.
                    setResult(98, intent);
                    AddressActivity.this.finish();
                } else {
                    startActivityForResult(intent, 12);
                }
            }
        });
        addressArraysAdapter.setOnRecyclerItemLongClickListener(new OnRecyclerItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                // Captured at long-press, before the confirm dialog, because
                // getAddressDeleteParams reads this field when the delete is sent.
                id = addresses.get(position).getUsad_id();
                //删除地址
                ToolsDialog.showSureDialogCancelableTrue(context, "是否删除当前地址？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reload is requested straight after the delete request, without
                        // waiting for the delete callback.
                        addressDeleteP.PostAddressDelete();
                        addressIndexP.PostAddressIndex();
                    }
                });
                return true;
            }
        });
        addressArrays.setAdapter(addressArraysAdapter);
    }

    /**
     * Copies id, name, phone, the region ids and the full address text.
     */
    private SubmitCity getCityChoice(InfoMallAddress data) {
        // Region names are not copied, only their ids; the edit screen rebuilds the visible region
        // text from the "wordArray" extra instead.
        SubmitCity city = new SubmitCity();

        city.setId(data.getUsad_id());
        city.setName(data.getUsad_username());
        city.setPhone(data.getUsad_phone());
        city.setIdProvince(data.getUsad_province_id());
        city.setIdCity(data.getUsad_city_id());
        city.setIdDistrict(data.getUsad_prefecture_id());
        city.setWord(data.getUsad_word());
        return city;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads even when the child screen was cancelled or returned no data.
        addressIndexP.PostAddressIndex();
    }

    @Override
    public Map<String, String> getAddressDeleteParams() {
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        // Carries the id saved by the most recent long-press.
        Params.put("id", id);
        return Params;
    }

    @Override
    public void SetSuccess(String msg) {
        // The snackbar is anchored on the add-address view.
        showSnackbar(address, msg);
    }


}
