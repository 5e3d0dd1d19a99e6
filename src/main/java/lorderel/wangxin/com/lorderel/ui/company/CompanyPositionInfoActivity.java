/*
 * Shows one position's details, loaded by the "ecd200" extra, and can add it to or delete it from
 * a list through TanWeiAdmPresenter. initView reads ecd200, ecd021, ecd031 and typeFlag from the
 * Intent, sets up the action button, and starts CompanyPositionInfoPresenter.load. onLoadResult
 * fills the text views from cd20 and turns the selected ecd001 entries into labels. The action
 * button does nothing until that result has arrived, because add and delete read infoBean.cd20; a
 * successful add or delete reaches onLoadDelAndAdd, which shows the message and finishes with
 * result code 48.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.CompanyPositionInfoBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.CompanyPositionInfoPresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.TanWeiAdmPresenter;
import lorderel.wangxin.com.lorderel.utils.LabelListView;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.entity.GameLabel;

@ContentView(R.layout.activity_company_position_info)
public class CompanyPositionInfoActivity extends BaseActivity implements CompanyPositionInfoPresenter.View,TanWeiAdmPresenter.View{
    @ViewInject(R.id.tv_positionName)
    TextView tv_positionName;
    @ViewInject(R.id.tv_positionSalary)
    TextView tv_positionSalary;
    @ViewInject(R.id.tv_positionCompanyName)
    TextView tv_positionCompanyName;
    @ViewInject(R.id.tv_positionJY)
    TextView tv_positionJY;
    @ViewInject(R.id.tv_positionXL)
    TextView tv_positionXL;
    //工作性质
    @ViewInject(R.id.tv_positionType)
    TextView tv_positionType;
    @ViewInject(R.id.tv_poditionNum)
    TextView tv_poditionNum;
    @ViewInject(R.id.tv_position_address)
    TextView tv_position_address;

    @ViewInject(R.id.tv_workAddres)
    TextView tv_workAddres;
    @ViewInject(R.id.tv_position_dep)
    TextView tv_position_dep;
    @ViewInject(R.id.tv_change)
    TextView tv_change;

    @ViewInject(R.id.fl_change)
    FrameLayout fl_change;
    @ViewInject(R.id.label_list_view)
    LabelListView mLabelListView;
    private CompanyPositionInfoPresenter presenter;
    private String ecd200;
    private String ecd021;
    private String ecd031;
    /**
     * Null until onLoadResult runs; onClick relies on that to ignore early taps.
     */
    private CompanyPositionInfoBean infoBean;
    private TanWeiAdmPresenter tanWei;
    /**
     * Chooses the action button: 0 hides it, 1 makes it add, 2 makes it delete; any other value
     * leaves the layout's own visibility and text.
     */
    private int typeFlag=0;
    /**
     * Filled by showGridView with one label per selected entry, then given to mLabelListView.
     */
    private ArrayList<GameLabel> labelList = new ArrayList<>();
    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> CompanyPositionInfoActivity.this.finish());
        titleCentertv.setText(getString(R.string.position_title));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }
    private void  initView(){
        tanWei = new TanWeiAdmPresenter(this);
        ecd200=getIntent().getStringExtra("ecd200");
        ecd021=getIntent().getStringExtra("ecd021");
        ecd031=getIntent().getStringExtra("ecd031");
        // A missing extra gives 0, so the screen opens read-only unless the caller asks for add or
        // delete.
        typeFlag=getIntent().getIntExtra("typeFlag",0);
        if(typeFlag==0){
            fl_change.setVisibility(View.GONE);
        }else if(typeFlag==1){
            fl_change.setVisibility(View.VISIBLE);
            tv_change.setText("增加");
        }else if(typeFlag==2){
            fl_change.setVisibility(View.VISIBLE);
            tv_change.setText("删除");
        }

       presenter = new CompanyPositionInfoPresenter(this);
       presenter.load(ecd200);
    }
    @Event(type = View.OnClickListener.class,value = R.id.tv_change)
    private void onClick(View view){
        tanWei = new TanWeiAdmPresenter(this);
       if(view.getId()==R.id.tv_change){
           // Add and delete need the loaded cd20 record, so taps before the load finishes do
           // nothing.
           if(infoBean==null){
               return;
           }
           if(typeFlag==1){
               // Add combines the loaded record's ecd200 and ecd001 with ecd021 and ecd031 taken
               // from the Intent.
               tanWei.loadAdd(infoBean.cd20.ecd200,ecd021,infoBean.cd20.ecd001,ecd031,infoBean.cd20.ecd200);
           }else if(typeFlag==2){
               // Delete needs only the loaded record's ecd200.
               tanWei.loadDel(infoBean.cd20.ecd200);
           }

       }
    }
    /*
    * 显示label
    * */
    private void showGridView( final List<CompanyPositionInfoBean.Ecd001ListBean> ecd001GridBeanList) {
        // The list must be non-null; an empty list returns here and leaves the label view
        // unchanged.
        if (ecd001GridBeanList.size() == 0) {
            return;
        }
        for (int i = 0; i < ecd001GridBeanList.size(); i++) {
            String s = ecd001GridBeanList.get(i).selected;
                GameLabel gameLabel = new GameLabel();
                // Only entries whose selected equals "1" become labels; with selected values "1",
                // "0", "1" two labels are made, in list order. Comparing from the literal also
                // treats a null selected as unselected.
                if ("1".equals(s)) {
                    gameLabel.name = ecd001GridBeanList.get(i).code_name;
                    gameLabel.textColor = "9dc9f8";
                    gameLabel.backgroudColor = "e5e5e5";
                    gameLabel.strokeColor = "9dc9f8";
                    labelList.add(gameLabel);
                }
        }
        // The label size is set before setData hands over the list.
        mLabelListView.setSize(14);
        mLabelListView.setData(labelList);
    }
    @Override
    public void onLoadError(String message) {
        ToastUtils.getInstans(this).show(message);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initView();
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onLoadResult(CompanyPositionInfoBean bean) {
        // Stored even when null, and then no view is filled and the action button stays inactive.
        infoBean = bean;
        if (infoBean!=null){
            tv_positionName.setText(infoBean.cd20.aaq001);
            tv_positionSalary.setText(infoBean.cd20.ecd217);
            tv_positionCompanyName.setText(infoBean.cd20.aab004);
            tv_positionJY.setText(infoBean.cd20.eec103_name);
            tv_positionXL.setText(infoBean.cd20.aac011_name);
            tv_positionType.setText(infoBean.cd20.ecc06z_name);
            // The head count is shown with "人" appended, e.g. "5" becomes "5人".
            tv_poditionNum.setText(infoBean.cd20.ecc07n+"人");
            tv_position_address.setText(infoBean.cd20.aab301_name);
            tv_workAddres.setText("工作地址"+infoBean.cd20.acb204);
            tv_position_dep.setText(infoBean.cd20.acb216);
            showGridView(infoBean.ecd001_list);
        }
    }

    @Override
    public void onLoadResult(Items s, boolean isMore) {

    }

    @Override
    public void onLoadMoreResult(Items s, boolean isMore) {

    }

    @Override
    public void onErrorResult(String str) {

    }

    @Override
    public void onLoadDelAndAdd(String msg) {
        ToastUtils.getInstans(CompanyPositionInfoActivity.this).show(msg);
        Intent intent = new Intent();
        // The returned Intent carries no extras, so the caller can only tell by the result code 48
        // that something changed.
        setResult(48,intent);
        CompanyPositionInfoActivity.this.finish();
    }
}
