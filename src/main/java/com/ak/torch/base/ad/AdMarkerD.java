/*
 * Empty interface declaring no members, usable as a type marker.
 */
package com.ak.torch.base.ad;

public interface AdMarkerD {


}
