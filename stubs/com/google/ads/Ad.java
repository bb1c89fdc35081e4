// Stand-in for the AdMob SDK: an ad that listeners are told about.
package com.google.ads;

public interface Ad {
}
