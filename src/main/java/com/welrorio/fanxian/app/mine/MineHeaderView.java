/*
 * Builds the profile header shown above the recipe list: it inflates its layout into itself, looks
 * up its child views and fills the slogan from the cache during construction. The owning screen
 * later pushes data in through setUserInfo and setFoodTitle and calls updateSlogan after the
 * slogan may have changed. The header attaches no click listeners itself; the getters hand out its
 * child views so the owner can attach them.
 */
package com.welrorio.fanxian.app.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.model.BaseInfo;
import com.welrorio.fanxian.util.ACache;

public class MineHeaderView extends FrameLayout {

    /**
     * Kept for the cache reads and Glide loads that happen after construction.
     */
    private Context context;
    private TextView titleFood;
    private TextView userName;
    private TextView userDesc;
    private TextView follows;
    private TextView fans;
    private TextView beCollects;
    private TextView beSync;
    private TextView collects;
    private TextView drafts;
    private ImageView userImage;
    private ImageView iconSetting;
    private ImageView imageTop;
    private ImageView imageSlogan;
    private TextView slogan;
    private Button btnEdit;
    private LinearLayout layoutCollection;
    private LinearLayout layoutPlan;
    private LinearLayout layoutDrafts;
    private LinearLayout layoutMessage;
    private LinearLayout layoutFollow;
    private LinearLayout layoutFans;
    private LinearLayout beSyncLayout;
    private LinearLayout beCollectLayout;
    private LinearLayout layoutSlogan;

    public MineHeaderView(Context context) {
        super(context);
        this.context = context;
        // Inflated with this view as the parent, so the layout's views become children and the
        // findViewById calls in initView can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_mine_header_view, this);
        initView();
    }

    private void initView() {
        titleFood = findViewById(R.id.titleFood);
        userName = findViewById(R.id.userName);
        userDesc = findViewById(R.id.userDesc);
        follows = findViewById(R.id.follows);
        fans = findViewById(R.id.fans);
        beCollects = findViewById(R.id.beCollects);
        beSync = findViewById(R.id.beSync);
        collects = findViewById(R.id.collects);
        drafts = findViewById(R.id.drafts);
        slogan = findViewById(R.id.slogan);
        userImage = findViewById(R.id.userImage);
        iconSetting = findViewById(R.id.iconSetting);
        imageTop = findViewById(R.id.imageTop);
        imageSlogan = findViewById(R.id.imageSlogan);
        btnEdit = findViewById(R.id.btnEdit);
        layoutCollection = findViewById(R.id.layoutCollection);
        layoutPlan = findViewById(R.id.layoutPlan);
        layoutDrafts = findViewById(R.id.layoutDrafts);
        layoutMessage = findViewById(R.id.layoutMessage);
        layoutFollow = findViewById(R.id.layoutFollow);
        layoutFans = findViewById(R.id.layoutFans);
        beCollectLayout = findViewById(R.id.beCollectLayout);
        beSyncLayout = findViewById(R.id.beSyncLayout);
        layoutSlogan = findViewById(R.id.layoutSlogan);
        // The slogan row starts hidden, and no code in this class makes it visible again.
        layoutSlogan.setVisibility(GONE);
        initData();
    }

    private void initData() {
        // A missing or empty cached slogan falls back to a fixed default sentence; otherwise the
        // cached text is placed between a fixed prefix and suffix.
        String content = ACache.get(context).getAsString("slogan");
        if (TextUtils.isEmpty(content)) {
            slogan.setText("自定义Slogan：开心心，吃饭饭");
        } else {
            slogan.setText("自定义Slogan：" + content + "，吃饭饭");
        }
    }

    /**
     * Counts are shown as plain numbers, except collects and drafts, which show a label followed
     * by the count in parentheses, e.g. a label then "(3)" for 3 drafts.
     */
    public void setUserInfo(BaseInfo baseInfo) {
        userName.setText(baseInfo.nickname);
        follows.setText(String.valueOf(baseInfo.follows));
        fans.setText(String.valueOf(baseInfo.fans));
        beCollects.setText(String.valueOf(baseInfo.beCollects));
        beSync.setText(String.valueOf(baseInfo.beSync));
        collects.setText("收藏(" + baseInfo.collects + ")");
        drafts.setText("草稿箱(" + baseInfo.drafts + ")");
        userDesc.setText(baseInfo.selfIntroduction);
        // The avatar is circle-cropped, and the default user icon shows while loading and when the
        // load fails or the URL is missing.
        Glide.with(context).load(baseInfo.avatar).placeholder(R.mipmap.icon_default_userimage).error(R.mipmap.icon_default_userimage).apply(new RequestOptions().transform(new CircleCrop())).into(userImage);
        // The top background is center-cropped, with its own default image as both placeholder and
        // error fallback.
        Glide.with(context).load(baseInfo.backgroundImage).placeholder(R.mipmap.icon_mine_top_bg).error(R.mipmap.icon_mine_top_bg).apply(new RequestOptions().transform(new CenterCrop())).into(imageTop);
    }

    public void setFoodTitle(int total) {
        // e.g. a total of 12 is shown as "(12)".
        titleFood.setText("(" + total + ")");
    }

    /**
     * This and the getters below exist so the owning fragment can attach click listeners to the
     * header's views.
     */
    public LinearLayout getLayoutCollection() {
        return layoutCollection;
    }

    public LinearLayout getLayoutPlan() {
        return layoutPlan;
    }

    public LinearLayout getLayoutDrafts() {
        return layoutDrafts;
    }

    public LinearLayout getLayoutMessage() {
        return layoutMessage;
    }

    public LinearLayout getLayoutFollow() {
        return layoutFollow;
    }

    public LinearLayout getLayoutFans() {
        return layoutFans;
    }

    public Button getBtnEdit() {
        return btnEdit;
    }

    public ImageView getIconSetting() {
        return iconSetting;
    }

    public LinearLayout getBeSyncLayout() {
        return beSyncLayout;
    }

    public LinearLayout getBeCollectLayout() {
        return beCollectLayout;
    }

    public ImageView getImageSlogan() {
        return imageSlogan;
    }

    public LinearLayout getLayoutSlogan() {
        return layoutSlogan;
    }

    /**
     * Same formatting rule as initData, but it reads the cache again, so a slogan saved after
     * construction shows without rebuilding the header.
     */
    public void updateSlogan() {
        String content = ACache.get(context).getAsString("slogan");
        if (TextUtils.isEmpty(content)) {
            slogan.setText("自定义Slogan：开心心，吃饭饭");
        } else {
            slogan.setText("自定义Slogan：" + content + "，吃饭饭");
        }
    }

    public ImageView getUserImage() {
        return userImage;
    }
}
