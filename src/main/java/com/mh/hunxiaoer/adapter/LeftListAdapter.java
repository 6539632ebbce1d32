/*
 * Backs a left-hand list of MarryPlanType names in which one row can be marked as selected with a
 * white background and red text. A caller stores the chosen index with setSelectedPosition, and
 * the highlight appears the next time the list asks for its views.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.MarryPlanType;

import java.util.List;

 public class LeftListAdapter extends BaseAdapter{
	 private Context context;
	 private List<MarryPlanType> marry_plan_types_lists;
   /**
    * -1 matches no position, so no row is highlighted until a selection is set.
    */
   int selectPositon=-1;
	public LeftListAdapter(Context context,
			List<MarryPlanType> marry_plan_types_lists) {
		super();
		this.context = context;
		this.marry_plan_types_lists = marry_plan_types_lists;
	}

	@Override
	public int getCount() {
		return marry_plan_types_lists.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 LayoutInflater infla=null;
	      infla=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      // A fresh row is inflated on every call and convertView is ignored, so unselected rows
	      // start from the layout's default colours and need no reset. Reusing views would require
	      // clearing the highlight here.
	      View v=infla.inflate(R.layout.left_list_item_act, null);
	      TextView left_text = (TextView) v.findViewById(R.id.left_text);
	      left_text.setText(marry_plan_types_lists.get(position).getName());
	      
	      LinearLayout left_ll = (LinearLayout) v.findViewById(R.id.left_listview_item_ll);
	      if(selectPositon == position){
	    	  left_ll.setBackgroundColor(Color.WHITE);
	    	  left_text.setTextColor(Color.rgb(238, 83, 79));
	      }
	      return v;
	}
	/**
	 * Only stores the index; the caller must make the list redraw, for example with
	 * notifyDataSetChanged, before the new highlight shows.
	 */
	public void setSelectedPosition(int positon) { 
	   selectPositon = positon; 
	} 

	
}
