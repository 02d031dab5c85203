/*
 * Android service with no binding interface: onBind returns null, so bind requests get no binder.
 */
package com.fenvilin.lib.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 程序更新服务
 * 
 * @ClassName: UpdateService
 * 
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
