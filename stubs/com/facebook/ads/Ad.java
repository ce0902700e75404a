// A stand-in for the Facebook Audience Network SDK's Ad: ads are an outside service, and none ever loads here.
package com.facebook.ads;

/**
 * An ad object, as the listeners receive it.
 */
public interface Ad {
}
