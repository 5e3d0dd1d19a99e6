/*
 * Builds the "me" tab, which has one scroll view for personal users and one for companies, chosen
 * by the stored user type each time the fragment resumes. For personal users, initNet sends a
 * signed request through HttpApi, and the UserInfo comes back as a message to handler, which fills
 * the header. For companies, CompanyInfoPresenter loads the company info, and onLoadResult fills
 * the header and stores ecd001 in preferences. Both click handlers first require the stored login
 * flag. Most company entries also go through isStatus, which reads the codeType set by
 * onLoadResult.
 */
package lorderel.wangxin.com.lorderel.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.UserInfo;
import lorderel.wangxin.com.lorderel.bean.company.MeCompanyInfoBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.LoginActivity;
import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.ui.PeopleInfoActivity;
import lorderel.wangxin.com.lorderel.ui.company.BoothQueryActivity;
import lorderel.wangxin.com.lorderel.ui.company.CollectionResumeActivity;
import lorderel.wangxin.com.lorderel.ui.company.CompanyFairInfoActivity;
import lorderel.wangxin.com.lorderel.ui.company.CompanySearchResumeActivity;
import lorderel.wangxin.com.lorderel.ui.company.CompanyStyleActivity;
import lorderel.wangxin.com.lorderel.ui.company.MeCompanyInfoActivity;
import lorderel.wangxin.com.lorderel.ui.company.PositionAdmActivity;
import lorderel.wangxin.com.lorderel.ui.company.ReceivedResumeActivity;
import lorderel.wangxin.com.lorderel.ui.company.SettingActivity;
import lorderel.wangxin.com.lorderel.ui.company.YaoInterViewListActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.CompanyInfoPresenter;
import lorderel.wangxin.com.lorderel.ui.resume.ResumeAllActivity;
import lorderel.wangxin.com.lorderel.ui.train.AlreadyTrainActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainCheckWorkActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainCollectionActivity;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;
import lorderel.wangxin.com.lorderel.utils.BitmapUtils;
import lorderel.wangxin.com.lorderel.utils.DialogUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

/**
 * 我 界面
 */
@ContentView(R.layout.fragment_me)
public class MeFragment extends BaseFragment implements CompanyInfoPresenter.View {
    /**
     * Host activity whose sp preferences hold the login flag, ids, user type and image URLs. It is
     * set in onViewCreated, and in currentShowing if still null.
     */
    private MainActivity act;
    /**
     * Null until handler receives the user info. It is passed unchanged to PeopleInfoActivity.
     */
    private UserInfo ui;
    @ViewInject(R.id.userHead)
    ImageView userHead; //用户头像
    @ViewInject(R.id.username)
    TextView username; //用户姓名
    @ViewInject(R.id.iphone)
    TextView iphone;//用户电话号码

    private String userId;
    private String userType;
    private String cityName;
    /**
     * URL of the header image, last taken from the user info or reread from preferences after
     * editing.
     */
    private String userImg = null;
    /**
     * Request code for PeopleInfoActivity. onActivityResult matches it to refresh the header
     * image.
     */
    public static final int UPDATE_USERINFO_ACTIVITY = 1100;

    @ViewInject(R.id.companycardId)
    TextView companycardId;
    @ViewInject(R.id.companyname)
    TextView companyname;
    @ViewInject(R.id.companyHead)
    ImageView companyHead;
    @ViewInject(R.id.sl_me)
    ScrollView sl_me;
    @ViewInject(R.id.sl_company)
    ScrollView sl_company;

    private CompanyInfoPresenter info = null; //单位名称信息查询
    private String baseinfoid;
    /**
     * Starts as an empty bean so the "bean" extra has a value before onLoadResult replaces it.
     */
    private MeCompanyInfoBean companyBean = new MeCompanyInfoBean();
    /**
     * Null until company info loads, so isStatus lets every entry through before then.
     */
    private String codeType = null; //单位状态

    @Override
    public void currentShowing() {
        if(act==null) {
            act = (MainActivity) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // act is needed by initNet, which runs from onResume; in the fragment lifecycle onResume
        // follows onViewCreated.
        act = (MainActivity) getActivity();
    }

    /**
     * Oncilck
     */
    @Event({R.id.ll_userList, R.id.ll_trainCollection, R.id.ll_alreadyTrain,
            R.id.ll_timecard_record, R.id.ll_good_neighor})
    private void onCilck(View view) {
        Intent intent = new Intent();
        // Without the stored login flag, every entry goes to login with isNotLoginOrIsOutLogin set
        // to 1.
        if(!act.sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
            intent.setClass(act, LoginActivity.class);
            intent.putExtra("isNotLoginOrIsOutLogin", 1);
            startActivity(intent);
            return;
        }
        switch(view.getId()) {
            case R.id.ll_userList: //用户信息
                // ui can still be null here if the user info request has not answered yet.
                intent.putExtra("psonterInfo", ui);
                intent.setClass(getActivity(), PeopleInfoActivity.class);
                // Returns so the shared startActivity below does not start the activity a second
                // time.
                startActivityForResult(intent, UPDATE_USERINFO_ACTIVITY);
                return;
            case R.id.ll_trainCollection: //收藏夹
                intent.setClass(getActivity(), TrainCollectionActivity.class);
                break;
            case R.id.ll_alreadyTrain: //已报培训
                intent.setClass(getActivity(), AlreadyTrainActivity.class);
                break;
            case R.id.ll_timecard_record: //考勤记录
                intent.setClass(getActivity(), TrainCheckWorkActivity.class);
                break;
            case R.id.ll_good_neighor: //好邻居
                intent.setClass(getActivity(), ResumeAllActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * 公司个人信息 点击
     */
    @Event(value = {R.id.ll_companyList, R.id.ll_company_1, R.id.ll_company_2, R.id.ll_company_3,
        R.id.ll_company_4,R.id.ll_company_set, R.id.ll_company_5, R.id.ll_company_6, R.id.ll_company_7, R.id.ll_company_8},
            type = View.OnClickListener.class)
    private void onCompanyCilck(View view) {
        Intent intent = new Intent();
        // The same login gate as onCilck, applied before any company entry.
        if(!act.sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
            intent.setClass(act, LoginActivity.class);
            intent.putExtra("isNotLoginOrIsOutLogin", 1);
            startActivity(intent);
            return;
        }
        switch(view.getId()) {
            case R.id.ll_companyList: //企业个人信息
                // Company details and settings skip isStatus, so they open whatever the company
                // status.
                intent.setClass(getActivity(), MeCompanyInfoActivity.class);
                intent.putExtra("bean", companyBean);
                intent.putExtra("type", "0");
                break;
            case R.id.ll_company_1: //人才搜索
                if(isStatus()) return;
                intent.setClass(getActivity(),CompanySearchResumeActivity.class);
                break;
            case R.id.ll_company_2://职位管理
                if(isStatus()) return;
                intent.setClass(getActivity(), PositionAdmActivity.class);
                break;
            case R.id.ll_company_3://已收到简历
                if(isStatus()) return;
                intent.setClass(getActivity(), ReceivedResumeActivity.class);
                break;
            case R.id.ll_company_4://参加招聘会
                if(isStatus()) return;
                intent.setClass(getActivity(), CompanyFairInfoActivity.class);
                // ecd001 comes from the loaded bean's cd01. Before onLoadResult, the initial empty
                // bean is used here.
                intent.putExtra("ecd001", companyBean.cd01.ecd001);
                break;
            case R.id.ll_company_5://收藏夹
                if(isStatus()) return;
                intent.setClass(getActivity(), CollectionResumeActivity.class);
                break;
            case R.id.ll_company_6://展位查询
                if(isStatus()) return;
                intent.setClass(getActivity(), BoothQueryActivity.class);
                intent.putExtra("ecd001", companyBean.cd01.ecd001);
                break;
            case R.id.ll_company_7://约面试名单
                if(isStatus()) return;
                intent.setClass(getActivity(), YaoInterViewListActivity.class);
                intent.putExtra("ecd001", companyBean.cd01.ecd001);
                break;
            case R.id.ll_company_8://企业风采
                if(isStatus()) return;
                intent.setClass(getActivity(), CompanyStyleActivity.class);
                break;
            case R.id.ll_company_set://设置
                intent.setClass(getActivity(), SettingActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Created when the fragment is constructed, so it dispatches on that thread's looper. Only
     * SELECT_PONSTER_INFO_SUCCESSFUL messages are acted on; any other message is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HttpApi.SELECT_PONSTER_INFO_SUCCESSFUL) {
                ui = (UserInfo) msg.obj;
                initLayout(ui);
            }
        }
    };

    /**
     * 初始化界面
     */
    private void initLayout() {
        // If userType matches neither constant, both scroll views keep the visibility the layout
        // gives them.
        if(AppStatusManager.loginUserType.equals(userType)) {
            sl_me.setVisibility(View.VISIBLE);
            sl_company.setVisibility(View.GONE);
        } else if(AppStatusManager.loginCompanyType.equals(userType)) {
            sl_me.setVisibility(View.GONE);
            sl_company.setVisibility(View.VISIBLE);
        }

    }

    /**
     *  显示用户信息
     */
    private void initLayout(UserInfo userInfo) {
        // Fills the name and phone views from the user info.
        username.setText(userInfo.aac003);
        iphone.setText(userInfo.aae005);
        // An empty logo URL leaves both the image view and the stored URL unchanged.
        if(!TextUtils.isEmpty(userInfo.logo_url)) {
            userImg = userInfo.logo_url;
            // commit writes synchronously, so the URL is in preferences when onActivityResult
            // rereads it.
            act.sp.edit().putString(getString(R.string.sp_save_userHeda), userInfo.logo_url).commit();
            x.image().bind(userHead, userImg);
        }
    }

    /**
     * 初始化数据
     */
    private void initNet() {
        // Preferences are read again on every resume, so a login or logout made elsewhere changes
        // the layout the next time the tab resumes.
        userType = act.sp.getString(getString(R.string.sp_save_usertype), "");
        userId = act.sp.getString(getString(R.string.sp_save_userId),"");
        baseinfoid = act.sp.getString(getString(R.string.sp_save_baseinfoid),"");
        initLayout();
        if(AppStatusManager.loginUserType.equals(userType)) {
            // No request is sent without a stored user id, so the header keeps its previous
            // values.
            if(!TextUtils.isEmpty(userId)) {
                // The same JSON of userid and baseinfoid feeds both the RSA header and the MD5
                // sign. Both are sent with handler, which receives the reply.
                Gson gson = new Gson();
                Map<String, String> map = new HashMap<>();
                map.put("userid", userId);
                map.put("baseinfoid",baseinfoid);
                String json = gson.toJson(map);
                try {
                    String netHead = RSAUtil.getNetHead(json);
                    String sign = MD5Util.MD5Encode(json);
                    HttpApi.getPsonterInfo(getActivity(), sign, netHead, handler);
                } catch (Exception e) {
                    // If building the header or sign throws, the request is not sent and the error
                    // is only printed.
                    e.printStackTrace();
                }
            }
        } else if(AppStatusManager.loginCompanyType.equals(userType)) {
            //获得企业信息
            info = new CompanyInfoPresenter(this);
            // A new presenter is created on each resume, so company info reloads every time the
            // tab resumes.
            info.load(userId, baseinfoid);
        }
    }

    /**
     * 判断 现在的企业 是否能往下面进行
     */
    private boolean isStatus() {
        // Same rule as MainFragment: a codeType equal to CompanyStatus1 shows the cancel dialog
        // and stops navigation.
        if(AppStatusManager.CompanyStatus1.equals(codeType)) {
            DialogUtils.cancelDialog(act, companyBean);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // All loading starts here rather than in onViewCreated, so data is fetched again each time
        // the fragment resumes.
        initNet();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // Runs for any result code. The header image is reloaded from the URL saved in
            // preferences.
            case UPDATE_USERINFO_ACTIVITY: //更新图片
                userImg = act.sp.getString(getString(R.string.sp_save_userHeda),"");
                x.image().bind(userHead, userImg);
                break;

        }
    }

    @Override
    public void onLoadResult(MeCompanyInfoBean bean) {
        companyBean = bean;
        // codeType is what isStatus checks on the next company click.
        codeType = companyBean.cd01.eae052;
        companyname.setText(companyBean.cd01.aab004);
        companycardId.setText(companyBean.cd01.aab003);
        // Stores ecd001 with apply, which writes asynchronously, for use elsewhere.
        act.sp.edit().putString(getString(R.string.sp_save_ecd001), companyBean.cd01.ecd001).apply();
        String logo_url = companyBean.cd01.logo_url;
        // With an empty logo URL the company image view keeps its current image.
        if(!TextUtils.isEmpty(logo_url)) {
            x.image().bind(companyHead, logo_url, BitmapUtils.headOptions);
        }
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onSaveResult(String message) {

    }

    @Override
    public void onLoadError(String message) {

    }

}
