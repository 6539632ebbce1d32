/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served) and for WeChat itself, a billing
 * service that can't be had here. sendReq(PayReq) plays the WeChat app: it answers the payment unpaid
 * (errCode -1) by starting the app's <package>.wxapi.WXPayEntryActivity, as WeChat does, and that
 * screen's handleIntent hands the answer to its onResp. Only a test may make it answer paid, for the
 * next payment, through setPayAnswer(0); it then first sends WeChat's payment notice (prepayid, sign,
 * result_code=SUCCESS) to the merchant server's notify URL, which the app passes in PayReq.extData.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class WXAPIFactory {

	private static final int UNPAID = -1;
	private static volatile int nextAnswer = UNPAID;

	/** For tests only: the answer (errCode; 0 pays) that the next payment gets. */
	public static void setPayAnswer(int errCode) {
		nextAnswer = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				// Here only a non-empty id is checked, with no WeChat app to register with,
				// whereas the SDK registers the id with the installed WeChat app.
				return appId != null && !appId.isEmpty();
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Only payment requests are handled here, and any other request gives false; the
				// WeChat SDK also sends others, such as sharing (SendMessageToWX) and login
				// (SendAuth).
				if (!(req instanceof PayReq)) {
					return false;
				}
				final PayReq pay = (PayReq) req;
				final int answer = nextAnswer;
				nextAnswer = UNPAID;
				new Thread() {
					@Override
					public void run() {
						int errCode = answer == 0 && !notifyPaid(pay) ? UNPAID : answer;
						final Intent intent = new Intent().setClassName(context.getPackageName(),
								context.getPackageName() + ".wxapi.WXPayEntryActivity");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("_wxapi_command_type", pay.getType());
						intent.putExtra("_wxapi_baseresp_errcode", errCode);
						intent.putExtra("_wxapi_payresp_prepayid", pay.prepayId);
						intent.putExtra("_wxapi_payresp_extdata", pay.extData);
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								context.startActivity(intent);
							}
						});
					}
				}.start();
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra("_wxapi_command_type", 0) != 5) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", UNPAID);
				resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
				resp.extData = intent.getStringExtra("_wxapi_payresp_extdata");
				handler.onResp(resp);
				return true;
			}
		};
	}

	/** WeChat's notice of the payment to the merchant server; true when it took it. */
	private static boolean notifyPaid(PayReq pay) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(pay.extData).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			String body = "prepayid=" + URLEncoder.encode(pay.prepayId, "UTF-8") + "&sign="
					+ URLEncoder.encode(pay.sign, "UTF-8") + "&result_code=SUCCESS";
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return new String(reply.toByteArray(), StandardCharsets.UTF_8).replace(" ", "").contains("\"status\":1");
		} catch (Exception e) {
			return false;
		}
	}
}
