/*
 * Stand-in for the analytics SDK's send strategy enum (the SDK is not served): the strategy
 * values LoadingActivity hands to StatService.setSendLogStrategy.
 */
package com.baidu.mobstat;

/**
 * When logs would be sent.
 */
public enum SendStrategyEnum {
	/**
	 * Only APP_START; the SDK also has ONCE_A_DAY and SET_TIME_INTERVAL.
	 */
	APP_START
}
