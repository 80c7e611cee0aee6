/*
 * Holds a device identifier and converts it to and from JSON under the single key "deviceid". JSON
 * failures set a state bit on the optional QuidLogInfo and go to QuidUtils.handleThrowable instead
 * of being thrown.
 */
package com.norvarel.platform.quid;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class QuidInfo {

	/**
	 * <p>
	 * 设备ID
	 */
	String deviceId;

	static QuidInfo createFromJson(String jsonData, QuidLogInfo quidLogInfo, QuidReadState quidReadState) {
		if (TextUtils.isEmpty(jsonData)) {
			return null;
		}
		try {
			JSONObject jsonObjectRoot = new JSONObject(jsonData);
			// getString throws when the key is absent, so that case sets the JSON error bit, while
			// an empty value just returns null with no bit.
			String deviceId = jsonObjectRoot.getString("deviceid");
			if (!TextUtils.isEmpty(deviceId)) {
				QuidInfo quidInfo = new QuidInfo();
				quidInfo.deviceId = deviceId;
				return quidInfo;
			}
		} catch (JSONException e) {
			if (quidLogInfo != null && quidReadState != null) {
				quidLogInfo.appendReadStateCode(quidReadState.getJsonErrorState());
			}
			QuidUtils.handleThrowable(e);
		}
		return null;
	}

	String toPersitString(QuidLogInfo quidLogInfo, QuidWriteState quidWriteState) {
		String persitString = null;
		try {
			persitString = new JSONObject().put("deviceid", deviceId).toString();
		} catch (JSONException e) {
			if (quidLogInfo != null && quidWriteState != null) {
				quidLogInfo.appendWriteStateCode(quidWriteState.getJsonErrorState());
			}
			QuidUtils.handleThrowable(e);
		}
		return persitString;
	}

	String getFinalQuid() {
		return this.deviceId;
	}
}
