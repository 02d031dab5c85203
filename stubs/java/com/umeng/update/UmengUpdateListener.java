package com.umeng.update;

/**
 * Stand-in for the listener of the Umeng update SDK (an outside update service that can't be had
 * here): told the result of each check. updateStatus: 0 an update exists (updateInfo holds it),
 * 1 no update, 2 not on Wi-Fi while checking only on Wi-Fi, 3 time out.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
