/*
 * Turns a sku id into an item name through two parallel arrays, and returns null for a null or
 * unknown id.
 */
package com.sylavio.webtoonvideo.constant;

public class InAppItemList {
	/**
	 * Entries pair by index, so idList[i] maps to itemList[i], and the two arrays must stay the
	 * same length.
	 */
	static String[] idList = {"beta1", "paid_1_cocomong", "paid_2", "none"};
	static String[] itemList = {"aggressivebear_1", "cocomong_1","blackshoe_1", "none"};
	public static String getInAppItem(String skuId) {
		String item = null;
		if(skuId != null) {
			for(int i=0; i<idList.length; i++) {
				if(skuId.equals(idList[i])) {
					item = itemList[i];
				}
			}
		}
		
		return item;
	}
}
