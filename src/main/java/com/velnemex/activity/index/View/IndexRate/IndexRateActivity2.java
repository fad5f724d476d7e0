/*
 * Shows the online upgrade screen: a top and a bottom image, three level titles with their rates
 * and description lists, and buttons to upgrade to levels two and three. onCreate finds the views
 * before asking the presenter for data, because the presenter's callbacks setTopData,
 * setBottomData and setRateLevelsInfos write into those views. One shared click listener
 * dispatches on view id, opening a web page for either image or the recharge details for level 2
 * or 3. The ProgressDialog created in showLoading is the one DisMiss closes, so the two calls must
 * come in that order.
 */
package com.velnemex.activity.index.View.IndexRate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.index.Presenter.IndexPresenter;
import com.velnemex.activity.index.View.CallView.Index3BaseView;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.MyInfoRateLevelsInfo;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsToast;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexRateActivity2 extends BaseActivity implements Index3BaseView.UpdateRateView {

    private ImageView showtopimg, showbottomimg;

    /**
     * showlevel1, showlevel2 and showlevel3 hold the description rows for list positions 0, 1 and
     * 2 respectively.
     */
    private AutoLinearLayout showlevel3, showlevel2, showlevel1;
    /**
     * Title views in order 1, 2, 3; their count, not the data list's size, bounds the loop in
     * setRateLevelsInfos.
     */
    private ArrayList<TextView> ArrayText;

    private View uplevel2, uplevel3;

    private Context context;
    /**
     * Set by showLoading and used by DisMiss.
     */
    private ProgressDialog show;
    private IndexPresenter.UpdateRatePresenter updateRateP;
    private TextView showTitletext;
    /**
     * Target of the top image click, filled in by setTopData.
     */
    private String topLink;
    private String bottomLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_rate2);
        context = this;
        // Views must exist before the request starts, since its callbacks write into them.
        CreateView();
        Create();
    }

    /**
     * The upgrade buttons get this listener in CreateView, while each image gets it only when its
     * data callback runs.
     */
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_rate2_showtopimg:
                    // 顶部图片点击
                    Tools.toWebActivity(context, topLink);
                    break;
                case R.id.img_rate2_uplevel2:
                    // 升到二级
                    ToolsRecharge.toDetails(context,2);
                    break;
                case R.id.img_rate2_uplevel3:
                    // 升到三级
                    ToolsRecharge.toDetails(context,3);
                    break;
                case R.id.img_rate2_showbottomimg:
                    // 底部图片点击
                    Tools.toWebActivity(context, bottomLink);
                    break;
            }
        }
    };

    private void Create() {
        updateRateP = new IndexPresenter.UpdateRatePresenter(this);
        // The request is sent as soon as the screen is created.
        updateRateP.PostUpdateRate();
    }

    private void CreateView() {
        ArrayText = new ArrayList<>();
        showTitletext = (TextView) findViewById(R.id.title_text);
        showtopimg = (ImageView) findViewById(R.id.img_rate2_showtopimg);
        showbottomimg = (ImageView) findViewById(R.id.img_rate2_showbottomimg);
        uplevel2 = findViewById(R.id.img_rate2_uplevel2);
        uplevel3 = findViewById(R.id.img_rate2_uplevel3);

        ArrayText.add((TextView) findViewById(R.id.text_rate2_showtitle1));
        ArrayText.add((TextView) findViewById(R.id.text_rate2_showtitle2));
        ArrayText.add((TextView) findViewById(R.id.text_rate2_showtitle3));
        showlevel3 = (AutoLinearLayout) findViewById(R.id.autolintl_rate2_showlevel3);
        showlevel2 = (AutoLinearLayout) findViewById(R.id.autolintl_rate2_showlevel2);
        showlevel1 = (AutoLinearLayout) findViewById(R.id.autolintl_rate2_showlevel1);

        uplevel2.setOnClickListener(Click);
        uplevel3.setOnClickListener(Click);

        showTitletext.setText("在线升级");
    }


    @Override
    public void setUserGroup(String user_group) {

    }

    @Override
    public void setTopData(String Topimg, String TopLink) {
        // The link is stored even when empty, but the listener is attached only for a non-empty
        // link, so an empty link leaves the top image without a click action.
        topLink = TopLink;
        ToolsImage.setImage(Topimg, showtopimg);

        if (!ToolsText.isEmpty(TopLink)) {
            showtopimg.setOnClickListener(Click);
        }
    }

    @Override
    public void setBottomData(String Bottomimg, String BottomLink) {
        bottomLink = "http://h.shop.example/makeMoney/profitModel.html";
        ToolsImage.setImage(Bottomimg, showbottomimg);
        // Unlike the top image, the bottom image gets the listener unconditionally.
        showbottomimg.setOnClickListener(Click);
    }

    @Override
    public void setRateLevelsInfos(ArrayList<MyInfoRateLevelsInfo> RateLevelsInfos) {
        // Iterates over the three title views rather than the list, so a list shorter than three
        // throws IndexOutOfBoundsException and entries past the third are ignored.
        for (int index = 0; index < ArrayText.size(); index++) {
            String title = RateLevelsInfos.get(index).getLevel_title();
            String usgr = RateLevelsInfos.get(index).getUsgr_bosscard_hf();
            // With title L1 and rate 0.5 the view shows L1, a tab, then 0.5%.
            ArrayText.get(index).setText(title + "\t" + usgr + "%");
            // Each index also appends its description lines to the matching container.
            setLevelDesc(index, RateLevelsInfos.get(index).getLevel_desc());
        }
    }

    /**
     * Maps index 0, 1 and 2 to showlevel1, showlevel2 and showlevel3, and any other index adds
     * nothing. Rows are appended without clearing, so calling it again for the same index adds the
     * lines a second time.
     */
    private void setLevelDesc(int index , List<String> level_desc) {
        switch (index) {
            case 0:
                TextView textdesc;
                for (String desc : level_desc) {
                    textdesc = new TextView(context);
                    // setTextSize(float) takes scaled pixels, so this is 12sp.
                    textdesc.setTextSize(12);
                    textdesc.setText(desc);
                    showlevel1.addView(textdesc);
                }
                break;
            case 1:
                TextView textdesc2;
                for (String desc : level_desc) {
                    textdesc2 = new TextView(context);
                    textdesc2.setTextSize(12);
                    textdesc2.setText(desc);
                    showlevel2.addView(textdesc2);
                }
                break;
            case 2:
                TextView textdesc3;
                for (String desc : level_desc) {
                    textdesc3 = new TextView(context);
                    textdesc3.setTextSize(12);
                    textdesc3.setText(desc);
                    showlevel3.addView(textdesc3);
                }
                break;
        }
    }

    @Override
    public Context getDateContext() {
        return context;
    }

    @Override
    public Map<String, String> getUpdateRateParams() {
        HashMap<String, String> Params = new HashMap<>();
        // Only the user token is sent with this request.
        Params.put("token", ToolsUser.getUserToken());
        return Params;
    }

    @Override
    public void showLoading(String LoadingMsg) {
        // Each call replaces the field with a new dialog, and DisMiss closes only the latest one.
        show = ProgressDialog.show(context,"", LoadingMsg);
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
    public void showNetError(String netmsg) {
        ToolsDialog.showNetWorkDialog(context, netmsg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The retry runs the whole request again.
                        updateRateP.PostUpdateRate();
                    }
                });
    }

    @Override
    public void showLoseDialog(String losemsg) {
        ToolsDialog.showLoseDialog(context, losemsg);
    }

    @Override
    public void DisMiss() {
        // Closes the dialog made in showLoading.
        show.dismiss();
    }
}
