/*
 * Builds the main product page from data passed in through setData: the banner pager, name and
 * prices, service tags, the shop block and a first comment preview. onCreateView inflates once,
 * and init fills every section from info; if info is null it shows a dialog that finishes the
 * activity instead. Swiping past the last banner and scrolling in MallGoodsScrollView both end in
 * the listener given to setOnScrollListener, which the host uses to move to the next page.
 * Afterwards the host can change the buy hint and the shop collect state through setters, and
 * toggle the source strip through IsSource, which is applied on the next onResume.
 */
package com.velnemex.mall;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.activity.mall.BannerMoreFragment;
import com.velnemex.all.BannerFragment;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoMallGoodsComment;
import com.velnemex.info.InfoMallGoodsInfo;
import com.velnemex.info.InfoMallGoodsService;
import com.velnemex.info.MyinfoMallCommoditySort;
import com.velnemex.mall.view.MallGoodsScrollView;
import com.velnemex.mall.view.OnMallGoodsScrollListener;
import com.velnemex.rrgl.R;
import com.velnemex.view.MallCommodityService;

import java.util.ArrayList;

/**
 * 商品三级页
 */
public class MallGoodsFragment extends Fragment {
    /**
     * Cached root view; init runs only for the first onCreateView of this instance.
     */
    private View inflate;
    private Context context;

    /**
     * Must be set before the view is created. If it is null, init shows an error dialog and builds
     * no sections.
     */
    private InfoMallGoodsInfo info;
    /**
     * Shown in the comment header. The preview block appears only when this is non-zero and
     * infoComment is set.
     */
    private int infoCommentNum;
    private InfoMallGoodsComment infoComment;
    /**
     * Flipped by IsSource and applied to the source strip in onResume, so a change shows only
     * after the next resume.
     */
    private boolean isSource;

    private TextView profit;
    /**
     * textBuy and textShopCollect are assigned in setInfo and setShop. They stay null if init took
     * the error path, and the public setters check for that.
     */
    private TextView textBuy;
    private TextView textShopCollect;

    /**
     * Set by the host, and read when each event fires by both the banner and the scroll callbacks.
     */
    private OnMallGoodsScrollListener scrollListener;

    /**
     * Must come before onCreateView. Later calls do not refresh a view that is already built.
     */
    public void setData(InfoMallGoodsInfo infoData, int infoCommentNum, InfoMallGoodsComment infoComment) {
        this.info = infoData;
        this.infoCommentNum = infoCommentNum;
        this.infoComment = infoComment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        if (null == inflate) {
            inflate = inflater.inflate(R.layout.fragment_mall_goods, container, false);
            init();
        }
        return inflate;
    }

    private void init() {

        if (null == info) {

            ToolsDialog.showHintDialog(context, "数据出错！请返回重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            });
        } else {

            MallGoodsScrollView mScroll = (MallGoodsScrollView) inflate.findViewById(R.id.layout);

            profit = (TextView) inflate.findViewById(R.id.text_mall_goods_profit);
            profit.setText("赚 ¥ " + info.getDbgd_profit() + " 元");

            inflate.findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.toShareActivity(info.getShare_url(),context, info.getDbgd_name(),"我发现了好东西,不说出来感觉对不起你!",info.getDbgd_tbimage());
                }
            });
            // Forwards both callbacks to scrollListener. The field is read when each event fires,
            // so the host may set it after init.
            mScroll.setOnScrollListener(this, new OnMallGoodsScrollListener() {
                @Override
                public void onNext(Fragment f) {
                    scrollListener.onNext(f);
                }

                @Override
                public void onScroll(float y) {
                    scrollListener.onScroll(y);
                }
            });//继承监听

            // These sections dereference info's banner, service and spec lists without null
            // checks, so those lists must be non-null.
            setBanner(info.getDbgd_images());
            setInfo();
            setService();
            setShop();
            setComment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(isSource){
            inflate.findViewById(R.id.linel_goods_issource).setVisibility(View.VISIBLE);
        }else{
            inflate.findViewById(R.id.linel_goods_issource).setVisibility(View.GONE);
        }

    }

    private void setService() {
        ArrayList<InfoMallGoodsService> InfoService = info.getServer();
        // An empty service list leaves the service view with no tags.
        if (!InfoService.isEmpty()) {
            inflate.findViewById(R.id.service_layout);
            MallCommodityService serviceView = (MallCommodityService) inflate.findViewById(R.id.service);

            Drawable drawable;
            // The getDrawable overload that takes a theme exists only from API 21; older versions
            // use the one without it.
            if (21 <= Build.VERSION.SDK_INT) {
                drawable = this.getResources().getDrawable(R.drawable.commodity_tick,context.getTheme());
            } else {
                drawable = this.getResources().getDrawable(R.drawable.commodity_tick);
            }
            // setCompoundDrawables draws nothing without bounds, so bounds are set once to the
            // drawable's minimum size. The same Drawable instance is then shared by every tag.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            for (InfoMallGoodsService service : InfoService) {
                String title = service.getTitle();
                TextView te = new TextView(context);
                te.setSingleLine();
                te.setText(title);
                te.setTextSize(14);
                te.setTextColor(Color.BLACK);
                te.setCompoundDrawables(drawable, null, null, null);
                te.setCompoundDrawablePadding(2);
                serviceView.addView(te);
            }
        }
    }

    private void setInfo() {
        TextView textName = (TextView) inflate.findViewById(R.id.name);
        textName.setText(info.getDbgd_name());
        // Long-pressing the name opens a one-item menu that passes the product name to
        // ToolsText.copy.
        textName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder dia = new AlertDialog.Builder(context);    // 创建对话框构建器
                String items[] = {"复制商品名称"};
                dia.setItems(items, new DialogInterface.OnClickListener() {  // 添加选择列表项
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToolsText.copy(context, info.getDbgd_name());
                    }
                });

                dia.show();  // 显示提示框
                return false;
            }
        });
        TextView textPrice = (TextView) inflate.findViewById(R.id.price);
        TextView textPriceCost = (TextView) inflate.findViewById(R.id.price_cost);
        // ORs in the strike-through flag so the old price keeps its other paint flags.
        textPriceCost.getPaint().setFlags(textPriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        TextView textSales = (TextView) inflate.findViewById(R.id.sales);
        TextView textFreight = (TextView) inflate.findViewById(R.id.freight);
        TextView textLocation = (TextView) inflate.findViewById(R.id.location);
        TextView textBrokerage = (TextView) inflate.findViewById(R.id.brokerage);
        textPrice.setText("￥" + info.getDbgd_price());
        textPriceCost.setText(info.getDbgd_old_price());
        textSales.setText(info.getSold_num());
        textFreight.setText(info.getFreight());
        textLocation.setText(info.getCity());
        textBrokerage.setText(info.getBrokerage_str());

        textBuy = (TextView) inflate.findViewById(R.id.text_buy);
        ArrayList<MyinfoMallCommoditySort> listSort = info.getSpec_text();
        // With no spec groups the hint asks only for the quantity. Otherwise each spec name is
        // appended after a space, e.g. specs A and B give "请选择 A B".
        if (listSort.isEmpty()) {
            textBuy.setText("请选择 数量");
        } else {
            textBuy.setText("请选择");
            for (MyinfoMallCommoditySort sort : listSort) {
                textBuy.append(" " + sort.getSpec_name());
            }
        }
    }

    /**
     * Pages through the banner images plus one trailing BannerMoreFragment page, which is used to
     * trigger onNext. An empty list leaves the pager without an adapter.
     */
    private void setBanner(final ArrayList<String> listBanner) {

        if (!listBanner.isEmpty()) {

            final ViewPager bannerPager = (ViewPager) inflate.findViewById(R.id.pager);
            final TextView textBannerNum = (TextView) inflate.findViewById(R.id.number);

            // A single image hides the counter; two or more start it at 1/size.
            if (listBanner.size() < 2) {
                textBannerNum.setVisibility(View.GONE);
            } else {
                textBannerNum.setText("1/" + listBanner.size());
            }

            FragmentPagerAdapter bannerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

                @Override
                public int getCount() {
                    // One extra page past the images, for the trailing page.
                    return listBanner.size() + 1;
                }

                @Override
                public Fragment getItem(int pos) {

                    Fragment fragment;
                    if (pos < listBanner.size()) {

                        BannerFragment fragment1 = new BannerFragment();
                        fragment1.setBitmap(listBanner.get(pos));
                        fragment = fragment1;
                    } else {

                        fragment = new BannerMoreFragment();
                    }
                    return fragment;
                }
            };
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // True while a drag from the last image shows more than half of the next page. It
                // is updated only while position is the last image, so it keeps its last value
                // otherwise.
                private boolean isToDetails;

                @Override
                public void onPageScrolled(int position, float offset, int offsetPixel) {
                    if (position == listBanner.size() - 1) {
                        // For example, with 3 images, position 2 at offset 0.6 sets the flag, and
                        // dragging back to offset 0.3 clears it.
                        if (0.5 < offset) {
                            isToDetails = true;
                        } else {
                            isToDetails = false;
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {

                    int bannerSize = listBanner.size();
                    if (position < bannerSize) {
                        textBannerNum.setText((position + 1) + "/" + bannerSize);
                    } else {
                        // The trailing page is never kept. Selecting it, e.g. position 3 with 3
                        // images, snaps back to position 2, and the counter keeps its previous
                        // text.
                        bannerPager.setCurrentItem(bannerSize - 1);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // When the pager starts settling after a drag past halfway, the host is asked
                    // to move on to the next page.
                    if (ViewPager.SCROLL_STATE_SETTLING == state) {
                        if (isToDetails) {
                            if (null != scrollListener) {
                                scrollListener.onNext(MallGoodsFragment.this);
                            }
                        }
                    }
                }
            });
        }
    }

    private void setShop() {
        ImageView shopImage = (ImageView) inflate.findViewById(R.id.shop_image);
        TextView shopName = (TextView) inflate.findViewById(R.id.shop_name);
        TextView shopLocation = (TextView) inflate.findViewById(R.id.shop_location);
        textShopCollect = (TextView) inflate.findViewById(R.id.shop_collect);
        ToolsImage.loaderUser(context, info.getCompany_tbimages(), shopImage);
        shopName.setText(info.getCompany_name());
        shopLocation.setText(info.getProvince() + " " + info.getCity());

        // The initial collect state comes from info; setCollectShop later applies the same
        // selected state and label.
        boolean isShopCollect = info.getStore_is_follow();
        textShopCollect.setSelected(isShopCollect);
        textShopCollect.setText(isShopCollect ? "已收藏" : "收藏");
    }

    private void setComment() {
        TextView textComment = (TextView) inflate.findViewById(R.id.comment_text);
        textComment.setText("商品评论（" + infoCommentNum + "）");
        // The preview needs both a non-zero count and a comment object; otherwise only the header
        // with the count shows.
        if (0 != infoCommentNum && null != infoComment) {
            View commentLayout = inflate.findViewById(R.id.comment_layout);
            commentLayout.setVisibility(View.VISIBLE);
            ImageView commentImage = (ImageView) commentLayout.findViewById(R.id.image);
            TextView commentName = (TextView) commentLayout.findViewById(R.id.user);
            TextView commentMsg = (TextView) commentLayout.findViewById(R.id.message);
            TextView commentTime = (TextView) commentLayout.findViewById(R.id.time);
            ToolsImage.loaderUser(context, infoComment.getUser_headimgurl(), commentImage);
            commentName.setText(infoComment.getUser_nickname());
            commentMsg.setText(infoComment.getGdc_contents());
            commentTime.setText(infoComment.getGdc_create_time() + "    " + infoComment.getGdc_spec_text());

            ArrayList<String> listImage = infoComment.getGdc_images();
            if (!listImage.isEmpty()) {
                LinearLayout commentImageAll = (LinearLayout) commentLayout.findViewById(R.id.image_layout);
                commentImageAll.setVisibility(View.VISIBLE);

                int size = listImage.size();
                // Walks exactly five slots in image_layout, so that layout needs at least five
                // ImageView children. Images beyond the fifth are not shown, and unused slots are
                // set INVISIBLE so they keep their spacing.
                for (int i = 0; i < 5; i++) {

                    ImageView childAt = (ImageView) commentImageAll.getChildAt(i);
                    if (i < size) {
                        childAt.setVisibility(View.VISIBLE);
                        ToolsImage.loaderUser(context, listImage.get(i), childAt);
                    } else {
                        childAt.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Has no effect until setInfo has run, that is, before the view exists or when info was null.
     */
    public void setBuyHint(String buyHint) {
        if (null != textBuy) {
            textBuy.setText(buyHint);
        }
    }

    /**
     * Same guard as setBuyHint; it updates both the selected state and the label, matching
     * setShop.
     */
    public void setCollectShop(boolean isCollectShop) {
        if (null != textShopCollect) {
            textShopCollect.setSelected(isCollectShop);
            textShopCollect.setText(isCollectShop ? "已收藏" : "收藏");
        }
    }

    public void setOnScrollListener(OnMallGoodsScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Toggles rather than sets, so two calls cancel out; the strip changes on the next onResume.
     */
    public void IsSource(){
        isSource = !isSource;
    }

}
