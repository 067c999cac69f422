// Stand-in for the Reyun MobDna SDK's rdid callback.
package com.reyun.mobdna;

public interface a_2 {
    void callbak(String rdid);
}
