/*
 * Feeds a list of AreaItem rows to a ListView and tracks at most one checked row. The request code
 * passed in fixes the row style for the adapter's life. In REGIONNUM_REQUEST mode each row shows
 * the area's telephone code; otherwise a check mark reflects the checked row. Selection lives in
 * checkedIndex and checkedState, which checkPosition toggles and setList or setNonCheck reset, and
 * getCheckItem reads back the chosen item.
 */
package com.oblatix.accountmgt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.main.CustomApplication;
import com.videogo.restful.bean.resp.AreaItem;

import java.util.ArrayList;

public class AreaListAdapter extends BaseAdapter implements SectionIndexer {
    private ArrayList<AreaItem> list = new ArrayList<AreaItem>();
    private static final int NON_CHECK = -1;
    /**
     * NON_CHECK (-1) means nothing is selected; any other value is an index into list.
     */
    private int checkedIndex = NON_CHECK;
    private boolean checkedState = false;
    private int requestCode = AreaSelectActivity.FORCE_REQUEST;

    public AreaListAdapter(int requestCode) {
        this.requestCode = requestCode;
    }

    public ArrayList<AreaItem> getList() {
        return list;
    }
    
    public void setList(ArrayList<AreaItem> list) {
        // A null list is ignored, which keeps the current list and selection. A new list always
        // clears the selection, since old indexes refer to the previous items.
        if (null != list) {
            this.list = list;
            checkedIndex = NON_CHECK;
            checkedState = false;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // With an empty list the upper bound is -1, so every position yields null.
        if (position >= 0 && position <= list.size() - 1) {
            return list.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setNonCheck() {
        checkedIndex = NON_CHECK;
        checkedState = false;
        notifyDataSetChanged();
    }

    public AreaItem getCheckItem() {
        // Depends only on checkedIndex. checkPosition resets it to NON_CHECK whenever a selection
        // is toggled off, so a cleared selection returns null.
        if (checkedIndex == NON_CHECK) {
            return null;
        }
        return list.get(checkedIndex);
    }

    public void checkPosition(int position) {
        if (position < 0 || position > list.size() - 1) {
            return;
        }

        // Tapping the checked row again unchecks it. For example, checkPosition(2) sets index 2
        // and state true; a second checkPosition(2) sets state false and index -1, so isChecked(2)
        // is then false.
        if (position == checkedIndex) {
            checkedState = !checkedState;
            checkedIndex = NON_CHECK;
        } else {
            checkedState = true;
            checkedIndex = position;
        }
        notifyDataSetChanged();
    }

    public boolean isChecked(int position) {
        if (position < 0 || position > list.size() - 1) {
            return false;
        }

        if (checkedIndex == position && true == checkedState) {
            return true;
        }
        return false;
    }

    public class ViewRender {
        private TextView areaName;
        private ImageView areaCheck;
        private TextView telephoneCode;
        public ViewRender(View view) {
            areaName = (TextView) view.findViewById(R.id.areaName);
            areaCheck = (ImageView) view.findViewById(R.id.areaCheck);
            telephoneCode = (TextView) view.findViewById(R.id.telephoneCode);
            // In selection mode the check icon is INVISIBLE rather than GONE, so it keeps its
            // space and the row does not shift when a mark appears.
            if (requestCode == AreaSelectActivity.REGIONNUM_REQUEST) {
                telephoneCode.setVisibility(View.VISIBLE);
                areaCheck.setVisibility(View.GONE);
            } else {
                telephoneCode.setVisibility(View.GONE);
                areaCheck.setVisibility(View.INVISIBLE);
            }
        }

        public void render(int position) {
            AreaItem item = (AreaItem) getItem(position);
            if (null == item) {
                return;
            }
            areaName.setText(item.getName());
            if (requestCode == AreaSelectActivity.REGIONNUM_REQUEST) {
                telephoneCode.setText(item.getTelephoneCode());
            } else {
                if (isChecked(position)) {
                    areaCheck.setVisibility(View.VISIBLE);
                } else {
                    areaCheck.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewRender render = null;

        if (null == convertView) {
            // A new row is inflated from the application context with no parent. Its ViewRender is
            // stored in the tag so that recycled rows skip the findViewById calls.
            convertView = LayoutInflater.from(CustomApplication.getApplication()).inflate(R.layout.area_list_item, null);
            render = new ViewRender(convertView);
            convertView.setTag(render);
        } else {
            render = (ViewRender) convertView.getTag();
        }
        render.render(position);

        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0, count = list.size(); i < count; i++) {
            String sortStr = list.get(i).getName();
            // Compares the char code of the upper-cased first letter with section. For example,
            // section 66 ('B') matches the first name starting with b or B, and no match returns
            // 0.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
