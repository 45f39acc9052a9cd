/*
 * Edits a recipe in one of three modes, chosen by intent extras: updating an existing recipe,
 * publishing one from the drafts, or syncing a passed-in recipe as a new one. initData fills the
 * header, ingredient lists and steps from the intent's NoviceModel and optional lists. In update
 * and draft modes it also asks the presenter for the full recipe, and detailSuccess overwrites
 * those values. Cover and step images go through an album or camera request and then a UCrop crop,
 * and isCoverImage decides where the cropped path is stored. Releasing validates the form, uploads
 * new local images, maps the returned URLs back through listIndex, then calls cookUpdate or
 * cookCreate.
 */
package com.welrorio.fanxian.app.publish;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.app.home.finefood.FoodDetailActivity;
import com.welrorio.fanxian.common.MvpBaseActivity;
import com.welrorio.fanxian.event.EventAction;
import com.welrorio.fanxian.event.MsgEvent;
import com.welrorio.fanxian.model.CategorySubModel;
import com.welrorio.fanxian.model.CookStepModel;
import com.welrorio.fanxian.model.DynamicModel;
import com.welrorio.fanxian.model.NoviceModel;
import com.welrorio.fanxian.util.FileUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter built in getPresenter reports back through the view callbacks below. Several
 * callbacks wrap their UI work in runOnUiThread, so that work runs on the main thread whichever
 * thread calls them.
 */
public class AsyncRecipesActivity extends MvpBaseActivity<PublishContract.Presenter> implements PublishContract.View {
    private Toolbar toolbar;
    private CollapsingToolbarLayout toolbarLayout;
    private LinearLayout btnRelease;
    private RecyclerView recyclerViewMajor,recyclerViewSeason,recyclerViewCook;
    private TextView modify,majorAdd,seasonAdd,stepAdd,stepAdjust;

    private EditText edRemark,edTips;

    private ImageView coverImage;//封面图
    /**
     * Local path of a newly cropped cover, set only by the crop result. A non-empty value means
     * the cover must be uploaded before submitting.
     */
    private String coverImagePath;
    /**
     * Remote cover URL, taken from the model, from detailSuccess or from the first upload result.
     * It is the value sent to cookCreate and cookUpdate.
     */
    private String coverImageUrl;
    private TextView title,categoryName,hardName,textDelete,textAdd,textTips;//标题，类别，难度
    private ImageView imageAdd;

    private List<CategorySubModel> majorList;//主料列表
    private List<CategorySubModel> seasonList;//调料列表
    private List<CookStepModel> cookStepList;//步骤列表
    /**
     * Stays -1 unless the intent carries parentId. It is passed only to cookCreate.
     */
    private int parentId = -1;//父ID
    private PMajorListAdapter majorListAdapter;
    private PSeasonListAdapter seasonListAdapter;
    private PCookListAdapter cookListAdapter;

    /**
     * Routes the next crop result: true stores it as the cover, false stores it on mStepModel.
     * Each image click sets it before opening the picker.
     */
    private boolean isCoverImage=false;
    /**
     * Toggled by stepAdjust; it switches the step adapter's edit mode and drag on or off together.
     */
    private boolean isEdit=false;
    /**
     * Passed to cookCreate as the draft flag. Nothing in this class sets it to true.
     */
    private boolean draft = false;//是否保存到草稿箱
    /**
     * True in both update and draft modes. It selects cookUpdate over cookCreate and lets covers
     * and steps pass validation with already uploaded URLs.
     */
    private boolean isUpdate = false;//是否是更新
    private boolean fromDraft = false;//是否是草稿箱中发布

    /**
     * Set when the cover is placed first in the upload list, so uploadMultipleSuccess knows that
     * result 0 is the cover URL.
     */
    private boolean hasCoverImage = false;//是否有封面图
    private NoviceModel model;

    /**
     * The step object whose image tile was tapped. The crop result writes its path onto this
     * object, so the right step is updated even if steps move meanwhile.
     */
    private CookStepModel mStepModel;
    @Override
    protected int getLayoutId() {
        // The status bar is made translucent with dark icons while the layout id is being
        // supplied.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        return R.layout.activity_publish_recipes;
    }

    @Override
    protected void initView() {
        toolbar = findView(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbarLayout = findView(R.id.toolbarLayout);
        toolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black3));

        title = findView(R.id.title);
        textDelete = findView(R.id.textDelete);
        textTips = findView(R.id.textTips);

        categoryName = findView(R.id.categoryName);
        hardName = findView(R.id.hardName);
        textAdd = findView(R.id.textAdd);
        imageAdd = findView(R.id.imageAdd);

        modify = findView(R.id.modify);
        majorAdd = findView(R.id.majorAdd);
        seasonAdd = findView(R.id.seasonAdd);
        stepAdd = findView(R.id.stepAdd);
        stepAdjust = findView(R.id.stepAdjust);

        edRemark = findView(R.id.edRemark);
        edTips = findView(R.id.edTips);

        coverImage = findView(R.id.coverImage);
        btnRelease = findView(R.id.btnRelease);

        recyclerViewMajor = findView(R.id.recyclerViewMajor);
        // Both ingredient lists scroll horizontally; the step list below is vertical.
        recyclerViewMajor.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL,false));
        recyclerViewSeason = findView(R.id.recyclerViewSeason);
        recyclerViewSeason.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL,false));

        recyclerViewCook = findView(R.id.recyclerViewCook);
        recyclerViewCook.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        // The intent must carry a NoviceModel under "model". Every branch below dereferences it.
        model = (NoviceModel) getIntent().getSerializableExtra("model");
        if (getIntent().hasExtra("parentId")){
            parentId = getIntent().getIntExtra("parentId",-1);
        }
        // Presence of the extra picks the mode, and update is checked first, so it wins if both
        // extras are present. isUpdate itself takes the extra's boolean value.
        if (getIntent().hasExtra("isUpdate")){//更新
            isUpdate = getIntent().getBooleanExtra("isUpdate",false);
            ((TextView) findView(R.id.text)).setText("更新");
            toolbarLayout.setTitle("更新菜谱");
            textDelete.setVisibility(View.VISIBLE);
            // The recipe is loaded too, for the tips the caller does not pass; see detailSuccess.
            mPresenter.cookDetail((int) model.foodId);
        } else if (getIntent().hasExtra("fromDraft")){
            // Draft mode also sets isUpdate, so it shares the update submission path and relaxed
            // checks. fromDraft only changes the success text and the cover hint.
            isUpdate = true;
            fromDraft = getIntent().getBooleanExtra("fromDraft",false);
            toolbarLayout.setTitle("发布菜谱");
            ((TextView) findView(R.id.text)).setText("发布");
            mPresenter.cookDetail((int) model.foodId);
        } else {
            toolbarLayout.setTitle("同步菜谱");
            ((TextView) findView(R.id.text)).setText("同步");
            Toast.makeText(this, "一键生成自己的菜谱", Toast.LENGTH_LONG).show();
        }
        // INVISIBLE hides the button but keeps its space in the layout.
        modify.setVisibility(View.INVISIBLE);
        title.setText(model.title);
        categoryName.setText("类别:" + model.categoryName);
        hardName.setText("难度:" + model.hardName);
        // Seeding the URL lets an existing remote cover satisfy validation in update and draft
        // modes. Create mode still demands a newly cropped cover.
        coverImageUrl = model.coverImage;
        Glide.with(this).load(model.coverImage).centerCrop().into(coverImage);
        // When a remote cover exists the add placeholders are hidden. The hint is shown only in
        // sync mode, where a new cover must still be picked.
        if (!TextUtils.isEmpty(coverImageUrl)){
            textAdd.setVisibility(View.INVISIBLE);
            imageAdd.setVisibility(View.INVISIBLE);
            if (!fromDraft && !isUpdate){
                textTips.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(model.remark)){
            edRemark.setText(model.remark);
        }

        majorList = new ArrayList<>();
        majorListAdapter = new PMajorListAdapter(majorList);
        recyclerViewMajor.setAdapter(majorListAdapter);

        seasonList = new ArrayList<>();
        seasonListAdapter = new PSeasonListAdapter(seasonList);
        recyclerViewSeason.setAdapter(seasonListAdapter);

        // Two blank steps are seeded, matching the minimum step count that releaseRecipes
        // enforces.
        cookStepList = new ArrayList<>();
        cookStepList.add(new CookStepModel());
        cookStepList.add(new CookStepModel());
        cookListAdapter = new PCookListAdapter(this, isEdit,true,isUpdate,cookStepList);
        // Swipe and drag both start off. Only stepAdjust turns drag on; swipe stays off in this
        // class, and the START flag limits it to that direction if it is enabled.
        cookListAdapter.getDraggableModule().setSwipeEnabled(false);
        cookListAdapter.getDraggableModule().setDragEnabled(false);
        cookListAdapter.getDraggableModule().setOnItemDragListener(onItemDragListener);
        cookListAdapter.getDraggableModule().setOnItemSwipeListener(onItemSwipeListener);
        cookListAdapter.getDraggableModule().getItemTouchHelperCallback().setSwipeMoveFlags(ItemTouchHelper.START);
        recyclerViewCook.setAdapter(cookListAdapter);

        // Lists are refilled in place rather than reassigned because the adapters hold these same
        // list objects. A new list would not reach the adapters.
        if (getIntent().hasExtra("majorList")){//主料
            List<CategorySubModel> list = (List<CategorySubModel>) getIntent().getSerializableExtra("majorList");
            majorList.clear();
            majorList.addAll(list);
            majorListAdapter.notifyDataSetChanged();
        }

        if (getIntent().hasExtra("seasonList")){//辅料
            List<CategorySubModel> list = (List<CategorySubModel>) getIntent().getSerializableExtra("seasonList");
            seasonList.clear();
            seasonList.addAll(list);
            seasonListAdapter.notifyDataSetChanged();
        }

        // A passed step list replaces the two seeded blanks. If the passed list is empty, the form
        // starts with no steps at all.
        if (getIntent().hasExtra("stepList")){//菜谱步骤
            List<CookStepModel> list = (List<CookStepModel>) getIntent().getSerializableExtra("stepList");
            cookStepList.clear();
            cookStepList.addAll(list);
            cookListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initListener() {
        modify.setOnClickListener(this);
        majorAdd.setOnClickListener(this);
        seasonAdd.setOnClickListener(this);
        stepAdd.setOnClickListener(this);
        stepAdjust.setOnClickListener(this);

        btnRelease.setOnClickListener(this);

        textDelete.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(v -> finish());
        // isCoverImage is set before the picker opens, so the later crop result is stored as the
        // cover.
        coverImage.setOnClickListener(view -> {
            isCoverImage = true;
            showSelectImageDialog();
        });

        cookListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The image tile captures the step object itself, not its position, for the crop
            // result to update.
            if (view.getId() == R.id.layoutImage){
                isCoverImage = false;
                mStepModel   = (CookStepModel) adapter.getItem(position);
                showSelectImageDialog();
            }
            // Deleting has no minimum-count check here; releaseRecipes enforces the two-step
            // minimum later.
            if (view.getId() == R.id.delete){
                cookStepList.remove(position);
                cookListAdapter.notifyDataSetChanged();
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Closes with RESULT_OK and no result data attached.
        if (v.getId() == R.id.modify){//修改菜谱基本信息
            new Intent().putExtra("isModify",true);
            setResult(RESULT_OK);
            finish();
        }
        if (v.getId() == R.id.majorAdd){//添加主料
            // Both add buttons open the same selector with request code 10 and pass both current
            // lists; only the index extra, 0 or 1, differs. The code-10 result can replace either
            // list.
            Intent intent = new Intent(this, FoodSelectActivity.class);
            intent.putExtra("fooId", model.id);
            intent.putExtra("index", 0);
            intent.putExtra("major", (Serializable) majorList);//主料
            intent.putExtra("season", (Serializable) seasonList);//辅料
            startActivityForResult(intent, 10);
        }
        if (v.getId() == R.id.seasonAdd){//添加调料
            Intent intent = new Intent(this, FoodSelectActivity.class);
            intent.putExtra("fooId", model.id);
            intent.putExtra("index", 1);
            intent.putExtra("major", (Serializable) majorList);
            intent.putExtra("season", (Serializable) seasonList);
            startActivityForResult(intent, 10);
        }

        if (v.getId() == R.id.stepAdd){
            cookStepList.add(new CookStepModel());
            cookListAdapter.notifyDataSetChanged();
            System.out.println(cookStepList.toString());
        }
        if (v.getId() == R.id.stepAdjust){
            // Each press flips edit mode and relabels the button, so pressing twice returns to
            // normal mode.
            isEdit = !isEdit;
            cookListAdapter.getDraggableModule().setDragEnabled(isEdit);
            cookListAdapter.setEdit(isEdit);
            cookListAdapter.notifyDataSetChanged();
            if (isEdit){
                stepAdjust.setText("调整完成");
            } else {
                stepAdjust.setText("调整步骤");
            }
        }

        if (v.getId() == R.id.textDelete) {
            // After confirmation the recipe is deleted by foodId, and cookDeleteSuccess handles
            // the outcome.
            new QMUIDialog.MessageDialogBuilder(this)
                    .setMessage("是否删除菜谱？")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction("删除", (dialog, index) -> {
                        dialog.dismiss();
                        mPresenter.cookDelete((int) model.foodId);
                    })
                    .show();
        }

        if (v.getId() == R.id.btnRelease) {//发布菜谱
            releaseRecipes();
        }




    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each list is replaced only when its extra is present, so a result carrying just one list
        // leaves the other unchanged.
        if (requestCode == 10 && resultCode == RESULT_OK && null != data) {
            List<CategorySubModel> major = (List<CategorySubModel>) data.getSerializableExtra("major");
            if (major != null) {
                majorList.clear();
                majorList.addAll(major);
                majorListAdapter.notifyDataSetChanged();
            }
            List<CategorySubModel> season = (List<CategorySubModel>) data.getSerializableExtra("season");
            if (season != null) {
                seasonList.clear();
                seasonList.addAll(season);
                seasonListAdapter.notifyDataSetChanged();
            }
        }

        // The album returns the picked Uri in the result intent. The camera writes to photoUri,
        // which is set before launch, so its result data is not read.
        if (requestCode == 11 && resultCode == RESULT_OK) {          //相册
            cropImage(data.getData());
        }
        if (requestCode == 12 && resultCode == RESULT_OK) {//相机
            cropImage(photoUri);
        }
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && null != data) {
            // FileUtils turns UCrop's output Uri into a file path, which is stored for later
            // upload.
            String imgPath = FileUtils.getPath(this, UCrop.getOutput(data));
            if (isCoverImage){//如果是选择封面图
                coverImagePath  = imgPath;
                Glide.with(this).load(coverImagePath).into(coverImage);
                // The hint is hidden only in sync mode, the only mode where initData showed it.
                if (!isUpdate && !fromDraft){
                    textTips.setVisibility(View.INVISIBLE);
                }
            } else {
                // Only the local path is set here; image gets its URL after the upload succeeds.
                mStepModel.path = imgPath;
                cookListAdapter.notifyDataSetChanged();
            }
        }
    }


    private QMUIBottomSheet bottomSheetImage;
    private void showSelectImageDialog() {
        // The sheet is built once and reused. Position 0 opens the album with code 11 and position
        // 1 the camera with code 12; onActivityResult matches on these codes.
        if (bottomSheetImage == null) {
            bottomSheetImage = new QMUIBottomSheet.BottomListSheetBuilder(this)
                    .addItem(getResources().getString(R.string.select_from_album))
                    .addItem(getResources().getString(R.string.take_photo))
                    .setGravityCenter(true)
                    .setAddCancelBtn(true)
                    .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                        dialog.dismiss();
                        if (position == 0) {
                            openAlbum(11);
                        }
                        if (position == 1) {
                            openCamera(12);
                        }
                    })
                    .build();
        }
        bottomSheetImage.show();
    }



    public void openAlbum(int requestCode) {
        // If the permission is denied, nothing happens and no picker opens.
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, requestCode);
                    }
                });
    }


    private Uri photoUri;//相机拍照输出的uri

    /**
     * 使用系统相机默认方式，获取原图
     */
    public void openCamera(int requestCode) {
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // photoUri starts as a file Uri in the app's external Pictures folder.
                        // From Android 7 it is converted to a content Uri through the FileProvider
                        // authority, because file Uris can't be handed to another app there.
                        photoUri = getDestinationUri();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            photoUri = FileProvider.getUriForFile(this, "com.welrorio.fanxian.fileProvider", new File(photoUri.getPath()));//通过FileProvider创建一个content类型的Uri
                        } else {
                            photoUri = getDestinationUri();
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent, requestCode);
                    }
                });
    }

    private Uri getDestinationUri() {
        // Names the file fr_crop_<millis>.jpg so that each capture gets a new file.
        String strFileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
        return Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), strFileName));
    }

    private void cropImage(Uri sourceUri) {
        // Guards a cancelled or empty pick; with no source Uri there is nothing to crop.
        if (sourceUri == null) {
            return;
        }
        // UCrop writes the cropped image to this file and reports back under UCrop.REQUEST_CROP.
        File file = FileUtils.initCropImage(this);
        Uri outputUri = Uri.fromFile(file);
        UCrop.Options options = new UCrop.Options();
        options.setStatusBarColor(Color.GRAY);
        options.setActiveControlsWidgetColor(getResources().getColor(R.color.yellow));
        // The crop is saved as JPEG at quality 80.
        options.setCompressionQuality(80);//图片自动压缩质量
        options.setHideBottomControls(false);//是否隐藏底部容器
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        UCrop.of(sourceUri, outputUri)
                .withOptions(options)
                .start(this);
    }


    /**
     * 发布菜谱
     */
    private void releaseRecipes() {
        // Update and draft modes accept either an existing remote cover or a new local one. Create
        // mode requires a new local cover, so a synced cover URL alone is rejected.
        if (fromDraft || isUpdate){//从草稿箱过来
            if (TextUtils.isEmpty(coverImageUrl) && TextUtils.isEmpty(coverImagePath)){
                Toast.makeText(this, "请上传封面图", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {//新建菜谱
            if (TextUtils.isEmpty(coverImagePath)){
                Toast.makeText(this, "请上传封面图", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The checks run in order, and the first failure shows its toast and stops the release.
        if (majorList.size() == 0){
            Toast.makeText(this, "请添加主料", Toast.LENGTH_SHORT).show();
            return;
        }
        if (seasonList.size() == 0){
            Toast.makeText(this, "请添加调料", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cookStepList.size()<2){
            Toast.makeText(this, "请添加步骤，至少2步！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each step needs an image and a description. In update modes an already uploaded image
        // URL counts as the image; in create mode every step needs a local path. For example, a
        // step with only an image URL passes an update but fails a create.
        boolean checkPass = true;
        if (isUpdate || fromDraft){//更新
            for (CookStepModel cookStepModel:cookStepList){
                if (TextUtils.isEmpty(cookStepModel.path) && TextUtils.isEmpty(cookStepModel.image)){
                    checkPass = false;
                    Toast.makeText(this, "请添加步骤图", Toast.LENGTH_SHORT).show();
                    break;
                } else if (TextUtils.isEmpty(cookStepModel.remark)){
                    checkPass = false;
                    Toast.makeText(this, "请添加步骤描述", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        } else {//新建
            for (CookStepModel cookStepModel:cookStepList){
                if (TextUtils.isEmpty(cookStepModel.path)){
                    checkPass = false;
                    Toast.makeText(this, "请添加步骤图", Toast.LENGTH_SHORT).show();
                    break;
                } else if (TextUtils.isEmpty(cookStepModel.remark)){
                    checkPass = false;
                    Toast.makeText(this, "请添加步骤描述", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }

        if (!checkPass){
            return;
        }


        System.out.println("pass");
        // Upload order is the new cover first, then step files in step order. For example, a new
        // cover plus paths on steps 0 and 2 gives the upload list [cover, step0, step2] and
        // listIndex [0, 2].
        List<File> uploadList = new ArrayList<>();
        if (!TextUtils.isEmpty(coverImagePath)){//封面图
            hasCoverImage = true;
            uploadList.add(new File(coverImagePath));
        }
        // Cleared so a repeated release does not keep indices from an earlier attempt.
        listIndex.clear();
        for (int i = 0; i < cookStepList.size(); i++) {
            CookStepModel model = cookStepList.get(i);
            if (!TextUtils.isEmpty(model.path)) {
                uploadList.add(new File(model.path));
                listIndex.add(i);
            }
        }

        System.out.println(listIndex.toArray());
        // With nothing new to upload, the form is submitted at once using the URLs already held.
        if (uploadList.size() > 0) {
            mPresenter.uploadMultipleFile(uploadList);
        } else { //没有上传图片
            String remark = edRemark.getText().toString();
            String tips   = edTips.getText().toString();
            if (isUpdate){
                // Updates pass -1, foodId and draft false. Creates pass parentId, model.id and the
                // draft flag.
                mPresenter.cookUpdate(-1,(int) model.foodId,coverImageUrl,model.title,remark,tips,false,majorList,seasonList,cookStepList);
            } else {
                mPresenter.cookCreate(parentId, (int) model.id, coverImageUrl,model.title,remark,tips,draft,majorList,seasonList,cookStepList);
            }
        }
    }

    /**
     * The i-th entry is the step position that owns the i-th uploaded step file.
     */
    private List<Integer> listIndex = new ArrayList<>();//上传图片对应的步骤位置

    /**
     * 多个文件上传成功
     */
    @Override
    public void uploadMultipleSuccess(List<String> imgPath) {
        // The results must match uploadList in count and order. Continuing the example, [u0, u1,
        // u2] sets the cover to u0, then step 0 to u1 and step 2 to u2 through listIndex. Without
        // a new cover there is no offset, so result i maps to listIndex[i].
        for (int i = 0; i < imgPath.size(); i++) {
            if (hasCoverImage){//包含封面图
                if (i == 0){//封面图
                    coverImageUrl = imgPath.get(i);
                } else {
                    int index = listIndex.get(i - 1);//原来的位置
                    // This local model shadows the field only inside the loop; the lambdas below
                    // use the NoviceModel field.
                    CookStepModel model = cookStepList.get(index);
                    model.image = imgPath.get(i);
                }
            } else {//没有封面图
                int index = listIndex.get(i);//原来的位置
                CookStepModel model = cookStepList.get(index);
                model.image = imgPath.get(i);
            }
        }
        String remark = edRemark.getText().toString();
        String tips   = edTips.getText().toString();
        if (isUpdate){
            // The submit call is posted to the main thread.
            runOnUiThread(() -> {
                mPresenter.cookUpdate(-1,(int)model.foodId,coverImageUrl, model.title, remark,tips,false,majorList,seasonList,cookStepList);
            });
        } else {
            runOnUiThread(() -> {
                mPresenter.cookCreate(parentId,(int)model.id,coverImageUrl, model.title,remark,tips,draft,majorList,seasonList,cookStepList);
            });
        }
    }

    @Override
    public void uploadMultipleError(String error) {
        // Only a toast is shown. Local paths stay on the steps and cover, so the next release
        // uploads them all again.
        runOnUiThread(() -> Toast.makeText(this, "菜谱发布失败，请稍后再试！", Toast.LENGTH_SHORT).show());
    }


    @Override
    public void foodCreateSuccess(int id) {

    }

    @Override
    public void cookCreateSuccess(int cookId) {
        // After the tip, a 1.2 second delay posts a refresh event, opens the detail screen for the
        // new cookId and closes this screen.
        showTips("发布成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS,1000);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            EventBus.getDefault().post(new MsgEvent<>(EventAction.ACTION_COOK_REFRESH));
            Intent intent = new Intent(this, FoodDetailActivity.class);
            intent.putExtra("cookId",cookId);
            startActivity(intent);
            finish();
        }, 1200);
    }

    @Override
    public void cookUpdateSuccess(int cookId) {
        // fromDraft only chooses which success text is shown.
        hideLoading();
        if (fromDraft){
            runOnUiThread(() -> {
                showTips("发布成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS,1000);
            });
        } else {
            runOnUiThread(() -> {
                showTips("更新成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS,1000);
            });
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // After the same delay, returns RESULT_OK without data and closes.
        handler.postDelayed(() -> {
            setResult(RESULT_OK);
            finish();
        }, 1200);
    }

    @Override
    public void detailSuccess(DynamicModel model, List<CategorySubModel> major, List<CategorySubModel> season, List<CookStepModel> stepList) {
        // The parameter shadows the field, so this.model is the NoviceModel. id is set to foodId,
        // so later selector requests and creates use the loaded recipe's id.
        this.model.categoryName = model.categoryName;
        this.model.hardName     = model.hardName;
        this.model.id           = model.foodId;
        this.model.coverImage   = model.coverImage;

        categoryName.setText("类别:" + model.categoryName);
        hardName.setText("难度:" + model.hardName);
        // An empty cover from the detail keeps the cover already shown.
        if (!TextUtils.isEmpty(model.coverImage)) {
            coverImageUrl = model.coverImage;
            Glide.with(this).load(model.coverImage).into(coverImage);
        }
        edRemark.setText(model.remark);
        edTips.setText(model.tips);
        // The loaded ingredients replace those the caller passed.
        majorList.clear();
        majorList.addAll(major);
        majorListAdapter.notifyDataSetChanged();

        seasonList.clear();
        seasonList.addAll(season);
        seasonListAdapter.notifyDataSetChanged();

        // Steps are replaced only if any came back; otherwise the seeded or passed steps stay.
        if (stepList.size()>0){//菜谱详情请求成功
            cookStepList.clear();
            cookStepList.addAll(stepList);
        }

        // Adds one blank step when there are fewer than two, so a single loaded step becomes two.
        if (cookStepList.size()<2){
            cookStepList.add(new CookStepModel());
        }

        cookListAdapter.notifyDataSetChanged();

    }

    @Override
    public void cookDeleteSuccess() {
        // The result carries delete=true, so the caller can tell a deletion apart from a plain
        // update.
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("delete",true);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Drag start fades the row background from white to light grey over 300 ms, and drag end fades
     * it back. ofArgb needs API 21, so older devices skip the fade.
     */
    OnItemDragListener onItemDragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            int startColor = Color.rgb(245, 245, 245);
            int endColor = Color.WHITE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ValueAnimator v = ValueAnimator.ofArgb(endColor, startColor);
                v.addUpdateListener(animation -> viewHolder.itemView.setBackgroundColor((Integer) animation.getAnimatedValue()));
                v.setDuration(300);
                v.start();
            }
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            int startColor = Color.rgb(245, 245, 245);
            int endColor = Color.WHITE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ValueAnimator v = ValueAnimator.ofArgb(startColor, endColor);
                v.addUpdateListener(animation -> viewHolder.itemView.setBackgroundColor((Integer) animation.getAnimatedValue()));
                v.setDuration(300);
                v.start();
            }
            // All rows are rebound after a drop so each one reflects the reordered list.
            cookListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Swipe is disabled in initData, so these callbacks only run if swipe is enabled. A moving
     * swipe paints the row's canvas red, and a finished swipe rebinds all rows.
     */
    OnItemSwipeListener onItemSwipeListener = new OnItemSwipeListener() {
        @Override
        public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
            cookListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
            canvas.drawColor(ContextCompat.getColor(AsyncRecipesActivity.this, R.color.qmui_config_color_red));
        }
    };



    @Override
    protected PublishContract.Presenter getPresenter() {
        // Each call builds a new PublishPresenter bound to this view.
        return new PublishPresenter(this);
    }


}
