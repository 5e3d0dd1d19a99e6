/*
 * Shows a list of strings, taken from either a List or an array, as clickable text rows and tracks
 * one selected entry, highlighting it with a separate background drawable. Each row's tag holds
 * its position, so the single click listener built in init reads the position back, records the
 * selection and then forwards the click to an optional OnItemClickListener. Selection is kept both
 * as an index and as the selected text, and getView highlights by comparing text, so two equal
 * strings are both highlighted.
 */
package lorderel.wangxin.com.lorderel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import lorderel.wangxin.com.lorderel.R;

public class ExpanTapChildAdapter extends ArrayAdapter<String> {
    /**
     * -1 means nothing has been selected yet.
     */
    private int selectedPos = -1;
    private String selectedText = "";
    /**
     * Only one of mListData and mArrayData is set, depending on which constructor ran; the other
     * stays null.
     */
    private List<String> mListData;
    private String[] mArrayData;
    private List<String> mListValue;
    private Context mContext;
    /**
     * Stays 0 until setTextSize is called, and getView applies it in sp units to every row.
     */
    private float textSize;
    private Drawable selectedDrawble;
    private int normalDrawbleId;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private android.view.View.OnClickListener onClickListener;
    private OnItemClickListener mOnItemClickListener;

    public ExpanTapChildAdapter(Context context, List<String> objects, List<String> values,
                                int selectedBgId, int normalBgId) {
        super(context, 0, objects);
        this.mContext = context;
        this.mListData = objects;
        this.mListValue = values;
        // The selected drawable is loaded once and shared by all rows, while the normal one is
        // kept only as an id and loaded again in getView for each row.
        this.selectedDrawble = mContext.getResources().getDrawable(selectedBgId);
        this.normalDrawbleId = normalBgId;
        init();
    }

    public ExpanTapChildAdapter(Context context, String[] objects, int selectedBgId, int normalBgId) {
        super(context, R.string.company_all, objects);
        this.mContext = context;
        this.mArrayData = objects;
        this.selectedDrawble = mContext.getResources().getDrawable(selectedBgId);
        this.normalDrawbleId = normalBgId;
        init();
    }

    private void init() {
        onClickListener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag was set to the row's position in getView; setSelectedPosition redraws
                // the list before the external listener is told.
                selectedPos = (Integer) v.getTag();
                setSelectedPosition(selectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, selectedPos);
                }
            }
        };
    }

    public int getSelectedPosition() {
        // The array is checked first; a stored index at or beyond the current data size yields -1.
        // For example with 3 entries, a stored 5 (possible through setSelectedPositionNoNotify)
        // returns -1, while the initial -1 passes the check and is returned as is.
        if (mArrayData != null && selectedPos < mArrayData.length) {
            return selectedPos;
        } else if (mListData != null && selectedPos < mListData.size()) {
            return selectedPos;
        } else {
            return -1;
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_expandtab_choose_list, parent, false);
        }
        // Set on every call, recycled or not, because the view may now stand for a different
        // position.
        convertView.setTag(position);
        TextView textView = (TextView) convertView;

        String name = "";
        // The list takes priority over the array, and a position past the end of the data shows an
        // empty string.
        if (mListData != null) {
            if (position < mListData.size()) {
                name = mListData.get(position);
            }
        } else if (mArrayData != null && position < mArrayData.length) {
            name = mArrayData[position];
        }
        textView.setText(name);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Highlight is chosen by text, not by position, so it follows the selected string.
        textView.setBackgroundDrawable((selectedText != null && selectedText.equals(name)) ? selectedDrawble
                : mContext.getResources().getDrawable(normalDrawbleId));
        textView.setPadding(20, 0, 0, 0);
        textView.setOnClickListener(onClickListener);
        return textView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * An out-of-range index is ignored with no refresh; a valid one updates both index and text,
     * then notifyDataSetChanged redraws the highlights.
     */
    public void setSelectedPosition(int position) {
        if (mListData != null && position < mListData.size()) {
            this.selectedPos = position;
            this.selectedText = this.mListData.get(position);
        } else if (mArrayData != null && position < mArrayData.length) {
            this.selectedPos = position;
            this.selectedText = this.mArrayData[position];
        } else {
            return;
        }
        notifyDataSetChanged();
    }

    public void setSelectedPositionNoNotify(int position) {
        // Unlike setSelectedPosition, this stores the index even when it is out of range, leaving
        // selectedText unchanged, and does not refresh the list, so the caller must trigger a
        // redraw to see the new highlight.
        selectedPos = position;
        if (mListData != null && position < mListData.size()) {
            this.selectedPos = position;
            this.selectedText = this.mListData.get(position);
        } else if (mArrayData != null && position < mArrayData.length) {
            this.selectedPos = position;
            this.selectedText = this.mArrayData[position];
        }
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }
}
