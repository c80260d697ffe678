/*
 * Drives an ExpandableListView of income groups, each holding its own list of child entries. Group
 * rows show a bold title and an amount. Child rows show a title and amount. When demo is 1, child
 * rows also show paid, balance and day-collected values, and a tap opens IncomeDetailsActivity for
 * entries flagged as fees. Every lookup goes through _listDataHeader by group index and then child
 * index. So the list contents and the counts reported to the view must stay consistent.
 */
package com.gartaro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartaro.R;
import com.gartaro.activity.IncomeDetailsActivity;
import com.gartaro.model.IncomeChildModel;
import com.gartaro.model.IncomeGroupModel;

import java.util.List;

public class IncomeListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<IncomeGroupModel> _listDataHeader;

    /**
     * Mode switch. The value 1 turns on the extra child details and the tap handling; any other
     * value leaves both off.
     */
    private int demo;

    public IncomeListAdapter(Context context, List<IncomeGroupModel> listDataHeader,int demo) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this.demo = demo;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Children live inside their group, so the child index is resolved through that group's
        // own list.
        return this._listDataHeader.get(groupPosition).getList().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, and hasStableIds returns false, so the view does not rely on
        // these ids to track items across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // A recycled row is reused when one is given; only a null convertView is inflated.
        // Inflating with a null parent means the layout params on the XML root are not applied.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_income_child, null);
        }

        TextView TVChildTitle = convertView.findViewById(R.id.child_title);
        TextView TVChildAmount = convertView.findViewById(R.id.child_amount);

        LinearLayout LLIncomeDetails = convertView.findViewById(R.id.income_layout);
        // The section is made visible here but never hidden. When demo is not 1, it keeps whatever
        // visibility the layout file sets.
        if(demo == 1){
            LLIncomeDetails.setVisibility(View.VISIBLE);
            TextView TVPaid = convertView.findViewById(R.id.paid);
            TextView TVBalance = convertView.findViewById(R.id.balance);
            TextView TVDayCollected = convertView.findViewById(R.id.dc);

            TVPaid.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getPaid());
            TVBalance.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getBalance());
            TVDayCollected.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getDay_collected());
        }

        TVChildTitle.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getTitle());
        TVChildAmount.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getAmount());

        // A listener is attached only in mode 1. In other modes child rows have no listener from
        // this adapter, so taps fall to the list's own child-click handling.
        if(demo == 1){
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only entries whose is_fees value is "1", compared ignoring case, open the
                    // details screen, passing the title and category_id extras. Any other value,
                    // for example "0", shows a short toast instead. groupPosition and
                    // childPosition are the values captured when the row was last bound.
                    if(_listDataHeader.get(groupPosition).getList().get(childPosition).getIs_fees().equalsIgnoreCase("1")){
                        Intent intent = new Intent(_context, IncomeDetailsActivity.class);
                        intent.putExtra("title",_listDataHeader.get(groupPosition).getList().get(childPosition).getTitle());
                        intent.putExtra("category_id",_listDataHeader.get(groupPosition).getList().get(childPosition).getCategory_id());
                        _context.startActivity(intent);
                    }else {
                        Toast.makeText(_context,"No Categories Found",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataHeader.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {


        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_income_group, null);
        }

        TextView TVIncomeTitle = convertView.findViewById(R.id.income_title);
        // Set on every bind, so recycled group rows are bold as well.
        TVIncomeTitle.setTypeface(null, Typeface.BOLD);

        TextView TVIncomeAmount = convertView.findViewById(R.id.income_amount);

        TVIncomeTitle.setText(_listDataHeader.get(groupPosition).getTitle());
        TVIncomeAmount.setText(_listDataHeader.get(groupPosition).getAmount());


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks and selection for child rows.
        return true;
    }

}
