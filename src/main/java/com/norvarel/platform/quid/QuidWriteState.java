package com.norvarel.platform.quid;

/**
 * <p>
 * 写入 quid 的位置及其错误状态码（按位，累积到 {@link QuidLogInfo#mWriteStateCode}）
 */
enum QuidWriteState {
	SP(1);

	private final int jsonErrorState;

	QuidWriteState(int jsonErrorState) {
		this.jsonErrorState = jsonErrorState;
	}

	int getJsonErrorState() {
		return jsonErrorState;
	}
}
