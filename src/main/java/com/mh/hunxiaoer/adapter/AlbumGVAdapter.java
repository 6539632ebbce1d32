/*
 * Supplies grid cells for a list of albums, each showing the album name and the first picture of
 * that album, loaded through a shared image loader. The loader, its display options and the
 * inflater are fetched once in the constructor and reused for every cell. Cells are recycled
 * through a holder kept in the view tag.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.AlbumBean;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AlbumGVAdapter extends BaseAdapter {
	private Context context;
	private List<AlbumBean> albumLists;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	 LayoutInflater inflater ;
	public AlbumGVAdapter(Context context,List<AlbumBean> albumLists){
		this.context  = context;
		this.albumLists = albumLists;
		loader = imageloaderUtils.getloader(context);
		opt = imageloaderUtils.getopt();
		 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return albumLists.size();
	}

	@Override
	public Object getItem(int position) {
		return albumLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.album_item, null);
			hoder = new ViewHoder();
			hoder.title = (TextView) convertView.findViewById(R.id.album_item_title);
			hoder.image = (ImageView) convertView.findViewById(R.id.album_item_iv);
			convertView.setTag(hoder);
		}else {
			hoder = (ViewHoder) convertView.getTag();
		}
		
		hoder.title.setText(albumLists.get(position).getName());
		
		// the picture field may hold several comma-separated paths; the first one is shown
		String  pic = albumLists.get(position).getPicture_url();
			// For "a.jpg,b.jpg" the loop builds two full URLs by prefixing the server path to each
			// part, and only the first, for a.jpg, is displayed. A trailing comma, as in "a.jpg,",
			// yields one part because split drops trailing empty strings. A null picture field
			// throws at contains.
			List<String> picLists = new ArrayList<String>();
			if (pic.contains(",")) {
				String[] arraypic = pic.split(",");
				for (int i = 0; i < arraypic.length; i++) {
					String picture = "http://shop.example/app/"+arraypic[i];
					picLists.add(picture);
				}
			}else {
				picLists.add("http://shop.example/app/"+pic);
			}
		loader.displayImage(picLists.get(0),hoder.image,opt);
		
		return convertView;
	}

	class ViewHoder{
		private TextView title;
		private ImageView image;
	}
}
