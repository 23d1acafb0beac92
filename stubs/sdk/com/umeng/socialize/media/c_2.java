// Stand-in for the Umeng share SDK's QQ share content.
package com.umeng.socialize.media;

public class c_2 extends BaseShareContent {
}
