package com.norvarel.framework.core.provider;

import android.support.v4.content.FileProvider;

/**
 * 本库的 FileProvider（路径见 R.xml.provider_config），getUriForFile 由 FileProvider 提供
 */
public class ContentFileProvider extends FileProvider {
}
