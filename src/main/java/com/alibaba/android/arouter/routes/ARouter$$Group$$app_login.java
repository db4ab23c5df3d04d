/*
 * Registers the app_login group's sixteen routes into the map ARouter passes to loadInto, with one
 * put per target. Most targets are typed FRAGMENT, so navigating to them returns an instance for a
 * host to show. LoginManager and ScanRegisterAct are typed ACTIVITY and are started as screens.
 * Lookups use the mixed-case key, for example "/app_login/Forget2FM", while the third build
 * argument holds the same path in lower case.
 */
package com.alibaba.android.arouter.routes;

import app_login.ui.AddUserNameFM;
import app_login.ui.BindPhonForgetFM;
import app_login.ui.EditPasswordFM;
import app_login.ui.EditPhoneFM;
import app_login.ui.Forget1FM;
import app_login.ui.Forget2FM;
import app_login.ui.Forget3FM;
import app_login.ui.ForgetDeleteFM;
import app_login.ui.LoginManager;
import app_login.ui.LoginPCFM;
import app_login.ui.LoginSMSFM;
import app_login.ui.LoginUserFM;
import app_login.ui.PrivactClauseFM;
import app_login.ui.RegisterAgreementFM;
import app_login.ui.RegisterFM;
import app_login.ui.ScanRegisterAct;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table for the "app_login" group: one entry for each @Route of the group's classes.
 */
public class ARouter$$Group$$app_login implements IRouteGroup {
  /**
   * ARouter calls this with its shared route table. Each put adds or replaces one key, so running
   * it twice leaves the same sixteen entries.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The build arguments are, in order: route type, target class, stored path, group name,
    // parameter type map, priority and extra flags. The null means no parameter types are
    // declared, -1 is the priority and -2147483648 (Integer.MIN_VALUE) is the extra value, and all
    // three are the same in every entry of this table.
    atlas.put("/app_login/AddUserNameFM", RouteMeta.build(RouteType.FRAGMENT, AddUserNameFM.class, "/app_login/addusernamefm", "app_login", null, -1, -2147483648));
    atlas.put("/app_login/BindPhonForgetFM", RouteMeta.build(RouteType.FRAGMENT, BindPhonForgetFM.class, "/app_login/bindphonforgetfm", "app_login", null, -1, -2147483648));
    atlas.put("/app_login/EditPasswordFM", RouteMeta.build(RouteType.FRAGMENT, EditPasswordFM.class, "/app_login/editpasswordfm", "app_login", null, -1, -2147483648));
    atlas.put("/app_login/EditPhoneFM", RouteMeta.build(RouteType.FRAGMENT, EditPhoneFM.class, "/app_login/editphonefm", "app_login", null, -1, -2147483648));
    atlas.put("/app_login/Forget1FM", RouteMeta.build(RouteType.FRAGMENT, Forget1FM.class, "/app_login/forget1fm", "app_login", null, -1, -2147483648));
    atlas.put("/app_login/Forget2FM", RouteMeta.build(RouteType.FRAGMENT, Forget2FM.class, "/app_login/forget2fm", "app_login", null, -1, -2147483648));
    atlas.put("/app_login/Forget3FM", RouteMeta.build(RouteType.FRAGMENT, Forget3FM.class, "/app_login/forget3fm", "app_login", null, -1, -2147483648));
    atlas.put("/app_login/ForgetDeleteFM", RouteMeta.build(RouteType.FRAGMENT, ForgetDeleteFM.class, "/app_login/forgetdeletefm", "app_login", null, -1, -2147483648));
    // LoginManager is the only ACTIVITY among the fragment entries around it, so navigating to
    // "/app_login/LoginManager" launches it rather than returning an object.
    atlas.put("/app_login/LoginManager", RouteMeta.build(RouteType.ACTIVITY, LoginManager.class, "/app_login/loginmanager", "app_login", null, -1, -2147483648));
    atlas.put("/app_login/LoginPCFM", RouteMeta.build(RouteType.FRAGMENT, LoginPCFM.class, "/app_login/loginpcfm", "app_login", null, -1, -2147483648));
    atlas.put("/app_login/LoginSMSFM", RouteMeta.build(RouteType.FRAGMENT, LoginSMSFM.class, "/app_login/loginsmsfm", "app_login", null, -1, -2147483648));
    atlas.put("/app_login/LoginUserFM", RouteMeta.build(RouteType.FRAGMENT, LoginUserFM.class, "/app_login/loginuserfm", "app_login", null, -1, -2147483648));
    atlas.put("/app_login/PrivactClauseFM", RouteMeta.build(RouteType.FRAGMENT, PrivactClauseFM.class, "/app_login/privactclausefm", "app_login", null, -1, -2147483648));
    atlas.put("/app_login/RegisterAgreementFM", RouteMeta.build(RouteType.FRAGMENT, RegisterAgreementFM.class, "/app_login/registeragreementfm", "app_login", null, -1, -2147483648));
    atlas.put("/app_login/RegisterFM", RouteMeta.build(RouteType.FRAGMENT, RegisterFM.class, "/app_login/registerfm", "app_login", null, -1, -2147483648));
    atlas.put("/app_login/ScanRegisterAct", RouteMeta.build(RouteType.ACTIVITY, ScanRegisterAct.class, "/app_login/scanregisteract", "app_login", null, -1, -2147483648));
  }
}
