/*
 * Shows one album's photos in a grid and lets the user open a photo full screen, add photos, or
 * delete the whole album. The album arrives as a serialized extra. In onCreate, its comma-joined
 * picture URLs and picture ids are split into two parallel lists, and init then builds the grid
 * from the URL list. Tapping a photo forwards both lists and the tapped index to
 * HappyTimePhotoQuanTu, and the header button posts a delete request keyed by the album id.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.mh.hunxiaoer.adapter.HappyTimePhotoDetailAdapter;
import com.mh.hunxiaoer.bean.AlbumBean;
import com.mh.hunxiaoer.net.RequestString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幸福时光相册详情
 * 
 * @ClassName HappyTimePhotoDetail
 */
public class HappyTimePhotoDetail extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {

	private Context context = this;
	private LinearLayout bianji_ll, back_ll;
	private TextView right_head_tv, with_right_top_head_tv;
	private GridView happy_photo_detail_gv;
	private HappyTimePhotoDetailAdapter happyTimePhotoDetailAdapter;
	/**
	 * Filled in the same order as picidlist, so the same index gives one photo's URL and its id.
	 */
	private List<String> piclist=new ArrayList<String>();
	private List<String> picidlist=new ArrayList<String>();

	protected AlbumBean albumbean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hayyp_photo_detail);
		
		// Requires an "album" extra; without it the next line throws NullPointerException.
		albumbean =  (AlbumBean) getIntent().getSerializableExtra("album");
		
		String	pic=albumbean.getPicture_url();
		
		if(pic.contains(",")){
			
			// String.split drops trailing empty strings, so "u1,u2," yields two entries; a value
			// with no comma becomes a single entry in the else branch.
			String[] arraypic=pic.split(","); 
			for (int i = 0; i < arraypic.length; i++) {
				String picture=arraypic[i];
				  piclist.add(picture);
			
			}
		}else{
			
			piclist.add(pic);

		}
	
		String	picture_ids=	albumbean.getPicture_id();
			
		if(picture_ids.contains(",")){
			
			// Split the same way as the URLs; the two lists line up only while both strings hold
			// the same number of entries.
			String[] arraypicid=picture_ids.split(",");
			   for (int i = 0; i < arraypicid.length; i++) {
				   String picid=arraypicid[i];
				   picidlist.add(picid);
			}
		}else{
			picidlist.add(picture_ids);
		}
	
		
		init();
	}

	private void init() {
		
		bianji_ll = (LinearLayout) findViewById(R.id.right_head_ll);
		back_ll = (LinearLayout) findViewById(R.id.cancle_ll);
		right_head_tv = (TextView) findViewById(R.id.right_head_tv);
		right_head_tv.setText("删除相册");
		
		bianji_ll.setOnClickListener(this);
		back_ll.setOnClickListener(this);

		with_right_top_head_tv = (TextView) findViewById(R.id.with_right_top_head_tv);
		with_right_top_head_tv.setText("相册详情");
		

		happy_photo_detail_gv = (GridView) findViewById(R.id.happy_photo_detail_gv);
		// The adapter gets only the URLs; the ids are used later, when a photo is opened.
		happyTimePhotoDetailAdapter = new HappyTimePhotoDetailAdapter(context,
				piclist);
		happy_photo_detail_gv.setAdapter(happyTimePhotoDetailAdapter);
		happy_photo_detail_gv.setOnItemClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_head_ll:
			
			showToast("删除相册");
			
			deltet_xiangce();
			
			break;

		case R.id.cancle_ll:

			finish();

			break;

		default:
			break;
		}
	}

	//相册item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Positions inside the photo list open that photo; any later grid cell opens
		// AddAlbumActivity for this album.
		if(position<piclist.size()){
		
		Intent intent=new Intent(context,HappyTimePhotoQuanTu.class);
		// Both casts hold because both lists are created as ArrayList fields.
		intent.putStringArrayListExtra("imagePath", (ArrayList<String>) piclist);
		intent.putStringArrayListExtra("picture_idList", (ArrayList<String>) picidlist);
		intent.putExtra("imagePosition", position);
		startActivity(intent);
		// This screen closes here but not in the add branch, so returning from the add screen
		// lands back on this grid.
		finish();
		
		}else{
			
			Intent intent=new Intent(context,AddAlbumActivity.class);
			intent.putExtra("name", albumbean.getName());
			// The album id is sent as a string extra.
			intent.putExtra("album_id", albumbean.getId()+"");
			startActivity(intent);
			
		}
		
	}
	
	//删除相册
	private void deltet_xiangce() {
		
		// The album id travels in the URL query string rather than in the request body.
		RequestString 	requestString2=new RequestString(Request.Method.POST, "http://api.example/app/interface/deleteallalbum?albumid="+albumbean.getId(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						canclePD();
					
						try {
							JSONObject jo=new JSONObject(response);
							int statu=jo.getInt("status");
							
							// Status 1 means the album was deleted; HappyTimeActivity closed
							// itself when it opened this screen, so a new one is started to show
							// the updated list.
							if((statu+"").equals("1")){
							
								String meseege=jo.getString("msg");
								showToast(meseege);
								
								Intent intent=new Intent(context,HappyTimeActivity.class);
								startActivity(intent);
								finish();
								
							}else if((statu+"").equals("0")){
								
								String mese=jo.getString("msg");
								showToast(mese);
								
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}

				}, mErrorListener) {

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				return super.getParams();
			}
		};
		network(requestString2);
		
	}
	

}
