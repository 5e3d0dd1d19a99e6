/*
 * Feeds an ExpandableListView with work-type groups, each holding a list of child entries, all
 * read from the bean list passed to the constructor. The group rows switch between two looks,
 * driven by the public isSelectState flag: an expand or collapse icon, or a check box whose ticks
 * are kept in a position-keyed SparseBooleanArray held inside the adapter. Child rows only show
 * each child's code_name. Group and child ids are their positions, and the ids are declared
 * unstable. countShow writes the selection count passed to the constructor into a caller's
 * TextView.
 */
package lorderel.wangxin.com.lorderel.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.WorkTypeBean;
import lorderel.wangxin.com.lorderel.utils.ViewHolder;

public class TypeWorkExpandableAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * The list is used directly and not copied, so the caller must notify the adapter after
     * changing it.
     */
    public List<WorkTypeBean.ObjBean> mList;
    /**
     * Read on every group bind, so a change only shows once the group views are rebound.
     */
    public boolean isSelectState = false;
    private int count = 0;
    /**
     * Holds the tick state by group position and not inside the beans, so the ticks do not follow
     * a group if the list is reordered.
     */
    private final SparseBooleanArray checkedGroups = new SparseBooleanArray();

    public TypeWorkExpandableAdapter(Context context,
                                     List<WorkTypeBean.ObjBean> mList,
                                     int count) {
        this.mList = mList;
        this.count = count;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only writes when count is non-zero; with zero the TextView keeps whatever text it already
     * had.
     */
    public void countShow(TextView tv_selectCount) {
        if (count != 0) {
            tv_selectCount.setText("已选" + count + "个");
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).childred;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list passes one in, and inflates a new row only for a
        // fresh one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_type_work_list, null);
        }
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_work_child);
        TextView tv_count = ViewHolder.get(convertView, R.id.tv_work_count);
        // The child is looked up by both positions on every bind, so the text always matches the
        // current list even on a recycled row.
        WorkTypeBean.ObjBean.ChildredBeanX child = mList.get(groupPosition).childred.get(childPosition);
        if (child != null) {
            tv_name.setText(child.code_name);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).childred
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition,
                             boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_type_work_list, null);
        }
        final WorkTypeBean.ObjBean group = mList.get(groupPosition);
        ImageView icon = ViewHolder.get(convertView,
                R.id.open_records_parent_item_icon);
        TextView title = ViewHolder.get(convertView,
                R.id.open_records_parent_item_title);
        final CheckBox isCheck = ViewHolder.get(convertView, R.id.cb_ischecked);
        LinearLayout ll_group = ViewHolder.get(convertView, R.id.ll_group);
        // Both branches set the icon and the background, so a recycled row never keeps the other
        // state's drawables.
        if (isExpanded) { // 展开
            icon.setImageResource(R.drawable.record_ic_less);
            ll_group.setBackgroundResource(R.drawable.shape_hui_record_bg_open);
        } else { // 不展开
            icon.setImageResource(R.drawable.record_ic_plus);
            ll_group.setBackgroundResource(R.drawable.shape_hui_record_bg);
        }

        if (group != null) {
            title.setText(group.code_name);
        }
        if (isSelectState) {
            icon.setVisibility(View.INVISIBLE);
            isCheck.setVisibility(View.VISIBLE);
            // The listener is detached before restoring the tick, because the recycled check box
            // may still carry a listener bound to another groupPosition, and setChecked would fire
            // it and overwrite that other group's entry.
            isCheck.setOnCheckedChangeListener(null);
            // SparseBooleanArray.get returns false for positions never stored, so untouched groups
            // start unticked.
            isCheck.setChecked(checkedGroups.get(groupPosition));
            isCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking or unticking stores the state under the groupPosition captured when
                    // this row was last bound.
                    checkedGroups.put(groupPosition, isChecked);
                }
            });
            // Tapping the row toggles the check box view. Nothing is written back to the
            // group data.
            ll_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flipping the box here fires the listener above, so a row tap and a direct
                    // tap on the box both end up in checkedGroups.
                    isCheck.setChecked(!isCheck.isChecked());
                }
            });
        } else {
            icon.setVisibility(View.VISIBLE);
            isCheck.setVisibility(View.INVISIBLE);
            // Leaving select mode removes the row click and makes the row non-clickable again, so
            // a tap no longer toggles the now hidden check box.
            ll_group.setOnClickListener(null);
            ll_group.setClickable(false);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
