/*
 * Renders CollectionItem rows for a ListView and reuses a recycled view when one is given. Rows
 * alternate background by count: even rows are transparent and odd rows translucent pink. Entries
 * without a path are drawn grey and the others black. An item whose enabled value is 1 shows a
 * placeholder string instead of its title.
 */
package net.telmero.moecall01;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CollectionItemAdapter extends ArrayAdapter<CollectionItem> {
	private LayoutInflater inflater;
	private Context g_context;
	
	public CollectionItemAdapter(Context context, int resource, List<CollectionItem> objects) {
		super(context, resource, objects);
		g_context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View view = convertView;
		if(view == null){
			// Inflating with a null parent means the row root's layout_ attributes are not applied
			// against the list.
			view = inflater.inflate(R.layout.collection_item, null);
		}
		
		CollectionItem item = getItem(position);
		if((item.count % 2) == 0){
			view.setBackgroundColor(0);
		}
		else{
			view.setBackgroundColor(Color.argb(0x88,0xfe,0x97,0xbd));
		}
		if(item != null){
			TextView titleName = (TextView)view.findViewById(R.id.title);
			if(item.path == null || item.path.equals("")){
				titleName.setTextColor(Color.GRAY);
				titleName.setHeight((int)(g_context.getResources().getDimension(R.dimen.dm_24dp)));
			}
			else{
				titleName.setTextColor(Color.BLACK);
				titleName.setHeight((int)(g_context.getResources().getDimension(R.dimen.dm_24dp)));
			}
			
			if (titleName != null) {
				// Values 0 and 2 both show item.title; only 1 hides it.
				if(item.enabled != 1){
					titleName.setText(item.title);
				}
				else{
					titleName.setText(R.string.seacret_question);
				}
			}
		}
		return view;
	}
}
