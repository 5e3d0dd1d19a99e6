/*
 * Shows the booths of one job fair in a four-column grid and lets the company apply for one.
 * initView reads the fair id and the counts from the intent and the company and user ids from
 * preferences, then AddChangeTanWeiPresenter fills items through onLoadResult. A booth tap arrives
 * as an RxBus event that makes it the only checked item and stores it in chiose. The title-bar
 * button then sends it through SaveJobFairApplyPresenter, whose success closes the screen with
 * RESULT_OK. The RxBus subscription lives from onCreate to onDestroy.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.AddTanweiPostViewBinder;
import lorderel.wangxin.com.lorderel.bean.company.AddTanweiBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.AddChangeTanWeiPresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.SaveJobFairApplyPresenter;
import lorderel.wangxin.com.lorderel.utils.BitmapUtils;
import lorderel.wangxin.com.lorderel.utils.RxBus;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

/**
 * 申请摊位: the booths of the job fair "ecd031" with the remaining / total counts handed in; the
 * company picks one free booth and applies for it. A successful apply returns data to the caller.
 */
@ContentView(R.layout.activity_change_tanwei)
public class ChangeTanweiActivity extends BaseActivity implements AddChangeTanWeiPresenter.View, SaveJobFairApplyPresenter.View {

    @ViewInject(R.id.tv_tanwei_rest)
    TextView tv_tanwei_rest;
    @ViewInject(R.id.tv_tanwei_total)
    TextView tv_tanwei_total;
    @ViewInject(R.id.iv_tanwei_path)
    ImageView iv_tanwei_path;
    @ViewInject(R.id.rv_tanwei)
    RecyclerView rv_tanwei;

    private String ecd031;
    private String ecd001;
    private String userId;
    private MultiTypeAdapter adapter;
    /**
     * Shared by reference with the adapter through setItems, so filling it and calling
     * notifyDataSetChanged is enough to redraw the grid.
     */
    private Items items = new Items();
    /**
     * The booth picked last, or null while none is picked.
     */
    private AddTanweiBean.Cd36Bean chiose = null;
    private SaveJobFairApplyPresenter savePresenter;
    /**
     * Kept so onDestroy can unregister the same stream from RxBus.
     */
    private Observable<AddTanweiBean.Cd36Bean> observable = null;

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.change_tanwei_title));
        titleRighttv.setText(getString(R.string.change_tanwei_apply));
        titleRighttv.setVisibility(View.VISIBLE);
        // savePresenter is assigned later in initView; the listener reads it only on a click,
        // which comes after onCreate has returned.
        titleRighttv.setOnClickListener(v -> {
            if (chiose == null) {
                ToastUtils.getInstans(this).show(getString(R.string.change_tanwei_hint));
                return;
            }
            // Sends the company id, the fair id, the picked booth's ecd030, the user id, an empty
            // string in the fifth position and the booth's acb320.
            savePresenter.load(ecd001, ecd031, chiose.ecd030, userId, "", chiose.acb320);
        });
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initView() {
        ecd031 = getIntent().getStringExtra("ecd031");
        tv_tanwei_rest.setText(getIntent().getStringExtra("rest"));
        tv_tanwei_total.setText(getIntent().getStringExtra("total"));
        // Both ids fall back to an empty string when nothing is stored under their keys.
        ecd001 = sp.getString(getString(R.string.sp_save_ecd001), "");
        userId = sp.getString(getString(R.string.sp_save_userId), "");

        adapter = new MultiTypeAdapter();
        adapter.register(AddTanweiBean.Cd36Bean.class, new AddTanweiPostViewBinder());
        adapter.setItems(items);
        rv_tanwei.setLayoutManager(new GridLayoutManager(this, 4));
        rv_tanwei.setAdapter(adapter);

        savePresenter = new SaveJobFairApplyPresenter(this);
        new AddChangeTanWeiPresenter(this).load(ecd031);
    }

    /**
     * A tapped free booth becomes the only checked one.
     */
    @SuppressLint("CheckResult")
    private void eventPost() {
        observable = RxBus.singleton().register(AddTanweiBean.Cd36Bean.class);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Every item is cast to AddTanweiBean.Cd36Bean, which holds because onLoadResult only
            // ever adds cd36 entries.
            for (Object item : items) {
                ((AddTanweiBean.Cd36Bean) item).setChecked(false);
            }
            bean.setChecked(true);
            chiose = bean;
            // One full refresh redraws both the previously checked booth and the new one.
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: eventPost's subscriber uses the items and adapter that initView sets
        // up, and the apply button uses the presenter created there.
        headBarShow();
        initView();
        eventPost();
    }

    @Override
    protected void onDestroy() {
        if (observable != null) {
            RxBus.singleton().unregister(AddTanweiBean.Cd36Bean.class, observable);
        }
        super.onDestroy();
    }

    @Override
    public void onLoadResult(AddTanweiBean addTanweiBean) {
        x.image().bind(iv_tanwei_path, addTanweiBean.path, BitmapUtils.binnarOptions);
        // Replaces the grid's contents wholesale with the fair's booths, after the fair's image
        // has been bound into the header.
        items.clear();
        items.addAll(addTanweiBean.cd36);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadError(String message) {
        ToastUtils.getInstans(this).show(message);
    }

    /**
     * TanWeiInfoActivity refreshes only when result data comes back.
     */
    @Override
    public void onLoadResult(String result) {
        ToastUtils.getInstans(this).show(result);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtils.getInstans(this).show(errorMsg);
    }
}
