/*
 * Two visibility levels for a department's beacon: public, or department-only.
 */
package com.zallevan.virsical.ibeacon;

public enum IBeaconAuthoryEnum {

	/** 部门公开 */
	PUBLIC,
	/** 部门私有，只有当前部门 */
	PRIVATE
}
