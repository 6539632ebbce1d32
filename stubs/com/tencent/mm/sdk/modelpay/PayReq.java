/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): a payment request (type 5), filled
 * from the prepay that the merchant's server made for the order.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	/** Handed back unchanged in the PayResp. */
	public String extData;

	@Override
	public int getType() {
		return 5;
	}
}
