/*
 * An activity used as a full-screen dialog where the shopper picks one value per spec row, a
 * quantity and a remark, then submits an order-confirm request. initData reads the intent: spec
 * rows, SKU combinations whose key_val holds "specId:valId;" pairs, and either a cart combineId
 * (preselects values and hides quantity) or price, stock and a saved strCombine. Each row's
 * FlowLayout reports clicks to OnCheck, which keeps mapCheck and mapCheckName keyed by row index,
 * updates the price, and calls CombineValueRestore to disable values that have no combination
 * left. back() returns the choice to the caller with result code 77, and btnBuy resolves the SKU
 * through getCombineId before posting.
 */
package com.velnemex.activity.mall.View.ShopMallSongli;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.MyinfoMallCommodityCombine;
import com.velnemex.info.MyinfoMallCommodityOption;
import com.velnemex.info.MyinfoMallCommoditySort;
import com.velnemex.rrgl.R;
import com.velnemex.utils.FlowLayout;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前activity作为dialog使用
 */
public class MallCommodityBuyDialog2 extends BaseActivity implements
		View.OnClickListener , FlowLayout.OnCheckListener {

	private Context context;

	// 显示数据
	private ImageView image;

	// 商品参数
	private ArrayList<MyinfoMallCommoditySort> listSort;
	/**
	 * Each combination's key_val lists "specId:valId;" pairs; every match in this class is a
	 * substring test against those pairs.
	 */
	private ArrayList<MyinfoMallCommodityCombine> listCombine;
	/**
	 * One FlowLayout per spec row; the array index equals the row index stored as the layout's
	 * tag.
	 */
	private FlowLayout[] fls;
	/**
	 * Key is the row index as a string ("0", "1", ...); value is "specId:valId" without the
	 * trailing semicolon.
	 */
	private HashMap<String, String> mapCheck;		//已经选择了的
	private boolean isSpcart;		//如果是从购物车过来也就是传过来的有combineid

	// 布局
	private TextView textPrice, textInventory, textQuota, textNum, showname;
	/**
	 * Hidden in cart mode, so the +/- buttons are only reachable in the normal flow.
	 */
	private View layoutNum, btnSub, btnAdd;
	private LinearLayout labelLayout;
	private String combineIdOld;		//传过来的组合id
	private String strCombine;			//调用传过来的可选择字段

	// 库存和数量
	private int numQuota;		//限购
	/**
	 * Kept between 1 and numQuota by the +/- handlers in onClick.
	 */
	private int numChoice = 1;
	private int numMax;			//最大可选数量

	/**
	 * Product of the value counts of all rows, e.g. rows of 2, 3 and 4 values give 24; it stays 0
	 * with a single row because it is only set from the second row on.
	 */
	private int optionNum = 0;		//如果有属性，所有属性值组合的总数
	/**
	 * Row index to the quoted value text in multi-row mode; CombineValueRestore concatenates these
	 * in row order.
	 */
	private HashMap<String, String> mapCheckName = new HashMap<>();		//已经选择了的语句

	/**
	 * Hint listing unchosen row names, each followed by a space; OnCheck strips a name when its
	 * row is chosen and appends it again when cleared.
	 */
	private String sortNameSb = "请选择：";			//如果没有选择属性，描述
	private String optionNameSb = "";		//如果有选择属性，描述
	private String goodsId;		//商品id

	// 标签内边距
	private int size20 = ToolsSize.getSize(20);
	private int size5 = ToolsSize.getSize(5);
	/**
	 * Its text is sent as order_remark.
	 */
	private EditText getedit;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.dialog_mall_commodity_buy2);


		// Stretch the window to fill the screen in both directions.
		Window w = getWindow();
		w.setLayout(WindowManager.LayoutParams.MATCH_PARENT,			//宽度为屏幕宽
				WindowManager.LayoutParams.MATCH_PARENT);   //高度为屏幕高

		// Views must exist before initData, which writes to them and adds rows to labelLayout.
		initViews();
		initData();
	}




	private void initData()
	{
		Intent intent = getIntent();

		// 商品属性
		listSort = intent.getParcelableArrayListExtra("sort");


		showname.setText(intent.getStringExtra("name"));		//设置商品名字


		int sortSize = listSort.size();		//如果有两类属性值,例如尺寸和颜色...
		if (!listSort.isEmpty())
		{
			// Allocated before the loop because addLabel stores each row's layout into fls[index].
			fls = new FlowLayout[sortSize];
			mapCheck = new HashMap<>();		//已选的值


			//初始化商品属性
			for (int i = 0; i < sortSize; i++)
			{
				MyinfoMallCommoditySort sort = listSort.get(i);

				String sortName = sort.getSpec_name();		//属性名字
				ArrayList<MyinfoMallCommodityOption> values = //属性值
						sort.getValues();

				if (i > 0)
				{
					if (1 == i)
					{	//第二个属性对应的属性值个数,乘以第一个的属性个数
						// E.g. first row has 2 values and second has 3, so optionNum becomes 6.
						optionNum = listSort.get(0).getValues().size()
								* values.size();
					}
					else
					{
						//按照属性一层层的乘过去...
						optionNum *= values.size();
					}
				}

				addLabel(i, sortName, values);		//为每个属性添加 标签

				// With rows Size and Color the hint ends as the prefix followed by "Size Color ".
				sortNameSb += sortName +" ";	//描述文字追加名字
			}
		}

		listCombine = intent.getParcelableArrayListExtra("combine");


		String thumbnail = intent.getStringExtra("thumbnail");
		ToolsImage.setImage(thumbnail, image, 6);				//设置商品图片


		combineIdOld = intent.getStringExtra("combineId");
		if (!TextUtils.isEmpty(combineIdOld))
		{		//如果从购物车跳过来,有配置id
			isSpcart = true;
			goodsId = intent.getStringExtra("goodsId");
			// Cart mode: quantity cannot change, and listCombine must be non-null because it is
			// iterated below.
			layoutNum.setVisibility(View.GONE);
			textInventory.setText("库存：" + //库存
					intent.getIntExtra("inventory", 1));
			for (MyinfoMallCommodityCombine combines : listCombine)
			{		//遍历组合
				if (combineIdOld.equals(combines.getSku_id()))
				{		//找到组合id

					setPrice(combines.getPrice());		//显示价格

					//选择默认分类属性
					String val = combines.getKey_val();		//属性键值对

					for (int i = 0; i < sortSize; i++)
					{
						MyinfoMallCommoditySort sorts = listSort.get(i);		//属性id
						String sortId = sorts.getSpec_id();

						ArrayList<MyinfoMallCommodityOption> values = sorts
								.getValues();
						int jen = values.size();
						for (int j = 0; j < jen; j++)
						{
							MyinfoMallCommodityOption options = values.get(j);
							String optionId = options.getSpec_val_id();		//属性值id

							// The trailing ";" keeps value id 5 from matching a pair such as 56.
							if (val.contains(sortId + ":" + optionId + ";"))
							{
								fls[i].setCheck(j);		//选中
								break;
							}
						}
					}
					// Stop at the first combination whose sku_id matches combineIdOld.
					break;
				}
			}
		}
		else
		{
			isSpcart = false;
			layoutNum.setVisibility(View.VISIBLE);
			goodsId = intent.getStringExtra("goodsId");
			numChoice = intent.getIntExtra("numChoice", 1);		//选择的数量,如果没传递默认为1

			setPrice(intent.getStringExtra("price"));			//显示价格

			SetTextChice();								//设置选择的数量
			numMax = intent.getIntExtra("inventory", 1);	//库存数量,购买的最大值
			textInventory.setText("库存：" + numMax);

			// A quota of 0 means no limit, so the limit becomes the stock, e.g. stock 8 lets + go
			// up to 8 and no quota text shows.
			if (numQuota == 0 || numQuota == numMax) 	//如果限购是0或者和最大库存一样
			{
				numQuota = numMax;
				textQuota.setText("");
			}
			else
			{
				textQuota.setText("（限购 " + numQuota + "件）");
			}

			if (!listSort.isEmpty())
			{
				// One segment per row in row order, each either "specId:valId" or empty; segment i
				// is applied to row i.
				strCombine = intent.getStringExtra("strCombine");		//代表已选字段，例如0:x;1:x;
				if (!TextUtils.isEmpty(strCombine))
				{		//如果已选字段不为空
					String[] split = strCombine.split(";");
					int ien = split.length;
					for (int i = 0; i < ien; i++)
					{
						String sp = split[i];
						// Empty segments are skipped, leaving that row unchosen; e.g. ";2:7"
						// splits into "" and "2:7", so only row 1 looks for value id 7.
						if (sp.contains(":"))
						{		//只有有选择之后,才会传过来,这个值
							String sp2 = sp.split(":")[1];

							ArrayList<MyinfoMallCommodityOption> val = listSort
									.get(i).getValues();		//获取第i个属性值
							int jen = val.size();
							for (int j = 0; j < jen; j++)
							{
								String val_id = val.get(j).getSpec_val_id();		//遍历每个属性值的id

								if (val_id.equals(sp2))
									fls[i].setCheck(j);
							}
						}
					}
				}
				else
				{
					// No saved selection: tag -1 skips no row, so values without any combination
					// are disabled from the start.
					CombineValueRestore(-1);
				}
			}
		}
	}



	/**
	 * Prefixes ￥ and shrinks the part after the decimal point to 14sp; e.g. "12.50" becomes
	 * "￥12.50", indexOf is 3, and the span covers "50". Without a dot indexOf is -1 and the span
	 * covers the whole text; a null or empty price leaves the previous text unchanged.
	 */
	private void setPrice(String pri)
	{
		if (!TextUtils.isEmpty(pri))
		{
			pri = "￥" + pri;
			int indexOf = pri.indexOf("."); //查找.的位置

			SpannableString builder = new SpannableString(pri);	//富文本
			builder.setSpan(new AbsoluteSizeSpan(ToolsSize.getSizeBySp(14)),
					indexOf + 1, pri.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		//描述小数点之后的文字
			textPrice.setText(builder);
		}
	}

	private void initViews()
	{
		image = (ImageView) findViewById(R.id.dialog_goods_details_buy_image);
		textPrice = (TextView) findViewById(R.id.dialog_goods_details_buy_price);
		textInventory = (TextView) findViewById(R.id.dialog_goods_details_buy_inventory);
		findViewById(R.id.dialog_goods_details_buy_colesd).setOnClickListener(this);
		showname = (TextView) findViewById(R.id.text_buy2_showname);		//显示名字;
		getedit = (EditText) findViewById(R.id.edit_buy2_getedit);
		findViewById(R.id.dialog_goods_details_buy_buy).setOnClickListener(this);

		labelLayout = (LinearLayout) findViewById(R.id.dialog_goods_details_buy_layout);
		layoutNum = findViewById(R.id.dialog_goods_details_buy_num_layout);
		textQuota = (TextView) findViewById(R.id.dialog_goods_details_buy_quota);
		textNum = (TextView) findViewById(R.id.dialog_goods_details_buy_num);
		btnSub = findViewById(R.id.dialog_goods_details_buy_sub);
		btnSub.setOnClickListener(this);                        //减号
		btnAdd = findViewById(R.id.dialog_goods_details_buy_add);
		btnAdd.setOnClickListener(this);                        //加号

	}

	/**
	 * Adds a row as three children (name, value tags, divider) at index*3, +1 and +2, so row 1
	 * takes positions 3 to 5 and rows stay in order; the layout's tag is the row index that
	 * OnCheck reads back.
	 */
	private void addLabel(int index, String labelName,
						  List<MyinfoMallCommodityOption> list) {
		TextView textLabel = new TextView(context);					//显示属性名

		textLabel.setText(labelName);
		textLabel.setTextColor(Color.BLACK);
		textLabel.setTextSize(15);
		textLabel.setPadding(0, 0, 0, 12);

		FlowLayout flowLayout = new FlowLayout(context);			//属性值显示
		fls[index] = flowLayout;
		for (MyinfoMallCommodityOption option : list)
		{
			TextView textTag = addTextTag(option);
			flowLayout.addView(textTag);
		}
		flowLayout.setTag(index);
		flowLayout.SetOnCheckListener(this);                        //设置flowLayout的选中监听

		View view = new View(context);								//分隔线
		view.setBackgroundResource(com.velnemex.base.R.color.gray);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		layoutParams.topMargin = 12;
		layoutParams.bottomMargin = 12;

		labelLayout.addView(textLabel, index * 3 + 0);
		labelLayout.addView(flowLayout, index * 3 + 1);
		labelLayout.addView(view, index * 3 + 2, layoutParams);
	}


	/**
	 * The tag holds the value id and the child order matches the option list, which setFalse
	 * relies on when it disables children by position.
	 */
	private TextView addTextTag(MyinfoMallCommodityOption option)
	{

		TextView text = new TextView(context);

		text.setBackgroundResource(R.drawable.grayback3orange_rectangle_selected_press);
		text.setTextColor(getResources().getColorStateList(com.velnemex.base.R.color.black2white_selected_press));
		text.setPadding(size20, size5, size20, size5);

		text.setSingleLine();
		text.setEllipsize(TextUtils.TruncateAt.END);                //省略号显示的位置,当文字超长的时候

		text.setTag(option.getSpec_val_id());
		text.setText(option.getSpec_val_text());


		return text;
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the out_to_bottom exit animation to every finish, including the one after a
		// successful order.
		overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
	}

	/**
	 * 按下返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The result is stored before the default back handling closes the activity, so the
			// caller receives it.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	//把选择结果返回上一页
	private void back()
	{
		Intent data = new Intent();
		data.putExtra("numChoice", numChoice);

		int sortSize = listSort.size();

		if (sortSize > 0)
		{
			String buyHint;
			// The "已选：" text is used only when every row has a chosen value; otherwise the
			// unchosen-row hint is returned.
			if (sortSize == mapCheckName.size())
			{
				buyHint = optionNameSb.trim();
			}
			else
			{
				buyHint = sortNameSb.trim();		//属性没有选全
			}

			data.putExtra("buyHint", buyHint);
			Log.e("", "__" + mapCheck.size());


			if (!mapCheck.isEmpty())
			{
				strCombine = "";

				for (int i = 0; i < sortSize; i++)
				{
					if (mapCheck.containsKey("" + i))
					{
						strCombine += mapCheck.get("" + i) + ";";
					}
					else
					{
						strCombine += ";";
					}
				}

				data.putExtra("strCombine", strCombine);
			}
		}
		setResult(77, data);
	}

	//下一层返回指定结果时，直接退出这一层
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a screen started with request code 56 returns result 23, this one closes as well.
		if (requestCode == 56 && resultCode == 23) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.dialog_goods_details_buy_colesd:        //点击关闭，返回
				// The result is set before finish so the caller gets the current choice when the
				// close button is used.
				back();
				finish();		//结束当前活动
				return;

			case R.id.dialog_goods_details_buy_sub:
				numChoice--;
				if (numChoice <= 1)
				{
					numChoice = 1;
				}

				SetTextChice();		//更新数量显示
				break;

			case R.id.dialog_goods_details_buy_add:
				numChoice++;
				// E.g. with numQuota 5, pressing + at 5 keeps 5.
				if (numChoice >= numQuota)
				{
					numChoice = numQuota;
				}

				SetTextChice();
				break;

			case R.id.dialog_goods_details_buy_buy:
				btnBuy();
				break;

			default:
				break;
		}
	}

	/**
	 * 根据键值确定组合id
	 * 0:56;1:62;x;
	 */
	private String getCombineId() {
		int sortSize = listSort.size();
		String str = "";

		// 如果选了
		if (listSort.isEmpty())
		{
			return "";
		}
		else if (!listSort.isEmpty()
				&& sortSize != mapCheck.size())
		{
			ToolsToast.showLongToast("请选择商品属性");
			return "";
		}


		if (sortSize == 1)
		{		//如果只有一组属性
			String check = mapCheck.get("0");		//比如 0:3254
			for (MyinfoMallCommodityCombine combines : listCombine)
			{
				String val = combines.getKey_val();        //0:56;1:65;...

				if (val.contains(check + ";"))
				{
					return combines.getSku_id();
				}
			}
		}

		//如果有多组属性
		ArrayList<MyinfoMallCommodityCombine> listCombine2 = (ArrayList<MyinfoMallCommodityCombine>) listCombine
				.clone();
		for (String check : mapCheck.values())
		{		//遍历选择的
			// Walking backwards keeps removals from shifting entries not yet visited.
			for (int i = listCombine2.size() - 1; i >= 0; i--)
			{
				MyinfoMallCommodityCombine combine = listCombine2.get(i);
				if (!combine.getKey_val().contains(check + ";"))
				{
					listCombine2.remove(i);
				}
			}

			if (isSpcart)
			{

				for (MyinfoMallCommoditySort sorts : listSort)
				{
					String sortId = sorts.getSpec_id();
					if (check.contains(sortId + ":"))
					{

						ArrayList<MyinfoMallCommodityOption> options = sorts.getValues();
						for (MyinfoMallCommodityOption option : options)
						{

							String optionId = option.getSpec_val_id();
							if (check.contains(sortId + ":" + optionId))
								break;

						}
						break;
					}
				}
			}
		}

		if (listCombine2.isEmpty())
		{
			return str;
		}
		else
		{

			MyinfoMallCommodityCombine combine = listCombine2.get(0);
			setPrice(combine.getPrice());
			return combine.getSku_id();
		}
	}

	//点击确定，确定订单
	private void btnBuy() {
		// Validates first; with rows, an empty id means incomplete or unmatched choice, so no
		// request is sent.
		if (!listSort.isEmpty() && TextUtils.isEmpty(getCombineId())) //如果属性选择没选
		{
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("token", ToolsUser.getUserToken());
		params.put("good_id", goodsId);
		params.put("quantity", "" + numChoice);
		params.put("sku_id", getCombineId());
		params.put("order_remark", getedit.getText().toString());
		// Dismissed in both callbacks once the response is handled.
		final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");
		http.post("https://app.shop.example/index.php/rrg/order/confirm_order", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t)
			{
				super.onSuccess(t);

				loge.e("订单加载__" + t);

				try
				{
					JSONObject info = new JSONObject(t);
					int code = info.getInt("code");
					String msg = info.getString("msg");

					if (0 == code)
					{
						// store_fare is taken from the first entry of data.store.
						String store_fare = info.optJSONObject("data").optJSONArray("store")
								.optJSONObject(0).optString("store_fare");
						// Reuses this activity's own intent, so every extra it received is
						// forwarded to the next screen along with the new ones.
						Intent intent = getIntent();
						intent.putExtra("good_id", goodsId);
						intent.putExtra("quantity", "" + numChoice);
						intent.putExtra("store_fare", "" + store_fare);
						if (!TextUtils.isEmpty(getCombineId()))
						{
							intent.putExtra("sku_id", getCombineId());
						}

						intent.setClass(context, MallCommodityBuyDialog3.class);
						startActivity(intent);

						finish();                //直接把dialog也关掉
					}
					else if (400003 == code)
					{		//登录失效
						// Code 400003 shows ToolsDialog.showLoseDialog with the server message;
						// any other non-zero code only toasts it.
						ToolsDialog.showLoseDialog(context, msg);
					}
					else
					{
						ToolsToast.showLongToast(msg);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					ToolsToast.showLongToast("网络异常,请检查后重试");
				}

				show.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

				ToolsToast.showLongToast("网络异常,请检查后重试");
				show.dismiss();
				// A failed request closes the dialog after the toast.
				finish();
			}
		});
	}

	private void SetTextChice() {
		// Dims whichever button is at its limit. Each button is set on its own, so both can change.
		if (numChoice == 1)
		{
			btnSub.setAlpha(0.5f);		//透明度0.5
		}
		else
		{
			btnSub.setAlpha(1.0f);
		}
		if (numChoice == numQuota)
		{
			btnAdd.setAlpha(0.5f);
		}
		else
		{
			btnAdd.setAlpha(1.0f);
		}
		textNum.setText("" + numChoice);
	}

	@Override
	public void OnCheck(FlowLayout flowLayout, int index) {
		int sortSize = listSort.size();


		if (sortSize > 1)
		{		//如果属性有好几种类型，比如有颜色，尺寸...

			int tag = (Integer) flowLayout.getTag();		//被点击的是第几个属性
			MyinfoMallCommoditySort sortCheck = listSort.get(tag);

			String sortName = sortCheck.getSpec_name();		//属性名称
			if (index == -1)
			{
				mapCheck.remove("" + tag);
				mapCheckName.remove("" + tag);
				// Re-appending puts the name at the end, so clearing Color and then Size yields
				// "Color Size " regardless of row order.
				sortNameSb += sortName + " ";
			}
			else		//如果有某个属性被点中
			{
				String sortIdCheck = sortCheck.getSpec_id();		//属性id

				ArrayList<MyinfoMallCommodityOption> listOptionCheck = sortCheck.getValues(); //多组属性值
				MyinfoMallCommodityOption optionCheck = listOptionCheck.get(index);
				String optionIdCheck = optionCheck.getSpec_val_id();

				String check = sortIdCheck + ":" + optionIdCheck;		//选择后,0:21这样的索引


				mapCheck.put("" + tag, check);

				//描述文字
				String valText = optionCheck.getSpec_val_text();
				mapCheckName.put("" + tag, "\"" + valText + "\" ");
				// Re-choosing within the same row changes nothing here because the name was
				// already removed.
				sortNameSb = sortNameSb.replace(sortName + " ", "");


				if (sortSize == mapCheck.size())
				{
					ArrayList<MyinfoMallCommodityCombine> listCombine2 = (ArrayList<MyinfoMallCommodityCombine>) listCombine
							.clone();
					Log.e("", listCombine.size() + "总可选长度:"
							+ listCombine2.size());
					for (String check2 : mapCheck.values())
					{		//0:54;1:65;2:90...

						for (int i = listCombine2.size() - 1; i >= 0; i--)
						{
							MyinfoMallCommodityCombine combine = listCombine2
									.get(i);
							if (!combine.getKey_val().contains(check2 + ";"))
							{
								Log.e("", check2 + "__删除__"
										+ combine.getKey_val());
								listCombine2.remove(i);
							}
						}
					}

					Log.e("", listCombine.size() + "剩余可选长度:"     //这里来反馈价格

							+ listCombine2.size());

					if (!listCombine2.isEmpty())
					{
						MyinfoMallCommodityCombine combine = listCombine2
								.get(0);
						setPrice(combine.getPrice());
					}
				}
			}

			// Passing tag keeps the clicked row's own values untouched while the other rows are
			// refreshed.
			CombineValueRestore(tag);
		}
		else
		{//如果属性只有一种类型，比如都是尺寸，或者都是颜色...

			MyinfoMallCommoditySort sort = listSort.get(0);

			if (index != -1)
			{
				MyinfoMallCommodityOption option = sort.getValues().get(index);
				String optionId = option.getSpec_val_id();

				String optionStr = option.getSpec_val_text();
				optionNameSb = "已选：\"" + optionStr + "\"";

				String check = sort.getSpec_id() + ":" + optionId;
				// For a single row, mapCheckName stores the pair rather than the quoted text,
				// because optionNameSb is set directly above.
				mapCheckName.put("0", check);
				mapCheck.put("0", check);

				for (MyinfoMallCommodityCombine combine : listCombine)
				{
					String val = combine.getKey_val();
					// The whole "specId:valId;" pair is matched here.
					if (val.contains(check + ";"))
					{
						setPrice(combine.getPrice());
						break;
					}
				}
			}
			else
			{
				// Resets the hint to the prefix plus this row's name, replacing whatever it held.
				sortNameSb = "请选择：" + sort.getSpec_name();		//属性名称 //设置上方的属性值是什么

				mapCheckName.remove("0");
				mapCheck.remove("0");
			}
		}
	}


	/**
	 * 除当前点击的属性行 tag 外，先恢复其余属性值可点击，再禁用没有对应组合的属性值
	 */
	private void CombineValueRestore(int tag) {
		int sortSize = listSort.size();

		if (sortSize == mapCheckName.size())		//如果选择的属性和所有的属性数量一致
		{
			optionNameSb = "已选：";		//描述
			for (int i = 0; i < sortSize; i++)
			{
				// Keys are row index strings, matching how OnCheck stores them.
				optionNameSb += mapCheckName.get(i + "");		//获取已选的属性
			}
		}

		if (optionNum != 0
				&& optionNum != listCombine.size())
		{


			for (int j = 0; j < sortSize; j++)
			{		//j代表着第几个属性值

				if (j == tag)
				{
				}
				else
				{

					MyinfoMallCommoditySort sort = listSort.get(j);
					ArrayList<MyinfoMallCommodityOption> listOption = sort.getValues();

					int len = listOption.size();

					for (int i = 0; i < len; i++)
					{
						fls[j].getChildAt(i).setEnabled(true);
					}
				}
			}

			for (int i = 0; i < sortSize; i++)
			{		//第0个属性值

				//剩余可能可点击的选
				if(i==tag ){
				}else{
					int index = 0;
					ArrayList<String> listCombineVal = new ArrayList<>();		//所有可选键值对

					for (MyinfoMallCommodityCombine mobine : listCombine)
					{
						listCombineVal.add(mobine.getKey_val());
					}
					Log.e("",i + "_当前点击行不处理"+"_"+tag +"_组合数:_"+listCombineVal.size()+"__"+listCombine.size());


					for (int j = 0; j < sortSize; j++)
					{		//遍历所有的pull选择


						if (i == j)		//i是第几个pull组与j第几个pull组值一样
						{
							// i equals j exactly once per pass, so index ends up as i when
							// setFalse is called at the last j.
							index = i;

						}
						else if(mapCheck.containsKey("" + j)){		//这里是取已经选择的

							for (int v = listCombineVal.size() - 1; v >= 0; v--)		//减法是删除被剔除的索引
							{
								String string = listCombineVal.get(v);
								if (!string.contains(mapCheck.get("" + j)))
								{
									listCombineVal.remove(v);
								}
							}
						}

						if (j == sortSize - 1)
						{
							Log.e("",index+"设置不可点击"+listCombineVal.size()+"__"+listCombine.size());
							setFalse(index, listCombineVal);
						}
					}
				}
			}
		}
	}



	/**
	 * Disables each value of the row whose "specId:valId;" appears in none of the given key_vals;
	 * the inner loop reaches its last index only when every entry failed, because a match breaks
	 * out early.
	 */
	private void setFalse(int index, ArrayList<String> listCombineVal)
	{

		if (listCombineVal.size() > 0)
		{
			Log.e("", index + "__" + listCombineVal.get(0));
		}
		MyinfoMallCommoditySort sort = listSort.get(index);
		ArrayList<MyinfoMallCommodityOption> values = sort.getValues();
		for (int i = 0; i < values.size(); i++) {
			String str = sort.getSpec_id() + ":"
					+ values.get(i).getSpec_val_id();
			for (int j = 0; j < listCombineVal.size(); j++) {
				// An option is disabled only when no remaining key_val contains "specId:valId;". If
				// the list is empty the loop never runs, so nothing is disabled.
				if (!listCombineVal.get(j).contains(str + ";")) {
					if (j == listCombineVal.size() - 1) {
						fls[index].getChildAt(i).setEnabled(false);
					}
				} else {
					break;
				}
			}
		}
	}
}
