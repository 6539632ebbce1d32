/*
 * Sends the user's feedback text with their id, username and phone, then closes on success. The
 * submit button rejects text that is blank after trimming. tijiaoadvice posts through an
 * asynchronous client whose handler shows the progress dialog on start and hides it on finish,
 * toasting the server's message for status 1 or 0.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class Advice_feedback_act extends BaseActivity  {

	private EditText advise_content;
	private Button advise_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_feedback);
		init();
	}

	private void init() {
		setBack(this);
		setTitle("意见反馈");
		advise_content = (EditText) findViewById(R.id.advise_content);
		advise_commit = (Button) findViewById(R.id.advise_commit);
		advise_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming applies only to this check; the untrimmed text is what gets sent.
				if (advise_content.getText().toString().trim().equals("")) {
					showToast("您输入的意见不能为空.");
				} else {
					tijiaoadvice();
				}
			}
		});
	}

	protected void tijiaoadvice() {
		RequestParams params = new RequestParams();
		params.put("userid", GetUserId());
		params.put("conten", advise_content.getText().toString());
		// Username and phone come from the user_messege preferences; absent keys are sent as empty
		// strings.
		params.put("username", getSharedPreferences("user_messege", Context.MODE_PRIVATE).getString("username", ""));
		params.put("phone", getSharedPreferences("user_messege", Context.MODE_PRIVATE).getString("phone", ""));
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://wedding.example/app/interface/feback?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showPD();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				canclePD();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast("失败：" + content);
				canclePD();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jo = new JSONObject(content);
					// Only status 1 finishes the activity. Status 0 keeps the screen open so the
					// text can be edited and sent again, and any other code does nothing.
					int statu = jo.getInt("status");
					if ((statu + "").equals("1")) {
						String meseege = jo.getString("msg");
						showToast(meseege);
						finish();
					} else if ((statu + "").equals("0")) {
						String mese = jo.getString("msg");
						showToast(mese);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				canclePD();
			}

		});
	}
}
