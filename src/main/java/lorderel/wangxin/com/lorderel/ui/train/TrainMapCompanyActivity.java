/*
 * Lists training organisations near the user. initView reads the stored coordinates, falling back
 * to fixed values, and creates the presenter. initNet then builds the adapter and asks the
 * presenter for the list. onLoadResult either shows the empty-list view or replaces the rows.
 * initView must run first because initNet uses the presenter and both coordinates.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.train.TrainMapComBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.train.TrainMapComBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.train.presenter.MapTrainComPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

@ContentView(R.layout.activity_trainmap)
public class TrainMapCompanyActivity extends BaseActivity implements MapTrainComPresenter.View{

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Despite its id, this is the RecyclerView that holds the organisation list.
     */
    @ViewInject(R.id.mapView)
    RecyclerView newsView;
    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;
    private MultiTypeAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private MapTrainComPresenter presenter;
    private Items itemBaens = new Items();
    private TrainMapComBinder received;
    /**
     * Kept as the stored text and passed on unchanged; no parsing happens in this class.
     */
    private String lat;
    private String lon;

    private void initNet() {
        adapter = new MultiTypeAdapter();
        adapter.register(Footer.class,new FooterViewBinder());
        received = new TrainMapComBinder(this);
        adapter.register(TrainMapComBean.class,received);
        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        newsView.setLayoutManager(mLayoutManager);
        newsView.setAdapter(adapter);
        newsView.addItemDecoration(new SimpleDividerDecoration(this, 20));
        // Longitude is passed before latitude.
        presenter.load(lon,lat);
    }

    private void initView() {
        // If either key is missing, a fixed default coordinate is used instead.
        lat = sp.getString("Latitude","30.700000");
        lon = sp.getString("Longitude","113.160000");
        presenter = new MapTrainComPresenter(this);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initNet();
    }

    @Override
    public void onError(String result) {
        ToastUtils.getInstans(this).show(result);
    }

    /**
     * result must be non-null. An empty list shows the empty view but leaves any earlier rows in
     * place.
     */
    @Override
    public void onLoadResult(List<TrainMapComBean> result) {
        if (result.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);

        } else {
            // Hides the empty view again in case an earlier empty result showed it.
            ll_notListId.setVisibility(View.GONE);
            itemBaens.clear();
            itemBaens.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }
}
