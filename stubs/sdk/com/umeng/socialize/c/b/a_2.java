// Stand-in for the Umeng share SDK's WeChat Moments share content.
package com.umeng.socialize.c.b;

import com.umeng.socialize.media.BaseShareContent;

public class a_2 extends BaseShareContent {
}
