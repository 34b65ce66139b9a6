/*
 * Subclasses JPush's JCommonService without adding or overriding any members.
 */
package com.cyneza.gep.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {


}
