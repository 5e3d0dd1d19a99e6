/*
 * Lists nearby companies for FuJinCompanyJobActivity in a ListView. Each row shows a company's
 * name, the aab024 and eab025 fields and its distance, and xUtils' image binder loads the company
 * logo. Rows are recycled through a ViewHolder kept in the view's tag. A Handler turns messages
 * whose what is 137 to 140 into toasts on the activity.
 */
package lorderel.wangxin.com.lorderel.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.MapWorkBean;
import lorderel.wangxin.com.lorderel.ui.FuJinCompanyJobActivity;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

public class JobFujinMapJobInfoListAdapter extends BaseAdapter {

    private List<MapWorkBean.ObjBean.ListBean> json=null;
    private String userId = null;
    private PopupWindow popupWindow;
    private FuJinCompanyJobActivity fujin;

    /**
     * Reassigned on every getView to the job list of the row just bound, so it holds the row drawn
     * most recently, not one the user selected.
     */
    public List<MapWorkBean.ObjBean.ListBean.JobListBean> job_list;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 137:
                case 138:
                case 139:
                case 140:
                    // Calls toString on msg.obj, so each message with one of these codes must
                    // carry a non-null object.
                    ToastUtils.getInstans(fujin).show(msg.obj.toString());
                    break;
            }
        }
    };

    public JobFujinMapJobInfoListAdapter(List<MapWorkBean.ObjBean.ListBean> json, FuJinCompanyJobActivity fujin) {
        super();
        this.json = json;
        this.fujin = fujin;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never called with it.
        return  json==null ? 0 : json.size();
    }

    @Override
    public Object getItem(int i) {
        return  json==null ? null : json;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is stored in the tag.
        if(view==null){
            view= View.inflate(fujin, R.layout.item_fujin_exp, null);
            holder=new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }

        job_list = json.get(i).job_list;
        holder.tv_companyName.setText(json.get(i).aab004);
        holder.tv_companyNumber.setText(json.get(i).aab024);
        holder.tv_companyProdurt.setText(json.get(i).eab025);
        // Distance goes into tv_companyType, which the holder looks up by the id tv_companyJuLi.
        holder.tv_companyType.setText(json.get(i).distance);
        String logo_url = json.get(i).logo_url;
        // The binder loads asynchronously; a recycled row is bound again with the new row's logo
        // url.
        x.image().bind(holder.companyImg, logo_url);

        return view;
    }

    public class ViewHolder{

        private TextView tv_companyName,tv_companyType,tv_companyNumber,tv_companyProdurt;
        private ImageView companyImg;

        public ViewHolder(View view){

            tv_companyName= view.findViewById(R.id.tv_companyName);
            tv_companyType= view.findViewById(R.id.tv_companyJuLi);
            tv_companyNumber= view.findViewById(R.id.tv_companyNumber);
            tv_companyProdurt= view.findViewById(R.id.tv_companyProdurt);
            companyImg= view.findViewById(R.id.companyImg);

        }

    }

}
