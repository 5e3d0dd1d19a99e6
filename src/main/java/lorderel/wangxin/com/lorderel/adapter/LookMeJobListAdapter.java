/*
 * Shows a JSONArray in LookPositionActivity's ListView, one row per object with its aab004, aae006
 * and eec112 strings. Rows are recycled through a ViewHolder stored in the view's tag, and a null
 * array gives an empty list.
 */
package lorderel.wangxin.com.lorderel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.ui.LookPositionActivity;

public class LookMeJobListAdapter extends BaseAdapter {

	private JSONArray json=null;
	private LookPositionActivity lpa;

	public LookMeJobListAdapter(JSONArray json, LookPositionActivity lpa) {
		super();
		this.json = json;
		this.lpa = lpa;
	}

	@Override
	public int getCount() {
		return  json==null ? 0 : json.length();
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
			view= View.inflate(lpa, R.layout.item_look_resume_job_list, null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else {
			holder= (ViewHolder) view.getTag();
		}

		// A missing key throws at that field, leaving the later fields of that row as they were.
		try {
			holder.tv_companyName.setText(json.getJSONObject(i).getString("aab004"));
			holder.tv_jobexp.setText(json.getJSONObject(i).getString("aae006"));
			holder.tv_time.setText(json.getJSONObject(i).getString("eec112"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}

	public class ViewHolder{
		private TextView tv_companyName,tv_jobexp,tv_time;

		public ViewHolder(View view){
			tv_companyName= view.findViewById(R.id.tv_companyName);
			// aae006 is shown in the view whose id is tv_jobAddres.
			tv_jobexp = view.findViewById(R.id.tv_jobAddres);
			tv_time= view.findViewById(R.id.tv_time);
		}
	}
}
