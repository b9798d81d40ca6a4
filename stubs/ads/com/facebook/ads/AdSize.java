// Stand-in for the Facebook Audience Network SDK: the size asked of an ad.
package com.facebook.ads;

public class AdSize {
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();
}
