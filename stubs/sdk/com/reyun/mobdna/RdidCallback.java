// Stand-in for the Reyun MobDna SDK's rdid callback.
package com.reyun.mobdna;

public interface RdidCallback {
    void callbak(String rdid);
}
