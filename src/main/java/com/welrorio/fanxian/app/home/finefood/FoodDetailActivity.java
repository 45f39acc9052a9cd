/*
 * Shows one recipe in full and lets the viewer act on it. initData asks the presenter for the
 * recipe detail, its nutrition split and the first page of comments. The answers come back through
 * the View callbacks (detailSuccess, cookMajorEnergySuccess, commentListSuccess and others), and
 * each one refills a list that its RecyclerView adapter already holds. Clicks, menu items and
 * EventBus messages become presenter calls for follow, collect, like, comment and delete, and the
 * success callbacks then patch the screen. Most actions rely on detailSuccess having set
 * dynamicModel and foodId first. The share sheet can stitch two captured layout bitmaps into one
 * poster image.
 */
package com.welrorio.fanxian.app.home.finefood;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welrorio.fanxian.BaseApp;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.app.home.material.IngredientActivity;
import com.welrorio.fanxian.app.home.material.IntroduceActivity;
import com.welrorio.fanxian.app.home.menu.MenuInfoActivity;
import com.welrorio.fanxian.app.home.user.UserCenterActivity;
import com.welrorio.fanxian.app.login.LoginActivity;
import com.welrorio.fanxian.app.mine.setting.FeedBackActivity;
import com.welrorio.fanxian.app.publish.AsyncRecipesActivity;
import com.welrorio.fanxian.app.table.detail.TableSubMajorAdapter;
import com.welrorio.fanxian.app.table.detail.TableSubSeasonAdapter;
import com.welrorio.fanxian.app.table.today.EnergyListAdapter;
import com.welrorio.fanxian.common.MvpBaseActivity;
import com.welrorio.fanxian.event.EventAction;
import com.welrorio.fanxian.event.MsgEvent;
import com.welrorio.fanxian.linstener.AppBarStateChangeListener;
import com.welrorio.fanxian.model.CategorySubModel;
import com.welrorio.fanxian.model.CommentModel;
import com.welrorio.fanxian.model.CookStepModel;
import com.welrorio.fanxian.model.DynamicModel;
import com.welrorio.fanxian.model.EnergyModel;
import com.welrorio.fanxian.model.FineFoodModel;
import com.welrorio.fanxian.model.Ingredient;
import com.welrorio.fanxian.model.MainIngredient;
import com.welrorio.fanxian.model.MyIPieInfo;
import com.welrorio.fanxian.model.NoviceModel;
import com.welrorio.fanxian.util.ACache;
import com.welrorio.fanxian.util.BitmapUtils;
import com.welrorio.fanxian.util.WeChatShareUtil;
import com.welrorio.fanxian.view.KeyMapDialog;
import com.welrorio.fanxian.view.MyConstraintLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the View side of FoodDetailContract. mPresenter is the FoodDetailPresenter built in
 * getPresenter and is used from initData onward.
 */
public class FoodDetailActivity extends MvpBaseActivity<FoodDetailContract.Presenter> implements FoodDetailContract.View {

    private MyConstraintLayout clTop, clBottom;
    private NestedScrollView scrollView;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private TextView textMore, textAll, commentAll, textDetail, textQrCode;
    private ImageView iconCollection, iconComment, foodImage, imageQrCode;
    private Toolbar toolbar;
    private LinearLayout layoutBottom, userLayout;
    private Button btnFollow, btnSync;
    private TextView original, categoryName, hardName, title, nickname, textCooking;
    private RecyclerView recyclerView1, recyclerView2, recyclerView3, recyclerViewEnergy, recyclerViewFood, recyclerViewComment;
    /**
     * Stitched poster bitmap from the latest share sheet. The share and save actions send it, and
     * the sheet's dismiss listener recycles it.
     */
    private Bitmap posterBitmap;
    private TableSubMajorAdapter majorAdapter;
    private TableSubSeasonAdapter seasonAdapter;
    private CookStepAdapter stepAdapter;
    private List<MainIngredient> mainIngredients;
    private List<Ingredient> ingredients;
    private List<CookStepModel> stepModelList;
    private List<EnergyModel> energyList;
    private List<FineFoodModel> foodModelList;
    private List<CommentModel> commentList;
    private EnergyListAdapter energyListAdapter;
    private FoodSimilarAdapter similarAdapter;
    private CommentListAdapter commentListAdapter;

    /**
     * userId is the recipe author's id, copied in detailSuccess for follow and unfollow calls.
     * foodId stays -1 until the detail arrives, which textMore checks before opening. cookId comes
     * from the intent extra and is 0 when no extra is given.
     */
    private int userId = -1, foodId = -1, cookId;
    /**
     * isFollow chooses between the follow and unfollow calls. isCookingMode is handed to the step
     * adapter and flipped by the cooking link.
     */
    private boolean isFollow = false, isCookingMode = false;
    private DynamicModel dynamicModel;
    private RelativeLayout tipsLayout;
    private TextView comment, textMajor, textSeason, textSend, textComment, remark, textTips, textDelete;
    private AnimatedPieView pieView;
    private CollapsingToolbarLayout toolbarLayout;
    private ImageView userHead, userImage;
    /**
     * -1 marks a top-level comment. A reply sets it to the target comment's id, and commentSuccess
     * or commentError puts it back to -1.
     */
    private int parentId = -1;
    /**
     * Set to false when a deletion is confirmed from this screen's comment list and to true when
     * it comes from an action 11 event. delCommentSuccess reads it to choose between removing the
     * comment locally and reloading the list.
     */
    private boolean isChildComment = false;
    /**
     * Step image URLs in step order. The clicked step's position therefore also serves as the
     * preview's start index.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Last known app bar state. It starts as COLLAPSED, so the first menu inflation uses the
     * collapsed-style menu resource.
     */
    private AppBarStateChangeListener.State mState = AppBarStateChangeListener.State.COLLAPSED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onMsgEvent receives events only while this
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        // The status bar is made translucent with dark icons as a side effect of supplying the
        // layout id.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        return R.layout.activity_food_detail;
    }

    @Override
    protected void initView() {
        clTop = findView(R.id.clTop);
        scrollView = findView(R.id.scrollView);
        coordinatorLayout = findView(R.id.coordinatorLayout);
        clBottom = findView(R.id.clBottom);
        userLayout = findView(R.id.userLayout);
        textDelete = findView(R.id.textDelete);
        layoutBottom = findView(R.id.layoutBottom);
        original = findView(R.id.original);
        // Underlines the delete link by adding the underline flag to the text paint.
        textDelete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textSend = findView(R.id.textSend);
        textCooking = findView(R.id.textCooking);
        textTips = findView(R.id.textTips);
        tipsLayout = findView(R.id.tipsLayout);

        iconComment = findView(R.id.iconComment);
        imageQrCode = findView(R.id.imageQrCode);
        foodImage = findView(R.id.foodImage);
        iconCollection = findView(R.id.iconCollection);
        userHead = findView(R.id.userHead);
        userImage = findView(R.id.userImage);
        comment = findView(R.id.comment);
        title = findView(R.id.title);
        categoryName = findView(R.id.categoryName);
        hardName = findView(R.id.hardName);
        nickname = findView(R.id.nickname);

        textDetail = findView(R.id.textDetail);
        textMore = findView(R.id.textMore);
        textAll = findView(R.id.textAll);
        commentAll = findView(R.id.commentAll);

        textMajor = findView(R.id.textMajor);
        textSeason = findView(R.id.textSeason);
        textComment = findView(R.id.textComment);
        textQrCode = findView(R.id.textQrCode);

        remark = findView(R.id.remark);

        btnFollow = findView(R.id.btnFollow);
        btnSync = findView(R.id.btnSync);
        toolbar = findView(R.id.toolbar);
        // The toolbar becomes the action bar, so onCreateOptionsMenu inflates its items into it.
        setSupportActionBar(toolbar);

        pieView = findView(R.id.pieView);
        toolbarLayout = findView(R.id.toolbarLayout);

        appBarLayout = findView(R.id.appBarLayout);
        recyclerView1 = findView(R.id.recyclerView1);
        recyclerView2 = findView(R.id.recyclerView2);
        recyclerView3 = findView(R.id.recyclerView3);
        recyclerViewEnergy = findView(R.id.recyclerViewEnergy);
        recyclerViewFood = findView(R.id.recyclerViewFood);
        recyclerViewComment = findView(R.id.recyclerViewComment);

        // Main ingredients show in four columns and seasonings in five. Steps form a vertical
        // list, and energy items and similar recipes scroll sideways.
        recyclerView1.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView3.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewEnergy.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerViewFood.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerViewComment.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        toolbarLayout.setCollapsedTitleTextColor(this.getResources().getColor(R.color.black3));

        // Each adapter is bound once to an empty list. The callbacks later clear and refill these
        // same list objects, so assigning a new list to one of these fields would cut it off from
        // its adapter.
        mainIngredients = new ArrayList<>();
        majorAdapter = new TableSubMajorAdapter(this, mainIngredients);
        recyclerView1.setAdapter(majorAdapter);

        ingredients = new ArrayList<>();
        seasonAdapter = new TableSubSeasonAdapter(this, ingredients);
        recyclerView2.setAdapter(seasonAdapter);

        stepModelList = new ArrayList<>();
        stepAdapter = new CookStepAdapter(isCookingMode, this, stepModelList);
        recyclerView3.setAdapter(stepAdapter);

        energyList = new ArrayList<>();
        energyListAdapter = new EnergyListAdapter(energyList);
        recyclerViewEnergy.setAdapter(energyListAdapter);

        foodModelList = new ArrayList<>();
        similarAdapter = new FoodSimilarAdapter(foodModelList);
        recyclerViewFood.setAdapter(similarAdapter);

        commentList = new ArrayList<>();
        // 12 and 11 match the action codes that onMsgEvent handles as a comment like and as a
        // comment delete-or-reply.
        commentListAdapter = new CommentListAdapter(commentList, EventAction.ACTION_COMMENT_ZAN, EventAction.ACTION_COMMENT_TO_USER);
        recyclerViewComment.setAdapter(commentListAdapter);

        // The signed-in user's cached avatar fills the comment bar's image. The load is skipped
        // when nothing is cached.
        String userImageStr = ACache.get(this).getString("user_image");
        if (!TextUtils.isEmpty(userImageStr)) {
            Glide.with(this)
                    .load(userImageStr)
                    .placeholder(R.mipmap.icon_default_userimage)
                    .error(R.mipmap.icon_default_userimage)
                    .into(userImage);
        }
        String token = ACache.get(this).getString("user_token");
        // Without a stored token, the comment counter link starts disabled.
        if (TextUtils.isEmpty(token)) {
            textComment.setEnabled(false);
        }
        // All three requests need the recipe id, so without the cookId extra nothing is loaded
        // here. commentList asks for page 1.
        if (getIntent().hasExtra("cookId")) {
            cookId = getIntent().getIntExtra("cookId", -1);
            mPresenter.cookDetail(cookId);
            mPresenter.getCookMajorEnergy(cookId);
            mPresenter.commentList(1, cookId);
        }
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        textDetail.setOnClickListener(this);
        textMore.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
        iconCollection.setOnClickListener(this);
        textComment.setOnClickListener(this);
        iconComment.setOnClickListener(this);
        userHead.setOnClickListener(this);
        nickname.setOnClickListener(this);
        btnSync.setOnClickListener(this);
        comment.setOnClickListener(this);
        textCooking.setOnClickListener(this);
        textDelete.setOnClickListener(this);
        textSend.setOnClickListener(this);
        commentAll.setOnClickListener(this);
        pieView.setOnClickListener(this);

        // Stores each new app bar state and picks a dark back arrow when collapsed and a white one
        // otherwise. invalidateOptionsMenu then rebuilds the menu, so onCreateOptionsMenu can pick
        // the matching menu resource.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                mState = state;
                if (state == State.COLLAPSED) {
                    toolbar.setNavigationIcon(R.drawable.ic_baseline_back_black);
                } else {
                    toolbar.setNavigationIcon(R.drawable.ic_baseline_back_white);
                }
                invalidateOptionsMenu();
            }
        });

        // Ingredient cells open their introduction page by majorId. Seasoning cells below open by
        // seasoningId.
        majorAdapter.setOnItemClickListener((adapter, view, position) -> {
            MainIngredient mainIngredient = ((MainIngredient) adapter.getItem(position));
            Intent intent = new Intent(this, IntroduceActivity.class);
            intent.putExtra("majorId", mainIngredient.majorId);
            startActivity(intent);
        });
        seasonAdapter.setOnItemClickListener((adapter, view, position) -> {
            Ingredient ingredient = ((Ingredient) adapter.getItem(position));
            Intent intent = new Intent(this, IngredientActivity.class);
            intent.putExtra("seasoningId", ingredient.seasoningId);
            startActivity(intent);
        });
        // Only taps on a step's image view open the preview. It starts at that step's position
        // within imageList and offers a download icon.
        stepAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.image) {
                ImagePreview.getInstance()
                        .setContext(FoodDetailActivity.this)
                        // 设置从第几张开始看（索引从0开始）
                        .setIndex(position)
                        .setImageList(imageList)
                        .setDownIconResId(R.drawable.ic_baseline_download)
                        .start();
            }
        });
        // Shows the tapped energy item's name, remark and image in a bottom sheet, with the banner
        // placeholder used while loading or on error.
        energyListAdapter.setOnItemClickListener((adapter, view, position) -> {
            EnergyModel energyModel = ((EnergyModel) adapter.getItem(position));

            QMUIBottomSheet bottomSheet = new QMUIBottomSheet(this);
            bottomSheet.addContentView(R.layout.layout_bottom_sheet_energy);

            ImageView image = bottomSheet.getRootView().findViewById(R.id.image);
            TextView title = bottomSheet.getRootView().findViewById(R.id.title);
            TextView subTitle = bottomSheet.getRootView().findViewById(R.id.subTitle);

            title.setText(energyModel.energy.name);
            subTitle.setText(energyModel.energy.remark);

            Glide.with(this)
                    .load(energyModel.energy.image)
                    .placeholder(R.mipmap.icon_default_banner)
                    .error(R.mipmap.icon_default_banner)
                    .into(image);

            bottomSheet.show();
        });
        // Opens the chosen similar recipe in a new instance and finishes this one, so browsing
        // similar recipes replaces the screen instead of stacking it.
        similarAdapter.setOnItemClickListener((adapter, view, position) -> {
            FineFoodModel model = ((FineFoodModel) adapter.getItem(position));
            Intent intent = new Intent(this, FoodDetailActivity.class);
            intent.putExtra("cookId", model.id);
            startActivity(intent);
            finish();
        });
        // Login is checked before anything else. Without a token, the login screen slides in from
        // the bottom and the click is dropped.
        commentListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            String token = ACache.get(BaseApp.getInstance()).getString("user_token");
            if (TextUtils.isEmpty(token)) {
                startActivity(new Intent(this, LoginActivity.class));
                this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                return;
            }

            CommentModel commentModel = (CommentModel) adapter.getItem(position);
            if (view.getId() == R.id.zan) {
                // Passes the comment's current like flag. likeCommentSuccess flips the flag and
                // the count once the request succeeds.
                mPresenter.likeComment(foodId, cookId, commentModel, commentModel.like);
            }
            if (view.getId() == R.id.content) {
                // Tapping your own comment text asks to delete it. Tapping anyone else's opens a
                // reply box titled with their nickname and aimed at that comment's id.
                String userIdStr = ACache.get(this).getAsString("user_id");
                if (commentModel.user.id == Integer.parseInt(userIdStr)) {
                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
                    builder.setMessage("是否删除该条评论？")
                            .addAction(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                            .addAction("删除", (dialog, which) -> {
                                dialog.dismiss();
                                isChildComment = false;
                                mPresenter.delComment(isChildComment, commentModel);
                            })
                            .show();
                } else {
                    parentId = commentModel.id;
                    // The lambda reads parentId when the text is sent, not when the dialog opens.
                    KeyMapDialog fragment = new KeyMapDialog("回复" + commentModel.user.nickname, content ->
                            mPresenter.comment(parentId, foodId, cookId, content));
                    fragment.show(getSupportFragmentManager(), "commit");
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The collapsed bar gets the dark menu resource and the expanded bar the white one, which
        // keeps the icons readable over the header image.
        if (mState == AppBarStateChangeListener.State.COLLAPSED) {
            getMenuInflater().inflate(R.menu.menu_cook_detail, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_cook_detail_white, menu);
        }
        String userIdStr = ACache.get(this).getString("user_id");
        // Item index 2 is shown only when a user id is cached, the detail has loaded and the
        // author's id equals it. Before detailSuccess it is always hidden.
        if (TextUtils.isEmpty(userIdStr) || (dynamicModel == null) || (Integer.parseInt(userIdStr) != dynamicModel.user.id)) {
            menu.getItem(2).setVisible(false);
        } else {
            menu.getItem(2).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Repackages the loaded recipe as a NoviceModel plus ingredient, seasoning and step lists,
        // and opens the editor in update mode. Request code 11 is matched in onActivityResult.
        // dynamicModel must already be set.
        if (item.getItemId() == R.id.menu_item_edit) {
            NoviceModel model = new NoviceModel();
            // model.id receives the detail's foodId, and model.foodId receives the detail's own
            // id.
            model.id = dynamicModel.foodId;
            model.foodId = dynamicModel.id;
            model.title = dynamicModel.title;
            model.categoryName = dynamicModel.categoryName;
            model.hardName = dynamicModel.hardName;
            model.coverImage = dynamicModel.coverImage;
            model.remark = dynamicModel.remark;

            List<CategorySubModel> majorList = new ArrayList<>();
            // Each main ingredient is flattened into a CategorySubModel, with its percent turned
            // into text through String.valueOf. Seasonings below get the same treatment.
            for (MainIngredient mainIngredient : mainIngredients) {
                CategorySubModel subMajor = new CategorySubModel();
                subMajor.title = mainIngredient.major.title;
                subMajor.coverImage = mainIngredient.major.coverImage;
                subMajor.unit = mainIngredient.unit;
                subMajor.percent = String.valueOf(mainIngredient.percent);
                subMajor.id = mainIngredient.majorId;
                majorList.add(subMajor);
            }
            List<CategorySubModel> seasonList = new ArrayList<>();
            for (Ingredient ingredient : ingredients) {
                CategorySubModel subSeason = new CategorySubModel();
                subSeason.title = ingredient.seasoning.title;
                subSeason.coverImage = ingredient.seasoning.coverImage;
                subSeason.unit = ingredient.unit;
                subSeason.percent = String.valueOf(ingredient.percent);
                subSeason.id = ingredient.seasoningId;
                seasonList.add(subSeason);
            }
            Intent intent = new Intent(this, AsyncRecipesActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("isUpdate", true);
            intent.putExtra("majorList", ((Serializable) majorList));
            intent.putExtra("seasonList", ((Serializable) seasonList));
            intent.putExtra("stepList", ((Serializable) stepModelList));
            startActivityForResult(intent, 11);
        }

        // The image item opens the sheet with the poster preview. The share item opens it with the
        // link-share targets only.
        if (item.getItemId() == R.id.menu_item_image) {
            showBottomDialog(true);
        }

        if (item.getItemId() == R.id.menu_item_share) {
            showBottomDialog(false);
        }

        return true;
    }

    private boolean success = false;

    /**
     * Builds the share sheet. With isPoster true it also shows the stitched image and the save
     * button. Both modes capture the bitmap, because a link share uses it as the thumbnail.
     */
    private void showBottomDialog(boolean isPoster) {
        QMUIBottomSheet bottomSheet = new QMUIBottomSheet(this);
        bottomSheet.getRootView().setBackgroundColor(Color.parseColor("#f8f9fb"));
        bottomSheet.addContentView(R.layout.layout_bottom_sheet_share);

        PhotoView photoView = bottomSheet.getRootView().findViewById(R.id.photoView);
        photoView.setVisibility(isPoster ? View.VISIBLE : View.GONE);
        bottomSheet.findViewById(R.id.layoutPoster).setVisibility(isPoster ? View.VISIBLE : View.GONE);

        // Dismissing the sheet recycles the stitched bitmap.
        bottomSheet.setOnDismissListener(dialog -> {
            if (posterBitmap != null) {
                posterBitmap.recycle();
            }
            success = false;
        });

        // Puts the card into poster form before capture. The QR code and its caption appear, the
        // follow button is removed, the detail and cooking links are hidden but keep their space,
        // and the bottom panel gets a square-cornered background.
        imageQrCode.setVisibility(View.VISIBLE);
        textQrCode.setVisibility(View.VISIBLE);
        btnFollow.setVisibility(View.GONE);
        textDetail.setVisibility(View.INVISIBLE);
        textCooking.setVisibility(View.INVISIBLE);
        clBottom.setBackgroundResource(R.drawable.shape_layout_radius0_bg);

        // 等待布局刷新后再截取海报图片
        imageQrCode.postDelayed(() -> {
            // Runs 50 ms later so the poster-form layout has been drawn. Only when both snapshots
            // exist are they stacked top over bottom into posterBitmap and the card's normal look restored.
            Bitmap bitmap1 = clTop.getBitmap();
            Bitmap bitmap2 = clBottom.getBitmap();
            if (bitmap1 != null && bitmap2 != null) {
                posterBitmap = BitmapUtils.mosaicBitmapVertical(bitmap1, bitmap2);
                imageQrCode.setVisibility(View.GONE);
                textQrCode.setVisibility(View.GONE);
                btnFollow.setVisibility(View.VISIBLE);
                textDetail.setVisibility(View.VISIBLE);
                textCooking.setVisibility(View.VISIBLE);
                clBottom.setBackgroundResource(R.drawable.shape_layout_radius_bg);
                if (isPoster) {
                    Glide.with(this)
                            .load(posterBitmap)
                            .apply(new RequestOptions().transform(new RoundedCorners(20)))
                            .into(photoView);
                    // Zooms the poster preview to three times its size, with animation.
                    photoView.setScale(3f, true);
                }
                // The two parts are recycled once stitched, so only posterBitmap stays alive.
                bitmap1.recycle();
                bitmap2.recycle();
            }
        }, 50);


        // After the storage permission request returns, writes posterBitmap to storage through BitmapUtils
        // and shows a toast. Nothing happens if no poster has been stitched.
        bottomSheet.getRootView().findViewById(R.id.layoutPoster).setOnClickListener(v -> {
            if (posterBitmap != null) {
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            String folderPath = BitmapUtils.saveBitmap(FoodDetailActivity.this, posterBitmap);
                            System.out.println("image path is " + folderPath);
                            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                        });
            }
        });
        // Poster mode sends the image itself. Link mode sends the recipe's share link with the
        // recipe title and posterBitmap as thumbnail, which needs dynamicModel loaded. The chat option passes
        // scene 0 and the moments option below passes 1.
        bottomSheet.getRootView().findViewById(R.id.layoutWechat).setOnClickListener(v -> {
            bottomSheet.dismiss();
            if (posterBitmap != null) {
                if (isPoster) {
                    WeChatShareUtil.getInstance(FoodDetailActivity.this).sharePic(posterBitmap, 0);
                } else if (dynamicModel != null) {
                    WeChatShareUtil.getInstance(FoodDetailActivity.this).shareUrl("http://cookbook.example/share/cookbook?id=" + cookId, dynamicModel.title, posterBitmap, "", 0);
                }
            }
        });
        bottomSheet.getRootView().findViewById(R.id.layoutMoments).setOnClickListener(v -> {
            bottomSheet.dismiss();
            if (posterBitmap != null) {
                if (isPoster) {
                    WeChatShareUtil.getInstance(FoodDetailActivity.this).sharePic(posterBitmap, 1);
                } else if (dynamicModel != null) {
                    WeChatShareUtil.getInstance(FoodDetailActivity.this).shareUrl("http://cookbook.example/share/cookbook?id=" + cookId, dynamicModel.title, posterBitmap, "", 1);
                }
            }
        });
        // Reporting needs a login. Without a token the login screen opens instead of the feedback
        // screen.
        bottomSheet.getRootView().findViewById(R.id.layoutReport).setOnClickListener(v -> {
            bottomSheet.dismiss();

            String token = ACache.get(BaseApp.getInstance()).getString("user_token");
            if (TextUtils.isEmpty(token)) {
                startActivity(new Intent(this, LoginActivity.class));
                this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            } else {
                startActivity(new Intent(FoodDetailActivity.this, FeedBackActivity.class));
            }
        });
        bottomSheet.show();
    }

    @Override
    public void onClick(View v) {
        // Needs a login. Afterwards it calls unfollow or follow depending on isFollow, and the
        // success callbacks update the button and the flag.
        if (v.getId() == R.id.btnFollow) {
            String token = ACache.get(BaseApp.getInstance()).getString("user_token");
            if (TextUtils.isEmpty(token)) {
                startActivity(new Intent(this, LoginActivity.class));
                this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                return;
            }
            if (isFollow) {
                mPresenter.unfollow(userId);
            } else {
                mPresenter.follow(userId);
            }
        }
        // Avatar and nickname both open the author's user center, once the detail has arrived.
        if (v.getId() == R.id.userHead || v.getId() == R.id.nickname) {
            if (dynamicModel == null) return;
            Intent intent = new Intent(this, UserCenterActivity.class);
            intent.putExtra("userId", dynamicModel.user.id);
            startActivity(intent);
        }
        // Both the detail link and the pie chart open the full energy breakdown for this recipe.
        if (v.getId() == R.id.textDetail || v.getId() == R.id.pieView) {
            Intent intent = new Intent(this, FoodEnergyActivity.class);
            intent.putExtra("cookId", cookId);
            startActivity(intent);
        }
        // Ignored until detailSuccess has set foodId. Afterwards it lists more recipes for the
        // same food.
        if (v.getId() == R.id.textMore) {
            if (foodId == -1) return;
            Intent intent = new Intent(this, MenuInfoActivity.class);
            intent.putExtra("foodId", foodId);
            startActivity(intent);
        }
        // The current collect flag goes out as the third argument. collectSuccess flips the flag
        // and the icon according to the isDelete value it gets back.
        if (v.getId() == R.id.iconCollection) {
            String token = ACache.get(BaseApp.getInstance()).getString("user_token");
            if (TextUtils.isEmpty(token)) {
                startActivity(new Intent(this, LoginActivity.class));
                this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                return;
            }
            if (dynamicModel == null) return;
            if (dynamicModel.collect) {
                mPresenter.collect(foodId, cookId, true);
            } else {
                mPresenter.collect(foodId, cookId, false);
            }
        }
        // A signed-in user is taken to the comments: the app bar collapses and the content scrolls
        // to its end. Otherwise the login screen opens.
        if (v.getId() == R.id.textComment || v.getId() == R.id.iconComment) {
            String token = ACache.get(BaseApp.getInstance()).getString("user_token");
            if (!TextUtils.isEmpty(token)) {
                appBarLayout.setExpanded(false);
                scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        }
        // Posts at top level (parentId -1), whatever reply was opened and cancelled before.
        if (v.getId() == R.id.comment) {
            String token = ACache.get(BaseApp.getInstance()).getString("user_token");
            if (TextUtils.isEmpty(token)) {
                startActivity(new Intent(this, LoginActivity.class));
                this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                return;
            }
            KeyMapDialog fragment = new KeyMapDialog("喜欢就评论支持一下~~", content ->
                    mPresenter.comment(-1, foodId, cookId, content));
            fragment.show(getSupportFragmentManager(), "commit");
        }
        if (v.getId() == R.id.commentAll) {
            Intent intent = new Intent(this, FoodCommentActivity.class);
            intent.putExtra("cookId", cookId);
            intent.putExtra("foodId", foodId);
            startActivity(intent);
        }
        // Flips the mode, relabels the link, hands the flag to the step adapter and redraws every
        // step.
        if (v.getId() == R.id.textCooking) {
            isCookingMode = !isCookingMode;
            if (isCookingMode) {
                textCooking.setText("关闭烹饪模式");
            } else {
                textCooking.setText("开启烹饪模式");
            }
            stepAdapter.setCookingMode(isCookingMode);
            stepAdapter.notifyDataSetChanged();
        }

        // Confirming the dialog asks the presenter to delete the recipe. cookDeleteSuccess then
        // closes the screen.
        if (v.getId() == R.id.textDelete) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder.setMessage("是否删除菜谱？")
                    .addAction("取消", (dialog, which) -> dialog.dismiss())
                    .addAction("删除", (dialog, which) -> {
                        dialog.dismiss();
                        mPresenter.cookDelete(cookId);
                    })
                    .show();
        }

        // Builds the same payload as the edit item but leaves model.foodId unset. It adds parentId
        // set to this recipe's id and starts the publisher without expecting a result.
        if (v.getId() == R.id.btnSync) {
            String token = ACache.get(BaseApp.getInstance()).getString("user_token");
            if (TextUtils.isEmpty(token)) {
                startActivity(new Intent(this, LoginActivity.class));
                this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                return;
            }
            if (dynamicModel == null) {
                return;
            }
            NoviceModel model = new NoviceModel();
            model.id = dynamicModel.foodId;
            model.title = dynamicModel.title;
            model.categoryName = dynamicModel.categoryName;
            model.hardName = dynamicModel.hardName;
            model.coverImage = dynamicModel.coverImage;
            model.remark = dynamicModel.remark;

            List<CategorySubModel> majorList = new ArrayList<>();
            for (MainIngredient mainIngredient : mainIngredients) {
                CategorySubModel subMajor = new CategorySubModel();
                subMajor.title = mainIngredient.major.title;
                subMajor.coverImage = mainIngredient.major.coverImage;
                subMajor.unit = mainIngredient.unit;
                subMajor.percent = String.valueOf(mainIngredient.percent);
                subMajor.id = mainIngredient.majorId;
                majorList.add(subMajor);
            }
            List<CategorySubModel> seasonList = new ArrayList<>();
            for (Ingredient ingredient : ingredients) {
                CategorySubModel subSeason = new CategorySubModel();
                subSeason.title = ingredient.seasoning.title;
                subSeason.coverImage = ingredient.seasoning.coverImage;
                subSeason.unit = ingredient.unit;
                subSeason.percent = String.valueOf(ingredient.percent);
                subSeason.id = ingredient.seasoningId;
                seasonList.add(subSeason);
            }
            Intent intent = new Intent(this, AsyncRecipesActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("parentId", cookId);
            intent.putExtra("majorList", ((Serializable) majorList));
            intent.putExtra("seasonList", ((Serializable) seasonList));
            intent.putExtra("stepList", ((Serializable) stepModelList));
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent event) {
        if (EventAction.ACTION_LOGIN_SUCCESS == event.getAction()) {
            textComment.setEnabled(true);
            if (getIntent().hasExtra("cookId")) {
                cookId = getIntent().getIntExtra("cookId", -1);
                mPresenter.cookDetail(cookId);
            }
        }
        if (EventAction.ACTION_COMMENT_ZAN == event.getAction()) {//评论点赞
            CommentModel commentModel = (CommentModel) event.getT();
            mPresenter.likeComment(foodId, cookId, commentModel, commentModel.like);
        }
        if (EventAction.ACTION_COMMENT_TO_USER == event.getAction()) {//删除或回复评论
            CommentModel commentModel = (CommentModel) event.getT();
            String userIdStr = ACache.get(this).getAsString("user_id");
            // An empty cached user id skips the id comparison and falls through to the reply
            // branch, which itself returns silently without a token.
            if (!TextUtils.isEmpty(userIdStr) && commentModel.user.id == Integer.parseInt(userIdStr)) {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
                builder.setMessage("是否删除该条评论？")
                        .addAction(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                        .addAction("删除", (dialog, which) -> {
                            dialog.dismiss();
                            isChildComment = true;
                            mPresenter.delComment(isChildComment, commentModel);
                        })
                        .show();
            } else {
                parentId = commentModel.id;
                String token = ACache.get(BaseApp.getInstance()).getString("user_token");
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                KeyMapDialog fragment = new KeyMapDialog("回复" + commentModel.user.nickname, content ->
                        mPresenter.comment(parentId, foodId, cookId, content));
                fragment.show(getSupportFragmentManager(), "commit");
            }
        }
    }

    @Override
    public void followSuccess() {
        // Shows the followed state and records it, so the next button press calls unfollow.
        isFollow = true;
        btnFollow.setText("已关注");
        btnFollow.setTextColor(getResources().getColor(R.color.black9));
        btnFollow.setBackgroundResource(R.drawable.shape_button_white_bg);
    }

    @Override
    public void unfollowSuccess() {
        // Restores the unfollowed look, so the next button press calls follow again.
        isFollow = false;
        btnFollow.setText("关注");
        btnFollow.setTextColor(getResources().getColor(R.color.black6));
        btnFollow.setBackgroundResource(R.drawable.shape_button_yellow_bg);
    }

    @Override
    public void delCommentSuccess(boolean isChild, CommentModel commentModel) {
        Toast.makeText(FoodDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
        if (!isChildComment) {
            commentList.remove(commentModel);
            commentListAdapter.notifyDataSetChanged();
        } else {
            //更新父评论数据
            mPresenter.commentList(1, cookId);
        }
    }

    @Override
    public void detailSuccess(DynamicModel model, List<MainIngredient> mainIngredients, List<Ingredient> ingredients, List<CookStepModel> cookStepModels) {
        this.dynamicModel = model;
        // foodId is only known from this point, and the similar-recipe request needs it, so that
        // request is chained from here.
        this.foodId = dynamicModel.foodId;
        mPresenter.listCookDisplayCard(model.foodId);

        Glide.with(this)
                .load(dynamicModel.coverImage)
                .centerCrop()
                .placeholder(R.mipmap.icon_default_banner)
                .error(R.mipmap.icon_default_banner)
                .into(foodImage);
        Glide.with(this)
                .load(dynamicModel.user.avatar)
                .placeholder(R.mipmap.icon_default_userimage)
                .error(R.mipmap.icon_default_userimage)
                .into(userHead);

        this.title.setText(dynamicModel.title);
        if (TextUtils.isEmpty(model.remark)) {
            remark.setVisibility(View.GONE);
        } else {
            remark.setVisibility(View.VISIBLE);
            remark.setText(model.remark);
        }
        if (!TextUtils.isEmpty(dynamicModel.tips)) {
            tipsLayout.setVisibility(View.VISIBLE);
            textTips.setText(dynamicModel.tips);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
        // The original marker is visible only when parentId is 0. Otherwise INVISIBLE hides it but
        // keeps its space.
        original.setVisibility(dynamicModel.parentId == 0 ? View.VISIBLE : View.INVISIBLE);
        textAll.setText("所有" + dynamicModel.title);

        // A missing category or difficulty is shown as "--" after its label.
        categoryName.setText("类别:" + (dynamicModel.categoryName == null ? "--" : dynamicModel.categoryName));
        hardName.setText("难度:" + (dynamicModel.hardName != null ? dynamicModel.hardName : "--"));

        nickname.setText(dynamicModel.user.nickname);
        toolbar.setTitle(dynamicModel.title);
        toolbarLayout.setTitle(dynamicModel.title);

        // Takes the follow state and author id from the detail, so later follow presses act on
        // this author.
        isFollow = dynamicModel.user.follow;
        userId = dynamicModel.user.id;
        if (dynamicModel.user.follow) {
            btnFollow.setText("已关注");
            btnFollow.setTextColor(getResources().getColor(R.color.black6));
            btnFollow.setBackgroundResource(R.drawable.shape_button_white_bg);
        } else {
            btnFollow.setText("关注");
            btnFollow.setTextColor(getResources().getColor(R.color.black6));
            btnFollow.setBackgroundResource(R.drawable.shape_button_yellow_bg);
        }
        if (dynamicModel.collect) {
            iconCollection.setImageResource(R.drawable.ic_baseline_collection);
        } else {
            iconCollection.setImageResource(R.drawable.ic_baseline_uncollection);
        }
        String userIdStr = ACache.get(this).getString("user_id");

        // Rebuilds the menu, so onCreateOptionsMenu shows the edit item to the author. The author
        // loses the follow button and the bottom bar. Everyone else gets the reverse.
        invalidateOptionsMenu();
        if (!TextUtils.isEmpty(userIdStr) && (Integer.parseInt(userIdStr) == dynamicModel.user.id)) {
            btnFollow.setVisibility(View.INVISIBLE);
            textDelete.setVisibility(View.GONE);
            layoutBottom.setVisibility(View.INVISIBLE);
        } else {
            btnFollow.setVisibility(View.VISIBLE);
            textDelete.setVisibility(View.GONE);
            layoutBottom.setVisibility(View.VISIBLE);
        }

        // A zero count shows the plain label. Any other count is appended in parentheses, for
        // example 3 gives the label followed by (3).
        if (dynamicModel.comments == 0) {
            textComment.setText("评论");
        } else {
            textComment.setText("评论（" + dynamicModel.comments + "）");
        }
        // Counts are read from the incoming parameters. Those share names with the fields, so
        // this. selects the lists bound to the adapters.
        textMajor.setText("(" + mainIngredients.size() + "种)");
        this.mainIngredients.clear();
        this.mainIngredients.addAll(mainIngredients);
        majorAdapter.notifyDataSetChanged();

        textSeason.setText("(" + ingredients.size() + "种)");
        this.ingredients.clear();
        this.ingredients.addAll(ingredients);
        seasonAdapter.notifyDataSetChanged();

        stepModelList.clear();
        stepModelList.addAll(cookStepModels);
        stepAdapter.notifyDataSetChanged();
        // imageList is rebuilt only for a non-empty step list, keeping preview indices aligned
        // with step positions.
        if (cookStepModels != null && cookStepModels.size() > 0) {
            imageList.clear();
            for (CookStepModel stepModel : cookStepModels) {
                imageList.add(stepModel.image);
            }
        }
        // An incoming forward extra opens the link-share sheet automatically, once every view has
        // been filled.
        if (this.getIntent().hasExtra("forward")) {
            showBottomDialog(false);
        }
    }

    @Override
    public void detailError(int errId) {
        // An error code of -1 closes the screen after half a second, posted to the main looper.
        // Other codes leave it open.
        if (errId == -1) {
            new Handler(Looper.getMainLooper()).postDelayed(this::finish, 500);
        }
    }

    @Override
    public void cookMajorEnergySuccess(Map<String, Integer> majorEnergyMap, List<EnergyModel> energyList) {
        List<String> keyList = new ArrayList<>();
        List<Integer> valueList = new ArrayList<>();
        for (Map.Entry<String, Integer> map : majorEnergyMap.entrySet()) {
            keyList.add(map.getKey());
            valueList.add(map.getValue());
        }

        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        List<MyIPieInfo> pieInfoList = new ArrayList<>();
        for (int i = 0; i < valueList.size(); i++) {
            MyIPieInfo pieInfo = new MyIPieInfo();
            pieInfo.value = valueList.get(i);
            pieInfo.desc = keyList.get(i);
            if ("脂肪".equals(pieInfo.desc)) {
                pieInfo.color = getResources().getColor(R.color.color_fat);
            }
            if ("碳水化合物".equals(pieInfo.desc)) {
                pieInfo.color = getResources().getColor(R.color.color_carbohydrate);
            }
            if ("蛋白质".equals(pieInfo.desc)) {
                pieInfo.color = getResources().getColor(R.color.color_protein);
            }
            pieInfoList.add(pieInfo);
        }
        // An empty map still draws a full ring: one slice of value 100, marked with type -1 and a
        // waiting message.
        if (valueList.size() == 0) {
            MyIPieInfo pieInfo = new MyIPieInfo();
            pieInfo.value = 100;
            pieInfo.desc = "营养分析中，明日更新";
            pieInfo.type = -1;
            pieInfo.color = getResources().getColor(R.color.color_protein);
            pieInfoList.add(pieInfo);
        }
        for (MyIPieInfo info : pieInfoList) {
            config.addData(info);
        }
        // Draws a ring 80 wide from the top (-90 degrees), with 1 degree gaps, labels and guide
        // lines, and touch disabled. duration is set twice, and 1000 is the last value applied.
        config.drawText(true)
                .splitAngle(1)
                .textGravity(32)
                .strokeMode(true)
                .pieRadius(108)
                .strokeWidth(80)
                .guideLineWidth(2)
                .guidePointRadius(6)
                .canTouch(false)
                .duration(1500)
                .startAngle(-90)
                .textSize(32)
                .duration(1000);
        pieView.applyConfig(config);
        pieView.start();

        // The energy list is refilled in place, so its adapter sees the new items.
        this.energyList.clear();
        this.energyList.addAll(energyList);
        energyListAdapter.notifyDataSetChanged();
    }

    @Override
    public void cookDisplayCardSuccess(int total, List<FineFoodModel> list) {
        // Replaces the similar-recipe strip with the returned list.
        this.foodModelList.clear();
        this.foodModelList.addAll(list);
        similarAdapter.notifyDataSetChanged();
    }

    @Override
    public void collectSuccess(boolean isDelete) {
        // isDelete true means the recipe was removed from the collection. The cached flag and icon
        // follow it, so the next tap sends the opposite request.
        if (isDelete) {
            dynamicModel.collect = false;
            iconCollection.setImageResource(R.drawable.ic_baseline_uncollection);
        } else {
            dynamicModel.collect = true;
            iconCollection.setImageResource(R.drawable.ic_baseline_collection);
        }
    }

    @Override
    public void commentSuccess() {
        // Clears reply targeting and restores the default hint. Reloading page 1 then shows the
        // new comment and count.
        Toast.makeText(FoodDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
        parentId = -1;
        comment.setHint("喜欢就评论支持一下~~");
        mPresenter.commentList(1, cookId);
    }


    @Override
    public void commentError() {
        // Resets reply targeting, so the next comment is posted at top level.
        this.parentId = -1;
        Toast.makeText(FoodDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void commentListSuccess(int count, List<CommentModel> list) {
        // The counter label follows the server count. The view-all link appears only above four
        // comments: a count of 5 shows it, while 4 hides it but keeps its space.
        if (count == 0) {
            textComment.setText("评论");
        } else {
            textComment.setText("评论（" + count + "）");
        }
        commentList.clear();
        commentList.addAll(list);
        commentListAdapter.notifyDataSetChanged();
        commentAll.setVisibility(count > 4 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void likeCommentSuccess(CommentModel model, boolean isLike) {
        // isLike is the state before the request. For example, likes 7 with like true becomes
        // likes 6 with like false. notifyDataSetChanged then redraws the rows.
        if (isLike) {
            model.likes--;
            model.like = false;
        } else {
            model.likes++;
            model.like = true;
        }
        commentListAdapter.notifyDataSetChanged();
    }

    @Override
    public void cookDeleteSuccess() {
        // Returns RESULT_OK (-1) to the caller and closes the screen.
        Toast.makeText(FoodDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the editor's RESULT_OK. A result with data closes the screen and posts
        // event 8, unless its delete extra is false (a missing extra counts as true). A result
        // without data reloads detail, energy and comments.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            if (data != null) {
                boolean isDelete = data.getBooleanExtra("delete", true);
                if (isDelete) {
                    EventBus.getDefault().post(new MsgEvent<>(EventAction.ACTION_COOK_REFRESH));
                    this.finish();
                }
            } else {
                mPresenter.cookDetail(cookId);
                mPresenter.getCookMajorEnergy(cookId);
                mPresenter.commentList(1, cookId);
            }
        }
    }

    @Override
    protected FoodDetailContract.Presenter getPresenter() {
        // Supplies the presenter that the base class stores in mPresenter. Passing this registers
        // the activity as its View.
        return new FoodDetailPresenter(this);
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists.
     */
    private void closeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(FoodDetailActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Asks the input method to show the keyboard for the given field without forcing it.
     */
    private void openKeyboard(Activity activity, EditText editText) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 of the comments each time the screen comes to the front, including the
        // first time, so changes made on other screens show up. It uses cookId 0 when no extra was
        // given.
        mPresenter.commentList(1, cookId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy ends event delivery to this activity.
        EventBus.getDefault().unregister(this);
    }
}
