package com.zallevan.virsical.ibeacon;

/**
 * Distance levels for a beacon, from merely detected to very near.
 */
public enum IBeaconActionRangeEnum {

	/** 检测到了 */
	DETECTED,
	/** 很远 */
	FAR,
	/** 进入一定范围内 */
	NEAR,
	/** 非常近 */
	VERYNEAR,
}
