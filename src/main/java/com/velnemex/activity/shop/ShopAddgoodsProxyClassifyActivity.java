/*
 * Lets the user drill down through up to three tiers of proxy-price categories fetched from the
 * server, then returns the chosen id as "region" with result code 99. The level field records
 * which tier the list shows, and cId0, cId1 and cId2 hold the picks for each tier. Tapping a row
 * stores the pick, advances level and fetches that item's children. Tapping a header label steps
 * back to its tier. The confirm button returns the deepest pick made, and the clean button returns
 * an empty string.
 */
package com.velnemex.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyAdapterClassify;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理价添加页面-选择分类
 */
public class ShopAddgoodsProxyClassifyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private ListView classifylistview;
	private ArrayList<HashMap<String, String>> listClassify;
	private MyAdapterClassify mAdapter;

	/**
	 * These labels show the names picked at tiers 0 and 1. Tapping one returns the list to that
	 * tier.
	 */
	private TextView classifyText0, classifyText1;//大分类（级联分类显示）
	private View classifyBtnSure;
	private String cId0, cateName0;//所选大分类id,name
	private String cId1, cateName1;//所选中分类
	private String cId2, cateName2;//所选小分类
	private Context context = this;
	/**
	 * The value 0, 1 or 2 decides which cId the next row tap fills and which stored id the fetched
	 * list scrolls back to.
	 */
	private int level = 0;//级联分类级别



	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("ShopAddgoodsProxyClassifyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("ShopAddgoodsProxyClassifyActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_addgoods_proxy_classify);
		
		listClassify = new ArrayList<>();

		//确认分类按钮(默认隐藏)
		classifyBtnSure = findViewById(R.id.classify_btn);
		classifyBtnSure.setOnClickListener(this);
		//顶部分类text,默认未选中.大分类
		classifyText0 = (TextView) findViewById(R.id.classify_text0);
		classifyText0.setOnClickListener(this);
		classifyText1 = (TextView) findViewById(R.id.classify_text1);
		classifyText1.setOnClickListener(this);
		
		//分类列表
		classifylistview = (ListView) findViewById(R.id.classify_listview);
		mAdapter = new MyAdapterClassify(context);
		classifylistview.setAdapter(mAdapter);
		classifylistview.setOnItemClickListener(this);
		
		findViewById(R.id.classify_btn_clean).setOnClickListener(this);
		
		// Passing "0" requests the top tier.
		getClassifySpinner("0");
	}
	
	/**
	 * 获取分类列表
	 */
	private void getClassifySpinner( final String cateID )
	{
		//显示确认按钮
		if (level > 0 && !TextUtils.isEmpty(cId0))
			classifyBtnSure.setVisibility(View.VISIBLE);//只要选过大类classifyBtnSure就可见,否则隐藏
		else
			classifyBtnSure.setVisibility(View.INVISIBLE);
		
		AjaxParams params = new AjaxParams();
		// The cate_id parameter is sent only when cateID is non-empty. The server replies with the
		// children of that id.
		params.put("token", token);
		//cateID如果为0,则为大分类,否则,为级联分类列表
		if (!TextUtils.isEmpty(cateID))
			params.put("cate_id", cateID);//选择的分类id
		
		loge.e("params:" + params.toString());
		http.get("http://app.mall.example/index.php/rrg/store/get_distributor_cate",params, new AjaxCallBack<String>(){
			@Override
			public void onSuccess( String t )
			{
				super.onSuccess(t);
				loge.e("t:" + t);
				try {
					JSONObject object = new JSONObject(t);
					int code = object.getInt("code");
					String msg = object.getString("msg");
					if (0 == code) {
						JSONArray arrayList = object.getJSONArray("data");
						listClassify.clear();
						int check = 0;//记录选中条目位置
						
						// The stored pick for the current tier is looked up so that returning via
						// a header label scrolls back to it. For example, if the user picked top
						// id "5" and then tapped classifyText0, level is 0 and cId0 is still "5",
						// so check becomes that row's index.
						String id = null;
						if (level == 0) 
							id = cId0;
						else if (1 == level) 
							id = cId1;
						else id = cId2;
						
						for (int i = 0, len = arrayList.length(); i < len; i++) {
							
							HashMap<String, String> mp = new HashMap<>();
							JSONObject object2 = arrayList.getJSONObject(i);
							
							mp.put("id", object2.getString("dbcg_id"));
							mp.put("name", object2.getString("dbcg_name"));
							listClassify.add(mp);
							
							//记录选中条目位置
							if (object2.getString("dbcg_id").equals(id)) check = i;
						}
						
						// The adapter is refreshed even for an empty result, so rows from the
						// previous tier do not remain tappable.
						mAdapter.notifyDataChanged(listClassify);
						//没有下级分类
						if (listClassify.size() == 0) 
						{
							ToolsToast.showLongToast(context, "抱歉,没有下级分类了");
						} 
						else //有下级分类
							classifylistview.setSelection(check);
					} 
					else if (400003 == code) {
						// Code 400003 is handed to Tools.error404Dialog instead of the generic
						// toast.
						Tools.error404Dialog(context,msg);
					}
					else {
						ToolsToast.showLongToast(context, msg);
					}
				} 
				catch (JSONException e) {
					e.printStackTrace();
					loge.er(e);
					ToolsToast.showLongToast(context, "获取分类列表失败,JSON解析出错");
				}
			}
			
			@Override
			public void onFailure( Throwable t, int errorNo, String strMsg )
			{
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast(context, "获取分类列表失败,可能是网络问题");
			}
		});
	}

	@Override
	public void onClick( View v )
	{
		switch (v.getId())
		{
		case R.id.classify_text0://选择大分类
			// Both labels are hidden and the deeper picks are cleared. cId0 is kept so its row is
			// selected again, but at level 0 the confirm button is hidden.
			classifyText0.setVisibility(View.GONE);
			
			classifyText1.setVisibility(View.GONE);//隐藏级联的第2级分类
			
			level = 0;
			
			cId1 = null;//重置
			cId2 = null;
			
			getClassifySpinner("0");
			break;
		case R.id.classify_text1://选择中级分类
			classifyText1.setVisibility(View.GONE);
			
			// cId1 is kept for highlighting. Clearing cId2 after the request is issued is harmless
			// because the response is handled later and only reads cId1 at this level.
			level = 1;
			
			getClassifySpinner(cId0);
			cId2 = null;
			break;
		case R.id.classify_btn://分类确认按钮
			
			// The deepest non-empty pick is returned: cId2, then cId1, then cId0. If none is set,
			// the activity stays open.
			if (TextUtils.isEmpty(cId2)) {
				if (TextUtils.isEmpty(cId1)) {
					if (!TextUtils.isEmpty(cId0)) {
						Intent data = new Intent();
						data.putExtra("region", cId0);
						setResult(99, data);
						finish();
					}
				} else {
					Intent data = new Intent();
					data.putExtra("region", cId1);
					setResult(99, data);
					finish();
				}
			} else {
				Intent data = new Intent();
				data.putExtra("region", cId2);
				setResult(99, data);
				finish();
			}
			break;
		// Returns an empty "region" with the same result code to mean that no category was chosen.
		case R.id.classify_btn_clean:
			Intent data = new Intent();
			data.putExtra("region", "");
			setResult(99, data);
			finish();
			break;
		}
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		if (level == 0) {
			level = 1;
			// The position indexes listClassify, which must hold the same rows the adapter
			// displays.
			cId0 = listClassify.get(position).get("id");
			cateName0 = listClassify.get(position).get("name");
			classifyText0.setVisibility(View.VISIBLE);
			classifyText0.setText(cateName0);
			getClassifySpinner(cId0);
		} else if (1 == level) {
			level = 2;
			cId1 = listClassify.get(position).get("id");
			cateName1 = listClassify.get(position).get("name");
			classifyText1.setVisibility(View.VISIBLE);
			classifyText1.setText(cateName1);
			getClassifySpinner(cId1);
		} else {
			// A pick at the third tier finishes at once without fetching further.
			cId2 = listClassify.get(position).get("id");
			cateName2 = listClassify.get(position).get("name");
			
			Intent data = new Intent();
			data.putExtra("region", cId2);
			this.setResult(99, data);
			finish();
		}
	}
}
