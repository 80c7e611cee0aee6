/*
 * getQuid returns the in-memory quid if one is cached. Otherwise it asks QuidInfo to parse the
 * JSON kept in private SharedPreferences. When that gives null, it builds a new quid from the MD5
 * of the Android ID plus a UUID and stores it. The method is synchronized, so concurrent first
 * calls do not create two different values.
 */
package com.norvarel.platform.quid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norvarel.framework.core.security.MD5Utils;
import com.norvarel.framework.core.utils.DeviceUtil;
import com.norvarel.platform.log.LogUtils;

/**
 * <p>
 * 设备唯一标识 quid：首次由 Android ID 与 UUID 生成，保存后一直不变
 */
public class QuidUtils {

	private static final String TAG = "QuidUtils";
	private static final String SP_NAME = "platform_quid";
	private static final String SP_KEY = "quid_info";
	private static String sQuid;

	public static synchronized String getQuid(Context context) {
		if (!TextUtils.isEmpty(sQuid)) {
			return sQuid;
		}
		QuidLogInfo quidLogInfo = new QuidLogInfo();
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		QuidInfo quidInfo = QuidInfo.createFromJson(sp.getString(SP_KEY, null), quidLogInfo, QuidReadState.SP);
		if (quidInfo == null) {
			quidLogInfo.mAndroidId = DeviceUtil.getAndroidId(context);
			quidLogInfo.mUuid = DeviceUtil.getUUID(context);
			quidInfo = new QuidInfo();
			// quidLogInfo keeps the raw Android ID and UUID used for this value, alongside the
			// read and write states.
			quidInfo.deviceId = MD5Utils.getMD5Code(quidLogInfo.mAndroidId + quidLogInfo.mUuid);
			String persit = quidInfo.toPersitString(quidLogInfo, QuidWriteState.SP);
			// If no persisted string is produced, the new quid is still returned and cached for
			// this process, but nothing is stored, so a later process repeats the generation.
			if (persit != null) {
				sp.edit().putString(SP_KEY, persit).apply();
			}
		}
		sQuid = quidInfo.getFinalQuid();
		return sQuid;
	}

	/**
	 * Logs the throwable under the class tag and does not rethrow it.
	 */
	static void handleThrowable(Throwable throwable) {
		LogUtils.e(TAG, throwable);
	}
}
