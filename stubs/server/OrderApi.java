/*
 * Part of the backend stand-in (stubs/server): the paths of favourites, cart, orders and payment.
 * Favourites (collects {id, userid, productid, type}, also read by ShopApi), cart rows (shopcar
 * {id, userid, product_id}) and orders are kept per user and point at the products of the catalog
 * (ShopApi's products and merchants); an order keeps its own copy of the product's name, picture,
 * text, price and the merchant's phone.
 * Order payment_status: 0 unpaid, 2 paid (to use), 3 used (to review), 4 refund. WeChat pay: wxpay
 * gives the app a prepay for an unpaid order (or a store's discount order, or a wallet top-up); the
 * order is paid only when WeChat's notice for that prepay (wxpaynotify, with the prepay's sign) says
 * SUCCESS, and a paid top-up adds its amount to the user's balance.
 */
package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class OrderApi {

	/** Order lists by type: 2 to pay, 3 to use, 4 to review, 5 refunds, 6 wedding coupons (paid, with a code). */
	private static final String[] LIST_STATUS = { null, null, "0", "2", "3", "4", "2" };

	private static final Random RANDOM = new Random();

	static void register(final Backend b) {
		final Store s = b.store;

		b.on("/app/interface/collect", p -> {
			if (user(s, p.get("userid")) == null) {
				return Backend.fail("请先注册登录");
			}
			Map<String, Object> product = product(s, p.get("productid"));
			if (product == null) {
				return Backend.fail("商品不存在");
			}
			if (collected(s, p.get("userid"), product.get("id")) != null) {
				return Backend.fail("您已收藏过该商品");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("userid", p.get("userid"));
			row.put("productid", product.get("id"));
			row.put("type", String.valueOf(product.get("product_type")));
			s.insert("collects", row);
			return Backend.ok("收藏成功", null);
		});

		b.on("/app/interface/deletecollect", p -> {
			if (user(s, p.get("userid")) == null) {
				return Backend.fail("请先注册登录");
			}
			if (!"1".equals(p.get("type"))) {
				return Backend.fail("参数有误");
			}
			Map<String, Object> row = collected(s, p.get("userid"), p.get("id"));
			if (row == null) {
				return Backend.fail("您还没有收藏该商品");
			}
			s.delete("collects", "id", row.get("id"));
			return Backend.ok("已取消收藏", null);
		});

		b.on("/app/interface/collectlist", p -> {
			if (user(s, p.get("userid")) == null) {
				return Backend.fail("请先注册登录");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : newestFirst(s.where("collects", "userid", p.get("userid")))) {
				Map<String, Object> product = product(s, c.get("productid"));
				if (product != null && String.valueOf(product.get("product_type")).equals(p.get("type"))) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("id", product.get("id"));
					item.put("mainpro_pirture", product.get("mainpro_pirture"));
					item.put("name", product.get("name"));
					item.put("shop_price", String.valueOf(product.get("shop_price")));
					item.put("stlye", product.get("stlye"));
					rows.add(item);
				}
			}
			return Backend.ok("查询成功", page(rows, p));
		});

		b.on("/app/interface/addshopcar", p -> {
			if (user(s, p.get("userid")) == null) {
				return Backend.fail("请先注册登录");
			}
			Map<String, Object> product = product(s, p.get("product_id"));
			if (product == null) {
				return Backend.fail("商品不存在");
			}
			for (Map<String, Object> row : s.where("shopcar", "userid", p.get("userid"))) {
				if (String.valueOf(row.get("product_id")).equals(String.valueOf(product.get("id")))) {
					return Backend.fail("购物车中已有该商品");
				}
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("userid", p.get("userid"));
			row.put("product_id", product.get("id"));
			s.insert("shopcar", row);
			return Backend.ok("加入购物车成功", null);
		});

		b.on("/app/interface/shopcarlist", p -> {
			if (user(s, p.get("userid")) == null) {
				return Backend.fail("请先注册登录");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : newestFirst(s.where("shopcar", "userid", p.get("userid")))) {
				Map<String, Object> product = product(s, c.get("product_id"));
				if (product != null) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("id", c.get("id"));
					item.put("picture_url", product.get("mainpro_pirture"));
					item.put("product_id", product.get("id"));
					item.put("address", merchant(s, product).get("address"));
					item.put("stlye", product.get("stlye"));
					item.put("name", product.get("name"));
					item.put("xiaoer_price", Double.parseDouble(String.valueOf(product.get("xiaoer_price"))));
					item.put("product_type", String.valueOf(product.get("product_type")));
					item.put("busid", String.valueOf(product.get("busid")));
					rows.add(item);
				}
			}
			return Backend.ok("查询成功", page(rows, p));
		});

		b.on("/app/interface/deleteshopcar", p -> {
			if (!s.delete("shopcar", "id", p.get("id"))) {
				return Backend.fail("购物车中没有该商品");
			}
			return Backend.ok("删除成功", null);
		});

		b.on("/app/interface/createorder", p -> {
			Map<String, Object> user = user(s, p.get("userid"));
			if (user == null) {
				return Backend.fail("请先注册登录");
			}
			// items joined by "@", each "id,product_id,type,price,num,price,name,total"
			String detail = p.get("orderdetail");
			if (detail == null || detail.isEmpty()) {
				return Backend.fail("订单中没有商品");
			}
			if (detail.contains("@")) {
				return Backend.fail("抱歉，您每次只能购买一件商品");
			}
			String[] f = detail.split(",");
			if (f.length < 8) {
				return Backend.fail("订单信息有误");
			}
			Map<String, Object> product = product(s, f[1]);
			if (product == null) {
				return Backend.fail("商品不存在");
			}
			int num;
			try {
				num = Integer.parseInt(f[4].trim());
			} catch (NumberFormatException e) {
				num = 0;
			}
			if (num < 1) {
				return Backend.fail("商品数量有误");
			}
			double price = Double.parseDouble(String.valueOf(product.get("xiaoer_price")));
			double amount = price * num;
			double total;
			try {
				total = Double.parseDouble(f[f.length - 1].trim());
			} catch (NumberFormatException e) {
				total = -1;
			}
			if (Math.abs(total - amount) > 0.005) {
				return Backend.fail("商品价格已变动，请重新下单");
			}
			String address = p.get("address");
			if (address == null || address.trim().isEmpty()) {
				address = String.valueOf(user.get("delivery_address"));
			}
			Date now = new Date();
			Calendar valid = Calendar.getInstance();
			valid.setTime(now);
			valid.add(Calendar.YEAR, 1);
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("userid", String.valueOf(user.get("id")));
			order.put("busid", product.get("busid"));
			order.put("product_id", product.get("id"));
			order.put("product_type", String.valueOf(product.get("product_type")));
			order.put("product_name", product.get("name"));
			order.put("mainpro_pirture", product.get("mainpro_pirture"));
			order.put("introduce", product.get("introduce"));
			order.put("phone", merchant(s, product).get("phone"));
			order.put("num", num);
			order.put("amount", money(amount));
			order.put("payment_status", "0");
			order.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
			order.put("order_date", new SimpleDateFormat("yyyy-MM-dd").format(valid.getTime()));
			order.put("address", address);
			s.insert("orders", order);
			order.put("order_number", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", order.get("id")));
			order.put("order_password", String.format("%08d", RANDOM.nextInt(100000000)));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("amount", order.get("amount"));
			data.put("time", order.get("time"));
			data.put("ordernum", order.get("order_number"));
			return Backend.ok("下单成功", data);
		});

		b.on("/app/order/orderlist", p -> {
			if (user(s, p.get("userid")) == null) {
				return Backend.fail("请先注册登录");
			}
			int type;
			try {
				type = Integer.parseInt(p.get("type"));
			} catch (NumberFormatException e) {
				type = 0;
			}
			if (type < 1 || type >= LIST_STATUS.length) {
				return Backend.fail("订单类型有误");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : newestFirst(s.where("orders", "userid", p.get("userid")))) {
				if (LIST_STATUS[type] == null || LIST_STATUS[type].equals(o.get("payment_status"))) {
					rows.add(o);
				}
			}
			return Backend.ok("查询成功", page(rows, p));
		});

		// AllOrderAdapter sends userid, WaitPayAdapter the order's id: either must match the order.
		b.on("/app/interface/cancelorder", p -> {
			Map<String, Object> order = s.find("orders", "order_number", p.get("ordernumber"));
			boolean owner = order != null && (p.containsKey("userid") || p.containsKey("id"))
					&& (!p.containsKey("userid") || String.valueOf(order.get("userid")).equals(p.get("userid")))
					&& (!p.containsKey("id") || String.valueOf(order.get("id")).equals(p.get("id")));
			if (!owner) {
				return Backend.fail("订单不存在");
			}
			if (!"0".equals(order.get("payment_status"))) {
				return Backend.fail("该订单已付款，不能取消");
			}
			s.delete("orders", "id", order.get("id"));
			return Backend.ok("订单已取消", null);
		});

		b.on("/app/interface/wxpay", p -> {
			Map<String, Object> order = s.find("orders", "order_number", p.get("ordernumber"));
			if (order == null || !String.valueOf(order.get("userid")).equals(p.get("userid"))) {
				// or a discount pay order of a store (ShopApi's favorable_orders), which names no user
				order = s.find("favorable_orders", "ordernum", p.get("ordernumber"));
			}
			if (order == null) {
				order = s.find("recharges", "ordernum", p.get("ordernumber"));
			}
			if (order == null) {
				return Backend.fail("订单不存在");
			}
			if (!"0".equals(order.get("payment_status"))) {
				return Backend.fail("该订单已支付");
			}
			Map<String, Object> prepay = new LinkedHashMap<String, Object>();
			// The prepayid is made up here from random hex, unlike WeChat Pay, where it comes back
			// from WeChat's unified-order call; the sign is likewise random hex kept with the
			// prepay, where WeChat Pay's app sign is a digest of appid, partnerid, prepayid,
			// noncestr, timestamp and package computed with the merchant's API key.
			prepay.put("prepayid", "wx" + hex(28));
			prepay.put("order_number", p.get("ordernumber"));
			prepay.put("sign", hex(32));
			s.insert("wxprepay", prepay);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("appid", "wxhunxiaoer");
			data.put("partnerid", "1230000109");
			data.put("prepayid", prepay.get("prepayid"));
			data.put("noncestr", hex(16));
			data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			data.put("package", "Sign=WXPay");
			data.put("sign", prepay.get("sign"));
			data.put("notify_url", "http://api.example/app/interface/wxpaynotify");
			return Backend.ok("获取成功", data);
		});

		// WeChat's notice of a payment (what WeChat's server sends to the notify_url of the prepay).
		b.on("/app/interface/wxpaynotify", p -> {
			Map<String, Object> prepay = s.find("wxprepay", "prepayid", p.get("prepayid"));
			// The notice is checked only against the random sign stored at wxpay, unlike WeChat
			// Pay, whose payment notice arrives as XML and is checked by recomputing its sign over
			// all of its fields with the merchant's API key.
			if (prepay == null || !String.valueOf(prepay.get("sign")).equals(p.get("sign"))) {
				return Backend.fail("签名错误");
			}
			if (!"SUCCESS".equals(p.get("result_code"))) {
				return Backend.fail("未支付");
			}
			Map<String, Object> order = s.find("orders", "order_number", prepay.get("order_number"));
			if (order == null) {
				order = s.find("favorable_orders", "ordernum", prepay.get("order_number"));
			}
			Map<String, Object> recharge = s.find("recharges", "ordernum", prepay.get("order_number"));
			if (order == null) {
				order = recharge;
			}
			if (order == null) {
				return Backend.fail("订单不存在");
			}
			if (order == recharge && "0".equals(recharge.get("payment_status"))) {
				Map<String, Object> u = user(s, String.valueOf(recharge.get("user_id")));
				u.put("total_amount", new BigDecimal(String.valueOf(u.get("total_amount")))
						.add(new BigDecimal(String.valueOf(recharge.get("amount")))).toPlainString());
			}
			order.put("payment_status", "2");
			// WeChat Pay expects an XML reply whose return_code is SUCCESS and resends the notice
			// until it gets one; this stub answers with Backend.ok instead.
			return Backend.ok("OK", null);
		});
	}

	static Map<String, Object> user(Store s, String id) {
		return id == null || id.isEmpty() ? null : s.find("users", "id", id);
	}

	/** A product of the catalog (ShopApi's products) by its id; ids are unique over all kinds. */
	static Map<String, Object> product(Store s, Object id) {
		return id == null ? null : s.find("products", "id", String.valueOf(id).trim());
	}

	private static Map<String, Object> merchant(Store s, Map<String, Object> product) {
		Map<String, Object> merchant = s.find("merchants", "busid", product.get("busid"));
		return merchant != null ? merchant : new LinkedHashMap<String, Object>();
	}

	private static Map<String, Object> collected(Store s, String userid, Object productId) {
		for (Map<String, Object> row : s.where("collects", "userid", userid)) {
			if (String.valueOf(row.get("productid")).equals(String.valueOf(productId))) {
				return row;
			}
		}
		return null;
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(rows);
		Collections.sort(sorted, (a, c) -> Long.compare(Long.parseLong(String.valueOf(c.get("id"))),
				Long.parseLong(String.valueOf(a.get("id")))));
		return sorted;
	}

	/** {pagenum: number of pages, list: the rows of page current (1-based) of pagesize}. */
	private static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, String> p) {
		int current = number(p.get("current"), 1);
		int pagesize = number(p.get("pagesize"), 10);
		int from = Math.min(rows.size(), (current - 1) * pagesize);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("pagenum", (rows.size() + pagesize - 1) / pagesize);
		data.put("list", new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(rows.size(), from + pagesize))));
		return data;
	}

	private static int number(String text, int otherwise) {
		try {
			return Math.max(1, Integer.parseInt(text.trim()));
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static String money(double value) {
		return String.format("%.2f", value);
	}

	private static String hex(int length) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < length) {
			sb.append(Integer.toHexString(RANDOM.nextInt(16)));
		}
		return sb.toString();
	}
}
