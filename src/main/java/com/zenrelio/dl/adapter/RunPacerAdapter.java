/*
 * Lists the splits of a run, each row showing distance, elapsed time, pace, and how far the pace
 * is from the plan pace, with an arrow. calculateFastest runs in the constructor and after every
 * notifyDataSetChanged to pick the row marked fastest. getView can also rewrite the pace of a
 * final partial row, so the stored paces depend on that row having been drawn. The lastDuration
 * field carries a value from one getView call to the next.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.RunPacerItem;
import com.zenrelio.dl.tools.FormatUtils;

import java.util.List;

/**
 * 配速显示RunPacerAdapter
 */
public class RunPacerAdapter extends BaseAdapter {
	private Context context;
	private List<RunPacerItem> items;
	/**
	 * Starts at 0 and changes only when a later row beats the running minimum. If none does, it
	 * keeps its current value.
	 */
	private int fastestPosition;

	public RunPacerAdapter(Context context, List<RunPacerItem> items) {
		this.context = context;
		this.items = items;
		calculateFastest();
	}

	/**
	 * Starts from row 0's pace and keeps a later row only if its pace is strictly lower and its
	 * getDistanceKM is above 0. Example: paces 360, 330, 300 with distances 1, 1, 0 pick row 1,
	 * because row 2 is skipped for its zero distance.
	 */
	private void calculateFastest() {
		if (items != null && items.size() > 0) {
			int minPace = items.get(0).getPace();
			for (int i = 0; i < items.size(); i++) {
				RunPacerItem obj = items.get(i);
				int pace = obj.getPace();
					if (pace < minPace) {
						if(obj.getDistanceKM()<=0){
							continue;
						}
						minPace = pace;
						fastestPosition = i;
					}
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		calculateFastest();
	}

	@Override
	public int getCount() {
		return items != null && items.size() != 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0. Rows are read straight from
		// items in getView.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	class ViewHolder {
		TextView distanceText;
		TextView timeText;
		TextView speedText;
		TextView paceDiffText;
		ImageView arrowImage;
		LinearLayout fastLayout;
	}

	/**
	 * Carried between getView calls; the last row sets it from the row before it, or to 0 when it
	 * is the only row, before reading it.
	 */
	private int lastDuration = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.running_data_list_item, null);
			holder = new ViewHolder();

			holder.distanceText = (TextView) convertView.findViewById(R.id.txt_distance);
			holder.timeText = (TextView) convertView.findViewById(R.id.txt_spacetime);

			holder.speedText = (TextView) convertView.findViewById(R.id.txt_peisuspeed);
			holder.paceDiffText = (TextView) convertView.findViewById(R.id.txt_peisuupdown);

			holder.arrowImage = (ImageView) convertView.findViewById(R.id.imageView2);
			holder.fastLayout = (LinearLayout) convertView.findViewById(R.id.line_fast);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RunPacerItem item = items.get(position);
		holder.distanceText.setText(item.getDistanceDes());

	      int currentDuration = 0;
	        // If a row's duration is below its pace and it is not the last row, the time shown is
	        // the sum of durations for rows 0 through this one. Example: durations 300 and 100,
	        // with row 1 having pace 320, show 400 on row 1.
	        if(item.getDuration()<item.getPace()&&position<getCount()-1){//表明时间不足一段距离估算的时间
	        	for(int i=0;i<=position;i++){
	        		currentDuration+=items.get(i).getDuration();
	        	}
	        }else{
	        	currentDuration = item.getDuration();
	        }
	        // The last row with getDistanceKM 0 gets its pace extrapolated to 1000. Example:
	        // duration 1500, previous row 1200, totalDistance 2500 give a segment of 300 over 500,
	        // so the pace is 600. With no positive previous duration, duration 240 over
	        // totalDistance 800 gives a pace of 300.
	        if (position==getCount()-1&&item.getDistanceKM()==0) {
				if(position-1>=0){
					lastDuration = items.get(position-1).getDuration();
				}else{
					lastDuration = 0;
				}
				if(lastDuration>0){
					int segmentDuration = item.getDuration()-lastDuration;
					float leftDis = item.totalDistance%1000;
					float leftPace =  segmentDuration * (1000f/leftDis);
					// setPace changes the item itself, so the estimated pace is what
					// calculateFastest sees on the next notifyDataSetChanged.
					item.setPace((int)leftPace);
				}else{
					item.setPace((int)(item.getDuration()/(item.totalDistance/1000f)));
				}
			}
			// After this line, lastDuration holds the time shown on the row just drawn.
			lastDuration = currentDuration;

		// Even and odd positions alternate between two background colours.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.result_item_color_one));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.result_item_color_two));
		}
		holder.timeText.setText(FormatUtils.formatElapsedTime(currentDuration));
		holder.speedText.setText(FormatUtils.formatDurationShort(item.getPace()));
		// The difference is shown without its sign, as Math.abs. The arrow alone shows its
		// direction.
		if (item.getPlanPace() > 0){
			holder.paceDiffText.setText(FormatUtils.formatDurationShort(Math.abs(item.getPace() - item.getPlanPace())));
		}
		if (item.getPlanPace() != 0) {
			holder.paceDiffText.setVisibility(View.VISIBLE);
			holder.arrowImage.setVisibility(View.VISIBLE);

			// A pace larger than the plan pace shows arrow_down. An equal or smaller pace shows
			// arrow_up.
			if (item.getPace() - item.getPlanPace() > 0) {
				holder.arrowImage.setImageResource(R.drawable.arrow_down);
			}
			else {
				holder.arrowImage.setImageResource(R.drawable.arrow_up);
			}
		} else {
			holder.paceDiffText.setVisibility(View.INVISIBLE);
			holder.arrowImage.setVisibility(View.INVISIBLE);
		}


		// Only the fastest row shows the marker. Every other row uses GONE, so the marker takes no
		// space there.
		if (position == fastestPosition) {
			holder.fastLayout.setVisibility(View.VISIBLE);
		} else {
			holder.fastLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

}
