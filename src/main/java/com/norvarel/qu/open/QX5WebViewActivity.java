package com.norvarel.qu.open;

/**
 * H5 容器（X5 内核未引入，使用系统 WebView）
 */
public class QX5WebViewActivity extends AbstractWebViewActivity {
}
