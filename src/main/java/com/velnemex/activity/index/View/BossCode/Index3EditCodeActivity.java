/*
 * Lets the user pick one card from the grid and save it, or delete a card they added. onCreate
 * fills the adapter with built-in cards and starts the card-list request; setCallID stores the
 * account flags and setCallData rebuilds the list with the server cards. Save runs setTopAddData,
 * which either shows a dialog about an unmet requirement or posts the selected card id through the
 * turn presenter. A long press arms deletion, and a second tap on the same card posts it.
 * retryPost records which of the three requests a network-error retry should resend.
 */
package com.velnemex.activity.index.View.BossCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnemex.activity.index.IndexStoreCreatActivity;
import com.velnemex.activity.mine.Presenter.BossCodePresenterP.BossCodePresenter;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.activity.mine.View.BossCodeView.BossCodeView;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.business.BusinessEnterActivity;
import com.velnemex.business.BusinessPayActivity;
import com.velnemex.index.IndexRechargeActivity;
import com.velnemex.info.MyCradEdit;
import com.velnemex.info.MyinfoTurn;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Index3EditCodeActivity extends BaseActivity implements
        BossCodeView.CardEditView ,BossCodeView.CardDelView ,BossCodeView.CardChgTurnView{
    private Context context;
    /**
     * Account flags from setCallID that gate the save in setTopAddData; each is 0 until the first
     * response arrives.
     */
    private int customer;
    private int store;
    private int cert;
    private int VCard;
    /**
     * Set by a long press and cleared by the next card tap, whichever card it hits.
     */
    private boolean isdel = false;
    // 1 after a save request, 2 after a delete request, 0 otherwise.
    private int retryPost;
        /**
         * Card id and list index of the long-pressed card. The index decides which tap confirms;
         * the id is what the delete request and setOnSuccess use.
         */
        private int DelID,DelIndex;
        /**
         * Mirrors the adapter's selectedPosition. Both start at 0 and are updated together on each
         * non-delete tap.
         */
        private int selectedPosition;
        private int id,CardEditID;
        private RecyclerView EditCard;
        private EditCardAdapter editCardAdapter;
        /**
         * Progress dialog from showLoading. DisMiss and the approve-dialog buttons dismiss it, so
         * they rely on showLoading having run first.
         */
        private ProgressDialog show;

        private BossCodePresenter.CardChgTurnPresenter cardChgTurnP;
        private BossCodePresenter.CardEditPresenter cardEditP;
        private BossCodePresenter.CardDelPresenter cardDelP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index3_edit_code);

        context=this;

        // Create runs first, so the adapter already holds the built-in cards when CreateView
        // attaches it.
        Create();
        CreateView();
    }

    private void Create() {
        cardChgTurnP=new BossCodePresenter.CardChgTurnPresenter(this);
        cardEditP=new BossCodePresenter.CardEditPresenter(this);
        cardDelP=new BossCodePresenter.CardDelPresenter(this);
        editCardAdapter=new EditCardAdapter();
        editCardAdapter.CreateData();
        // retryPost is still 0 here, so a network retry repeats this load.
        cardEditP.PostCardEdit();
    }

    private void CreateView() {
        //保存
        findViewById(R.id.text_index3_edit_cardsave).setOnClickListener(Click);
        //卡包
        EditCard =(RecyclerView) findViewById(R.id.recycler_card_edit);
        setRecycler();
    }

    /**
     * Only the save button is routed here.
     */
    private View.OnClickListener Click=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.text_index3_edit_cardsave:
                    // setTopAddData sends the save request only when no warning dialog is shown.
                    setTopAddData();

                    break;
            }
        }
    };

    private void setRecycler() {

        // Three columns, so the ten initial cells fill four rows, with the add tile alone on the
        // last one.
        EditCard.setLayoutManager(new GridLayoutManager(this,3));
        EditCard.setAdapter(editCardAdapter);
        //点击事件
        editCardAdapter.setOnItemClickListener(new EditCardAdapter.OnItemClickListener() {
            @Override
            public void ItemClickListener(int position) {
                // After a long press, a click on the long-pressed card sends the delete for DelID;
                // a click on any other card clears the flag and selects that card.
                if(isdel && position==DelIndex){
                    isdel=false;
                    // Marked before posting so a network failure retries the delete.
                    retryPost=2;
                    cardDelP.PostCardDel();
                }else {
                    isdel=false;
                    // Refreshes the grid so the tick moves to this card.
                    editCardAdapter.setSelected(position);
                    selectedPosition = position;
                    CardEditID=editCardAdapter.getCardEditID(position);
                }
            }
        });

        //长按事件
        editCardAdapter.setOnLongClickListener(new EditCardAdapter.OnLongClickListener() {
            @Override
            public void LongClickListener(EditCardAdapter.EditCardHolder editCardHolder, int position, MyCradEdit myCradEdit) {
                // The adapter only calls this for added cards (position 9 and up), so the check
                // below always passes here.
                isdel=true;
                DelIndex=position;
                DelID=myCradEdit.getId();

                if(9<=position){
                    // Changes only this holder. A later full refresh restores the normal icon and
                    // title while isdel stays set.
                    editCardHolder.item_text.setVisibility(View.GONE);
                    editCardHolder.item_img.setImageDrawable(getResources().getDrawable(R.mipmap.index_code_del));
                }
            }
        });
    }

    /**
     * selectedPosition starts at 0 in both the adapter and this class, so without a click the first card
     * (id 1) is checked.
     */
    private void setTopAddData() {
        final MyCradEdit myCradEdit = editCardAdapter.getCardEditData(selectedPosition);
        final int id = myCradEdit.getId();
        // Each branch returns after showing its dialog, so nothing is posted. For example,
        // choosing id 5 with customer 0 shows the review notice, while customer 1 falls through to
        // the post.
        if (id == 1 && cert != 1) { // 一码付
            final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
            builder.setMessage("您的照片信息还未完善，请前往个人中心完善");
            builder.show();
            return;
        } else if (id == 5) { // 商户收款宝
            // -1 and 0 each block with their own dialog; any other value passes.
            if (customer == -1) {
                final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
                builder.setMessage("您还不是入驻商家！请点击申请入驻");
                builder.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On return, onActivityResult reloads the list unless the result code is
                        // 444.
                        startActivityForResult(new Intent(context, BusinessEnterActivity.class), 76);
                        builder.cancelDialog();
                    }
                });
                builder.show();
                return;
            } else if (customer == 0) {
                final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
                builder.setMessage("资料审核中,请耐心等待...");
                builder.show();
                return;
            }
        } else if (id == 7 ) { // 我的商铺
            if (customer == -1) {
                final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
                builder.setMessage("您还不是入驻商家！请点击申请入驻");
                builder.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tools.toActicity(context, BusinessEnterActivity.class);
                        builder.cancelDialog();
                    }
                });
                builder.show();
                return;
            } else if (customer == 0) {
                final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
                builder.setMessage("资料审核中,请耐心等待...");
                builder.show();
                return;
            }
        } else if (id == 8) {
            // Card 8 is gated on VCard; cards 5 and 7 are gated on customer, and card 9 on user
            // group and store.
            if (VCard == 0) {
                final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
                builder.setMessage("您还未创建自己的店铺！请点击申请");
                builder.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.toActicity(context, IndexStoreCreatActivity.class);
                        builder.cancelDialog();
                    }
                });
                builder.show();
                return;
            }
        } else if (id == 9) {
            // The group check comes first. A group-1 user without a store sees the upgrade dialog,
            // not the store one.
            if (2 > ToolsUser.getUserGroup()) {
                final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
                builder.setMessage("您还不是金牌店长，无法使用此功能，请前往升级成为金牌店长，享受更多特权！");
                builder.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Intent intent = new Intent(context, IndexRechargeActivity.class);
                        intent.putExtra("type", 2);
                        // Type 2 and code 12 match the recharge launch in showApproveDialog.
                        startActivityForResult(intent, 12);
                        builder.cancelDialog();
                    }
                });
                builder.show();
                return;
            } else if (store == 0) {
                final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
                builder.setMessage("您还未创建自己的店铺！请点击申请");
                builder.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.toActicity(context, IndexStoreCreatActivity.class);
                        builder.cancelDialog();
                    }
                });
                builder.show();
                return;
            }
        }
        // Marks the save as pending so showNetError resends it. Ids 3, 4, 6 and 10 and any
        // server-added card reach this point without a check.
        retryPost = 1;
        cardChgTurnP.PostCardChgTurn();
    }

    @Override
    public Map<String, String> getCardDelParams() {
        // The delete sends the stored DelID, not the current selection.
        Map<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        params.put("id", DelID + "");
        return params;
    }

    @Override
    public void setOnSuccess() {
        // Removes the row whose card id is DelID, wherever it sits in the current list.
        retryPost = 0;
        // The break right after removal ends the loop before the shrink in getItemCount matters;
        // with no match the list is left unchanged.
        for (int i = 0; i < editCardAdapter.getItemCount(); i++) {
            if (editCardAdapter.getCardEditData(i).getId() == DelID) {
                editCardAdapter.removeData(i);
                break;
            }
        }
    }

    @Override
    public Map<String, String> getCardEditParams() {
        // The list request sends only the token.
        Map<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        return params;
    }

    @Override
    public void setCallID(int cert, int customer, int VCard, int IsStore) {
        this.cert = cert;
        this.customer = customer;
        this.VCard = VCard;
        this.store = IsStore;
    }

    @Override
    public void setCallData(String StrID, ArrayList<MyCradEdit> array) {
        // The built-in cards again, then the server's cards in front of the add tile (a reload
        // after adding one would otherwise list them twice). StrID is not read.
        editCardAdapter.CreateData();
        editCardAdapter.notifyDataSetChanged();
        // selectedPosition is not reset, so the tick stays on whatever card now sits at that
        // index.
        editCardAdapter.AddData(array);
    }



    @Override
    public void setTurnData(ArrayList<MyinfoTurn> array) {

    }

    @Override
    public void showLoading(String msg) {
        // Replaces the field on each call, so only the latest progress dialog can be dismissed
        // through it.
        show=ProgressDialog.show(this,"",msg);
        show.setCanceledOnTouchOutside(true);
    }

    @Override
    public void showCordError(String msg, int code) {
        // The message appears twice, as a toast and again in the approve dialog.
        ToolsToast.showLongToast(msg);
        showApproveDialog(msg,code);
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String msg) {
        // Retry resends a pending save or delete, otherwise reloads the card list.
        ToolsDialog.showRetryDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (retryPost == 1) {
                    cardChgTurnP.PostCardChgTurn();
                } else if (retryPost == 2) {
                    cardDelP.PostCardDel();
                } else {
                    cardEditP.PostCardEdit();
                }
            }
        });
    }

    @Override
    public void showLoseDialog(String msg) {
        ToolsDialog.showLoseDialog(this, msg);
    }

    @Override
    public void DisMiss() {
        // Works only after showLoading has set show.
        show.dismiss();
    }

    /**
     * Codes 101, 102 and 104 add a positive button and show the dialog; for any other code the
     * dialog is built but never shown.
     */
    private void showApproveDialog(String msgApproves, final int ApprovesCode) {

        final MyDialog myDialog = new MyDialog(this);
        myDialog.setMsg(msgApproves);
        myDialog.setCanceledOnTouchOutside(false);

        myDialog.setOnNegateListener("下次再说", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons also close the progress dialog, so this needs show to be set.
                show.dismiss();
                myDialog.dismiss();
            }
        });

        switch (ApprovesCode){
            case 101:
                myDialog.setOnPositiveListener("前往认证", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        show.dismiss();
                        myDialog.dismiss();
                        ApproveManage.toApprove(context);
                    }
                });
                myDialog.show();
                break;

            case 102:
                myDialog.setOnPositiveListener("前往充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        show.dismiss();
                        myDialog.dismiss();
                        final Intent intent = new Intent(context, IndexRechargeActivity.class);
                        intent.putExtra("type", 2);
                        startActivityForResult(intent, 12);
                    }
                });
                myDialog.show();
                break;
            case 104:
                myDialog.setOnPositiveListener("前往入驻", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        show.dismiss();
                        myDialog.dismiss();
                        Tools.toActicity(context, BusinessPayActivity.class);
                    }
                });
                myDialog.show();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except 444, including a cancel, clears retryPost and reloads the list, so
        // cards added on the code-11 screen appear; 444 leaves the grid as it is.
        if(resultCode!=444){
            retryPost = 0;
            cardEditP.PostCardEdit();
        }

    }

    @Override
    public Map<String, String> getCardChgTurnParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        // Sends only the id of the card at selectedPosition, the same card setTopAddData checks.
        params.put("ids",editCardAdapter.getCardEditID(selectedPosition)+"");
        return params;
    }

    @Override
    public void setFinish() {
        // Closes the screen without setting a result.
        finish();
    }
}
