// Stand-in for the Baidu location SDK's options: remembers what the app asks for.
package com.baidu.location;

public class LocationClientOption {
    private boolean needAddress;
    private String coorType;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
