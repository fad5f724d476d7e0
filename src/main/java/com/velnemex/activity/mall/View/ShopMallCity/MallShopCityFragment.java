/*
 * Shows a set of regional mall sections, each a text view that opens an in-app web page for its
 * region. onCreateView inflates the layout only the first time and keeps it in the inflate field,
 * so the click wiring in CreateView runs once per fragment instance. All ten views share the Click
 * listener, which picks a title and a page address by view id and passes them to Tools.toWebview.
 */
package com.velnemex.activity.mall.View.ShopMallCity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.velnemex.activity.BaseFragment;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;

public class MallShopCityFragment extends BaseFragment {

    private  Context context;
    private View inflate;
    private ScrollView showimg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls, such as when the fragment's view is recreated, return the same cached view
        // instead of inflating and wiring a new one.
        if (null==inflate) {
            inflate = inflater.inflate(R.layout.fragment_mall_city,container,false);
            // context is taken from the host activity here and used by every click to open the web
            // page; it is set only on the first call.
            context = getActivity();
            CreateView();
        }

        return inflate;
    }

    private void CreateView() {
        showimg = (ScrollView) inflate.findViewById(R.id.scroll_mallcity_showimg);

        // Every section view gets the same listener, and Click tells them apart by view id, so a
        // new section needs both a line here and a case there.
        inflate.findViewById(R.id.text_mallcity_fujian).setOnClickListener(Click);
        inflate.findViewById(R.id.text_mallcity_yunnan).setOnClickListener(Click);
        inflate.findViewById(R.id.text_mallcity_xinjiang).setOnClickListener(Click);
        inflate.findViewById(R.id.text_mallcity_hainan).setOnClickListener(Click);
        inflate.findViewById(R.id.text_mallcity_guangdong).setOnClickListener(Click);
        inflate.findViewById(R.id.text_mallcity_haixian).setOnClickListener(Click);
        inflate.findViewById(R.id.text_mallcity_rihan).setOnClickListener(Click);
        inflate.findViewById(R.id.text_mallcity_aozhou).setOnClickListener(Click);
        inflate.findViewById(R.id.text_mallcity_dny).setOnClickListener(Click);
        inflate.findViewById(R.id.text_mallcity_taiguo).setOnClickListener(Click);

    }

    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case differs only in the title and the area_id at the end of the address, and
            // always passes 1 as the last argument to Tools.toWebview.
            switch (v.getId()){
                case R.id.text_mallcity_fujian:
                    String Fjtlt = "福建馆";
                    String FjHref = "http://mall.example/v2/index.php/app/goods/area_goods/area_id/1";
                    Tools.toWebview(context,Fjtlt,FjHref,1);
                    break;
                case R.id.text_mallcity_yunnan:
                    String Yntlt = "云南馆";
                    String YnHref = "http://mall.example/v2/index.php/app/goods/area_goods/area_id/2";
                    Tools.toWebview(context,Yntlt,YnHref,1);
                    break;
                case R.id.text_mallcity_xinjiang:
                    String Xjtlt = "新疆馆";
                    String XjHref = "http://mall.example/v2/index.php/app/goods/area_goods/area_id/3";
                    Tools.toWebview(context,Xjtlt,XjHref,1);
                    break;
                case R.id.text_mallcity_hainan:
                    String Hntlt = "海南馆";
                    // area_id values do not follow the order of the views: the hainan view sends 8
                    // and the guangdong view 5, and none sends 4, 6 or 7.
                    String HnHref = "http://mall.example/v2/index.php/app/goods/area_goods/area_id/8";
                    Tools.toWebview(context,Hntlt,HnHref,1);
                    break;
                case R.id.text_mallcity_guangdong:
                    String Gdtlt = "广东馆";
                    String GdHref = "http://mall.example/v2/index.php/app/goods/area_goods/area_id/5";
                    Tools.toWebview(context,Gdtlt,GdHref,1);
                    break;
                case R.id.text_mallcity_haixian:
                    String tlt_one = "全球海鲜馆";
                    String Href_one = "http://mall.example/v2/index.php/app/goods/area_goods/area_id/9";
                    Tools.toWebview(context, tlt_one, Href_one, 1);
                    break;
                case R.id.text_mallcity_rihan:
                    String tlt_two = "日韩馆";
                    String Href_two = "http://mall.example/v2/index.php/app/goods/area_goods/area_id/10";
                    Tools.toWebview(context, tlt_two, Href_two, 1);
                    break;
                case R.id.text_mallcity_aozhou:
                    String tlt_three = "澳洲馆";
                    String Href_three = "http://mall.example/v2/index.php/app/goods/area_goods/area_id/11";
                    Tools.toWebview(context, tlt_three, Href_three, 1);
                    break;
                case R.id.text_mallcity_dny:
                    String tlt_four = "东南亚馆";
                    String Href_four = "http://mall.example/v2/index.php/app/goods/area_goods/area_id/12";
                    Tools.toWebview(context, tlt_four, Href_four, 1);
                    break;
                // A click on a view without a case does nothing, since the switch has no default.
                case R.id.text_mallcity_taiguo:
                    String tlt_five = "泰国馆";
                    String Href_five = "http://mall.example/v2/index.php/app/goods/area_goods/area_id/13";
                    Tools.toWebview(context, tlt_five, Href_five, 1);
                    break;
            }
        }
    };



}
