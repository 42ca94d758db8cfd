// Stand-in for the Audience Network ad SDK, which cannot be reached here: a plain placeholder ad.
package com.facebook.ads;

public class AdError {
}
