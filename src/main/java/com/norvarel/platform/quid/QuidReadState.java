package com.norvarel.platform.quid;

/**
 * <p>
 * 读取 quid 的位置及其错误状态码（按位，累积到 {@link QuidLogInfo#mReadStateCode}）
 */
enum QuidReadState {
	SP(1);

	private final int jsonErrorState;

	QuidReadState(int jsonErrorState) {
		this.jsonErrorState = jsonErrorState;
	}

	int getJsonErrorState() {
		return jsonErrorState;
	}
}
