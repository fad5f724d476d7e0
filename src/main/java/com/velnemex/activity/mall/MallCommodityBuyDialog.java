/*
 * Shows a product's spec groups as rows of selectable labels, lets the user pick one value per
 * group and a quantity, and then adds the resolved combination to the cart, opens the order
 * screen, or returns a changed combination for an existing cart item. Intent extras supply the
 * groups ("sort"), the combinations ("combine") and the price; initData builds one FlowLayout per
 * group and restores an earlier choice. Each check or uncheck reaches OnCheck, which updates
 * mapCheck and mapCheckName. CombineValueRestore then rewrites the summary and disables values
 * that no combination contains, and getCombineId filters the combinations by every chosen
 * "specId:valueId" pair to find the sku id. Outcomes go back through result codes 77 on back or
 * close, 66 after a cart add and 55 after a changed choice.
 */
package com.velnemex.activity.mall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.MyinfoMallCommodityCombine;
import com.velnemex.info.MyinfoMallCommodityOption;
import com.velnemex.info.MyinfoMallCommoditySort;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.rrgl.R;
import com.velnemex.utils.FlowLayout;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Runs in two modes chosen in initData by the "combineId" extra: buy mode shows quantity controls
 * plus add-to-cart and buy buttons, and cart-edit mode shows only a confirm button that reports a
 * changed sku back. Both modes share the selection state below, which the FlowLayout check
 * callback keeps up to date.
 */
public class MallCommodityBuyDialog extends BaseActivity implements View.OnClickListener, FlowLayout.OnCheckListener {

	private Context context;

	private View topSpcart;
	private ImageView image;
	private TextView textPrice;
	private TextView textInventory;
	private TextView textChoice;
	private LinearLayout labelLayout;
	private View layoutNum;
	private View layoutBottom;
	private View layoutSure;
	private TextView textQuota;
	private TextView textNum;
	private View btnSub;
	private View btnAdd;

	/**
	 * Quantity to buy, starting from the "numChoice" extra; the minus and plus buttons keep it
	 * between 1 and numQuota.
	 */
	private int numChoice = 1;
	/**
	 * Upper limit for the plus button; initData sets it to the inventory when it is still 0 or
	 * already equal to it, and only otherwise shows the limit text.
	 */
	private int numQuota;
	private int numMax;

	private String goodsId;
	/**
	 * Chosen value per group, keyed by the group's index as a string ("0", "1", ...) with values
	 * such as "5:7" (spec id, colon, value id); created only when at least one group exists, so
	 * readers check listSort first.
	 */
	private HashMap<String, String> mapCheck;
	/**
	 * Keyed like mapCheck; with several groups it holds each chosen value's quoted display text,
	 * and with one group the same id pair as mapCheck. A size equal to the group count means every
	 * group has a choice.
	 */
	private HashMap<String, String> mapCheckName = new HashMap<>();

	private ArrayList<MyinfoMallCommoditySort> listSort;
	private ArrayList<MyinfoMallCommodityCombine> listCombine;

	/**
	 * True when a non-empty "combineId" extra was given; getCombineId then also records price and
	 * combineStr for the confirm result.
	 */
	private boolean isSpcart;
	private String combineIdOld;
	/**
	 * Pairs of "spec name:value text;" describing the chosen sku, returned by btnSure without its
	 * last ';'.
	 */
	private String combineStr;
	/**
	 * One ';'-terminated slot per group in index order, empty for unchosen groups, exchanged with
	 * the caller through the "strCombine" extra.
	 */
	private String strCombine;
	private double price;

	/**
	 * One FlowLayout per group, at the same index as in listSort; each layout's tag holds that
	 * index for OnCheck.
	 */
	private FlowLayout[] fls;
	/**
	 * Prompt text: the prefix followed by the name and a space for every group still unchosen;
	 * OnCheck removes names and appends them again.
	 */
	private StringBuilder sortNameSb = new StringBuilder("请选择：");
	private StringBuilder optionNameSb = new StringBuilder();

	private int size12 = ToolsSize.getSize(12);
	private int size9 = ToolsSize.getSize(9);

	/**
	 * Product of the value counts of all groups when there are two or more, else 0; for 3 colours,
	 * 2 sizes and 4 styles it ends at 3*2*4 = 24. When it equals the combination count, every
	 * pairing exists and no value needs disabling.
	 */
	private int optionNum = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// initViews must run before initData, since initData writes into the views it looks up.
		setContentView(R.layout.dialog_mall_commodity_buy);
		// 全屏
		Window window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 控件
		initViews();
		// 赋值
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// 规格组
		listSort = intent.getParcelableArrayListExtra("sort");
		int sortSize = listSort.size();
		if (!listSort.isEmpty()) {
			// 规格组选项
			fls = new FlowLayout[sortSize];
			// 选项：规格 / 选项
			mapCheck = new HashMap<>();
			// 计算组合数
			for (int i = 0; i < sortSize; i++) {
				MyinfoMallCommoditySort sort = listSort.get(i);
				String sortName = sort.getSpec_name();
				ArrayList<MyinfoMallCommodityOption> values = sort.getValues();

				// The product starts at group 1 from the first two counts and multiplies in each
				// later group, so a single group leaves it at 0.
				if (i > 0) {
					if (i == 1) {
						optionNum = listSort.get(0).getValues().size() * values.size();
					} else {
						optionNum = optionNum * values.size();
					}
				}

				// fls is allocated before this call because addLabel stores the group's FlowLayout
				// at this index.
				addLabel(i, sortName, values);
				// 选项
				sortNameSb.append(sortName).append(" ");
			}
		}

		// 规格组合
		listCombine = intent.getParcelableArrayListExtra("combine");

		// 商品信息
		String thumbnail = intent.getStringExtra("thumbnail");
		// 缩略图
		ToolsImage.setImage(thumbnail, image, 6);
		// 选择购物车中的款式
		combineIdOld = intent.getStringExtra("combineId");
		// A cart item's sku id switches to cart-edit mode, which hides the quantity row and bottom
		// buttons and shows only the confirm button.
		if (!TextUtils.isEmpty(combineIdOld)) {
			isSpcart = true;

			layoutNum.setVisibility(View.GONE);
			layoutBottom.setVisibility(View.GONE);
			layoutSure.setVisibility(View.VISIBLE);

			textInventory.setText("库存：" + intent.getIntExtra("inventory", 1));

			// 选中依赖的是组合id
			for (MyinfoMallCommodityCombine combines : listCombine) {
				String mobid = combines.getSku_id();
				if (combineIdOld.equals(mobid)) {
					setPrice(combines.getPrice());
					// 按照 组合的 关键字选中
					String val = combines.getKey_val();
					for (int i = 0; i < sortSize; i++) {
						MyinfoMallCommoditySort sorts = listSort.get(i);
						String sortId = sorts.getSpec_id();
						ArrayList<MyinfoMallCommodityOption> values = sorts.getValues();
						for (int j = 0, jen = values.size(); j < jen; j++) {
							MyinfoMallCommodityOption options = values.get(j);
							String optionId = options.getSpec_val_id();
							if ((";" + val).contains(";" + sortId + ":" + optionId + ";")) {
								fls[i].setCheck(j);
								break;
							}
						}
					}
					// Ends initData once the cart's combination is found; if no sku matches,
					// nothing is checked.
					return;
				}
			}
		} else {
			isSpcart = false;

			layoutNum.setVisibility(View.VISIBLE);
			layoutBottom.setVisibility(View.VISIBLE);
			layoutSure.setVisibility(View.GONE);

			goodsId = intent.getStringExtra("goodsId");
			// 购买数量
			numChoice = intent.getIntExtra("numChoice", 1);
			// 商品价格
			setPrice(intent.getStringExtra("price"));
			// 购买数量
			SetTextChice();
			// 最大购买数量
			numMax = intent.getIntExtra("inventory", 1);
			textInventory.setText("库存：" + numMax);
			// With numQuota still 0 the limit becomes the inventory and no limit text is shown.
			if (0 == numQuota || numQuota == numMax) {
				numQuota = numMax;
				textQuota.setText("");
			} else {
				textQuota.setText("（限购 " + numQuota + "件）");
			}
			// 选项
			if (!listSort.isEmpty()) {
				textChoice.setText(sortNameSb.toString().trim());
				// 上次
				strCombine = intent.getStringExtra("strCombine");
				// Restores the selection from an earlier close; position i of the split belongs to
				// group i because back() writes one slot per group. String.split drops trailing
				// empty strings and the contains(":") test skips empty slots, so ";4:2;" checks
				// only value 2 in group 1.
				if (!TextUtils.isEmpty(strCombine)) {
					String[] split = strCombine.split(";");
					for (int i = 0, ien = split.length; i < ien; i++) {
						String sp = split[i];
						if (sp.contains(":")) {
							String sp2 = sp.split(":")[1];
							ArrayList<MyinfoMallCommodityOption> val = listSort.get(i).getValues();
							for (int j = 0, jen = val.size(); j < jen; j++) {
								String val_id = val.get(j).getSpec_val_id();
								if (val_id.equals(sp2)) {
									fls[i].setCheck(j);
								}
							}
						}
					}
				} else {
					// With nothing to restore, -1 (no group clicked) makes CombineValueRestore
					// recompute availability for every group.
					CombineValueRestore(-1);
				}

			} else {
				textChoice.setText("");
			}
		}
	}

	private void setPrice(String pri) {
		if (!TextUtils.isEmpty(pri)) {
			String price = "￥" + pri;
			// Digits after the first '.' are shown at 14sp: "￥12.50" has its '.' at 3, so the span
			// covers "50". Without a '.', indexOf gives -1 and the span covers the whole string;
			// an empty or null price leaves the old text.
			int indexOf = price.indexOf(".");
			SpannableString builder = new SpannableString(price);
			builder.setSpan(new AbsoluteSizeSpan(ToolsSize.getSizeBySp(14)), indexOf + 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textPrice.setText(builder);
		}
	}

	private void initViews() {
		// 购物车动画结束位置
		topSpcart = findViewById(R.id.dialog_goods_details_buy_top_spcart);

		// 图片
		image = (ImageView) findViewById(R.id.dialog_goods_details_buy_image);
		// 价格
		textPrice = (TextView) findViewById(R.id.dialog_goods_details_buy_price);
		// 库存
		textInventory = (TextView) findViewById(R.id.dialog_goods_details_buy_inventory);
		// 选项
		textChoice = (TextView) findViewById(R.id.dialog_goods_details_buy_choice);
		// 关闭
		findViewById(R.id.dialog_goods_details_buy_colesd).setOnClickListener(this);
		// 选项
		labelLayout = (LinearLayout) findViewById(R.id.dialog_goods_details_buy_layout);
		// 数量
		layoutNum = findViewById(R.id.dialog_goods_details_buy_num_layout);
		// layoutNum, layoutBottom and layoutSure are shown or hidden by initData according to the
		// mode.
		layoutBottom = findViewById(R.id.dialog_goods_details_layout_Bottom);

		layoutSure = findViewById(R.id.dialog_goods_details_sure);
		layoutSure.setOnClickListener(this);

		// 限购
		textQuota = (TextView) findViewById(R.id.dialog_goods_details_buy_quota);
		textNum = (TextView) findViewById(R.id.dialog_goods_details_buy_num);
		btnSub = findViewById(R.id.dialog_goods_details_buy_sub);
		btnSub.setOnClickListener(this);
		btnAdd = findViewById(R.id.dialog_goods_details_buy_add);
		btnAdd.setOnClickListener(this);

		// 加入购物车 / 购买
		findViewById(R.id.dialog_goods_details_buy_spcart).setOnClickListener(this);
		findViewById(R.id.dialog_goods_details_buy_buy).setOnClickListener(this);
	}

	// label
	private void addLabel(int index, String labelName, List<MyinfoMallCommodityOption> list) {
		// 标题
		TextView textLabel = new TextView(context);
		textLabel.setText(labelName);
		textLabel.setTextColor(Color.BLACK);
		textLabel.setTextSize(20);
		textLabel.setPadding(0, 0, 0, 12);
		// 规格选项
		FlowLayout flowLayout = new FlowLayout(context);
		// fls must already be allocated with room for this index.
		fls[index] = flowLayout;
		for (MyinfoMallCommodityOption option : list) {
			// 添加选项标签
			TextView textTag = addTextTag(option);
			// Children follow the order of the group's values, so a child position used by
			// OnCheck, setCheck and setFalse is also an index into getValues().
			flowLayout.addView(textTag);
		}
		// OnCheck reads this tag to learn which group was clicked.
		flowLayout.setTag(index);
		flowLayout.SetOnCheckListener(this);
		// 分割线
		View viewLine = new View(context);
		viewLine.setBackgroundResource(com.velnemex.base.R.color.grayback);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.topMargin = 12;
		params.bottomMargin = 12;
		// 添加到主页面
		labelLayout.addView(textLabel, 0 + index * 3);
		labelLayout.addView(flowLayout, 1 + index * 3);
		labelLayout.addView(viewLine, 2 + index * 3, params);
	}

	// 动态生成标签
	private TextView addTextTag(MyinfoMallCommodityOption option) {
		TextView text = new TextView(context);
		// 边框
		text.setBackgroundResource(R.drawable.grayback2orange_rectangle_selected_press);
		// 字体
		text.setTextColor(getResources().getColorStateList(com.velnemex.base.R.color.black2white_selected_press));
		// 内间距
		text.setPadding(size12, size9, size12, size9);
		// 单行
		text.setSingleLine();
		text.setEllipsize(TextUtils.TruncateAt.END);
		// 标签 id
		text.setTag(option.getSpec_val_id());
		// 标签名
		text.setText(option.getSpec_val_text());
		return text;
	}

	@Override
	public void finish() {
		// Every close, whatever its path, slides out to the bottom.
		super.finish();
		// 进出场动画
		overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back() only sets the result; returning the superclass result lets the default back
			// handling still run.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		Intent data = new Intent();
		// 购买数量
		data.putExtra("numChoice", numChoice);
		int sortSize = listSort.size();
		if (sortSize > 0) {
			// 已选的规格
			String buyHint;
			int size = mapCheckName.size();
			// With every group chosen the hint is the chosen-value summary, otherwise the prompt
			// listing the groups still missing.
			if (sortSize == size) {
				buyHint = optionNameSb.toString().trim();
			} else {
				buyHint = sortNameSb.toString().trim();
			}
			data.putExtra("buyHint", buyHint);
			// 选中的属性组
			Log.e("", "__" + mapCheck.size());
			// Builds one slot per group in index order, so three groups with 0 and 2 chosen give
			// "1:4;;3:9;", which initData splits back on reopening. With no choices the extra is
			// left out.
			if (!mapCheck.isEmpty()) {
				strCombine = "";
				for (int i = 0; i < sortSize; i++) {
					if (mapCheck.containsKey("" + i)) {
						strCombine += mapCheck.get("" + i) + ";";
					} else {
						strCombine += ";";
					}
				}
				data.putExtra("strCombine", strCombine);
			}
		}
		// Result 77 is set on every back path, with or without groups.
		setResult(77, data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the order screen opened by btnBuy (request 56) returns 23, this dialog closes as
		// well.
		if (requestCode == 56 && resultCode == 23) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭
		case R.id.dialog_goods_details_buy_colesd:
			back();
			finish();
			break;

		// 数量 减
		case R.id.dialog_goods_details_buy_sub:
			numChoice--;
			// Quantity never drops below 1.
			if (numChoice <= 1) {
				numChoice = 1;
			}
			SetTextChice();
			break;

		// 数量 加
		case R.id.dialog_goods_details_buy_add:
			numChoice++;
			// Quantity is capped at numQuota; with numQuota 5, pressing plus at 5 keeps 5.
			if (numChoice >= numQuota) {
				numChoice = numQuota;
			}
			SetTextChice();
			break;

		// 加入购物车
		case R.id.dialog_goods_details_buy_spcart:
			btnSpcart(image, topSpcart);
			break;

		// 购买
		case R.id.dialog_goods_details_buy_buy:
			btnBuy();
			break;

		// 变更
		case R.id.dialog_goods_details_sure:
			btnSure();
			break;

		default:
			break;
		}
	}

	/**
	 * 查询 用户所选组合id
	 * 
	 * @return 组合id
	 */
	private String getCombineId() {

		// Returns "" with no groups, or shows a toast and returns "" until every group has a
		// choice.
		int sortSize = listSort.size();
		if (listSort.isEmpty()) {
			return "";
		} else if (!listSort.isEmpty() && sortSize != mapCheck.size()) {
			ToolsToast.showLongToast("请选择商品属性");
			return "";
		}

		// With one group the first combination containing the chosen pair wins; this path relies
		// on OnCheck for combineStr and does not show the price. If none matches, it falls through
		// to the general filter.
		if (sortSize == 1) {
			String check = mapCheck.get("0");
			for (MyinfoMallCommodityCombine combines : listCombine) {
				String val = combines.getKey_val();
				if ((";" + val).contains(";" + check + ";")) {
					if (isSpcart) {
						price = Double.valueOf(combines.getPrice());
					}
					return combines.getSku_id();
				}
			}
		}

		// 组合 从全部开始取值
		ArrayList<MyinfoMallCommodityCombine> listCombine2 = (ArrayList<MyinfoMallCommodityCombine>) listCombine.clone();
		combineStr = "";
		// 选中的进行分离，去除，剩下的即 可选组合
		for (String check : mapCheck.values()) {
			// Walking backwards keeps a removal from skipping the next element. Each chosen pair
			// drops every combination lacking it, so after all pairs only exact matches remain.
			for (int i = listCombine2.size() - 1; i >= 0; i--) {
				MyinfoMallCommodityCombine combine = listCombine2.get(i);
				String keyVal = combine.getKey_val();
				if (!(";" + keyVal).contains(";" + check + ";")) {
					listCombine2.remove(i);
				}
			}
			// In cart-edit mode the display names for each pair are found through its spec id
			// prefix; mapCheck is a HashMap, so combineStr's order need not follow group order.
			if (isSpcart) {
				for (MyinfoMallCommoditySort sorts : listSort) {
					String sortId = sorts.getSpec_id();
					if (check.startsWith(sortId + ":")) {
						// 取出选项
						ArrayList<MyinfoMallCommodityOption> options = sorts.getValues();
						for (MyinfoMallCommodityOption option : options) {
							String optionId = option.getSpec_val_id();
							if (check.equals(sortId + ":" + optionId)) {
								// 取出属性名
								String sortStr = sorts.getSpec_name();
								// 取出选项名
								String optionStr = option.getSpec_val_text();
								// 取出属性名 + 选项名
								combineStr += sortStr + ":" + optionStr + ";";
								break;
							}
						}
						break;
					}
				}
			}

		}
		// 取出对应的商品组合id
		if (listCombine2.isEmpty()) {
			return "";
		} else {
			// The first remaining combination gives the sku id and the shown price, which is also
			// kept as a number in cart-edit mode.
			MyinfoMallCommodityCombine combine = listCombine2.get(0);
			// skuId
			if (isSpcart) {
				price = Double.valueOf(combine.getPrice());
			}
			setPrice(combine.getPrice());
			return combine.getSku_id();
		}
	}

	// 确定按钮
	private void btnSure() {

		// With groups, nothing happens until every group has a choice that matches an existing
		// combination.
		if (!listSort.isEmpty() && TextUtils.isEmpty(getCombineId())) {
			return;
		}

		String combineId2 = getCombineId();
		// Only a sku different from the cart's returns 55 with the new id, its description without
		// the trailing ';' and the price; an unchanged choice closes without setting a result.
		if (!TextUtils.isEmpty(combineIdOld) && !combineIdOld.equals(combineId2)) {
			Intent data = new Intent();
			data.putExtra("combineId", combineId2);
			data.putExtra("combineStr", combineStr.substring(0, combineStr.length() - 1));
			data.putExtra("price", price);
			setResult(55, data);
		}
		finish();
	}

	// 加入购物车
	private void btnSpcart(View startView, View endView) {

		// Same guard as btnSure: no request is made until a full combination resolves.
		if (!listSort.isEmpty() && TextUtils.isEmpty(getCombineId())) {
			return;
		}

		String combineId2 = getCombineId();

		// 动画
		int[] startLocation = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
		// The flying image starts at the thumbnail's window position and moves by the offset to
		// the cart icon, e.g. start (40,900) and end (600,80) give (560,-820).
		startView.getLocationInWindow(startLocation);// 获取动画起始位置的X、Y坐标
		final View animationView = creatView(startLocation);

		// 动画位移
		int[] endLocation = new int[2];
		endView.getLocationInWindow(endLocation);
		int endX = endLocation[0] - startLocation[0];
		int endY = endLocation[1] - startLocation[1];

		// 动画
		RotateAnimation rotateAnimation = new RotateAnimation(0, 720 + 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0f);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, endX, 0, endY);
		final AnimationSet aniSet = new AnimationSet(false);
		aniSet.setFillAfter(true);
		aniSet.addAnimation(rotateAnimation);
		aniSet.addAnimation(scaleAnimation);
		aniSet.addAnimation(translateAnimation);
		aniSet.setDuration(1000);

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("good_id", goodsId);// 产品ID
		params.put("quantity", numChoice + "");// 数量
		// sku_id is sent only when a combination was resolved, so products without groups post
		// just the goods id and quantity.
		if (!TextUtils.isEmpty(combineId2)) {
			params.put("sku_id", combineId2);// SKU_ID【可选】
		}

		final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");

		http.get("http://app.mall.example/index.php/rrg/mall/incart", params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				// The animation starts together with the request.
				animationView.startAnimation(aniSet);
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("加入购物车:" + t);
				try {
					Gson gson = new Gson();
					MyinfoNodata info = gson.fromJson(t, MyinfoNodata.class);
					int code = info.getCode();
					String msg = info.getMsg();

					// Code 0 returns result 66 and closes; 400003 opens the error dialog with the
					// server message; any other code shows that message.
					if (code == 0) {
						ToolsToast.showLongToast("添加成功!");
						setResult(66);
						finish();
					} else if (400003 == code){
						Tools.error404Dialog(context, msg);
					} else {
						ToolsToast.showLongToast(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					loge.er(e);
					ToolsToast.showLongToast("JSON解析异常");
				} finally {
					// Runs on parse errors too, removing the overlay layout (the image's parent)
					// from the decor view and dismissing the progress dialog.
					animationView.clearAnimation();
					((ViewGroup) MallCommodityBuyDialog.this.getWindow().getDecorView()).removeView((View) animationView.getParent());
					show.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failed request cleans up the same way as a finished one.
				animationView.clearAnimation();
				((ViewGroup) MallCommodityBuyDialog.this.getWindow().getDecorView()).removeView((View) animationView.getParent());
				ToolsToast.showLongToast("网络异常,请检查后重试");
				show.dismiss();
			}

		});

	}

	// 立即购买
	private void btnBuy() {
		if (!listSort.isEmpty() && TextUtils.isEmpty(getCombineId())) {
			return;
		}

		// The order screen gets mode 1, the goods id, the quantity and the resolved sku id if any;
		// its result arrives in onActivityResult under request 56.
		Intent intent = new Intent(context, OrderGeneratedActivity.class);
		intent.putExtra("orderModle", 1);
		intent.putExtra("goodsId", goodsId);
		intent.putExtra("numChoice", numChoice);
		if (!TextUtils.isEmpty(getCombineId())) {
			intent.putExtra("combineId", getCombineId());
		}

		loge.e("listSort__" + listSort.size());
		loge.e("numChoice__" + numChoice);
		loge.e("combineId__" + numChoice);

		startActivityForResult(intent, 56);
		overridePendingTransition(R.anim.in_from_right, 0);
	}

	/**
	 * 动画用Group
	 * 
	 * @param imageview
	 *            动画的图片
	 */
	private void createGroup(View imageview) {
		// Wrapping the image in a full-screen transparent layout on the decor view lets its
		// margins place it in window coordinates, matching getLocationInWindow.
		ViewGroup viewGroup = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(lp);
		linearLayout.setId(Integer.MAX_VALUE);
		linearLayout.setBackgroundResource(android.R.color.transparent);
		linearLayout.addView(imageview);
		viewGroup.addView(linearLayout);
	}

	/**
	 * 创建动画层
	 * 
	 * @return 动画用的图片
	 */
	private View creatView(int[] location) {
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(image.getDrawable());
		imageView.setBackgroundResource(com.velnemex.base.R.drawable.white_stroke_dimgary);

		int dp3 = ToolsSize.getSize(3);
		imageView.setPadding(dp3, dp3, dp3, dp3);

		imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 缩放填充
		int x = location[0];// 左上角X坐标
		int y = location[1];// 左上角Y坐标
		int dp120 = ToolsSize.getSize(120);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp120, dp120);
		// Margins copy the thumbnail's window position, so the 120dp copy starts over the
		// thumbnail.
		lp.leftMargin = x;
		lp.topMargin = y;
		imageView.setLayoutParams(lp);
		createGroup(imageView);
		return imageView;
	}

	// 刷新购买数量
	private void SetTextChice() {

		// Buttons are only dimmed at the limits; onClick still clamps the value.
		btnSub.setAlpha(numChoice == 1 ? 0.5f : 1.0f);
		btnAdd.setAlpha(numChoice == numQuota ? 0.5f : 1.0f);

		textNum.setText("" + numChoice);
	}

	@Override
	public void OnCheck(FlowLayout flowLayout, int index) {

		int sortSize = listSort.size();
		// With several groups, a change updates mapCheck, mapCheckName and the prompt, then
		// CombineValueRestore refreshes the text and availability.
		if (sortSize > 1) {
			int tag = (int) flowLayout.getTag();
			// 取出属性名
			MyinfoMallCommoditySort sortCheck = listSort.get(tag);
			String sortName = sortCheck.getSpec_name();

			// index -1 means the group's value was unchecked: its entries are removed and its name
			// goes back at the end of the prompt.
			if (index == -1) {
				mapCheck.remove("" + tag);
				mapCheckName.remove("" + tag);
				sortNameSb.append(sortName).append(" ");
			} else {
				// 属性id
				String sortIdCheck = sortCheck.getSpec_id();// 点击的属性的id
				// 属性名下的 选项 集合
				ArrayList<MyinfoMallCommodityOption> listOptionCheck = sortCheck.getValues();
				MyinfoMallCommodityOption optionCheck = listOptionCheck.get(index);// 点击的属性的选项
				// 点击选项的id
				String optionIdCheck = optionCheck.getSpec_val_id();
				// 如果某属性被选中，添加 [规格id:选项id]
				String check = sortIdCheck + ":" + optionIdCheck;
				mapCheck.put("" + tag, check);
				// 选项id取选项名
				String valText = optionCheck.getSpec_val_text();
				// 添加组合已选项名
				mapCheckName.put("" + tag, "\"" + valText + "\" ");
				// 选项中清除已选项
				sortNameSb.replace(0, sortNameSb.length(), sortNameSb.toString().replace(sortName + " ", ""));

				// Once every group has a choice, the combinations are filtered by all chosen pairs
				// and the first survivor's price is shown.
				if (sortSize == mapCheck.size()) {
					// 最后一个选择的属性之前的值
					Iterator<String> iterator = mapCheck.values().iterator();
					// 规格组合
					List<MyinfoMallCommodityCombine> listCombine2 = (ArrayList<MyinfoMallCommodityCombine>) listCombine.clone();
					Log.e("", listCombine.size() + "总可选长度:" + listCombine2.size());
					while (iterator.hasNext()) {
						String check2 = iterator.next();
						for (int i = listCombine2.size() - 1; i >= 0; i--) {
							MyinfoMallCommodityCombine combine = listCombine2.get(i);
							if (!(";" + combine.getKey_val()).contains(";" + check2 + ";")) {
								Log.e("", check2 + "__删除__" + combine.getKey_val());
								listCombine2.remove(i);
							}
						}
					}

					Log.e("", listCombine.size() + "剩余可选长度:" + listCombine2.size());

					if (!listCombine2.isEmpty()) {
						MyinfoMallCommodityCombine combine = listCombine2.get(0);
						setPrice(combine.getPrice());
					}
				}
			}
			CombineValueRestore(tag);
		} else {
			// With one group the summary is written here and CombineValueRestore is not called, so
			// no value is ever disabled; mapCheckName holds the id pair only so that its size
			// counts.
			MyinfoMallCommoditySort sort = listSort.get(0);
			if (index != -1) {
				// 取出用户点击的选项
			MyinfoMallCommodityOption option = sort.getValues().get(index);
			String optionId = option.getSpec_val_id();
			String optionStr = option.getSpec_val_text();
			// 参数 属性名:选项名;
			combineStr = sort.getSpec_name() + ":" + optionStr + ";";
			optionNameSb.replace(0, optionNameSb.length(), "已选：\"" + optionStr + "\"");
			textChoice.setText(optionNameSb);
			// 选项
			String check = sort.getSpec_id() + ":" + optionId;
			mapCheckName.put("0", check);
			mapCheck.put("0", check);
			// 切换组合价格对应 属性值
			for (MyinfoMallCommodityCombine combine : listCombine) {
				String val = combine.getKey_val();
				// Shows the price of the first combination containing the pair.
				if ((";" + val).contains(";" + check + ";")) {
					setPrice(combine.getPrice());
					return;
				}
			}
			} else {
				// Unchecking resets the prompt to the single group's name and clears both maps.
				sortNameSb.replace(0, sortNameSb.length(), "请选择：" + sort.getSpec_name());
				textChoice.setText(sortNameSb);

				mapCheckName.remove("0");
				mapCheck.remove("0");
			}
		}
	}

	/**
	 * 显示用户的选择
	 * 
	 * @param tag
	 */
	private void CombineValueRestore(int tag) {
		// 选择
		int sortSize = listSort.size();
		// The summary lists the chosen texts in group order once every group has one, else the
		// prompt.
		if (sortSize == mapCheckName.size()) {
			optionNameSb.replace(0, optionNameSb.length(), "已选：");
			for (int i = 0; i < sortSize; i++) {
				optionNameSb.append(mapCheckName.get(i + ""));
			}
			textChoice.setText(optionNameSb.toString().trim());
		} else {
			textChoice.setText(sortNameSb.toString().trim());
		}

		// Disabling is skipped with fewer than two groups or when every pairing of values exists
		// as a combination.
		if (optionNum == 0 || optionNum == listCombine.size()) {
			return;
		}

		// Re-enables the values in every group except the clicked one, whose own state stays as it
		// was.
		for (int j = 0; j < sortSize; j++) {
			if (j != tag) {
				MyinfoMallCommoditySort sort = listSort.get(j);
				ArrayList<MyinfoMallCommodityOption> listOption = sort.getValues();
				for (int l = 0, len = listOption.size(); l < len; l++) {
					fls[j].getChildAt(l).setEnabled(true);
				}
			}

		}

		// For each other group i, keeps the combinations that contain every choice made in the
		// remaining groups, then disables the values of group i found in none of them. Example:
		// colours R,B and sizes S,M with combinations R-S, R-M and B-S; choosing B (tag 0) leaves
		// only B-S for the size group, so M is disabled.
		for (int i = 0; i < sortSize; i++) {
			if (i != tag) {
				int index = 0;
				ArrayList<String> listCombineVal = new ArrayList<>();
				 for (MyinfoMallCommodityCombine mobine : listCombine) {
				 listCombineVal.add(mobine.getKey_val());
				 }

				 Log.e("", i + "_当前点击行不处理_" + tag + "_组合数:_" + listCombineVal.size() + "__"
				 + listCombine.size());
				for (int j = 0; j < sortSize; j++) {
					if (i == j) {
						index = i;
					} else if (mapCheck.containsKey("" + j)) {
						// 按其他行的已选项过滤组合
						for (int v = listCombineVal.size() - 1; v >= 0; v--) {
							String string = listCombineVal.get(v);
							if (!(";" + string).contains(";" + mapCheck.get("" + j) + ";")) {
								listCombineVal.remove(v);
							}
						}
					}
					// index was set to i when j reached i, so the last pass hands group i and its
					// filtered list to setFalse.
					if (j == sortSize - 1) {
						Log.e("", index + "设置不可点击" + listCombineVal.size() + "__" + listCombine.size());
							setFalse(index, listCombineVal);
					}
				}
			}

		}

	}

	private void setFalse(int index, ArrayList<String> listCombineVal) {
		if (listCombineVal.size() > 0) {
			Log.e("", index + "__" + listCombineVal.get(0));
		}
		// A value stays enabled if any listed key_val contains its pair and is disabled when the
		// scan reaches the last entry without a match; an empty list disables nothing.
		MyinfoMallCommoditySort sort = listSort.get(index);
		ArrayList<MyinfoMallCommodityOption> values = sort.getValues();
		for (int i = 0; i < values.size(); i++) {
			String str = sort.getSpec_id() + ":" + values.get(i).getSpec_val_id();
			for (int j = 0; j < listCombineVal.size(); j++) {
				if ((";" + listCombineVal.get(j)).contains(";" + str + ";")) {
					break;
				} else {
					if (j == listCombineVal.size() - 1) {
						fls[index].getChildAt(i).setEnabled(false);
					}
				}
			}
		}
	}
}
