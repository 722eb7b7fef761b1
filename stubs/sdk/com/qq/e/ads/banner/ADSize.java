/* Stand-in for the ad SDK's banner size: the one size the app asks for. */
package com.qq.e.ads.banner;

public enum ADSize {
	BANNER
}
