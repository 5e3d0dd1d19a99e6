/*
 * Lets a company send an interview invitation for one job seeker. The launching intent's "type"
 * extra picks which bean is read from "postInfoBean": "1" and "2" use a
 * ReceivedResumeBean.ListBean, and anything else uses a CompanySearchResumeBean.ListBean; the
 * contact, phone and address fields are prefilled from it. onCreate asks the presenter either for
 * a preset position (type "1") or for a position list to pick from (other types), and the matching
 * callback fills bean or interView and may set workType. The send button validates the form and
 * passes it, with ecd001 and userId from shared preferences, to presenter.load, and the String
 * callback reports success and closes the screen.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.CompanySearchResumeBean;
import lorderel.wangxin.com.lorderel.bean.company.InterViewPositionBean;
import lorderel.wangxin.com.lorderel.bean.company.InterViewPositionChioseBean;
import lorderel.wangxin.com.lorderel.bean.company.ReceivedResumeBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.InvitationInterViewPresenter;
import lorderel.wangxin.com.lorderel.utils.BitmapUtils;
import lorderel.wangxin.com.lorderel.utils.DialogUtils;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

@ContentView(R.layout.activity_yao_interview)
public class InvitationInterViewActivity extends BaseActivity implements InvitationInterViewPresenter.View{
    /**
     * Set only when type is neither "1" nor "2"; listBean is set otherwise, and the one left unset
     * stays null, so every read of them branches on type the same way.
     */
    private CompanySearchResumeBean.ListBean postInfoBean;
    private ReceivedResumeBean.ListBean listBean;
    /**
     * Position list from loadShow; stays null until onLoadResult(InterViewPositionBean) runs, and
     * the picker refuses to open while it is null.
     */
    private InterViewPositionBean bean;
    private InterViewPositionChioseBean interView;
    /**
     * ecd001 comes from shared preferences in onCreate; workType holds the code value of the
     * chosen or preset position and is passed to presenter.load as it stands, null if nothing was
     * chosen.
     */
    private String ecd001,workType;
    private InvitationInterViewPresenter presenter;
    /**
     * Intent extra "type"; "1" and "2" mean a received resume, any other value (including null)
     * means a searched resume.
     */
    private String type;
    private String userId;
    @ViewInject(R.id.username) TextView username;
    @ViewInject(R.id.userHead) ImageView userHead;
    @ViewInject(R.id.interView_position) TextView interView_position;
    @ViewInject(R.id.interView_time) TextView interView_time;
    @ViewInject(R.id.interView_book) EditText interView_book;
    @ViewInject(R.id.interView_iphone) EditText interView_iphone;
    @ViewInject(R.id.interView_map) EditText interView_map;
    @ViewInject(R.id.et_context) EditText et_context;
    @ViewInject(R.id.tv_company_introduction_num) TextView tv_company_introduction_num;

    private InputMethodManager imm=null;
    /**
     * Relies on the title bar views and sp being set up by BaseActivity before this runs; the left
     * title item closes the screen.
     */
    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.invitation_inverview));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    /**
     * Reads type and the beans, so it must run after onCreate has set them.
     */
    private void initView(){
        et_context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the trimmed text, so "  hi " shows "2/140"; the 140 is only displayed,
                // nothing here caps the input.
                int length=et_context.getText().toString().trim().length();
                tv_company_introduction_num.setText(length+"/140");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        String url="";
        if ("1".equals(type) || "2".equals(type)) {
            username.setText(listBean.aac003);
            url=listBean.file_rel_path;
        }
        else{
            username.setText(postInfoBean.aac003);
            url=postInfoBean.file_rel_path;
        }

        // The avatar is bound only for a non-empty path; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(url))
        {
            x.image().bind(userHead, url, BitmapUtils.headOptions);
        }
    }

    @Event(value = {R.id.ll_time,R.id.ll_position,R.id.send_interview},
            type = View.OnClickListener.class)
    private void onClick(View v) {
        // Hides the keyboard before every action so the pickers and the send step start without it
        // open.
        imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),0); //强制隐藏键盘

        switch (v.getId()) {
            case R.id.ll_position:
                // The picker opens only while the position field is selected and the position
                // list has loaded; a preset position from onLoadResult(InterViewPositionChioseBean)
                // clears the selection and so locks the field.
                if(!interView_position.isSelected() || bean==null || bean.list_aca112==null){
                    return;
                }
                showPickerView(bean.list_aca112,interView_position);
                break;
            case R.id.ll_time:
                // interView_time is handed over as the view that the time picker works with;
                // sendInterview later reads the time back from its text.
                DialogUtils.initCustomTimePicker(InvitationInterViewActivity.this,interView_time);
                break;

            case R.id.send_interview:
                sendInterview();
                break;
        }
    }

    private void sendInterview() {
        // The phone check runs first, but its result only stops sending after the position, time
        // and contact checks have passed.
        boolean flag=DialogUtils.checkFaPhoneNumber(InvitationInterViewActivity.this,interView_iphone);
        String position=interView_position.getText().toString();
        String time=interView_time.getText().toString();
        String book=interView_book.getText().toString();
        String iphone=interView_iphone.getText().toString();
        String map=interView_map.getText().toString();
        String context=et_context.getText().toString();
        // Checks run in this order and the first empty field shows its toast and stops; the
        // message text is optional and may be sent empty.
        if (TextUtils.isEmpty(position)){
            ToastUtils.getInstans(this).show("面试职位不能为空");
            return;
        }
        if (TextUtils.isEmpty(time)){
            ToastUtils.getInstans(this).show("面试时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(book)){
            ToastUtils.getInstans(this).show("联系人不能为空");
            return;
        }
        if (!flag){
            return;
        }
        if (TextUtils.isEmpty(map)){
            ToastUtils.getInstans(this).show("面试地址不能为空");
            return;
        }
        // Received-resume types pass eec033 as the first argument; the searched-resume type passes
        // an empty string there.
        if ("1".equals(type) || "2".equals(type)) {
            presenter.load(listBean.eec033,workType,ecd001,listBean.eec001,listBean.eec002,time,book,iphone,map,context,userId);
        }
        else{
            presenter.load("",workType,ecd001,postInfoBean.eec001,postInfoBean.eec002,time,book,iphone,map,context,userId);
        }
    }

    private void showPickerView(List<InterViewPositionBean.ListAca112Bean> map,TextView tv) {
        // options1 indexes the same list given to setPicker, so the shown name and the stored code
        // come from one entry; choosing the third row reads map.get(2).
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(InvitationInterViewActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String name =map.get(options1).code_name;
                // This local type shadows the field of the same name; only workType is changed by
                // a selection.
                String type=map.get(options1).code_value;
                tv.setText(name);
                workType=type;
            }
        })
                .setTitleText("")
                .setDividerColor(ContextCompat.getColor(InvitationInterViewActivity.this,R.color.halftrans))
                .setTextColorCenter(ContextCompat.getColor(InvitationInterViewActivity.this,R.color.halftrans))
                .setCancelColor(ContextCompat.getColor(InvitationInterViewActivity.this,R.color.blue_shen))
                .setSubmitColor(ContextCompat.getColor(InvitationInterViewActivity.this,R.color.blue_shen))
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();

        optionsPickerView.setPicker(map);
        optionsPickerView.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headBarShow();
        // Both fall back to an empty string when nothing was saved.
        ecd001=sp.getString(getString(R.string.sp_save_ecd001),"");
        userId=sp.getString(getString(R.string.sp_save_userId),"");

        type=getIntent().getStringExtra("type");

        presenter=new InvitationInterViewPresenter(this);
        if ("1".equals(type)){
            listBean= (ReceivedResumeBean.ListBean) getIntent().getSerializableExtra("postInfoBean");
            interView_book.setText(listBean.aac003);
            interView_iphone.setText(listBean.aae005);
            interView_map.setText(listBean.eec358);
            // Type 1 asks for the applied-for (preset) position; the other types ask for the
            // position list and leave the field selected so the picker opens once it arrives.
            presenter.loadPosition(listBean.eec033);
        }
        else if("2".equals(type)){
            // Same prefill as type "1", but this path loads the position list and opens the field
            // for picking.
            listBean= (ReceivedResumeBean.ListBean) getIntent().getSerializableExtra("postInfoBean");
            interView_iphone.setText(listBean.aae005);
            interView_map.setText(listBean.eec358);
            interView_book.setText(listBean.aac003);
            presenter.loadShow(listBean.eec001,ecd001);
            // Selected state is what lets ll_position clicks reach the picker.
            interView_position.setSelected(true);
        }
        else {
            postInfoBean= (CompanySearchResumeBean.ListBean) getIntent().getSerializableExtra("postInfoBean");
            interView_book.setText(postInfoBean.aac003);
            interView_iphone.setText(postInfoBean.aae005);
            interView_map.setText(postInfoBean.eec358);
            presenter.loadShow(postInfoBean.eec001,ecd001);
            interView_position.setSelected(true);
        }

        // Runs last because it reads the bean chosen above.
        initView();
    }

    /**
     * Errors are ignored; the screen stays as it is and the user can try again.
     */
    @Override
    public void onError(String string) {

    }

    @Override
    public void onLoadResult(String string) {
        // Any String result is taken as a sent invitation; the screen then closes.
        ToastUtils.getInstans(this).show("面试邀请发送成功");
        finish();
    }

    @Override
    public void onLoadResult(InterViewPositionBean bean) {
        // Only stores the list; the picker opens on the next position click, since the field was
        // already selected in onCreate.
        this.bean=bean;
    }

    @Override
    public void onLoadResult(InterViewPositionChioseBean interView) {
        this.interView=interView;
        // Shows the preset position, deselects the field so position clicks return early, and
        // takes its code from ecd200.
        interView_position.setText(this.interView.aaq001);
        interView_position.setSelected(false);
        workType=this.interView.ecd200;
    }
}
