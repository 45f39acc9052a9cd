/*
 * Shows the comment thread for one cook entry and lets a signed-in user post a comment, reply to
 * one, like one or delete their own. The screen asks FoodCommentPresenter for pages of comments,
 * and the presenter's callbacks update the list. Several fields carry state between these flows:
 * pageIndex decides whether a loaded page replaces or extends commentList, parentId holds the
 * reply target for the next send, and isChildComment records which click path started a delete.
 * Clicks arrive both from the adapter's child-click listener and as MsgEvent posts on EventBus.
 * For that reason the screen registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.welrorio.fanxian.app.home.finefood;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrorio.fanxian.BaseApp;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.app.login.LoginActivity;
import com.welrorio.fanxian.common.MvpBaseActivity;
import com.welrorio.fanxian.event.EventAction;
import com.welrorio.fanxian.event.MsgEvent;
import com.welrorio.fanxian.model.CommentModel;
import com.welrorio.fanxian.util.ACache;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodCommentActivity extends MvpBaseActivity<FoodCommentContract.Presenter> implements FoodCommentContract.View {

    private QMUITopBar topBar;
    private TextView textSend;
    private ImageView userImage;
    private EditText editComment;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created once in initData and handed to the adapter. Later code only changes it in place
     * (clear, addAll, remove) and then notifies the adapter.
     */
    private List<CommentModel> commentList;

    private CommentListAdapter commentListAdapter;

    /**
     * -1 means not set. foodId and parentId start at -1, and cookId becomes -1 when the launching
     * Intent has no "cookId" extra. parentId holds -1 until a reply target is picked, and both
     * send results set it back to -1.
     */
    private int cookId,foodId = -1,
            parentId = -1;//未定义都为-1

    /**
     * Set just before delComment: false on the adapter click path and true on the MsgEvent path.
     * delCommentSuccess reads this field to choose between removing the item locally and reloading
     * page 1.
     */
    private boolean isChildComment = false; //标记当前是否是子评论

    /**
     * Page number starting at 1. Refresh and the reloads after a send or delete set it to 1, and
     * load-more increments it.
     * commentListSuccess compares it with 1 to decide whether to replace the list or append to it.
     */
    private int pageIndex = 1;

    @Override
    protected FoodCommentContract.Presenter getPresenter() {
        return new FoodCommentPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onMsgEvent receive posts for the whole life of the screen;
        // onDestroy does the matching unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        topBar = findView(R.id.topBar);
        topBar.setTitleGravity(Gravity.LEFT);
        textSend = findView(R.id.textSend);
        userImage = findView(R.id.userImage);
        editComment = findView(R.id.editComment);
        editComment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        refreshLayout = findView(R.id.refreshLayout);
        recyclerView = findView(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initData() {
        topBar.setTitle("全部评论");
        // Missing extras leave -1. cookId keys every list request, while foodId is only passed
        // along with comment and like requests.
        cookId = getIntent().getIntExtra("cookId",-1);
        foodId = getIntent().getIntExtra("foodId",-1);
        commentList = new ArrayList<>();
        commentListAdapter = new CommentListAdapter(commentList, EventAction.ACTION_COMMENT_ZAN1, EventAction.ACTION_COMMENT_TO_USER1);
        recyclerView.setAdapter(commentListAdapter);
        String userToken = ACache.get(this).getString("user_token");
        // With no stored token the input is disabled until an EventBus action 6 reaches
        // onMsgEvent. The send button still responds and sends visitors to login.
        if (TextUtils.isEmpty(userToken)) {
            editComment.setEnabled(false);
        }
        String url = ACache.get(this).getString("user_image");
        // The avatar loads only when a URL is stored; the default image covers both the
        // placeholder and a failed load.
        if (!TextUtils.isEmpty(url))
            Glide.with(this).load(url).placeholder(R.mipmap.icon_default_userimage).error(R.mipmap.icon_default_userimage).into(userImage);
        // First page request; the result arrives in commentListSuccess.
        mPresenter.commentList(pageIndex, cookId);
    }

    @Override
    protected void initListener() {
        topBar.addLeftImageButton(R.drawable.ic_baseline_back_black,R.id.icon_back).setOnClickListener(v->finish());

        // Pull-to-refresh restarts at page 1, so commentListSuccess replaces the list instead of
        // appending to it.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            mPresenter.commentList(pageIndex, cookId);
        });
        // The index is raised before the request, so commentListSuccess sees a value above 1 and
        // appends the page.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            mPresenter.commentList(pageIndex, cookId);
        });

        textSend.setOnClickListener(v->{
            String content = editComment.getText().toString();
            System.out.println(content);
            // The keyboard is hidden before any check, so it closes even when nothing gets sent.
            closeKeyboard();
            //判断是否是游客
            if (TextUtils.isEmpty(ACache.get(BaseApp.getInstance()).getString("user_token"))){
                startActivity(new Intent(this, LoginActivity.class));
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                return;
            }
            // Only an empty field is refused. The text is not trimmed, so whitespace-only input is
            // still sent.
            if (!TextUtils.isEmpty(content)){
                // parentId is -1 unless a reply click set it to a comment id.
                mPresenter.comment(parentId, foodId, cookId, content);
            }
        });
        commentListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            //判断是否是游客
            if (TextUtils.isEmpty(ACache.get(BaseApp.getInstance()).getString("user_token"))){
                startActivity(new Intent(this, LoginActivity.class));
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                return;
            }
            CommentModel commentModel = (CommentModel) adapter.getItem(position);
            if (view.getId() == R.id.zan){  //点赞
                // Passes the current like state; likeCommentSuccess inverts it once the server
                // answers with code 0.
                mPresenter.likeComment(foodId, cookId, commentModel, commentModel.like);
            }
            if (view.getId() == R.id.content){  //评论内容
                String userId = ACache.get(this).getAsString("user_id");
                // Compares the comment author's id with the stored user id. The user's own
                // comments get a delete confirmation, and anyone else's start a reply.
                if (commentModel.user.id == Integer.parseInt(userId)){  //删除自己的评论
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setMessage("是否删除该条评论？")
                            .addAction(getResources().getString(R.string.cancel), (dialog, index) -> dialog.dismiss())
                            .addAction("删除", (dialog, index) -> {
                                dialog.dismiss();
                                // Marks a top-level delete so that delCommentSuccess removes the
                                // item from the list directly.
                                isChildComment = false;
                                mPresenter.delComment(isChildComment, commentModel);
                            })
                            .show();
                }else { //回复他人的评论
                    // The reply target stays in parentId until commentSuccess or commentError
                    // resets it, and the hint names the user being answered.
                    parentId = commentModel.id;
                    editComment.setHint("回复"+commentModel.user.nickname);
                    // Focus is moved to the field before openKeyboard, so the soft keyboard it
                    // asks for is tied to editComment.
                    editComment.requestFocus();
                    editComment.setFocusable(true);
                    openKeyboard(this, editComment);
                }
            }
        });
    }

    @Override
    public void commentSuccess() {
        Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
        // Clears the reply state, hint and text, then asks for page 1 again so the new comment and
        // the updated total show.
        parentId = -1;
        editComment.setHint("喜欢就评论支持一下~~");
        editComment.getText().clear();
        mPresenter.commentList(pageIndex = 1, cookId);
    }

    @Override
    public void commentError() {
        // Drops any pending reply target so the next send is not a reply.
        parentId = -1;
        Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void commentListSuccess(int total, List<CommentModel> list) {
        // Page 1 replaces the list and ends the refresh animation; later pages append and end
        // load-more. Load-more stays on while fewer than total items are held. For example, with
        // total 40 and pages of 15, sizes 15 and 30 keep it on, and 40 turns it off.
        topBar.setTitle("全部评论（"+total+"）");
        if (pageIndex == 1) {
            commentList.clear();
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
        commentList.addAll(list);
        commentListAdapter.notifyDataSetChanged();
        if (commentList.size() < total){
            //还有更多
            refreshLayout.setEnableLoadMore(true);
        }else {
            //没有更多
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void likeCommentSuccess(CommentModel commentModel, boolean isLike) {
        // isLike is the state sent with the request, before the change, so it is inverted here. A
        // liked comment loses one like and becomes unliked; an unliked one gains one and becomes
        // liked. The model is changed in place and the adapter is redrawn.
        if (isLike) {
            commentModel.likes--;
            commentModel.like = false;
        }else {
            commentModel.likes++;
            commentModel.like = true;
        }
        commentListAdapter.notifyDataSetChanged();
    }

    @Override
    public void delCommentSuccess(boolean isChildComment, CommentModel commentModel) {
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
        // The branch reads the isChildComment field, not the parameter. A top-level comment is
        // removed from commentList directly, and a child delete asks for page 1 again.
        if (!this.isChildComment){  //删除的是父评论，直接移除对象
            commentList.remove(commentModel);
            commentListAdapter.notifyDataSetChanged();
        }else {
            mPresenter.commentList(pageIndex = 1, cookId);
        }
    }

    //关闭键盘
    private void closeKeyboard(){
        // Hides the keyboard from whatever view has focus. It does nothing when the manager is not
        // active, no view has focus or that view has no window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && getCurrentFocus() != null){
            if (getCurrentFocus().getWindowToken() != null){
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //打开键盘
    private void openKeyboard(Activity activity, EditText editText){
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Delivered on the main thread because it touches views and opens dialogs. Action 6 re-enables
     * the input disabled in initData, and 15 likes the comment the event carries. Action 14
     * repeats the content-click handling for the carried comment, except that a delete sets
     * isChildComment to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent msgEvent){
        if (EventAction.ACTION_LOGIN_SUCCESS == msgEvent.getAction()){
            editComment.setEnabled(true);
        }
        if (EventAction.ACTION_COMMENT_ZAN1 == msgEvent.getAction()){   //点赞评论
            CommentModel commentModel = (CommentModel) msgEvent.getT();
            mPresenter.likeComment(foodId, cookId, commentModel, commentModel.like);
        }
        if (EventAction.ACTION_COMMENT_TO_USER1 == msgEvent.getAction()){   //点击评论内容
            CommentModel commentModel = (CommentModel) msgEvent.getT();
            String userId = ACache.get(this).getAsString("user_id");
            if (!TextUtils.isEmpty(userId) && commentModel.user.id == Integer.parseInt(userId)){  //删除自己的评论
                new QMUIDialog.MessageDialogBuilder(this)
                        .setMessage("是否删除该条评论？")
                        .addAction(getResources().getString(R.string.cancel), (dialog, index) -> dialog.dismiss())
                        .addAction("删除", (dialog, index) -> {
                            dialog.dismiss();
                            // Marks a child delete so that delCommentSuccess reloads the list
                            // instead of removing an item.
                            isChildComment = true;
                            mPresenter.delComment(isChildComment, commentModel);
                        })
                        .show();
            }else { //回复他人的评论
                parentId = commentModel.id;
                editComment.setHint("回复"+commentModel.user.nickname);
                editComment.requestFocus();
                editComment.setFocusable(true);
                openKeyboard(this, editComment);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering events to the finished
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_comment;
    }
}
