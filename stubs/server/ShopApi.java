/*
 * Part of the backend stand-in (stubs/server): the paths of cities, merchants and packages, stores, search (home entries).
 *
 * The product catalog lives in data/shop.json, tables:
 *   cities    {id, city_code, province_code, flag, city_name, pingyin}
 *   areas     {id, area_code, area_name, city_id (the city_code)}
 *   styles    {id, type, rule}: type 1 planning, 2 photography, 3 hotel, 4 car colours, 5 car models
 *   merchants {busid (= id), busname, logo, address, phone, city_code, area_code, youhui (% off of a
 *             discount pay, 0 = no offers)}
 *   products  {id, product_type (1 planning, 2 photography, 3 hotel, 4 car rental, 5 jewellery,
 *             6 wedding shop: stlye 礼服 dresses / 婚纱 wedding dresses, 7 honeymoon), busid, name, stlye,
 *             shop_price, xiaoer_price, mainpro_pirture, picture_url (comma list), city_code, area_code,
 *             introduce, server_scope, purchase_notes, and per type: servercont (planning); colour, count,
 *             hc_combo ("1" a self-select car, "0" a package) for cars; the honeymoon texts}
 * Favourite counts and flags come from the table collects {id, userid, productid, type} (favourites).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ShopApi {

	/** Cities asked for without a code: the app's home city. */
	static final String HOME_CITY = "412300";

	static void register(Backend backend) {
		final Store store = backend.store;
		backend.on("/app/interface/city", p -> city(store, p));
		backend.on("/app/interface/style", p -> {
			List<Object> rules = new ArrayList<Object>();
			for (Map<String, Object> row : store.where("styles", "type", text(p, "type"))) {
				rules.add(row);
			}
			return rules.isEmpty() ? Backend.fail("没有该类型的风格") : Backend.ok("获取成功", rules);
		});
		backend.on("/app/interface/searchbus", p -> search(store, p, false));
		backend.on("/app/interface/buslist", p -> search(store, p, true));
		backend.on("/app/interface/productdetail", p -> detail(store, p));
		backend.on("/app/interface/favorableorder", p -> favorableOrder(store, p));
		backend.page("/app/view/user/partner.jsp", "<html><head><meta charset=\"utf-8\"><title>婚礼合伙人</title></head>"
				+ "<body><h1>婚礼合伙人</h1><p>加入婚小二，成为婚礼合伙人：推荐新人下单，即得佣金。</p>"
				+ "<p>咨询电话 400-000-00</p></body></html>");
	}

	/** type 2: the cities grouped by the first letter of their pinyin; type 3: the areas of a city code. */
	private static Map<String, Object> city(Store store, Map<String, String> p) {
		String type = text(p, "type");
		if ("2".equals(type)) {
			TreeMap<String, List<Object>> groups = new TreeMap<String, List<Object>>();
			for (Map<String, Object> c : store.table("cities")) {
				String letter = String.valueOf(c.get("pingyin")).substring(0, 1).toUpperCase();
				if (!groups.containsKey(letter)) {
					groups.put(letter, new ArrayList<Object>());
				}
				groups.get(letter).add(c);
			}
			List<Object> data = new ArrayList<Object>();
			for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
				data.add(row("titer", e.getKey(), "list", e.getValue()));
			}
			return Backend.ok("获取成功", data);
		}
		if ("3".equals(type)) {
			String code = text(p, "code").isEmpty() ? HOME_CITY : text(p, "code");
			List<Map<String, Object>> areas = store.where("areas", "city_id", code);
			return areas.isEmpty() ? Backend.fail("该城市暂无区县") : Backend.ok("获取成功", areas);
		}
		return Backend.fail("类型错误");
	}

	/**
	 * searchbus (buslist = false) and buslist (the packages: self-select cars left out). Filters: type (0 or
	 * none = every type), name (in the product's or the merchant's name), city (a city or an area code),
	 * busid, style, colour, hc_combo, startprice/endprice on the Xiaoer price, bustype 2 (merchants with
	 * offers); sorted by orderby; paged by current/pagesize.
	 */
	private static Map<String, Object> search(Store store, Map<String, String> p, boolean packages) {
		String type = text(p, "type");
		String name = text(p, "name");
		String city = text(p, "city");
		String style = text(p, "style");
		String colour = text(p, "colour");
		String hcCombo = text(p, "hc_combo");
		String busid = text(p, "busid");
		double start = number(p, "startprice", 0);
		double end = number(p, "endprice", Double.MAX_VALUE);
		boolean offers = "2".equals(text(p, "bustype"));
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> product : store.table("products")) {
			Map<String, Object> merchant = store.find("merchants", "busid", product.get("busid"));
			double price = ((Number) product.get("xiaoer_price")).doubleValue();
			if ((type.isEmpty() || type.equals("0") || type.equals(s(product, "product_type")))
					&& (name.isEmpty() || s(product, "name").contains(name) || s(merchant, "busname").contains(name))
					&& (city.isEmpty() || city.equals(s(product, "city_code")) || city.equals(s(product, "area_code")))
					&& (busid.isEmpty() || busid.equals(s(product, "busid")))
					&& (style.isEmpty() || style.equals(s(product, "stlye")))
					&& (colour.isEmpty() || colour.equals(s(product, "colour")))
					&& (hcCombo.isEmpty() || hcCombo.equals(s(product, "hc_combo")))
					&& !(packages && "1".equals(s(product, "hc_combo")))
					&& price >= start && price <= end
					&& (!offers || ((Number) merchant.get("youhui")).intValue() > 0)) {
				found.add(item(store, product, merchant));
			}
		}
		sort(found, type, style, text(p, "orderby"));
		int pagesize = (int) number(p, "pagesize", 10);
		int current = Math.max(1, (int) number(p, "current", 1));
		int from = (current - 1) * pagesize;
		if (pagesize < 1 || from >= found.size()) {
			return Backend.fail("没有更多数据");
		}
		Map<String, Object> data = row("rowCount", found.size(), "pagenum", (found.size() + pagesize - 1) / pagesize,
				"list", new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + pagesize))));
		return Backend.ok("获取成功", data);
	}

	/**
	 * orderby 1 the catalog order, 2 the most favourited first, 3/4 by price. The screens give 3 and 4
	 * opposite meanings: planning, photography and hotels (types 1-3) and the wedding dresses (type 6
	 * style 婚纱) list "价格从高到低" third, jewellery, honeymoons and the dresses (style 礼服) list "价格从低到高"
	 * third. Car rental (type 4) sends 1 for 低价优先 and 2 for 高价优先.
	 */
	private static void sort(List<Map<String, Object>> items, String type, String style, String orderby) {
		Comparator<Map<String, Object>> byPrice = new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Double.compare(((Number) a.get("minprice")).doubleValue(), ((Number) b.get("minprice")).doubleValue());
			}
		};
		Comparator<Map<String, Object>> byFavourites = new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return ((Integer) b.get("countnum")) - ((Integer) a.get("countnum"));
			}
		};
		boolean thirdIsHighToLow = type.equals("1") || type.equals("2") || type.equals("3")
				|| (type.equals("6") && style.equals("婚纱"));
		if (type.equals("4")) {
			if (orderby.equals("1")) {
				Collections.sort(items, byPrice);
			} else if (orderby.equals("2")) {
				Collections.sort(items, Collections.reverseOrder(byPrice));
			}
		} else if (orderby.equals("2")) {
			Collections.sort(items, byFavourites);
		} else if (orderby.equals("3") || orderby.equals("4")) {
			boolean highToLow = orderby.equals("3") == thirdIsHighToLow;
			Collections.sort(items, highToLow ? Collections.reverseOrder(byPrice) : byPrice);
		}
	}

	/** One row of searchbus / buslist, with the keys that every list screen reads. */
	private static Map<String, Object> item(Store store, Map<String, Object> product, Map<String, Object> merchant) {
		Map<String, Object> item = row("id", product.get("id"), "product_id", product.get("id"),
				"name", product.get("name"), "pro_name", product.get("name"), "product_name", product.get("name"),
				"type", s(product, "product_type"), "style", product.get("stlye"), "stlye", product.get("stlye"),
				"minprice", product.get("xiaoer_price"), "maxprice", product.get("shop_price"),
				"mainpro_pirture", product.get("mainpro_pirture"), "logo", merchant.get("logo"),
				"busid", product.get("busid"), "busname", merchant.get("busname"), "address", merchant.get("address"));
		int favourites = store.where("collects", "productid", product.get("id")).size();
		item.put("countnum", favourites);
		item.put("count", product.containsKey("count") ? product.get("count") : String.valueOf(favourites));
		item.put("colour", s(product, "colour"));
		item.put("city", product.get("city_code"));
		item.put("area", product.get("area_code"));
		return item;
	}

	/** The product of id (of any product_type), with its merchant, its other packages and recommended ones. */
	private static Map<String, Object> detail(Store store, Map<String, String> p) {
		Map<String, Object> product = store.find("products", "id", text(p, "id"));
		if (text(p, "id").isEmpty() || product == null) {
			return Backend.fail("商品不存在");
		}
		Map<String, Object> merchant = store.find("merchants", "busid", product.get("busid"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "introduce", "server_scope", "purchase_notes", "servercont", "scheduling",
				"grogshop", "lightspot", "cost", "flight", "visa", "price_introduce", "colour", "count" }) {
			data.put(key, s(product, key));
		}
		data.put("id", product.get("id"));
		data.put("type", s(product, "product_type"));
		data.put("name", product.get("name"));
		data.put("stlye", product.get("stlye"));
		data.put("shop_price", product.get("shop_price"));
		data.put("xiaoer_price", product.get("xiaoer_price"));
		data.put("mainpro_pirture", product.get("mainpro_pirture"));
		data.put("picture_url", product.get("picture_url"));
		data.put("busid", product.get("busid"));
		data.put("busname", merchant.get("busname"));
		data.put("logo", merchant.get("logo"));
		data.put("address", merchant.get("address"));
		data.put("phone", merchant.get("phone"));
		boolean collected = false;
		for (Map<String, Object> c : store.where("collects", "productid", product.get("id"))) {
			collected |= !text(p, "userid").isEmpty() && text(p, "userid").equals(String.valueOf(c.get("userid")));
		}
		data.put("flagcollect", collected ? "1" : "0");
		List<Object> others = new ArrayList<Object>();
		List<Object> recommended = new ArrayList<Object>();
		for (Map<String, Object> o : store.where("products", "product_type", product.get("product_type"))) {
			if (o == product) {
				continue;
			}
			Map<String, Object> brief = row("id", o.get("id"), "busid", o.get("busid"), "name", o.get("name"),
					"mainpro_pirture", o.get("mainpro_pirture"), "xiaoer_price", o.get("xiaoer_price"),
					"shop_price", o.get("shop_price"), "count", store.where("collects", "productid", o.get("id")).size());
			if (s(o, "busid").equals(s(product, "busid"))) {
				others.add(brief);
			} else if (recommended.size() < 4) {
				recommended.add(brief);
			}
		}
		data.put("otherlist", others);
		data.put("recommendlist", recommended);
		return Backend.ok("获取成功", data);
	}

	/** A discount pay at a merchant: the red packet is the merchant's youhui per cent of the amount. */
	private static Map<String, Object> favorableOrder(Store store, Map<String, String> p) {
		Map<String, Object> merchant = store.find("merchants", "busid", text(p, "busid"));
		if (merchant == null) {
			return Backend.fail("商家不存在");
		}
		double amount = number(p, "amount", 0);
		if (amount <= 0) {
			return Backend.fail("请输入消费金额");
		}
		int youhui = ((Number) merchant.get("youhui")).intValue();
		if (youhui <= 0) {
			return Backend.fail("该商家暂无优惠");
		}
		Date now = new Date();
		Map<String, Object> order = row("busid", merchant.get("busid"), "bustype", text(p, "bustype"),
				"amount", String.format("%.2f", amount), "redamount", String.format("%.2f", amount * youhui / 100),
				"crate_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now), "payment_status", "0");
		store.insert("favorable_orders", order);
		order.put("ordernum", "YH" + new SimpleDateFormat("yyyyMMdd").format(now) + order.get("id"));
		return Backend.ok("获取红包成功", order);
	}

	private static Map<String, Object> row(Object... pairs) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	private static String text(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null ? "" : value.trim();
	}

	private static String s(Map<String, Object> row, String key) {
		Object value = row == null ? null : row.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	private static double number(Map<String, String> p, String key, double otherwise) {
		try {
			return text(p, key).isEmpty() ? otherwise : Double.parseDouble(text(p, key));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
