// Stand-in for Baidu location's BDAbstractLocationListener: receives each fix from a LocationClient.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
