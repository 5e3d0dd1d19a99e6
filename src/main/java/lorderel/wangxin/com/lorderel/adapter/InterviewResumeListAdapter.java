/*
 * Shows a JSONArray of interview invitations in InterviewInvitationActivity's ListView. Each row
 * shows four string fields of one JSON object: company, time, position and pay. Rows are recycled
 * through a ViewHolder stored in the view's tag, and a null array gives an empty list.
 */
package lorderel.wangxin.com.lorderel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.ui.InterviewInvitationActivity;

public class InterviewResumeListAdapter extends BaseAdapter {

	private JSONArray json=null;
	private InterviewInvitationActivity act;

	public InterviewResumeListAdapter(JSONArray json, InterviewInvitationActivity act) {
		super();
		this.json = json;
		this.act = act;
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
		// holder is stored in the tag; recycled rows get their holder back from that tag.
		if(view==null){
			view= View.inflate(act, R.layout.item_interview_invitation_list, null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else {
			holder= (ViewHolder) view.getTag();
		}

		// getString throws when a key is absent, so the fields after the missing one stay as they
		// were and the row is still returned.
		try {
			holder.tv_MSCompayName.setText(json.getJSONObject(i).getString("aab004"));
			holder.tv_MSTime.setText(json.getJSONObject(i).getString("ecc009"));
			holder.tv_MSPosition.setText(json.getJSONObject(i).getString("aca112"));
			holder.tv_MSMoney.setText(json.getJSONObject(i).getString("ecd217"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}

	public class ViewHolder{
		private TextView tv_MSCompayName,tv_MSTime,tv_MSPosition,tv_MSMoney;
		public ViewHolder(View view){
			tv_MSCompayName= view.findViewById(R.id.tv_MSCompayName);
			tv_MSPosition= view.findViewById(R.id.tv_MSPosition);
			// The pay text view is looked up by the id tv_MSCompayMoney.
			tv_MSMoney= view.findViewById(R.id.tv_MSCompayMoney);
			tv_MSTime= view.findViewById(R.id.tv_MSTime);
		}
	}
}
