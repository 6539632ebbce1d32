/*
 * Part of the backend stand-in (stubs/server): the paths of the user centre, wallet, points mall and messages.
 * Users are the shared `users` rows (as login returns them); the wallet keeps the bound account on the
 * user row (account_number, account_name). Own tables: mall_adv, gifts, gift_orders, withdrawals,
 * recharges, head_uploads, messages (userid 0 = to every user), message_reads.
 */
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MyApi {

	/** The fields of a user that center answers and updateinfo may change (head_images aside). */
	private static final String[] PROFILE = { "nickname", "delivery_address", "wedding_day", "individual_resume",
			"hometown", "sex", "age", "account_number", "account_name" };

	static void register(final Backend backend) {
		final Store store = backend.store;

		backend.on("/app/interface/center", params -> {
			Map<String, Object> user = user(store, params.get("id"));
			if (user == null) {
				return Backend.fail(blank(params.get("id")) ? "请先登录" : "用户不存在");
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("id", user.get("id"));
			for (String key : new String[] { "username", "phone", "head_images", "total_score", "total_amount" }) {
				data.put(key, text(user.get(key)));
			}
			for (String key : PROFILE) {
				data.put(key, text(user.get(key)));
			}
			return Backend.ok("获取成功", data);
		});

		backend.on("/app/interface/updateinfo", params -> {
			Map<String, Object> user = user(store, params.get("id"));
			if (user == null) {
				return Backend.fail(blank(params.get("id")) ? "请先登录" : "用户不存在");
			}
			String age = params.get("age");
			if (age != null && !age.isEmpty() && !age.matches("\\d{1,3}")) {
				return Backend.fail("年龄请填写数字");
			}
			String sex = params.get("sex");
			if (sex != null && !sex.isEmpty() && !sex.equals("男") && !sex.equals("女")) {
				return Backend.fail("性别请填写男或女");
			}
			String day = params.get("wedding_day");
			if (day != null && !day.isEmpty() && !day.matches("\\d{4}-\\d{2}-\\d{2}")) {
				return Backend.fail("婚期格式应为2016-05-20");
			}
			String head = null;
			if (params.containsKey("head_images")) {
				byte[] image;
				try {
					image = Base64.getMimeDecoder().decode(params.get("head_images"));
				} catch (IllegalArgumentException e) {
					image = new byte[0];
				}
				if (!isImage(image)) {
					return Backend.fail("头像不是图片");
				}
				Map<String, Object> upload = new LinkedHashMap<String, Object>();
				upload.put("user_id", user.get("id"));
				store.insert("head_uploads", upload);
				head = "/upload/head/" + user.get("id") + "_" + upload.get("id") + ".png";
				backend.putImage("/app" + head, image);
			}
			for (String key : PROFILE) {
				if (params.containsKey(key)) {
					user.put(key, params.get(key).trim());
				}
			}
			if (head != null) {
				user.put("head_images", head);
			}
			return Backend.ok("修改成功", null);
		});

		backend.on("/app/interface/withdraw", params -> {
			Map<String, Object> user = user(store, params.get("id"));
			if (user == null) {
				return Backend.fail("请先登录");
			}
			BigDecimal amount = money(params.get("amount"));
			if (amount == null || amount.signum() <= 0) {
				return Backend.fail("请输入正确的提现金额");
			}
			if (blank(text(user.get("account_number")))) {
				return Backend.fail("请先绑定支付宝账号");
			}
			BigDecimal balance = money(text(user.get("total_amount")));
			if (balance == null || balance.compareTo(amount) < 0) {
				return Backend.fail("您的余额不足");
			}
			user.put("total_amount", balance.subtract(amount).toPlainString());
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("user_id", user.get("id"));
			row.put("amount", amount.toPlainString());
			row.put("account_number", user.get("account_number"));
			row.put("account_name", text(user.get("account_name")));
			row.put("status", "待处理");
			store.insert("withdrawals", row);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("total_amount", user.get("total_amount"));
			return Backend.ok("提现申请已提交", data);
		});

		// A top-up is an order waiting for payment: the balance grows only once WeChat's notice says it
		// is paid (OrderApi's wxpaynotify).
		backend.on("/app/interface/recharge", params -> {
			Map<String, Object> user = user(store, params.get("id"));
			if (user == null) {
				return Backend.fail("请先登录");
			}
			BigDecimal amount = money(params.get("amount"));
			if (amount == null || amount.signum() <= 0) {
				return Backend.fail("请输入正确的充值金额");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("user_id", user.get("id"));
			row.put("amount", amount.toPlainString());
			row.put("payment_status", "0");
			store.insert("recharges", row);
			row.put("ordernum", "CZ" + (100000 + ((Number) row.get("id")).longValue()));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("ordernum", row.get("ordernum"));
			data.put("amount", row.get("amount"));
			return Backend.ok("充值订单已生成，请完成支付", data);
		});

		backend.on("/hunxiaoer/interface/adv", params -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> row : store.where("mall_adv", "type", params.get("type"))) {
				if (String.valueOf(row.get("city")).equals(params.get("city"))) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("id", row.get("id"));
					item.put("images_address", row.get("images_address"));
					list.add(item);
				}
			}
			return Backend.ok("获取成功", list);
		});

		backend.on("/hunxiaoer/interface/giftshoplist", params -> {
			int current = number(params.get("current"), 1);
			int pagesize = number(params.get("pagesize"), 10);
			if (current < 1 || pagesize < 1) {
				return Backend.fail("分页参数不对");
			}
			List<Map<String, Object>> gifts = store.table("gifts");
			List<Object> list = new ArrayList<Object>();
			for (int i = (current - 1) * pagesize; i < Math.min(gifts.size(), current * pagesize); i++) {
				Map<String, Object> gift = gifts.get(i);
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				for (String key : new String[] { "id", "name", "image", "score", "details" }) {
					item.put(key, gift.get(key));
				}
				list.add(item);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("pagenum", (gifts.size() + pagesize - 1) / pagesize);
			data.put("list", list);
			return Backend.ok(list.isEmpty() ? "暂无礼品" : "获取成功", data);
		});

		backend.on("/app/interface/convertgiftshop", params -> {
			Map<String, Object> user = user(store, params.get("userid"));
			if (user == null) {
				return Backend.fail("请先登录");
			}
			Map<String, Object> gift = store.find("gifts", "id", params.get("id"));
			if (gift == null) {
				return Backend.fail("礼品不存在");
			}
			if (blank(params.get("address"))) {
				return Backend.fail("请先填写收货地址");
			}
			long score = Long.parseLong(String.valueOf(gift.get("score")));
			long have = number(text(user.get("total_score")), 0);
			if (have < score) {
				return Backend.fail("积分不足，无法兑换该礼品");
			}
			user.put("total_score", String.valueOf(have - score));
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("user_id", user.get("id"));
			order.put("gift_id", gift.get("id"));
			order.put("score", score);
			order.put("address", params.get("address"));
			store.insert("gift_orders", order);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("total_score", user.get("total_score"));
			return Backend.ok("兑换成功", data);
		});

		// The message lists page from current=0, as both message tabs send it.
		backend.on("/app/message/messagelist", params -> {
			Map<String, Object> user = user(store, params.get("userid"));
			if (user == null) {
				return Backend.fail("请先登录");
			}
			int current = number(params.get("current"), 0);
			int pagesize = number(params.get("pagesize"), 10);
			if (current < 0 || pagesize < 1) {
				return Backend.fail("分页参数不对");
			}
			List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : store.where("messages", "type", params.get("type"))) {
				if (visible(m, user)) {
					mine.add(m);
				}
			}
			Collections.sort(mine, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return String.valueOf(b.get("create_date")).compareTo(String.valueOf(a.get("create_date")));
				}
			});
			List<Object> list = new ArrayList<Object>();
			for (int i = current * pagesize; i < Math.min(mine.size(), (current + 1) * pagesize); i++) {
				Map<String, Object> m = mine.get(i);
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", m.get("id"));
				item.put("type", String.valueOf(m.get("type")));
				item.put("content", m.get("content"));
				item.put("create_date", m.get("create_date"));
				item.put("flag", read(store, user, m) ? "1" : "0");
				list.add(item);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("list", list);
			return Backend.ok("获取成功", data);
		});

		backend.on("/app/message/addreadmessage", params -> {
			Map<String, Object> user = user(store, params.get("userid"));
			if (user == null) {
				return Backend.fail("请先登录");
			}
			Map<String, Object> m = store.find("messages", "id", params.get("message_id"));
			if (m == null || !visible(m, user) || !String.valueOf(m.get("type")).equals(params.get("type"))) {
				return Backend.fail("消息不存在");
			}
			if (!read(store, user, m)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("userid", user.get("id"));
				row.put("message_id", m.get("id"));
				store.insert("message_reads", row);
			}
			return Backend.ok("已读", null);
		});
	}

	private static Map<String, Object> user(Store store, String id) {
		return blank(id) ? null : store.find("users", "id", id.trim());
	}

	private static boolean visible(Map<String, Object> message, Map<String, Object> user) {
		String to = String.valueOf(message.get("userid"));
		return to.equals("0") || to.equals(String.valueOf(user.get("id")));
	}

	private static boolean read(Store store, Map<String, Object> user, Map<String, Object> message) {
		for (Map<String, Object> r : store.where("message_reads", "message_id", message.get("id"))) {
			if (String.valueOf(r.get("userid")).equals(String.valueOf(user.get("id")))) {
				return true;
			}
		}
		return false;
	}

	/** PNG or JPEG, by their first bytes. */
	private static boolean isImage(byte[] b) {
		return b.length > 8 && ((b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
				|| (b[0] == (byte) 0xff && b[1] == (byte) 0xd8));
	}

	private static BigDecimal money(String s) {
		try {
			return blank(s) ? null : new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static int number(String s, int otherwise) {
		try {
			return blank(s) ? otherwise : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
