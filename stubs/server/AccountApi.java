/*
 * Part of the backend stand-in (stubs/server): the paths of log in, register, passwords, feedback (issue: account).
 * Users are the shared table "users" (data/account.json); a verification code "sent" by SMS is kept in
 * "sms_codes" and printed on the server's console, as no SMS can leave this machine.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

final class AccountApi {

	/** The fields of a user that the login screens read (FirstMainActivity, LoginActivty2, LoginActivity). */
	private static final String[] USER_FIELDS = { "username", "head_images", "phone", "nickname", "delivery_address",
			"total_score", "total_amount", "wedding_day", "individual_resume", "hometown", "sex", "age" };

	private static final Random RANDOM = new Random();

	static void register(Backend backend) {
		final Store store = backend.store;

		Backend.Handler login = params -> {
			String username = value(params, "username");
			String password = value(params, "password");
			if (username.isEmpty() || password.isEmpty()) {
				return Backend.fail("用户名和密码不能为空");
			}
			Map<String, Object> user = store.find("users", "username", username);
			if (user == null) {
				user = store.find("users", "phone", username);
			}
			if (user == null) {
				return Backend.fail("该用户不存在");
			}
			if (!password.equals(String.valueOf(user.get("password")))) {
				return Backend.fail("密码错误");
			}
			return Backend.ok("登录成功", userData(user));
		};
		backend.on("/app/interface/login", login);
		// LoginActivity calls the same login under the older path
		backend.on("/hunxiaoer/interface/login", login);

		backend.on("/app/interface/sendcode", params -> {
			String phone = value(params, "phone");
			if (!phone.matches("1\\d{10}")) {
				return Backend.fail("手机号有误");
			}
			boolean registered = store.find("users", "phone", phone) != null;
			if ("1".equals(value(params, "type")) && registered) {
				return Backend.fail("该手机号已注册");
			}
			if ("2".equals(value(params, "type")) && !registered) {
				return Backend.fail("该手机号未注册");
			}
			String code = String.valueOf(100000 + RANDOM.nextInt(900000));
			store.delete("sms_codes", "phone", phone);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("phone", phone);
			row.put("code", code);
			store.insert("sms_codes", row);
			System.out.println("[SMS to " + phone + "] 婚小二验证码: " + code);
			return Backend.ok("验证码已发送", null);
		});

		backend.on("/app/interface/checkcode", params -> {
			if (!codeMatches(store, params)) {
				return Backend.fail("验证码错误");
			}
			return Backend.ok("验证成功", null);
		});

		backend.on("/app/interface/register", params -> {
			String phone = value(params, "phone");
			String password = value(params, "password");
			if (!phone.matches("1\\d{10}")) {
				return Backend.fail("手机号有误");
			}
			if (password.isEmpty()) {
				return Backend.fail("密码不能为空");
			}
			if (store.find("users", "phone", phone) != null || store.find("users", "username", phone) != null) {
				return Backend.fail("该手机号已注册");
			}
			if (!codeMatches(store, params)) {
				return Backend.fail("验证码错误");
			}
			store.delete("sms_codes", "phone", phone);
			Map<String, Object> user = new LinkedHashMap<String, Object>();
			for (String field : USER_FIELDS) {
				user.put(field, "");
			}
			user.put("username", phone);
			user.put("phone", phone);
			user.put("password", password);
			user.put("nickname", phone);
			user.put("total_score", "0");
			user.put("total_amount", "0");
			store.insert("users", user);
			user.put("head_images", "/upload/head/" + user.get("id") + ".png"); // a default head, as the seed users have
			return Backend.ok("注册成功", userData(user));
		});

		// a forgotten password (ForgetPasswordActivty) and a changed one (Updata_password) alike
		backend.on("/app/interface/forgetpassword", params -> {
			Map<String, Object> user = store.find("users", "phone", value(params, "phone"));
			if (user == null) {
				return Backend.fail("该手机号未注册");
			}
			String password = value(params, "newpassword");
			if (password.isEmpty()) {
				return Backend.fail("请输入新密码");
			}
			user.put("password", password);
			return Backend.ok("密码修改成功，请重新登录", null);
		});

		backend.on("/app/interface/feback", params -> {
			String content = value(params, "conten");
			if (content.trim().isEmpty()) {
				return Backend.fail("意见内容不能为空");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("userid", value(params, "userid"));
			row.put("username", value(params, "username"));
			row.put("phone", value(params, "phone"));
			row.put("content", content);
			row.put("create_date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			store.insert("feedback", row);
			return Backend.ok("提交成功，感谢您的意见", null);
		});
	}

	private static String value(Map<String, String> params, String name) {
		String value = params.get(name);
		return value == null ? "" : value.trim();
	}

	private static boolean codeMatches(Store store, Map<String, String> params) {
		Map<String, Object> sent = store.find("sms_codes", "phone", value(params, "phone"));
		return sent != null && !value(params, "code").isEmpty() && value(params, "code").equals(sent.get("code"));
	}

	/** The user as the login reply gives it: id a number, every other field a string, no password. */
	private static Map<String, Object> userData(Map<String, Object> user) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", Long.parseLong(String.valueOf(user.get("id"))));
		for (String field : USER_FIELDS) {
			Object value = user.get(field);
			data.put(field, value == null ? "" : String.valueOf(value));
		}
		return data;
	}
}
