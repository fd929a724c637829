/*
 * Subclasses JPush's JCommonService and adds nothing, so all behavior is inherited.
 */
package com.evnetix.cailgou.jpush;

import cn.jpush.android.service.JCommonService;

public class MerchantJpushService  extends JCommonService {
}
