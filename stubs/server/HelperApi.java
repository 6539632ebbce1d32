/*
 * Part of the backend stand-in (stubs/server): the paths of registry offices, the wedding notebook, invitations.
 * Registry offices (table "registries") are listed by city; the notebook's gift money (table "bills")
 * is kept per user, newest first, with the sum and count of all the user's entries. Invitations make
 * no call to the server.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HelperApi {

	static void register(Backend backend) {
		final Store store = backend.store;

		// HunyinDengjiActivity: current, pagesize, city -> data.list of offices, every field read as text.
		backend.on("/app/interface/registrylist", params -> {
			String city = params.get("city");
			if (city == null || city.isEmpty()) {
				return Backend.fail("请选择城市");
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> row : page(store.where("registries", "city", city), params)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				for (String key : new String[] { "id", "image", "registry", "address", "position", "servetime", "tel", "city" }) {
					item.put(key, String.valueOf(row.get(key)));
				}
				list.add(item);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("list", list);
			return Backend.ok("获取成功", data);
		});

		// HinYinJiShiBenActivity: userid, current, pagesize -> data {sumamount, rowCount, list [{id, name, amount}]}.
		backend.on("/app/interface/billlist", params -> {
			String userId = params.get("userid");
			if (store.find("users", "id", userId) == null) {
				return Backend.fail("请先登录");
			}
			List<Map<String, Object>> bills = store.where("bills", "userid", userId);
			Collections.reverse(bills);
			long sum = 0;
			for (Map<String, Object> bill : bills) {
				sum += ((Number) bill.get("amount")).longValue();
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> bill : page(bills, params)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", bill.get("id"));
				item.put("name", bill.get("name"));
				item.put("amount", bill.get("amount"));
				list.add(item);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("sumamount", String.valueOf(sum));
			data.put("rowCount", bills.size());
			data.put("list", list);
			return Backend.ok("获取成功", data);
		});

		// AddCustomerActivity: userid, name, amount, remark -> status/msg.
		backend.on("/app/interface/addbill", params -> {
			String userId = params.get("userid");
			if (store.find("users", "id", userId) == null) {
				return Backend.fail("请先登录");
			}
			String name = params.get("name") == null ? "" : params.get("name").trim();
			if (name.isEmpty()) {
				return Backend.fail("请输入宾客姓名");
			}
			long amount;
			try {
				amount = Long.parseLong(params.get("amount").trim());
			} catch (RuntimeException e) {
				return Backend.fail("礼金须为整数金额");
			}
			if (amount <= 0) {
				return Backend.fail("礼金须大于0");
			}
			Map<String, Object> bill = new LinkedHashMap<String, Object>();
			bill.put("userid", Long.valueOf(userId));
			bill.put("name", name);
			bill.put("amount", amount);
			bill.put("remark", params.get("remark") == null ? "" : params.get("remark"));
			store.insert("bills", bill);
			return Backend.ok("添加成功", null);
		});
	}

	/** The rows of one page: current is 1-based, pagesize defaults to 10. */
	private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> params) {
		int current = number(params.get("current"), 1);
		int size = number(params.get("pagesize"), 10);
		int from = Math.min((Math.max(current, 1) - 1) * size, rows.size());
		return rows.subList(from, Math.min(from + Math.max(size, 0), rows.size()));
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}
}
