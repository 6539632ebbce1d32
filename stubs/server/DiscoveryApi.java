/*
 * Part of the backend stand-in (stubs/server): the paths of the discovery tab and its product lists.
 *
 * findltypelist: the discovery tab's grid of recommendations for a city, one product of each product_type
 * (the most favourited, the catalog order among equals), read from the shared catalog of data/shop.json
 * (products, favourite counts from collects). The lists behind the tab's tiles (searchbus, city) and the
 * product detail (productdetail) are served by ShopApi.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

final class DiscoveryApi {

	static void register(Backend backend) {
		final Store store = backend.store;
		backend.on("/app/interface/findltypelist", p -> {
			String city = p.get("city") == null ? "" : p.get("city").trim();
			TreeMap<Integer, Map<String, Object>> best = new TreeMap<Integer, Map<String, Object>>();
			for (Map<String, Object> product : store.table("products")) {
				if (city.isEmpty() || !(city.equals(String.valueOf(product.get("city_code")))
						|| city.equals(String.valueOf(product.get("area_code"))))) {
					continue;
				}
				int type = Integer.parseInt(String.valueOf(product.get("product_type")));
				int count = store.where("collects", "productid", product.get("id")).size();
				if (!best.containsKey(type) || count > (Integer) best.get(type).get("count")) {
					best.put(type, item(product, count));
				}
			}
			if (best.isEmpty()) {
				return Backend.fail("该城市暂无推荐");
			}
			return Backend.ok("获取成功", new ArrayList<Object>(best.values()));
		});
	}

	/** One grid entry, with the keys that JsonUtils.getDiscoveryTuiJianList reads (type as text). */
	private static Map<String, Object> item(Map<String, Object> product, int count) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("id", product.get("id"));
		item.put("mainpro_pirture", product.get("mainpro_pirture"));
		item.put("shop_price", product.get("shop_price"));
		item.put("xiaoer_price", product.get("xiaoer_price"));
		item.put("count", count);
		item.put("stlye", product.get("stlye"));
		item.put("name", product.get("name"));
		item.put("introduce", product.get("introduce"));
		item.put("type", String.valueOf(product.get("product_type")));
		item.put("busid", product.get("busid"));
		return item;
	}
}
