// Stand-in for the Baidu location SDK's options: the app's requests are taken; the fixes are Android's as they are.
package com.baidu.location;

public class LocationClientOption {

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setCoorType(String coorType) {
    }
}
