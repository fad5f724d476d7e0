/*
 * Lists the user's team in four tabbed pages, each an IndexTeamFragment, and fetches each page
 * from the team endpoint when a fragment asks through onDataLoad. Two filters live in this
 * activity and are shared by all tabs: strRelation, set by the three header items, and strGroup,
 * set from a radio dialog behind the filter icon. Any change is pushed to the current fragment
 * through setPageChange, and a tab that becomes current receives the same values. Started with a
 * search keyword or a user id, the page hides the inviter header and sends those values instead of
 * the relation. initData answers page 1 with setData and later pages with addData.
 */
package com.velnemex.activity.index;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.mine.MineWechatQrcodeActivity;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsColor;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoIndexTeam;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 我的团队
 */
public class IndexTeamActivity2 extends BaseActivity
        implements IndexTeamFragment.OnChangeListener {

    /**
     * Extra holding a search keyword; a non-empty value puts the page in search mode, which hides
     * the inviter header and the count items.
     */
    private static final String KEY_SEARCH = "intentSearch";
    /**
     * Extra holding the user whose team is listed; IndexTeamDetailsActivity sets it, and initData
     * sends it as phone_id.
     */
    public static final String KEY_USER_ID = "intentUserId";
    private Context context;

    private String strSearch;
    private String strUserId;

    /**
     * Tab titles; each position is also the tab index that initData sends as type, and index 0
     * sends no type at all.
     */
    private static final String[] tabName = new String[]{"全部", "待完善", "待审核", "已通过"};
    /**
     * Filled once in initView; the adapter hands out these same instances, and request callbacks
     * write into the one picked by index.
     */
    final IndexTeamFragment[] fragments = new IndexTeamFragment[tabName.length];

    private ViewPager mPager;

    private ImageView inviteImage;
    private TextView inviteName, inviteGrade, invitePhone;
    /**
     * Inviter id taken from the first page-1 response and passed to the QR code screen; null until
     * that response arrives.
     */
    private String invitePhoneId;

    private View item0, item1, item2;
    private TextView textNum0, textNum1, textNum2;

    // 默认全部
    private String strRelation = "0";
    // 默认全部
    private String strGroup = "all";

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_team2);
        context = this;

        Intent intent = getIntent();
        // Either extra may be absent; null leaves isSearch or isJunior false, which gives the
        // normal page with its header.
        strSearch = intent.getStringExtra(KEY_SEARCH);
        strUserId = intent.getStringExtra(KEY_USER_ID);
        initView();
    }

    private void initView() {

        // 标题
        initHeadView();

        // 是否显示头信息、数额筛选导航
        if (isHideInvite()) {
            // In search or junior mode the header is gone, so initInviteView and initItemView are
            // skipped and those fields stay null; every later use of them is behind an
            // isHideInvite check or an item click.
            findViewById(R.id.item).setVisibility(View.GONE);
        } else {
            initInviteView();
            initItemView();
        }

        // Count views are looked up in every mode and are rewritten on each page-1 response.
        textNum0 = (TextView) findViewById(R.id.number0);
        textNum1 = (TextView) findViewById(R.id.number1);
        textNum2 = (TextView) findViewById(R.id.number2);

        final int len = tabName.length;

        IndexTeamFragment fragment;
        // Each fragment gets its tab index, so its onDataLoad calls reach initData with the
        // matching type and array slot.
        for (int i = 0; i < len; i++) {
            fragment = new IndexTeamFragment();
            fragment.setIndex(i);
            fragment.setOnChangeListener(this);
            fragments[i] = fragment;
        }

        mPager = (ViewPager) findViewById(R.id.pager);

        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabName[position];
            }

            @Override
            public int getCount() {
                return tabName.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        };

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Hands the newly shown tab the current filters, which may have changed while
                // another tab was shown.
                fragments[position].setPageChange(strRelation, strGroup);
            }
        });
        mPager.setAdapter(mAdapter);

        TabLayout mTab = (TabLayout) findViewById(R.id.tab);
        mTab.setTabTextColors(
                ToolsColor.getColor(context, com.velnemex.base.R.color.text_black),
                ToolsColor.getColor(context, com.velnemex.base.R.color.colorAccentWannoo)
        );
        mTab.setTabGravity(TabLayout.GRAVITY_FILL);
        mTab.setTabMode(TabLayout.MODE_FIXED);
        mTab.setupWithViewPager(mPager);
    }

    private void initHeadView() {
        setTitleText("我的团队");
        final View titleRightImage = findViewById(R.id.title_right_image);
        titleRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen seeded with the current keyword; the chosen keyword
                // comes back through onActivityResult.
                Tools.toSearchActivity(context, "", strSearch);
            }
        });
        // On a search page, the keyword text takes the place of the search icon and opens the same
        // search screen.
        if (isSearch()) {
            final TextView titleSearch = (TextView) findViewById(R.id.title_search);
            titleSearch.setText(strSearch);
            titleSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.toSearchActivity(context, "", strSearch);
                }
            });
            titleSearch.setVisibility(View.VISIBLE);
            titleRightImage.setVisibility(View.GONE);
        }

        final ImageView titleRightImage1 = (ImageView) findViewById(R.id.title_right_image1);
        setRightImageSelected(titleRightImage1, false);
        titleRightImage1.setOnClickListener(new View.OnClickListener() {
            // The dialog is built on the first click and reused afterwards, so the radio listeners
            // below are attached only once.
            private AlertDialog menuDialog;
            private int[] ids = new int[]{
                    R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4};

            @Override
            public void onClick(View v) {
                if (menuDialog == null) {
                    menuDialog = new AlertDialog.Builder(context).create();
                    // The custom layout is set after show, once the dialog has installed its own
                    // content, so the layout replaces that content.
                    menuDialog.show();
                    final Window window = menuDialog.getWindow();
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    window.setContentView(R.layout.dialog_index_team_group);
                    final int len = ids.length;
                    for (int i = 0; i < len; i++) {
                        final int position = i; //必需在循环体内
                        window.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // radio0 resets the group to all; radio i maps to i-1, so radio3
                                // sends role 2.
                                if (position == 0) {
                                    strGroup = "all";
                                } else {
                                    strGroup = "" + (position - 1);
                                }
                                menuDialog.cancel();
                                // Only the visible tab is refreshed here; the other tabs pick up
                                // the new group when they are selected.
                                fragments[mPager.getCurrentItem()].setPageChange(strRelation, strGroup);
                                // The icon is tinted whenever a group other than all is chosen.
                                setRightImageSelected(titleRightImage1, position != 0);
                            }
                        });

                    }
                } else {
                    menuDialog.show();
                }
            }
        });
    }

    /**
     * 设置筛选图片的选中着色
     *
     * @param titleRightImage1 控件
     * @param isCheck          status
     */
    private void setRightImageSelected(ImageView titleRightImage1, boolean isCheck) {
        // Acts only when the state changes, so repeated calls with the same value leave the
        // drawable as it is.
        if (isCheck != titleRightImage1.isSelected()) {
            // Checked state uses a wrapped copy of the icon tinted with the accent color.
            Drawable up = ContextCompat.getDrawable(context, com.velnemex.base.R.drawable.ic_group_black);
            Drawable drawableUp = DrawableCompat.wrap(up);
            DrawableCompat.setTint(
                    drawableUp,
                    ContextCompat.getColor(context, com.velnemex.base.R.color.colorAccentWannoo)
            );

            // Unchecked state uses a fresh icon with its tint list cleared.
            Drawable up1 = ContextCompat.getDrawable(context, com.velnemex.base.R.drawable.ic_group_black);
            Drawable drawableUp1 = DrawableCompat.unwrap(up1);
            DrawableCompat.setTintList(drawableUp1, null);

            titleRightImage1.setImageDrawable(isCheck ? drawableUp : drawableUp1);
            titleRightImage1.setSelected(isCheck);
        }
    }

    @Override
    public void onDataLoad(IndexTeamFragment fragment, int index, int page) {
        loge.e("回调数据加载____index____" + index + "_____page___" + page);
        initData(index, page);
    }

    @Override
    public void onItemClick(int position, String userID) {
        toDetails(userID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final String key = Tools.searchActivityResult(requestCode, resultCode, data);
        // An empty key, or the keyword that is already shown, does nothing.
        if (!TextUtils.isEmpty(key) && !TextUtils.equals(key, strSearch)) {
            // Opens a fresh team page for the new keyword and keeps any user id, so a junior's
            // team stays scoped to that user.
            startActivity(
                    new Intent(context, IndexTeamActivity2.class)
                            .putExtra(KEY_SEARCH, key)
                            .putExtra(KEY_USER_ID, strUserId)
            );
            // A search page replaces itself without animation, so search pages don't stack; the
            // non-search list stays underneath.
            if (isSearch()) {
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Builds the request for one tab and page: role is always sent, type only for tabs 1 to 3, and
     * then either keyword or phone_id (search or junior mode) or relation (normal mode). Example:
     * tab 2, page 3, group all and relation 2 send role=all, type=2, page=3, relation=2.
     */
    private void initData(final int index, final int page) {
        // 请求参数
        final HashMap<String, String> map = new HashMap<>();
        map.put("role", strGroup);
        if (index != 0) {
            map.put("type", "" + index);
        }
        map.put("page", "" + page);

        if (isHideInvite()) {
            if (isSearch()) {
                map.put("keyword", strSearch);
            }
            if (isJunior()) {
                map.put("phone_id", strUserId);
            }
        } else {
            // relation
            final String relation = getRelation();
            // Relation 0, which is item1 and the default, is not sent.
            if (!TextUtils.isEmpty(relation) && !TextUtils.equals(relation, "0")) {
                map.put("relation", relation);
            }
        }

        final IndexTeamFragment fragment = fragments[index];
        // Later pages switch the fragment's footer to mode 1 while loading; page 1 shows a
        // progress dialog instead.
        if (1 != page) {
            fragment.setFootMode(1, "");
        }

        // http请求
        new ToolsHttp(context, "https://app.example/index.php/rrg/branches/junior_new")
                .setMap(map)
                .setIsProgress(1 == page)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            JSONObject data = new JSONObject(dataStr);
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoIndexTeam>>() {
                            }.getType();
                            // A missing list makes toString throw; the catch below routes that to
                            // onJsonError.
                            ArrayList<InfoIndexTeam> list = gson.fromJson(data.optJSONArray("list").toString(), type);

                            if (page == 1) {

                                // The inviter header is filled once, on the first page-1 response
                                // that finds its phone text empty.
                                if (!isHideInvite() && TextUtils.isEmpty(invitePhone.getText())) {
                                    setInviteData(data);
                                }

                                // optInt gives 0 for a missing key; for example, parents 3 and
                                // tops 5 show 8, 3 and 5.
                                int number1 = data.optInt("parents");
                                int number2 = data.optInt("tops");
                                textNum0.setText(String.valueOf(number1 + number2));
                                textNum1.setText(String.valueOf(number1));
                                textNum2.setText(String.valueOf(number2));

                                // Page 1 replaces the list and passes along the filters it was
                                // loaded with; an empty result shows a no-data message.
                                fragment.setData(strRelation, strGroup, list, list.isEmpty() ? "当前分类还没有数据" : "");
                            } else {
                                // Later pages append their rows; an empty page passes footer mode
                                // 2.
                                fragment.addData(list, list.isEmpty() ? 2 : 0);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }

                    private void setInviteData(JSONObject data) {
                        // A missing inviter object throws inside the caller's try, so the request
                        // ends in onJsonError.
                        JSONObject inviter = data.optJSONObject("inviter");

                        ToolsImage.loaderUser(context, inviter.optString("img"), inviteImage);//头像
                        inviteName.setText(ToolsText.getText(inviter.optString("nickname")));//昵称
                        inviteGrade.setText(inviter.optString("role"));//等级名称
                        invitePhone.setText(inviter.optString("phone"));//电话号码
                        invitePhoneId = inviter.optString("phone_id");

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A page-1 failure uses the base handling and stops the swipe refresh;
                        // later pages only change the footer.
                        if (1 == page) {
                            super.onError(call, e, id);
                            fragment.setSwipeRefreshingFalse();
                        } else {
                            fragment.setFootMode(4, "");
                        }
                    }

                    @Override
                    public void onJsonOtherCode(int code, String msg) {
                        if (1 == page) {
                            super.onJsonOtherCode(code, msg);
                            fragment.setSwipeRefreshingFalse();
                        } else {
                            // For later pages, the server's message is shown in footer mode 3.
                            fragment.setFootMode(3, msg);
                        }
                    }

                    @Override
                    public void onJsonError(Exception e) {
                        if (1 == page) {
                            super.onJsonError(e);
                            fragment.setSwipeRefreshingFalse();
                        } else {
                            fragment.setFootMode(3, "数据解析异常");
                        }
                    }
                });
    }

    // =========================================================================================
    // 设置Invite头属性 与 点击事件

    private boolean isSearch() {
        return !TextUtils.isEmpty(strSearch);
    }

    private boolean isJunior() {
        return !TextUtils.isEmpty(strUserId);
    }

    /**
     * 隐藏头信息、数额筛选导航
     *
     * @return flag
     */
    private boolean isHideInvite() {
        // Either a keyword or a user id hides the header and switches the request to keyword and
        // phone_id.
        return isSearch() || isJunior();
    }

    private void initInviteView() {
        findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // invitePhoneId stays null until the first page-1 response fills it.
                startActivity(new Intent(context, MineWechatQrcodeActivity.class)
                        .putExtra("userId", invitePhoneId));
            }
        });
        inviteImage = (ImageView) findViewById(com.kaola.sdk.R.id.image);
        inviteName = (TextView) findViewById(R.id.name);
        invitePhone = (TextView) findViewById(R.id.phone);
        inviteGrade = (TextView) findViewById(R.id.grade);
    }

    private void toDetails(String userID) {
        // Uses the same extra key as KEY_USER_ID, which the details screen reads back.
        startActivity(new Intent(context, IndexTeamDetailsActivity.class)
                .putExtra("intentUserId", userID)
        );
    }

    private void initItemView() {
        item0 = findViewById(R.id.item0);
        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);
        item0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRelation(0);
            }
        });
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRelation(1);
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRelation(2);
            }
        });
        // item1 starts selected to match the default strRelation of 0.
        item1.setSelected(true);
    }

    private String getRelation() {
        return strRelation;
    }

    /**
     * Maps the current strRelation back to the item it came from and ignores a click on the item
     * already selected. Otherwise it selects the new item and stores that item's relation: item0
     * gives "2", item1 gives "0", item2 gives "1". For example, clicking item0 from the default
     * sets relation 2 and refreshes the current tab.
     */
    private void setRelation(int index) {
        final int mode;
        if (TextUtils.equals(strRelation, "1")) {
            mode = 2;
        } else if (TextUtils.equals(strRelation, "2")) {
            mode = 0;
        } else {
            mode = 1;
        }

        if (mode != index) {
            item0.setSelected(index == 0);
            item1.setSelected(1 == index);
            item2.setSelected(2 == index);
            strRelation = index == 0 ? "2" : 2 == index ? "1" : "0";
            // Only the current tab reloads; the other tabs get the relation in onPageSelected.
            fragments[mPager.getCurrentItem()].setPageChange(strRelation, strGroup);
        }
    }
}
