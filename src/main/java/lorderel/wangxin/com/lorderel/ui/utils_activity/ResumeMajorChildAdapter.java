/*
 * Lists the ChildredBean items of ResumeMajorChildActivity, reading and writing that activity's
 * fields directly. A row whose code value equals the current selection gets a visible checked box.
 * Tapping a row makes it the selection, writes it to SharedPreferences and returns it as the
 * result. It then finishes the child screen and calls MyActivityManager.exitActivity for
 * ResumeMajorActivity.
 */
package lorderel.wangxin.com.lorderel.ui.utils_activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.utils.MyActivityManager;

class ResumeMajorChildAdapter extends BaseAdapter {
    final ResumeMajorChildActivity activity;

    public ResumeMajorChildAdapter(ResumeMajorChildActivity resumeMajorChildActivity) {
        this.activity = resumeMajorChildActivity;
    }


    @Override
    public int getCount() {
        // Needs activity.childred to be set; it is read on each call, so the row count follows the
        // activity's list.
        return activity.childred.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.childred == null ? null : activity.childred;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ResumeMajorChildActivity.ViewHolder holder ;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.child_type_work, null);
            holder= activity.new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ResumeMajorChildActivity.ViewHolder) convertView.getTag();
        }

        // Chosen values carry a leading comma, so commas are stripped before comparing; ",0102"
        // matches a row whose value is "0102".
        if(!TextUtils.isEmpty(activity.code_value)){
            String value = activity.code_value.replace(",", "");
            if(activity.childred.get(position).code_value.equals(value)){
                holder.ischeck.setChecked(true);
                activity.map.put(position,true);
                holder.ischeck.setVisibility(View.VISIBLE);
            }
        }
        holder.province_city.setText(activity.childred.get(position).code_name);
        holder.ll_ischeck.setOnClickListener(v -> {
            // The comma prefix added here is what the comparison above strips.
            activity.code_value = ","+activity.childred.get(position).code_value;
            activity.code_name = ","+activity.childred.get(position).code_name;
            // commit() writes synchronously, so the values are stored before the screen closes.
            activity.sp.edit()
                    .putString(activity.getString(R.string.sp_save_zy_value), ""+ activity.code_value)
                    .putString(activity.getString(R.string.sp_save_zy_name), ""+ activity.code_name)
                    .commit();
            Intent intent = new Intent();
            intent.putExtra("count",activity.count);
            intent.putExtra("newCount",activity.newCount);
            intent.putExtra("code_value", activity.code_value);
            intent.putExtra("code_name", activity.code_name);
            Log.e("code_name2",activity.code_name);
            activity.setResult(31, intent);
            activity.finish();
            // Drops the head entry that ResumeMajorActivity added to the list before starting this
            // screen.
            activity.childred.remove(0);
            MyActivityManager.getMyActivityManager().exitActivity(ResumeMajorActivity.class);
            //跳回之前的页面
        });
        // Visibility is set on every bind because convert views are reused; rows not in map hide
        // the checkbox.
        if (activity.map != null&&activity.map.containsKey(position)){
            holder.ischeck.setVisibility(View.VISIBLE);
        } else {
            holder.ischeck.setVisibility(View.GONE);
        }

        return convertView;
    }
}
