/*
 * Shows the signed-in user's profile (avatar, background, nickname, gender, birthday, ID and
 * introduction) and lets each field be edited, with every change sent to the presenter. Avatar and
 * background follow one path: a bottom sheet chooses album or camera, UCrop crops the result (1:1
 * up to 800x800 for the avatar, 16:9 up to 1600x900 for the background), the crop is previewed and
 * uploaded, and the returned URL is then saved through updateInfo. Nickname and introduction are
 * edited in separate activities and come back through onActivityResult, while gender and birthday
 * use pickers that are built on first use. The field uploadType carries which image is being
 * edited across these asynchronous steps, and isUpdate records any successful save so the caller
 * receives RESULT_OK on back.
 */
package com.welrorio.fanxian.app.mine.info;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.welrorio.fanxian.BaseApp;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.common.MvpBaseActivity;
import com.welrorio.fanxian.model.BaseInfo;
import com.welrorio.fanxian.util.DateUtil;
import com.welrorio.fanxian.util.FileUtils;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoEditActivity extends MvpBaseActivity<InfoEditContract.Presenter> implements InfoEditContract.View {
    /**
     * Request codes for startActivityForResult. onActivityResult tests each branch separately, so
     * these must stay distinct from each other and from UCrop.REQUEST_CROP, or one result would
     * run two branches.
     */
    public static final int REQUEST_CODE_PHOTOS_UPLOAD = 1;
    public static final int REQUEST_CODE_ALBUM_UPLOAD = 2;
    public static final int REQUEST_CODE_NICKNAME = 3;
    public static final int REQUEST_CODE_DESC = 4;
    public static final int REQUEST_BACKGROUND_PHOTOS = 5;
    public static final int REQUEST_BACKGROUND_ALBUM = 6;
    /**
     * Type tags passed with upload and update calls and handed back in uploadFileSuccess and
     * updateInfoSuccess. The first two are also the values uploadType takes.
     */
    public static final int TYPE_USER_HEAD = 0;
    public static final int TYPE_TOP_BACKGROUND = 1;
    public static final int TYPE_NICKNAME = 2;
    public static final int TYPE_INTRODUCE = 3;

    private QMUITopBar topBar;
    private ImageView iconRight;
    private ImageView userImage;
    private ImageView topImage;
    private TextView nickname;
    private TextView sex;
    private TextView birthday;
    private TextView appId;
    private TextView desc;

    private QMUILinearLayout layoutHead;
    private QMUILinearLayout layoutNickname;
    private QMUILinearLayout layoutSex;
    private QMUILinearLayout layoutID;
    private QMUILinearLayout layoutBirthday;
    private QMUILinearLayout layoutDesc;
    private QMUILinearLayout layoutBackground;
    private OptionsPickerView<String> pickerSex;
    private TimePickerView pickerBirthday;
    private QMUIBottomSheet bottomSheetHead;
    private QMUIBottomSheet bottomSheetBackground;
    /**
     * Target file the camera writes into. It is read again only when the camera result arrives, so
     * onSaveInstanceState keeps it in case the activity is recreated while the camera app is open.
     */
    private Uri photoUri;

    /**
     * Path of the latest UCrop output. It is set just before that file is previewed and uploaded.
     */
    private String cropPath = "";
    private int uploadType = TYPE_USER_HEAD;     // 0:头像 1:背景
    /**
     * Set to true after any successful save and never reset, so onBackPressed reports RESULT_OK
     * once anything has changed.
     */
    private boolean isUpdate = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_edit;
    }

    @Override
    protected InfoEditContract.Presenter getPresenter() {
        return new InfoEditPresenter(this);
    }

    @Override
    protected void initView() {
        topBar = findView(R.id.topBar);
        topBar.setTitle("编辑个人资料");
        topBar.setTitleGravity(Gravity.LEFT);

        iconRight = findView(R.id.iconRight);
        userImage = findView(R.id.userImage);
        topImage = findView(R.id.topImage);
        nickname = findView(R.id.nickname);
        sex = findView(R.id.sex);
        birthday = findView(R.id.birthday);
        appId = findView(R.id.appId);
        desc = findView(R.id.desc);

        layoutHead = findView(R.id.layoutHead);
        layoutNickname = findView(R.id.layoutNickname);
        layoutSex = findView(R.id.layoutSex);
        layoutID = findView(R.id.layoutID);
        layoutBirthday = findView(R.id.layoutBirthday);
        layoutDesc = findView(R.id.layoutDesc);
        layoutBackground = findView(R.id.layoutBackground);
    }

    @Override
    protected void initData() {
        // Loads the profile from the server. The views are filled later, in userProfileSuccess.
        mPresenter.userProfile();
    }

    @Override
    protected void initListener() {
        // The back button goes through onBackPressed so that the result code is set before the
        // activity finishes.
        topBar.addLeftImageButton(R.drawable.ic_baseline_back_black, R.id.icon_back).setOnClickListener(v -> onBackPressed());
        layoutHead.setOnClickListener(this);
        layoutNickname.setOnClickListener(this);
        layoutSex.setOnClickListener(this);
        layoutID.setOnClickListener(this);
        layoutBirthday.setOnClickListener(this);
        layoutDesc.setOnClickListener(this);
        layoutBackground.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch tests the clicked id on its own, and a tap matches at most one. uploadType
        // is set here and set again in the sheet listener, because the sheet can be reopened
        // later.
        if (v.getId() == R.id.layoutHead) {
            // 点击头像
            uploadType = TYPE_USER_HEAD;
            showSelectHeadDialog();
        }
        if (v.getId() == R.id.layoutBackground) {
            // 点击背景
            uploadType = TYPE_TOP_BACKGROUND;
            showSelectBackgroundDialog();
        }
        if (v.getId() == R.id.layoutSex) {
            // 点击性别
            if (pickerSex == null) {
                List<String> sexList = new ArrayList<>();
                sexList.add(getString(R.string.man));
                sexList.add(getString(R.string.woman));
                pickerSex = new OptionsPickerBuilder(this, (options1, options2, options3, v1) -> {
                    // options1 is the index in sexList: 0 for the man label and 1 for the woman
                    // label.
                    String s = sexList.get(options1);
                    sex.setText(s);

                    HashMap<String, Object> map = new HashMap<>();
                    // Gender is sent as "1" when the chosen label equals "男", otherwise as "2".
                    // These match the 1 and 2 values that userProfileSuccess reads back.
                    map.put("gender", "男".equals(s) ? "1" : "2");
                    // Type -1 matches neither TYPE_NICKNAME nor TYPE_INTRODUCE, so on success
                    // updateInfoSuccess only sets isUpdate. The label was already updated above.
                    mPresenter.updateInfo(false, map, -1);
                })
                        .setSubmitColor(getResources().getColor(R.color.yellow))
                        .setCancelColor(getResources().getColor(R.color.black9))
                        .setDividerColor(getResources().getColor(R.color.yellow1))
                        .build();
                pickerSex.setPicker(sexList);
            }
            pickerSex.show();
        }
        if (v.getId() == R.id.layoutBirthday) {
            // 点击生日
            if (pickerBirthday == null) {
                pickerBirthday = new TimePickerBuilder(this, (date, v12) -> {
                    // The same formatted string is shown in the view and sent as the birthday
                    // field.
                    String time = DateUtil.getTime(date);
                    birthday.setText(time);

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("birthday", time);
                    mPresenter.updateInfo(false, map, -1);
                })
                        .setSubmitColor(getResources().getColor(R.color.yellow1))
                        .setCancelColor(getResources().getColor(R.color.black9))
                        .build();
            }
            pickerBirthday.show();
        }
        if (v.getId() == R.id.layoutNickname) {
            // 点击昵称
            Intent intent = new Intent(this, InfoInputActivity.class);
            intent.putExtra("title", "昵称");
            startActivityForResult(intent, REQUEST_CODE_NICKNAME);
        }
        if (v.getId() == R.id.layoutDesc) {
            // 点击个人简介
            Intent intent = new Intent(this, InfoIntroduceActivity.class);
            intent.putExtra("title", "个人介绍");
            // Passes the current introduction so that the editor starts with the existing text.
            intent.putExtra("content", desc.getText().toString());
            startActivityForResult(intent, REQUEST_CODE_DESC);
        }
    }

    @Override
    public void userProfileSuccess(BaseInfo info) {
        nickname.setText(info.nickname);
        appId.setText(String.valueOf(info.id));
        desc.setText(info.selfIntroduction);
        // Gender 0 shows unknown, 1 shows man, and any other value shows woman.
        if (info.gender == 0) {
            sex.setText("未知");
        } else {
            sex.setText(info.gender == 1 ? "男" : "女");
        }
        birthday.setText(info.birthday);

        // allowUpdateName decides whether the nickname row is tappable. A disabled view delivers
        // no clicks, so onClick never sees layoutNickname.
        if (info.allowUpdateName) {
            iconRight.setVisibility(View.VISIBLE);
            layoutNickname.setEnabled(true);
        } else {
            iconRight.setVisibility(View.GONE);
            layoutNickname.setEnabled(false);
        }

        // The placeholder is shown while loading and the error image is shown on failure. The
        // avatar is cropped to a circle and the background is center-cropped.
        Glide.with(this).load(info.avatar).placeholder(R.mipmap.icon_default_userimage).error(R.mipmap.icon_default_userimage).apply(new RequestOptions().transform(new CircleCrop())).into(userImage);
        Glide.with(this).load(info.backgroundImage).placeholder(R.mipmap.icon_mine_top_bg).error(R.mipmap.icon_mine_top_bg).apply(new RequestOptions().transform(new CenterCrop())).into(topImage);
    }

    /**
     * type is the uploadType passed to uploadFile: TYPE_USER_HEAD for avatar, TYPE_TOP_BACKGROUND
     * for background.
     */
    @Override
    public void uploadFileSuccess(int type, String url) {
        // Only the key for the matching image is filled. The type is forwarded, but
        // updateInfoSuccess changes no view for these two types, because the cropped image was
        // already previewed.
        HashMap<String, Object> map = new HashMap<>();
        if (type == TYPE_USER_HEAD) {
            map.put("avatar", url);
        }
        if (TYPE_TOP_BACKGROUND == type) {
            map.put("backgroundImage", url);
        }
        mPresenter.updateInfo(false, map, type);
    }

    @Override
    public void uploadFileError(String errMsg) {
        Toast.makeText(InfoEditActivity.this, errMsg, Toast.LENGTH_SHORT).show();
        // Reads the field uploadType, which still holds the kind of image being uploaded, to
        // choose which view is reset to its default image.
        if (uploadType == TYPE_USER_HEAD) {
            Glide.with(InfoEditActivity.this).load(R.mipmap.icon_default_userimage).circleCrop().into(userImage);
        } else {
            Glide.with(InfoEditActivity.this).load(R.mipmap.icon_mine_top_bg).into(topImage);
        }
    }

    @Override
    public void updateInfoSuccess(boolean isNickName, HashMap<String, Object> map, int type) {
        isUpdate = true;

        // isNickName is true only on the nickname path, so a successful rename locks the row.
        if (isNickName) {
            // 如果修改的是 昵称 要么已用完机会 只显示只读不可编辑
            iconRight.setVisibility(View.GONE);
            layoutNickname.setEnabled(false);
        }

        // map is the same object that was sent to the server, so the view shows exactly what was
        // saved. For example, an introduction edit arrives with type 3 and sets desc.
        if (type == TYPE_NICKNAME) nickname.setText((CharSequence) map.get("nickname"));
        if (type == TYPE_INTRODUCE) desc.setText((CharSequence) map.get("selfIntroduction"));
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only when some save succeeded. Otherwise the result is left at its
        // default.
        if (isUpdate) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera target so that the REQUEST_*_PHOTOS branches can still crop from it
        // after recreation.
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data.getData() is the picked image's Uri. FileUtils.getPath resolves it to a file path,
        // and the crop is written to a new file from FileUtils.initCropImage.
        if (requestCode == REQUEST_CODE_ALBUM_UPLOAD && resultCode == RESULT_OK) {
            // 选择的头像
            String path = FileUtils.getPath(this, data.getData());
            File cropFile = FileUtils.initCropImage(this);
            Uri destUri = Uri.fromFile(cropFile);
            UCrop.Options options = new UCrop.Options();
            options.setStatusBarColor(Color.GRAY);
            options.setActiveControlsWidgetColor(getResources().getColor(R.color.yellow));
            // The crop is saved as JPEG at quality 80 and the bottom controls are hidden. The
            // other three image branches use the same options.
            options.setCompressionQuality(80);
            options.setHideBottomControls(true);
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

            // Square avatar crop, scaled down to at most 800x800. Its result comes back under
            // UCrop.REQUEST_CROP.
            UCrop.of(Uri.fromFile(new File(path)), destUri).withOptions(options).withAspectRatio(1, 1).withMaxResultSize(800, 800).start(this);
        }
        if (requestCode == REQUEST_CODE_PHOTOS_UPLOAD && resultCode == RESULT_OK) {
            // 拍摄的头像
            File cropFile = FileUtils.initCropImage(InfoEditActivity.this);
            Uri destUri = Uri.fromFile(cropFile);
            UCrop.Options options = new UCrop.Options();
            options.setStatusBarColor(Color.GRAY);
            options.setActiveControlsWidgetColor(getResources().getColor(R.color.yellow));
            options.setCompressionQuality(80);
            options.setHideBottomControls(true);
            // Uses the photoUri that was set when the camera was launched and kept across a
            // recreation by onSaveInstanceState.
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            // Uses the photoUri that was set when the camera was launched, kept across a
            // recreation by onSaveInstanceState.
            UCrop.of(photoUri, destUri).withOptions(options).withAspectRatio(1, 1).withMaxResultSize(800, 800).start(this);
        }
        // Crop result for both kinds of image. uploadType decides which view shows the preview and
        // which type is uploaded, and the data null check guards UCrop.getOutput.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            // 裁切用户头像完成
            cropPath = FileUtils.getPath(this, UCrop.getOutput(data));
            if (uploadType == TYPE_USER_HEAD) {
                Glide.with(this).load(new File(cropPath)).circleCrop().into(userImage);
            } else {
                Glide.with(this).load(new File(cropPath)).centerCrop().into(topImage);
            }
            if (BaseApp.isDebug)
                Log.i("lsy", "cropPath is " + cropPath);
            // The outcome arrives in uploadFileSuccess or uploadFileError.
            mPresenter.uploadFile(uploadType, new File(cropPath));
        }
        if (requestCode == REQUEST_CODE_NICKNAME && resultCode == RESULT_OK) {
            // The editor returns its text in the "data" extra.
            String newNickname = data.getStringExtra("data");
            HashMap<String, Object> map = new HashMap<>();
            map.put("nickname", newNickname);
            // isNickName is true so that a successful save locks the nickname row.
            mPresenter.updateInfo(true, map, TYPE_NICKNAME);
        }
        if (requestCode == REQUEST_CODE_DESC && resultCode == RESULT_OK) {
            String introduce = data.getStringExtra("data");
            HashMap<String, Object> map = new HashMap<>();
            map.put("selfIntroduction", introduce);
            mPresenter.updateInfo(false, map, TYPE_INTRODUCE);
        }
        if (requestCode == REQUEST_BACKGROUND_ALBUM && resultCode == RESULT_OK) {
            // 选择的主页背景图
            String path = FileUtils.getPath(this, data.getData());
            File cropFile = FileUtils.initCropImage(this);
            Uri destUri = Uri.fromFile(cropFile);
            UCrop.Options options = new UCrop.Options();
            options.setStatusBarColor(Color.GRAY);
            options.setActiveControlsWidgetColor(getResources().getColor(R.color.yellow));
            options.setCompressionQuality(80);
            options.setHideBottomControls(true);
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            // Background crop at 16:9, scaled down to at most 1600x900.
            UCrop.of(Uri.fromFile(new File(path)), destUri).withOptions(options).withAspectRatio(16, 9).withMaxResultSize(1600, 900).start(this);
        }
        if (requestCode == REQUEST_BACKGROUND_PHOTOS && resultCode == RESULT_OK) {
            // 拍摄的主页背景
            File cropFile = FileUtils.initCropImage(this);
            Uri destUri = Uri.fromFile(cropFile);
            UCrop.Options options = new UCrop.Options();
            options.setStatusBarColor(Color.GRAY);
            options.setActiveControlsWidgetColor(getResources().getColor(R.color.yellow));
            options.setCompressionQuality(80);
            options.setHideBottomControls(true);
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            // Reads photoUri in the same way as the avatar camera branch.
            UCrop.of(photoUri, destUri).withOptions(options).withAspectRatio(16, 9).withMaxResultSize(1600, 900).start(this);
        }
    }

    /**
     * Crops a file path with the shared options and chooses the aspect and size from uploadType.
     * An empty or null path returns without doing anything.
     */
    private void cropImage(String uri) {
        if (TextUtils.isEmpty(uri)) return;
        File cropFile = FileUtils.initCropImage(this);
        Uri destUri = Uri.fromFile(cropFile);
        UCrop.Options options = new UCrop.Options();
        options.setStatusBarColor(Color.GRAY);
        options.setActiveControlsWidgetColor(getResources().getColor(R.color.yellow));
        options.setCompressionQuality(80);
        options.setHideBottomControls(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        if (uploadType == TYPE_USER_HEAD) {
            UCrop.of(Uri.fromFile(new File(uri)), destUri).withOptions(options).withAspectRatio(1, 1).withMaxResultSize(800, 800).start(this);
        }
        if (uploadType == TYPE_TOP_BACKGROUND) {
            UCrop.of(Uri.fromFile(new File(uri)), destUri).withOptions(options).withAspectRatio(16, 9).withMaxResultSize(1600, 900).start(this);
        }
    }

    /**
     * 修改头像
     */
    private void showSelectHeadDialog() {
        if (bottomSheetHead == null) {
            bottomSheetHead = new QMUIBottomSheet.BottomListSheetBuilder(this)
                    .addItem(getResources().getString(R.string.select_from_album))
                    .addItem(getResources().getString(R.string.take_photo))
                    .setGravityCenter(true)
                    .setAddCancelBtn(true)
                    .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                        // The sheet is dismissed before the permission request starts. uploadType
                        // is set again because the same sheet instance is reused.
                        dialog.dismiss();
                        uploadType = TYPE_USER_HEAD;
                        // Position 0 is the album and 1 is the camera, following the order of the
                        // addItem calls.
                        if (position == 0) {
                            openAlbum(REQUEST_CODE_ALBUM_UPLOAD);
                        }
                        if (position == 1) {
                            openCamera(REQUEST_CODE_PHOTOS_UPLOAD);
                        }
                    })
                    .build();
        }
        bottomSheetHead.show();
    }

    /**
     * 修改背景
     */
    private void showSelectBackgroundDialog() {
        if (bottomSheetBackground == null) {
            bottomSheetBackground = new QMUIBottomSheet.BottomListSheetBuilder(this)
                    .addItem(getResources().getString(R.string.select_from_album))
                    .addItem(getResources().getString(R.string.take_photo))
                    .setGravityCenter(true)
                    .setAddCancelBtn(true)
                    .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                        // Same flow as the avatar sheet, but with the background request codes, so
                        // onActivityResult crops to 16:9.
                        dialog.dismiss();
                        uploadType = TYPE_TOP_BACKGROUND;

                        if (position == 0) {
                            openAlbum(REQUEST_BACKGROUND_ALBUM);
                        }
                        if (position == 1) {
                            openCamera(REQUEST_BACKGROUND_PHOTOS);
                        }
                    })
                    .build();
        }
        bottomSheetBackground.show();
    }

    // 打开相册
    public void openAlbum(int requestCode) {
        // Asks for READ_EXTERNAL_STORAGE at runtime. If it is denied, nothing is started and no
        // result returns.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, requestCode);
            }
        });
    }

    // 拍摄
    public void openCamera(int requestCode) {
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file sits in the app's external Pictures directory, named by
                // getDestinationUri.
                photoUri = getDestinationUri();  // 指定存放位置、名称
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(this, "com.welrorio.fanxian.fileProvider", new File(photoUri.getPath()));
                } else {
                    photoUri = getDestinationUri();
                }
                // The camera writes the full image to photoUri, so onActivityResult reads photoUri
                // rather than the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, requestCode);
            }
        });
    }

    private Uri getDestinationUri() {
        // A millisecond timestamp gives each capture its own name, for example
        // fr_crop_<millis>.jpg.
        String imageFileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
        return Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageFileName));
    }
}
