/*
 * Edits the user profile through one table, FIELDS, which pairs each pref key with its request
 * parameter, and an editTexts array built in the same order. init copies each stored value into
 * its field. save takes a snapshot of the trimmed texts and posts it with the user id. On status 1
 * it writes the same snapshot back to the prefs, broadcasts the update and closes. The index i
 * ties a field to its pref key and its parameter, so the two arrays must stay aligned.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.mh.hunxiaoer.net.RequestString;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑资料: the user's details as login and center keep them in update_user_messege. Saving sends them
 * to updateinfo, keeps them in the prefs and tells the My tab to fetch the user centre again
 * (broadcast com.mh.hunxiaoer.updateheadportrait).
 */
public class EditMessegeActivity extends BaseActivity implements View.OnClickListener {

	/** Pref key in update_user_messege, parameter of updateinfo, and the field that edits it. */
	private static final String[][] FIELDS = { { "nickname", "nickname" }, { "user_te_gender", "sex" },
			{ "user_te_age", "age" }, { "user_town", "hometown" }, { "wedding_day", "wedding_day" },
			{ "individual_resume", "individual_resume" }, { "delivery_address", "delivery_address" } };
	private EditText[] editTexts;
	private TextView save_user_ziliao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_messege_act);
		setTitle("编辑资料");
		setBack(this);
		init();
	}

	private void init() {
		// The order must follow FIELDS row by row: the seventh field, shouhuo_address_tv, goes
		// with delivery_address. A row added to FIELDS without a field here would run past the end
		// of this array.
		editTexts = new EditText[] { (EditText) findViewById(R.id.et_nickname), (EditText) findViewById(R.id.sex_tv),
				(EditText) findViewById(R.id.age_tv), (EditText) findViewById(R.id.home_town_tv),
				(EditText) findViewById(R.id.hunqi_text), (EditText) findViewById(R.id.person_jianjie),
				(EditText) findViewById(R.id.shouhuo_address_tv) };
		SharedPreferences sp = getSharedPreferences("update_user_messege", Context.MODE_PRIVATE);
		for (int i = 0; i < FIELDS.length; i++) {
			// A missing key fills the field with an empty string.
			editTexts[i].setText(sp.getString(FIELDS[i][0], ""));
		}
		save_user_ziliao = (TextView) findViewById(R.id.save_user_ziliao);
		save_user_ziliao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_user_ziliao:
			save();
			break;

		default:
			break;
		}
	}

	private void save() {
		// Taken once before the request, so the values sent and the values stored on success are
		// the same even if the user types meanwhile.
		final String[] values = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++) {
			values[i] = editTexts[i].getText().toString().trim();
		}
		RequestString rs = new RequestString(Request.Method.POST, "http://wedding.example/app/interface/updateinfo",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String content) {
						canclePD();
						try {
							JSONObject jo = new JSONObject(content);
							// The msg toast shows for every reply, whether it succeeded or not.
							showToast(jo.getString("msg"));
							if (jo.getInt("status") == 1) {
								SharedPreferences.Editor se = getSharedPreferences("update_user_messege", Context.MODE_PRIVATE).edit();
								// Stored under column 0 of FIELDS, the same keys that init reads.
								for (int i = 0; i < FIELDS.length; i++) {
									se.putString(FIELDS[i][0], values[i]);
								}
								se.commit();
								// Sent only after the prefs are committed, so a receiver that
								// reads them sees the new values.
								sendBroadcast(new Intent("com.mh.hunxiaoer.updateheadportrait"));
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", GetUserId());
				for (int i = 0; i < FIELDS.length; i++) {
					// Column 1 gives the parameter name; for example, user_te_gender is sent as
					// sex and user_town as hometown.
					map.put(FIELDS[i][1], values[i]);
				}
				return super.getParams(map);
			}
		};
		network(rs);
	}
}
