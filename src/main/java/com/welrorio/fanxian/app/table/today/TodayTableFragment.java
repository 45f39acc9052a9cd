/*
 * Shows today's meal table as a two-column grid of dishes, a nutrition ring chart and a horizontal
 * energy list, all filled through the TodayTContract presenter callbacks. Loading starts in
 * initData with tableList. Its callback, tableListSuccess, refills the grid and then requests
 * foodEnergyCombine, whose callback rebuilds the pie and the energy list. Every change ends in a
 * fresh tableList call, so the grid is always rebuilt from the presenter's result and never edited
 * in place: a long-press lock toggle, a dish swap returned from FoodChangeActivity, or an EventBus
 * message with action 6. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.welrorio.fanxian.app.table.today;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.Glide;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.app.MainActivity;
import com.welrorio.fanxian.app.home.finefood.FoodDetailActivity;
import com.welrorio.fanxian.app.table.TableFragment;
import com.welrorio.fanxian.app.table.nutrition.NutritionActivity;
import com.welrorio.fanxian.common.MvpBaseFragment;
import com.welrorio.fanxian.event.EventAction;
import com.welrorio.fanxian.event.MsgEvent;
import com.welrorio.fanxian.model.DinnerRandom;
import com.welrorio.fanxian.model.EnergyModel;
import com.welrorio.fanxian.model.FineFoodModel;
import com.welrorio.fanxian.model.MyIPieInfo;
import com.welrorio.fanxian.util.DateUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodayTableFragment extends MvpBaseFragment<TodayTContract.Presenter> implements TodayTContract.View{

    private DisplayMetrics metric = new DisplayMetrics();

    /**
     * Backing list of energyListAdapter; it is cleared and refilled in place so the adapter keeps
     * the same list reference and notifyDataSetChanged sees the new items.
     */
    private List<EnergyModel> energyList;
    private EnergyListAdapter energyListAdapter;
    private RecyclerView recyclerView;
    /**
     * Backing list of toadyTableAdapter, kept as the same instance and only cleared and refilled
     * for the same reason as energyList.
     */
    private List<DinnerRandom> tableList;
    private ToadyTableAdapter toadyTableAdapter;

    private RecyclerView recyclerViewEnergy;

    private AnimatedPieView pieView;
    private LinearLayout btnRandom;

    private TextView textDetail;
    private TextView desc;
    private View guideView;

    @Override
    protected TodayTContract.Presenter getPresenter() {
        return new TodayTPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so this fragment receives MsgEvent posts for
        // its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_toady_table;
    }

    @Override
    protected void initView() {
        pieView = findView(R.id.pieView);
        btnRandom = findView(R.id.btnRandom);
        textDetail = findView(R.id.textDetail);
        desc = findView(R.id.desc);
        guideView = findView(R.id.guideView);
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 2));

        recyclerViewEnergy = findView(R.id.recyclerViewEnergy);
        LinearLayoutManager llm = new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewEnergy.setLayoutManager(llm);
    }

    @Override
    protected void initData() {
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        tableList = new ArrayList<>();
        toadyTableAdapter = new ToadyTableAdapter(requireActivity(), tableList);
        recyclerView.setAdapter(toadyTableAdapter);
        // The empty layout shows whenever tableList is empty, including before the first result
        // arrives.
        toadyTableAdapter.setEmptyView(R.layout.layout_empty_view);

        energyList = new ArrayList<>();
        energyListAdapter = new EnergyListAdapter(energyList);
        recyclerViewEnergy.setAdapter(energyListAdapter);
        // Both adapters must exist before this call, because tableListSuccess and
        // foodEnergyCombine notify them.
        mPresenter.tableList();

    }

    /**
     * The dish whose change button was tapped last; onActivityResult reads it to know which table
     * row to replace, so it must be set before the FoodChangeActivity result comes back.
     */
    private DinnerRandom random;

    public void refreshData() {
        mPresenter.tableList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent msgEvent) {
        // Only action 6 reloads the table; every other action is ignored here.
        if(EventAction.ACTION_LOGIN_SUCCESS == msgEvent.getAction()) {
            refreshData();
        }
    }

    @Override
    protected void initListener() {
        btnRandom.setOnClickListener(v -> {
            mPresenter.tableRandom("");
        });

        textDetail.setOnClickListener(v -> {
            startActivity(new Intent(requireActivity(), NutritionActivity.class));
        });
        pieView.setOnClickListener(v -> {
            startActivity(new Intent(requireActivity(), NutritionActivity.class));
        });

        toadyTableAdapter.setOnItemClickListener((adapter, view, position) -> {
            DinnerRandom item = (DinnerRandom) adapter.getItem(position);
            Intent intent = new Intent(requireActivity(), FoodDetailActivity.class);
            // The detail screen gets the dish's cook id, not the table row id.
            intent.putExtra("cookId", item.cook.id);
            startActivity(intent);
        });

        toadyTableAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            DinnerRandom item = (DinnerRandom) adapter.getItem(position);
            // Toggles the row's lock by sending its id, -1 as the second argument and the negation
            // of the current lock flag; returning true consumes the long press so the normal click
            // does not also open the detail screen.
            mPresenter.tableUpdate(item.id, -1, !item.lock);
            return true;
        });

        // Only the change button is handled. Request code 100 links this launch to the check in
        // onActivityResult.
        toadyTableAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            random = (DinnerRandom) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.change:
                    Intent intent = new Intent(requireActivity(), FoodChangeActivity.class);
                    intent.putExtra("categoryId", random.foodCategory.id);
                    intent.putExtra("title", random.foodCategory.title);
                    startActivityForResult(intent, 100);
                    // Called right after starting the activity so the bottom slide-in animation
                    // applies to this transition.
                    requireActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                    break;
            }
        });

        // A new bottom sheet is built on every tap and filled with the energy's name, remark and
        // image; Glide shows the default banner while loading and if loading fails.
        energyListAdapter.setOnItemClickListener((adapter, view, position) -> {
            EnergyModel item = (EnergyModel) adapter.getItem(position);
            QMUIBottomSheet qmuiBottomSheet = new QMUIBottomSheet(requireActivity());
            qmuiBottomSheet.addContentView(R.layout.layout_bottom_sheet_energy);
            ImageView image = qmuiBottomSheet.getRootView().findViewById(R.id.image);
            TextView title = qmuiBottomSheet.getRootView().findViewById(R.id.title);
            TextView subTitle = qmuiBottomSheet.getRootView().findViewById(R.id.subTitle);
            title.setText(item.energy.name);
            subTitle.setText(item.energy.remark);
            Glide.with(requireActivity())
                    .load(item.energy.image)
                    .placeholder(R.mipmap.icon_default_banner)
                    .error(R.mipmap.icon_default_banner)
                    .into(image);
            qmuiBottomSheet.show();
        });
    }

    @Override
    public void tableListSuccess(List<DinnerRandom> dinnerRandoms) {
        tableList.clear();
        tableList.addAll(dinnerRandoms);
        toadyTableAdapter.notifyDataSetChanged();
        // Each table load chains into an energy request, so the pie always refreshes after the
        // grid; the next line also casts the parent to TableFragment and refreshes its order data.
        mPresenter.foodEnergyCombine();
        ((TableFragment)getParentFragment()).refreshOrderData();
        // The header text is derived from the whole dinner list by DateUtil.getTitle.
        desc.setText(DateUtil.getTitle(dinnerRandoms));

        // The guide runs only while MainActivity reports position 1, and setShowCounts(1) with the
        // label "guide" limits it to a single showing.
        if(((MainActivity)requireActivity()).getPosition() == 1) {
            NewbieGuide.with(TodayTableFragment.this)
                    .setLabel("guide")
                    .setShowCounts(1)//设置可以显示的次数
                    .addGuidePage(GuidePage.newInstance()
                            .addHighLight(guideView)
                            .setEverywhereCancelable(true)
                            .setLayoutRes(R.layout.view_guide_dialog_center, R.id.ok)
                            .setOnLayoutInflatedListener(new Controller.OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, Controller controller) {
                                }
                            }))
                    .show();
        }
    }

    @Override
    public void foodEnergyCombine(Map<String, Integer> ratios, List<EnergyModel> energies) {
        // The map is split into two parallel lists in one pass, so index i in both lists refers to
        // the same entry.
        List<String> nameList = new ArrayList<>();
        List<Integer> valueList = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : ratios.entrySet()) {
            nameList.add(entry.getKey());
            valueList.add(entry.getValue());
        }

        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        List<MyIPieInfo> list = new ArrayList<>();
        // Colors follow the slice's name: fat, carbohydrate and protein get their own colors, and
        // any other entry keeps MyIPieInfo's default color.
        for (int i = 0; i < valueList.size(); i++) {
            MyIPieInfo pie = new MyIPieInfo();
            pie.value = valueList.get(i);
            pie.desc = nameList.get(i);
            // 脂肪
            if ("脂肪".equals(pie.desc)) {
                pie.color = getResources().getColor(R.color.color_fat);
            }
            // 碳水
            if ("碳水化合物".equals(pie.desc)) {
                pie.color = getResources().getColor(R.color.color_carbohydrate);
            }
            // 蛋白
            if ("蛋白质".equals(pie.desc)) {
                pie.color = getResources().getColor(R.color.color_protein);
            }
            list.add(pie);
        }

        // An empty map would draw nothing, so a single slice of value 100 and type -1 fills the
        // whole ring and shows a message.
        if (valueList.size() == 0) {
            MyIPieInfo pie = new MyIPieInfo();
            pie.value = 100;
            pie.desc = "营养分析中，明日更新";
            pie.type = -1;
            pie.color = getResources().getColor(R.color.color_protein);
            list.add(pie);
        }

        for (MyIPieInfo pie : list) {
            config.addData(pie);
        }

        // The ring is drawn in stroke mode with width 78 around radius 118, starting at -90
        // degrees (the top), and it ignores touches.
        config.drawText(true)
                .splitAngle(1)
                .textGravity(32)
                .strokeMode(true)
                .pieRadius(118)
                .strokeWidth(78)
                .guideLineWidth(2)
                .guidePointRadius(6)
                .canTouch(false)
                .duration(1500)
                .startAngle(-90)
                .textSize(32)
                .duration(1000);

        // The new config must be applied before start so the animation runs on this data.
        pieView.applyConfig(config);
        pieView.start();

        energyList.clear();
        energyList.addAll(energies);
        energyListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the request-code-100 launch that returned RESULT_OK. The "data" extra is a
        // FineFoodModel, and its id replaces the remembered row's dish, leaving that row unlocked.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            FineFoodModel model = (FineFoodModel) data.getSerializableExtra("data");
            mPresenter.tableUpdate(random.id, model.id, false);
        }
    }


    @Override
    public void tableUpdateSuccess(int id, boolean lock) {
        // A toast appears only when the reported id is -1, which is the value the long-press path
        // sends as its second argument; it says whether the row is now locked.
        if (id == -1) {
            if(lock) {
                Toast.makeText(requireActivity(), "已锁定", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(requireActivity(), "已解锁", Toast.LENGTH_SHORT).show();
            }
        }
        // Any update, lock toggle or dish swap, ends in a full reload.
        mPresenter.tableList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
