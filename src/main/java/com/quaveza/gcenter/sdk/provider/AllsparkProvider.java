/*
 * Supplies the app identity that the framework's IAllsparkProvider service asks for, registered as
 * a singleton. Build values (flavor, version name and code, debug flag) come straight from the
 * game's BuildConfig. The platform ids come from the one GCBcModel instance the provider holds.
 */
package com.quaveza.gcenter.sdk.provider;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.qbase.IAllsparkProvider;
import com.quaveza.gcenter.sdk.model.GCBcModel;

import org.cocos2d.idlecartoonist.BuildConfig;

/**
 * 游戏的应用信息：版本取自 BuildConfig，平台 id 取自游戏中心配置 GCBcModel
 */
@QkServiceDeclare(api = IAllsparkProvider.class, singleton = true)
public class AllsparkProvider implements IAllsparkProvider {

    /**
     * Created once per provider instance; every id getter reads one of its fields.
     */
    private final GCBcModel mModel = new GCBcModel();

    @Override
    public String getFlavor() {
        return BuildConfig.FLAVOR;
    }

    @Override
    public String getAppNameId() {
        return mModel.APP_NAME_ID;
    }

    @Override
    public String getVersionAdminId() {
        return mModel.VERSION_APP_ID;
    }

    @Override
    public String getNativeId() {
        return mModel.NATIVE_ID;
    }

    @Override
    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public String getVersionCode() {
        // The int code becomes its decimal text, e.g. 105 gives "105".
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    @Override
    public String getAntiSpyId() {
        return mModel.ANTI_SPY_ID;
    }

    @Override
    public boolean isDebugMode() {
        return BuildConfig.DEBUG;
    }
}
