// Stand-in for the Umeng share SDK's WeChat share content.
package com.umeng.socialize.c.b;

import com.umeng.socialize.media.BaseShareContent;

public class b_2 extends BaseShareContent {
}
