package com.mh.hunxiaoer;

/**
 * 婚庆铺子商品详情: the wedding-shop product (a dress or a wedding dress) whose id the new-store grid (or
 * the search, the discovery page) left in hunqingpuzi/product_id. That is the product that
 * JewelryDetailActivity shows (the favourites open wedding-shop products there too), so this is that
 * screen.
 */
public class NewMarryStoreDetail extends JewelryDetailActivity {
}
